/*
 * Places up to 11 animated overlay planes over a tracked face in a still image, then draws them
 * with OpenGL ES 2.0. setTrackParam turns each frame's landmarks and pose (radians, converted to
 * degrees) into a rotation, scale and position for every live slot. It reads and writes slots
 * through AnimationObjectHolder.getNewAnimationObject and setAnimationObjects. setTrackParamNoFace
 * does the same only for coordinate-anchored slots. ulsSurfaceCreated compiles two shader programs
 * into static handles, and ulsDrawFrame copies their locations into Mesh's static fields before
 * drawing slots read with getAnimationObject, so surface creation must come first.
 */
package com.draronor.cricketphotosuit.vq1.facearlib.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.util.Log;

import com.draronor.cricketphotosuit.vq1.facearlib.objLoader.OBJParser;
import com.draronor.cricketphotosuit.vq1.facearlib.objLoader.TDModelPart;
import com.draronor.cricketphotosuit.vq1.facearlib.renderer.AnimationObject;
import com.draronor.cricketphotosuit.vq1.facearlib.renderer.AnimationObjectHolder;
import com.draronor.cricketphotosuit.vq1.facearlib.renderer.ProcessAndRenderThreadImage;
import com.draronor.cricketphotosuit.vq1.facearlib.utils.ResUtils;
import com.uls.gl.Mesh;
import com.uls.multifacetrackerlib.UlsMultiTracker;

