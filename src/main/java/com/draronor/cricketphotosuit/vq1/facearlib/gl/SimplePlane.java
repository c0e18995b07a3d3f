/*
 * Holds one quad's shape, position, rotation and scale, and draws it with a program and texture
 * whose handles live in Mesh's shared static fields. Callers set the shape and pose, then call
 * draw on the thread that owns the GL context. Each draw rebuilds the model, model-view and
 * projection matrices from the stored pose and Mesh.mViewMatrix.
 */
package com.draronor.cricketphotosuit.vq1.facearlib.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.uls.gl.Mesh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad that UlsRendererImage places on the face or the screen. Plane space is about
 * [-1,1] high and 1280/720 wide, the spans UlsRendererImage's positions use.
 */
public class SimplePlane {
    private static final float ASPECT = 1280f / 720f;
    /**
     * Corners run bottom-left, bottom-right, top-left, top-right as a triangle strip, and t is
     * flipped against y. The bottom-left corner samples (0,1), so a texture whose first row is the
     * picture's top shows upright.
     */
    private static final FloatBuffer TEX_COORDS = buffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});

    private FloatBuffer vertices = buffer(new float[]{-1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f});
    private final float[] rotation = new float[3];
    private final float[] position = new float[3];
    private float scale = 1f;

    /** Gives the quad the w:h shape of its picture, the longer side 1 unit long. */
    public void setVerticesWHScale(int w, int h) {
        // The floor of 1 keeps a 0x0 size from dividing by zero.
        float max = Math.max(Math.max(w, h), 1);
        // Example: 720x1280 gives max 1280, x = 0.28125 and y = 0.5, so the quad spans 0.5625 by 1
        // unit.
        float x = w / max / 2f;
        float y = h / max / 2f;
        vertices = buffer(new float[]{-x, -y, 0f, x, -y, 0f, -x, y, 0f, x, y, 0f});
    }

    /** Rotation about the x, y and z axes, in degrees. */
    public void setTrackRotation(float rx, float ry, float rz) {
        rotation[0] = rx;
        rotation[1] = ry;
        rotation[2] = rz;
    }

    public void setUlsTrackScale(float s) {
        scale = s;
    }

    /** Centre of the quad in plane space. */
    public void setTrackPostion(float x, float y, float z) {
        position[0] = x;
        position[1] = y;
        position[2] = z;
    }

    /**
     * Draws the quad with program programHandle, whose handles are in Mesh, and the texture
     * Mesh.mTextureId[slotIndex].
     */
    public void draw(GL10 gl, int programHandle, int slotIndex) {
        float[] model = new float[16];
        Matrix.setIdentityM(model, 0);
        // Each call multiplies on the right, so a vertex is scaled first, then turned about z, y
        // and x, and moved to position last.
        Matrix.translateM(model, 0, position[0], position[1], position[2]);
        Matrix.rotateM(model, 0, rotation[0], 1f, 0f, 0f);
        Matrix.rotateM(model, 0, rotation[1], 0f, 1f, 0f);
        Matrix.rotateM(model, 0, rotation[2], 0f, 0f, 1f);
        // Scale touches only x and y; the quad is flat, with z at 0.
        Matrix.scaleM(model, 0, scale, scale, 1f);
        float[] modelView = new float[16];
        Matrix.multiplyMM(modelView, 0, Mesh.mViewMatrix, 0, model, 0);
        float[] projection = new float[16];
        // The width of ±ASPECT and height of ±1 match the plane space.
        Matrix.orthoM(projection, 0, -ASPECT, ASPECT, -1f, 1f, -10f, 10f);
        float[] mvp = new float[16];
        Matrix.multiplyMM(mvp, 0, projection, 0, modelView, 0);

        GLES20.glUseProgram(programHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Mesh.mTextureId[slotIndex]);
        GLES20.glUniform1i(Mesh.mTextureUniformHandle, 0);
        GLES20.glUniformMatrix4fv(Mesh.mMVMatrixHandle, 1, false, modelView, 0);
        GLES20.glUniformMatrix4fv(Mesh.mMVPMatrixHandle, 1, false, mvp, 0);
        // No colour array is enabled, so this constant white is what the colour attribute reads
        // for every vertex.
        GLES20.glVertexAttrib4f(Mesh.mColorHandle, 1f, 1f, 1f, 1f);
        vertices.position(0);
        GLES20.glVertexAttribPointer(Mesh.mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(Mesh.mPositionHandle);
        TEX_COORDS.position(0);
        GLES20.glVertexAttribPointer(Mesh.mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS);
        GLES20.glEnableVertexAttribArray(Mesh.mTextureCoordinateHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays keeps later draws that share Mesh's handles from reading these
        // buffers.
        GLES20.glDisableVertexAttribArray(Mesh.mPositionHandle);
        GLES20.glDisableVertexAttribArray(Mesh.mTextureCoordinateHandle);
    }

    private static FloatBuffer buffer(float[] values) {
        // GL reads client vertex arrays only from direct buffers in native byte order; each float
        // takes 4 bytes.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }
}
