/*
 * Holds only the listener interface through which the render thread reports a first face found.
 */
package com.draronor.cricketphotosuit.vq1.facearlib;

/**
 * The face-AR side of the face tracker: what it tells its listeners.
 */
public class UlsFaceAR {

    /**
     * Told when the tracker finds a face for the first time; called on the render thread.
     */
    public interface FaceDetectionCallback {
        void onNewlyFaceDeteced();
    }
}
