/* Stand-in for the face-AR SDK's Mesh: the shared GL state (view matrix, one texture per
 * animation slot, shader handles) that the app's renderer writes and its planes read. */
package com.uls.gl;

public class Mesh {
    public static boolean isFront;
    public static float[] mViewMatrix = new float[16];
    /** One texture per animation slot; 11 slots, as AnimationObjectHolder has. */
    public static int[] mTextureId = new int[11];

    public static int mMVPMatrixHandle;
    public static int mMVMatrixHandle;
    public static int mTextureUniformHandle;
    public static int mPositionHandle;
    public static int mColorHandle;
    public static int mNoMatPtHandle;
    public static int mDefMatPtHandle;
    public static int mTextureCoordinateHandle;

    public static int mMVPMatrixHandleX;
    public static int mTextureUniformHandleX;
    public static int mTextureUniformHandle2X;
    public static int mPositionHandleX;
    public static int mColorHandleX;
    public static int mTextureCoordinateHandleX;
    public static int mTextureCoordinateHandle2X;
    public static int mUniformHandleWH;
    public static int mEnvRotateHandle;
    public static int mEnvMoveHandle;
    public static int mTextureCenterPosHandle;
    public static int mScaleHandle;
}
