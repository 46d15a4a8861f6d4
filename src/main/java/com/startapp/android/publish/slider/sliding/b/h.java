package com.startapp.android.publish.slider.sliding.b;

import android.os.Build;
import android.view.MotionEvent;

public class h {
    /**
     * Chosen once when the class loads, so every call in the process goes to the same
     * implementation.
     */
    static c a;

    static {
        // multi-pointer APIs are available from API level 5 (Eclair)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // Level 5 and above hand every pointer query on to i.
            a = new b();
        } else {
            // Below level 5 an event carries only one pointer, so only pointer 0 is accepted.
            a = new a_2();
        }
    }

    /**
     * Return the action of the motion event, with the bits holding the pointer index masked out.
     */
    public static int a(MotionEvent event) {
        // The low 8 bits are the action and the next 8 bits are the pointer index, so masking with
        // 0xff drops the index.
        return event.getAction() & MotionEvent.ACTION_MASK;
    }

    /**
     * Return the pointer identifier for the pointer at the given index.
     */
    public static int a(MotionEvent event, int pointerIndex) {
        return a.a(event, pointerIndex);
    }

    /**
     * Return the index of the pointer associated with the action.
     */
    public static int b(MotionEvent event) {
        // Shifting right 8 and masking gives bits 8 to 15, e.g. getAction() 0x0105 gives index 1.
        return event.getAction() >> 8 & 0xff;
    }

    /**
     * Given a pointer identifier, find the index of its data in the event.
     */
    public static int b(MotionEvent event, int pointerId) {
        return a.b(event, pointerId);
    }

    /**
     * Return the X coordinate of the pointer at the given index.
     */
    public static float c(MotionEvent event, int pointerIndex) {
        return a.c(event, pointerIndex);
    }

    /**
     * Return the number of pointers of data contained in this event.
     */
    public static int c(MotionEvent event) {
        return a.a(event);
    }

    /**
     * Return the Y coordinate of the pointer at the given index.
     */
    public static float d(MotionEvent event, int pointerIndex) {
        return a.d(event, pointerIndex);
    }

    /**
     * Interface implementation for devices with at least v5 APIs.
     */
    static class b implements c {
        @Override
        public int a(MotionEvent event) {
            return i.a(event);
        }

        @Override
        public int a(MotionEvent event, int pointerIndex) {
            return i.a(event, pointerIndex);
        }

        @Override
        public int b(MotionEvent event, int pointerId) {
            return i.b(event, pointerId);
        }

        @Override
        public float c(MotionEvent event, int pointerIndex) {
            return i.c(event, pointerIndex);
        }

        @Override
        public float d(MotionEvent event, int pointerIndex) {
            return i.d(event, pointerIndex);
        }
    }

    /**
     * Interface implementation that doesn't use anything about v5 APIs.
     */
    static class a_2 implements c {
        @Override
        public int a(MotionEvent event) {
            // With a single pointer, the count is always 1.
            return 1;
        }

        @Override
        public int a(MotionEvent event, int pointerIndex) {
            // Only index 0 has an id, and it is 0; any other index gives -1 rather than throwing.
            return pointerIndex == 0 ? 0 : -1;
        }

        @Override
        public int b(MotionEvent event, int pointerId) {
            if (pointerId != 0) {
                // A single pointer exists, so only id 0 maps to an index; all other ids throw.
                throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
            }
            return 0;
        }

        @Override
        public float c(MotionEvent event, int pointerIndex) {
            if (pointerIndex != 0) {
                throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
            }
            return event.getX();
        }

        @Override
        public float d(MotionEvent event, int pointerIndex) {
            if (pointerIndex != 0) {
                throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
            }
            return event.getY();
        }
    }

    /**
     * Interface for the full API.
     */
    interface c {
        int a(MotionEvent event);

        int a(MotionEvent event, int index);

        int b(MotionEvent event, int index);

        float c(MotionEvent event, int index);

        float d(MotionEvent event, int index);
    }
}
