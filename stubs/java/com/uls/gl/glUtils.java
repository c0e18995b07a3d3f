/* Stand-in for the face-AR SDK's glUtils: the GL error log. */
package com.uls.gl;

import android.opengl.GLES20;
import android.util.Log;

public class glUtils {
    /** Logs every pending GL error after the operation op. */
    public static void checkGLError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("glUtils", op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
