/* Stand-in for the face-AR SDK's beautify filter: a plain texture pass. It keeps the face values
 * it is given and draws the picture unchanged. */
package gpuimage.util;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class GPUImageBeautifyFilter {
    private static final String VERTEX = "attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\nvoid main() {\n  gl_Position = position;\n"
            + "  textureCoordinate = inputTextureCoordinate;\n}\n";
    private static final String FRAGMENT = "precision mediump float;\nvarying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\nvoid main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}\n";

    private int program;
    private int outputWidth, outputHeight;
    private int faceCount;
    private float[] mouthL, mouthLM, mouthM, mouthRM, mouthR;
    private float[] noseMiddle, noseLeft, noseRight, noseRadius;
    private float[] eyeLeft, eyeRight, eyeRadius;
    private float[] faceLeft, faceRight, faceRadius;
    private float[] chinBottom, chinTop, chinRadius;

    /** Builds the program once, on the GL thread. */
    void init() {
        if (program != 0) {
            return;
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
    }

    void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Draws the 2D texture textureId over the viewport along cube/texture coordinates. */
    public void onDraw(int textureId, FloatBuffer cube, FloatBuffer texture) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        cube.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cube);
        GLES20.glEnableVertexAttribArray(position);
        texture.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, texture);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public void setFaceCount(int count) { faceCount = count; }

    public void setMouthL(float[] v) { mouthL = v; }

    public void setMouthLM(float[] v) { mouthLM = v; }

    public void setMouthM(float[] v) { mouthM = v; }

    public void setMouthRM(float[] v) { mouthRM = v; }

    public void setMouthR(float[] v) { mouthR = v; }

    public void setNoseMiddle(float[] v) { noseMiddle = v; }

    public void setNoseLeft(float[] v) { noseLeft = v; }

    public void setNoseRightPoints(float[] v) { noseRight = v; }

    public void setNoseRadius(float[] v) { noseRadius = v; }

    public void setEyeLeft(float[] v) { eyeLeft = v; }

    public void setEyeRight(float[] v) { eyeRight = v; }

    public void setEyeRadius(float[] v) { eyeRadius = v; }

    public void setFaceLeft(float[] v) { faceLeft = v; }

    public void setFaceRight(float[] v) { faceRight = v; }

    public void setFaceRadius(float[] v) { faceRadius = v; }

    public void setChinBottom(float[] v) { chinBottom = v; }

    public void setChinTop(float[] v) { chinTop = v; }

    public void setChinRadius(float[] v) { chinRadius = v; }
}
