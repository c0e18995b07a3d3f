/* Stand-in for the face-AR SDK's GPUImage helper: a plain renderer whose beautify filter draws
 * the picture as it is. */
package gpuimage.util;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUImageHelper {
    public static GPUImageBeautifyFilter beautifyFilterImage = new GPUImageBeautifyFilter();
    /**
     * Full-viewport quad, rotation 0, flipped vertically: with mGLTextureBuffer the picture lies
     * upside down in GL, so glReadPixels' bottom-up rows come out upright.
     */
    public static FloatBuffer mGLCubeBuffer_0_Flip = buffer(-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f);
    public static FloatBuffer mGLTextureBuffer = buffer(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f);
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    /** Runs on the GL thread: builds the filter's program and gives it the output size. */
    public static void gpuImageOnSurfaceChanged(int width, int height) {
        beautifyFilterImage.init();
        beautifyFilterImage.onOutputSizeChanged(width, height);
    }

    private static FloatBuffer buffer(float... values) {
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }
}
