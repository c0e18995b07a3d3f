package com.draronor.cricketphotosuit.vq1.facearlib.gl;

import com.draronor.cricketphotosuit.vq1.facearlib.renderer.AnimationObject;
import com.draronor.cricketphotosuit.vq1.facearlib.renderer.AnimationObjectHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** A face-anchored plane in slot 0 follows the tracked head and is drawn with either camera. */
@RunWith(RobolectricTestRunner.class)
public class UlsRendererImageTest {
    private final UlsRendererImage renderer = new UlsRendererImage(RuntimeEnvironment.getApplication());
    private final float[] rotation = new float[3];
    private int draws;

    private AnimationObject facePlane() {
        AnimationObject a = new AnimationObject();
        a.alive = true;
        a.animPlane = new SimplePlane() {
            @Override
            public void setTrackRotation(float rx, float ry, float rz) {
                rotation[0] = rx;
                rotation[1] = ry;
                rotation[2] = rz;
            }

            @Override
            public void draw(GL10 gl, int programHandle, int slotIndex) {
                draws++;
            }
        };
        AnimationObjectHolder.setAnimationObjects(0, a);
        return a;
    }

    @After
    public void emptySlot() {
        AnimationObjectHolder.setAnimationObjects(0, new AnimationObject());
    }

    @Test
    public void planeTurnsWithHead() {
        facePlane().isRotationNeeded = true;
        float halfPi = (float) (Math.PI / 2);
        renderer.setTrackParam(100, 100, new float[2], null, null, null,
                new float[]{halfPi, 0f, halfPi, 0f, 0f, 1f}, 0f, true, 90);
        assertArrayEquals(new float[]{90f, 0f, 86f}, rotation, 0.01f);
    }

    @Test
    public void facePlaneDrawnWithBackCamera() {
        facePlane();
        renderer.ulsDrawFrame(null, 1, 1f, false, false);
        assertEquals(1, draws);
    }
}