import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class UlsRendererImage {

    public static final int MSG_LANDMARK_READY = -1001;
    public static final int MSG_CAMERA_FRAME_READY = -1000;

    public static final String TAG = "TrackerFragment";
    public static UlsRendererImage ulsrender;
    public static TDModelPart mTDModelPart;
    /**
     * Static, so every instance and caller shares this value and the other static fields below.
     */
    public static float mWidthScale = 1.f;
    /**
     * Added to mvpPose[1] before conversion to degrees; a change from prevOffsetAngle forces the
     * last pose to be re-recorded in setTrackParam.
     */
    private static double offsetAngle = 0;
    private static double prevOffsetAngle = 0;
    public static int mProgramHandle = 0;
    public static UlsMultiTracker mULSTracker = null;
    public static int mProgramHandleX = 0;
    public static boolean mbUseRecordingHint = false;
    public static boolean mbAppIsLandscape = false;
    public static Bitmap mBmpRenderResult = null;
    public static int mCurrOutFrameWidth = 0;
    public static int mCurrOutFrameHeight = 0;
    /**
     * Default output size of 480 by 640, kept apart from the current output size held in
     * mCurrOutFrameWidth and mCurrOutFrameHeight.
     */
    public static int mOutFrameWidth = 480;
    public static int mOutFrameHeight = 640;
    public static boolean mbRotate = true;
    public static ProcessAndRenderThreadImage mRenderThread = null;
    public static Handler mMainThreadHandler = null;
    public static String msFileMaskToLoad = null;
    private final Context appContext;
    /**
     * Never assigned here, so it keeps its static default of 0 and makes the tilt term amt in
     * setTrackParam zero.
     */
    private static double cameraTiltDegrees;

    private float[] lastPose;
    /**
     * Float.MAX_VALUE marks that no pose has been recorded yet, so the first non-null pose always
     * passes the change check.
     */
    private float lastPoseX = Float.MAX_VALUE;
    private float lastPoseY = Float.MAX_VALUE;
    private float lastPoseZ = Float.MAX_VALUE;

    private OBJParser objParser;

    public UlsRendererImage(Context context) {
        appContext = context;
        objParser = new OBJParser(appContext);
    }


    public static String getMaskFile() {
        return msFileMaskToLoad;
    }

    /**
     * List.contains compares with equals, so the match is exact and case-sensitive; a null model
     * gives false.
     */
    public static void setDevice(String model) {
        final List<String> deviceWithRecordingHint = Arrays.asList("mako", "grouper", "tilapia", "flo", "deb", "manta");
        mbUseRecordingHint = deviceWithRecordingHint.contains(model);
    }

    public static void setMaskFile(String file) {
        msFileMaskToLoad = file;
    }

    /**
     * Resolves the raw resource by name through ResUtils and reads it as text; it has the same
     * body as getVertexShader.
     */
    protected String getFragmentShader(String id) {
        return ToolsUtil.readTextFileFromRawResource(appContext, ResUtils.getResourceId(appContext,
                ResUtils.ResType.raw, id));
    }

    protected String getVertexShader(String id) {
        return ToolsUtil.readTextFileFromRawResource(appContext, ResUtils.getResourceId(appContext,
                ResUtils.ResType.raw, id));
    }

    /**
     * Does nothing when mvpPose is null. Otherwise mvpPose must hold at least 6 values: entries 0
     * to 2 are angles in radians and entry 5 is the scale. landmarks holds x,y pixel pairs, read
     * at pointIndex*2 and pointIndex*2+1.
     */
    public void setTrackParam(int width, int height, float[] landmarks,
                              float[] trTranslation, float[] shapeKeys, float[] expKeys,
                              float[] mvpPose, float v, boolean front, int rotation) {
        // Mesh.isFront is static, so this camera flag also reaches drawing.
        Mesh.isFront =front;

        if (mvpPose != null) {
            // Kept as a copy, so later changes to the caller's array do not alter the stored pose.
            lastPose = Arrays.copyOf(mvpPose, mvpPose.length);
            float amt = (float) (0.0872664675116539 * cameraTiltDegrees);
            // The first three pose values are re-recorded when their absolute differences sum to
            // more than 0.05. For example, (0.1,0.2,0.3) to (0.12,0.21,0.33) gives 0.06, so the
            // new values are stored.
            if (lastPoseX == Float.MAX_VALUE ||
                    Math.abs(mvpPose[0] - lastPoseX)
                            + Math.abs(mvpPose[1] - lastPoseY)
                            + Math.abs(mvpPose[2] - lastPoseZ) > 0.05
                    || prevOffsetAngle != offsetAngle) {

                lastPoseX = mvpPose[0];
                lastPoseY = mvpPose[1];
                lastPoseZ = mvpPose[2];
                prevOffsetAngle = offsetAngle;
            }

            for (int i = 0; i < 11; i++) {
                AnimationObject a = AnimationObjectHolder.getNewAnimationObject(i);

                // Dead slots are neither updated nor written back.
                if (!a.alive)
                    continue;
                SimplePlane plane = a.animPlane;

                plane.setVerticesWHScale(a.animWidth, a.animHeight);
                // Reset first, so only an object that needs rotation turns with the head pose.
                plane.setTrackRotation(0, 0, 0);
                if (a.isRotationNeeded) {
                    Log.d("DEBUG", "isFront==" + front + "  cameraRotation==" + rotation);
                    if (!front) {
                        switch (rotation) {
                            case 90:
                            case 270:
                                // Back camera, rotation 90 or 270: the z angle is flipped around
                                // 180 after a 4-degree offset. With mvpPose[2] = 0.1 rad, about
                                // 5.73 degrees, z = 180 - 1.73 = 178.27.
                                plane.setTrackRotation(mvpPose[0] * 180 / 3.14159265359f, (mvpPose[1] + amt + (float) offsetAngle) * 180 /3.14159265359f, 180- ((mvpPose[2] * 180 / 3.14159265359f)-4.0f));
                                break;
                            case 2:
                            case 180:
                                // The first two axes swap here, and z adds rotation + 90. With
                                // rotation 180 and mvpPose[2] = 0, z = 180 - (270 - 4) = -86.
                                // Rotation values not listed leave the zero rotation set above.
                                plane.setTrackRotation((mvpPose[1] + amt + (float) offsetAngle) * 180 /3.14159265359f, mvpPose[0]*180/3.14159265359f , 180-(((rotation + 90) + mvpPose[2] * 180 / 3.14159265359f)-4.0f));
                                break;
                        }
                    } else {
                        switch (rotation) {
                            case 90:
                            case 270:
                                // Front camera has no 180 flip: z is the pose angle in degrees
                                // minus 4.
                                plane.setTrackRotation(mvpPose[0] * 180 / 3.14159265359f, (mvpPose[1] + amt + (float) offsetAngle) * 180 /3.14159265359f, ((mvpPose[2] * 180 / 3.14159265359f)-4.0f));
                                break;
                            case 2:
                            case 180:
                                // With rotation 180 and a zero pose angle, z = 270 - 4 = 266.
                                plane.setTrackRotation((mvpPose[1] + amt + (float) offsetAngle) * 180 /3.14159265359f, mvpPose[0]* 180 /3.14159265359f, (rotation + 90 + mvpPose[2] * 180 / 3.14159265359f)-4.0f);
                                break;
                        }
                    }
                }
                // Coordinate-anchored objects get a fixed scale and a position from their own
                // coordinates, not from landmarks. For example, x=280 and y=180 give (1.0, 0.5).
                // Rotation above still applies.
                if (a.useCoordinate) {
                    plane.setUlsTrackScale(5.5f*a.imgScale);
                    plane.setTrackPostion((640-a.animateAtXcoord)/360.f,(360-a.animateAtYcoord)/360.f, 0);
                } else {
                    // Face-anchored scale follows pose entry 5, the object's imgScale and a 0.9
                    // factor.
                    plane.setUlsTrackScale(mvpPose[5] * a.imgScale * 0.9f);

                    float resizedVideoW = width;
                    float resizedVideoH = height;

                    // Maps the landmark's pixel position to the -1..1 range. Only rotation 0
                    // catches an out-of-range pointIndex; there the position stays as it was,
                    // while the other cases let the exception propagate.
                    switch (rotation) {
                        case 0:
                            try {
                                // The x and y axes swap. With W=480, H=640 and landmark (240,160):
                                // first = 2*(1-0.25)-1 = 0.5 and second = 2*0.5-1 = 0.
                                plane.setTrackPostion((2 * (1 - landmarks[a.pointIndex * 2 + 1] / resizedVideoH)) - 1, 2 * landmarks[a.pointIndex * 2] / resizedVideoW - 1, 0);
                            } catch (ArrayIndexOutOfBoundsException exception) {

                            }
                            break;
                        case 180:
                            // The axes swap the other way round and the second is mirrored: 2*(1 -
                            // x/W) - 1.
                            plane.setTrackPostion(2 * landmarks[a.pointIndex * 2 + 1] / resizedVideoH - 1, 2 * (1 - landmarks[a.pointIndex * 2] / resizedVideoW) - 1, 0);
                            break;
                        // Covers 90, 270 and any other rotation. x is stretched by 1280/720; at x
                        // = 0.75W it becomes 0.5*1.778 = 0.889. The back camera negates y.
                        default:
                            if (front)
                                plane.setTrackPostion((2 * (landmarks[a.pointIndex * 2] / resizedVideoW) - 1) * 1280.0f / 720.0f, 2 * (landmarks[a.pointIndex * 2 + 1] / resizedVideoH) - 1, 0);
                            else
                                plane.setTrackPostion((2 * (landmarks[a.pointIndex * 2] / resizedVideoW) - 1) * 1280.0f / 720.0f, (-1) * (2 * (landmarks[a.pointIndex * 2 + 1] / resizedVideoH) - 1), 0);
                            break;
                    }
                }
                // Stores the updated slot back so drawing sees it.
                AnimationObjectHolder.setAnimationObjects(i, a);
            }
        }
    }

    /**
     * Only coordinate-anchored slots are refreshed, with rotation reset to zero; face-anchored
     * slots keep their last placement.
     */
    public void setTrackParamNoFace(boolean front) {
        Mesh.isFront=front;
        for (int i = 0; i < 11; i++)
        {
            AnimationObject a = AnimationObjectHolder.getNewAnimationObject(i);
            if (!a.alive)
                continue;
            if(a.useCoordinate)
            {
                SimplePlane plane = a.animPlane;
                plane.setVerticesWHScale(a.animWidth, a.animHeight);
                plane.setTrackRotation(0, 0, 0);
				plane.setUlsTrackScale(5.5f*a.imgScale);
                plane.setTrackPostion((640-a.animateAtXcoord)/360.f,(360-a.animateAtYcoord)/360.f, 0);
                AnimationObjectHolder.setAnimationObjects(i, a);
            }
        }

    }

    /**
     * Turns on standard alpha blending, then looks up shader locations again on every call into
     * Mesh's static handles, which draw reads.
     */
    public void ulsDrawFrame(GL10 gl, int nfaces, float mAspectRatioWxH, boolean front, boolean renderEverySingleAnim) {
        //scene view
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        Mesh.mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
        Mesh.mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix");
        Mesh.mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
        Mesh.mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
        Mesh.mColorHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Color");
        Mesh.mNoMatPtHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_NoMatrixPt");
        Mesh.mDefMatPtHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_DefMatrix");

        Mesh.mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");

        /*blend shader*/
        Mesh.mMVPMatrixHandleX = GLES20.glGetUniformLocation(mProgramHandleX, "u_MVPMatrixX");
        Mesh.mTextureUniformHandleX = GLES20.glGetUniformLocation(mProgramHandleX, "u_TextureX");
        Mesh.mTextureUniformHandle2X = GLES20.glGetUniformLocation(mProgramHandleX, "u_Texture2X");
        Mesh.mPositionHandleX = GLES20.glGetAttribLocation(mProgramHandleX, "a_PositionX");
        Mesh.mColorHandleX = GLES20.glGetAttribLocation(mProgramHandleX, "a_ColorX");
        Mesh.mTextureCoordinateHandleX = GLES20.glGetAttribLocation(mProgramHandleX, "a_TexCoordinateX");
        Mesh.mTextureCoordinateHandle2X = GLES20.glGetAttribLocation(mProgramHandleX, "a_TexCoordinate2X");
        Mesh.mUniformHandleWH = GLES20.glGetAttribLocation(mProgramHandleX, "u_DevWH");
        Mesh.mEnvRotateHandle = GLES20.glGetAttribLocation(mProgramHandleX, "a_Rotation");
        Mesh.mEnvMoveHandle = GLES20.glGetAttribLocation(mProgramHandleX, "a_Move");
        Mesh.mTextureCenterPosHandle = GLES20.glGetAttribLocation(mProgramHandleX, "a_mid");
        Mesh.mScaleHandle = GLES20.glGetAttribLocation(mProgramHandleX, "a_scale");

        for (int i = 0; i < 11; i++) {
            // Slot 10 is drawn only when renderEverySingleAnim is true.
            if (i == 10 && !renderEverySingleAnim) {
                continue;
            }
            AnimationObject a = AnimationObjectHolder.getAnimationObject(i);
            // Face-anchored objects are drawn when front is set or a face is tracked. Coordinate-anchored
            // ones are drawn only when no face is tracked (nfaces == 0).
            if (a.alive && ((!a.useCoordinate && (front || nfaces > 0)) || (a.useCoordinate && nfaces == 0))) {
                // Every slot draws with mProgramHandle and passes its slot index.
                a.animPlane.draw(gl, mProgramHandle, i);
            }
        }
    }

    /**
     * Needs a current GL context, as every GLES20 call does; each call replaces both static
     * program handles.
     */
    public void ulsSurfaceCreated(GL10 unused, EGLConfig config) {
        Log.d("onSurfaceCreated", "GL_RENDERER = " + GLES20.glGetString(GLES20.GL_RENDERER));
        Log.d("onSurfaceCreated", "GL_VENDOR = " + GLES20.glGetString(GLES20.GL_VENDOR));
        Log.d("onSurfaceCreated", "GL_VERSION = " + GLES20.glGetString(GLES20.GL_VERSION));
        Log.i("onSurfaceCreated", "GL_EXTENSIONS = " + GLES20.glGetString(GLES20.GL_EXTENSIONS));

        GLES20.glClearColor(0, 0, 0, 0);
        // The eye sits at z = -3.5 and looks toward z = -5, with y up; this is written into the
        // shared Mesh.mViewMatrix.
        Matrix.setLookAtM(Mesh.mViewMatrix, 0, 0.f, 0.f, -3.5f, 0f, 0f, -5f, 0f, 1f, 0f);

        String vShader = getVertexShader("per_pixel_vertex_shader");
        String fShader = getFragmentShader("per_pixel_fragment_shader");

        int vertexShaderHandle = ToolsUtil.compileShader(GLES20.GL_VERTEX_SHADER, vShader);
        int fragmentShaderHandle = ToolsUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fShader);
        // The attribute names are passed in this order to createAndLinkProgram.
        mProgramHandle = ToolsUtil.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[]{"a_Position", "a_Color", "a_TexCoordinate"});

        /*for texture blending*/
        vShader = getVertexShader("blend_per_pixel_vertex_shader");
        fShader = getFragmentShader("blend_per_pixel_fragment_shader");

        vertexShaderHandle = ToolsUtil.compileShader(GLES20.GL_VERTEX_SHADER, vShader);
        fragmentShaderHandle = ToolsUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fShader);

        mProgramHandleX = ToolsUtil.createAndLinkProgram(vertexShaderHandle,
                fragmentShaderHandle, new String[]{"a_PositionX",
                        "a_ColorX", "a_TexCoordinateX", "a_TexCoordinateX2"});
    }

    public void reverseCamera(boolean isFront, int width, int height) {

    }

    public void ulsSurfaceChanged(GL10 g, int w, int h) {
    }
    /**
     * Image data formats, each carrying a fixed integer code from 1 to 3 that getValue returns.
     */
    public static enum ImageDataType {
        I420 (1),
        NV21 (2),
        ARGB (3);

        private final int value;

        private ImageDataType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

}
