/*
 * Stand-in for StartApp's MotionEvent compat class, which can't be had: a small working
 * replacement that hands each pointer query of b/h.java on to MotionEvent.
 */
package com.startapp.android.publish.slider.sliding.b;

import android.view.MotionEvent;

class i {
    /** The number of pointers in the event. */
    static int a(MotionEvent event) {
        return event.getPointerCount();
    }

    /** The id of the pointer at the given index. */
    static int a(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    /** The index of the pointer with the given id, or -1. */
    static int b(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    /** The x coordinate of the pointer at the given index. */
    static float c(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    /** The y coordinate of the pointer at the given index. */
    static float d(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
