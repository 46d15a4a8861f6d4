/*
 * Builds a two-pointer ACTION_POINTER_DOWN event under Robolectric and checks the results of the h
 * methods against values traced from that event. The pointer and at helpers build its pointer
 * properties and coordinates.
 */
package com.startapp.android.publish.slider.sliding.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.MotionEvent;

@RunWith(RobolectricTestRunner.class)
public class hTest {

    private static MotionEvent.PointerProperties pointer(int id) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = id;
        return properties;
    }

    private static MotionEvent.PointerCoords at(float x, float y) {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        return coords;
    }

    @Test
    public void aSecondFingerDownIsReadPointerByPointer() {
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT encodes pointer index 1 in the action. Index 0
        // has id 3 at (10, 20) and index 1 has id 7 at (110, 220).
        MotionEvent event = MotionEvent.obtain(0, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, new MotionEvent.PointerProperties[] {pointer(3), pointer(7)},
                new MotionEvent.PointerCoords[] {at(10, 20), at(110, 220)}, 0, 0, 1, 1, 0, 0, 0, 0);

        assertEquals(MotionEvent.ACTION_POINTER_DOWN, h.a(event));
        assertEquals(1, h.b(event));
        assertEquals(2, h.c(event));
        assertEquals(7, h.a(event, 1));
        assertEquals(1, h.b(event, 7));
        // No pointer has id 5, so -1 is expected.
        assertEquals(-1, h.b(event, 5));
        assertEquals(110f, h.c(event, 1), 0f);
        assertEquals(220f, h.d(event, 1), 0f);
        assertEquals(20f, h.d(event, 0), 0f);
    }
}
