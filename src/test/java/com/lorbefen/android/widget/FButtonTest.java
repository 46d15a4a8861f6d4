/*
 * Robolectric tests for FButton. Each test takes one child of the fbutton_example layout and reads
 * its background as a LayerDrawable, with the shadow at layer 0 and the face at layer 1. They
 * compare those layers' colours and insets, the padding and the shadow colour, before, during and
 * after a touch.
 */
package com.lorbefen.android.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

/** The README's example layout, inflated: a raised button, a flat one and one with the defaults. */
@RunWith(RobolectricTestRunner.class)
public class FButtonTest {

    private static FButton inflate(int child) {
        Context context = RuntimeEnvironment.getApplication();
        // Looked up by name; a missing layout gives id 0, and inflate then throws
        // Resources.NotFoundException.
        int layout = context.getResources().getIdentifier("fbutton_example", "layout", context.getPackageName());
        ViewGroup buttons = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
        // Children are numbered in the layout's order: 0 raised, 1 flat, 2 with defaults.
        return (FButton) buttons.getChildAt(child);
    }

    private static void touch(FButton button, int action) {
        long now = SystemClock.uptimeMillis();
        // One event at (5, 5), inside the button, is enough to switch its pressed look.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    /** The colour at 80 % brightness. */
    private static int darker(String colour) {
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(colour), hsv);
        // Only the HSV value is scaled. For #3498DB the value is 219 / 255, about 0.859, which
        // becomes about 0.687, while hue and saturation stay the same.
        hsv[2] *= .8f;
        return Color.HSVToColor(hsv);
    }

    /** Each layer's colour, then its top and bottom insets. */
    private static String look(FButton button) {
        LayerDrawable background = (LayerDrawable) button.getBackground();
        StringBuilder look = new StringBuilder();
        // Only layers 0 and 1 are read, shadow then face.
        for (int layer = 0; layer < 2; layer++) {
            // %08X writes the ARGB colour as eight upper-case hex digits with alpha first, so
            // opaque #3498DB reads FF3498DB and a transparent layer reads 00000000.
            look.append(String.format("#%08X %d %d ", ((ShapeDrawable) background.getDrawable(layer)).getPaint().getColor(),
                    background.getLayerInsetTop(layer), background.getLayerInsetBottom(layer)));
        }
        return look.toString().trim();
    }

    @Test
    public void aRaisedButtonRestsOnItsShadowAndSinksOntoItWhilePressed() {
        FButton button = inflate(0);
        int shadow = darker("#3498DB");

        // the shadow layer, then the face 6 px short of the bottom
        assertEquals(String.format("#%08X 0 0 #FF3498DB 0 6", shadow), look(button));
        assertEquals(shadow, button.getShadowColor());
        // Top and bottom padding are the layout's 8 plus the shadow height of 6, while the left
        // padding stays 12.
        assertEquals(8 + 6, button.getPaddingTop());
        assertEquals(8 + 6, button.getPaddingBottom());
        assertEquals(12, button.getPaddingLeft());

        touch(button, MotionEvent.ACTION_DOWN);
        // the face alone, 6 px down
        assertEquals("#FF3498DB 6 0 #00000000 0 6", look(button));
        assertEquals(8 + 6, button.getPaddingTop());
        // While pressed, the bottom padding loses the 6-pixel shadow height and the top keeps it.
        assertEquals(8, button.getPaddingBottom());

        touch(button, MotionEvent.ACTION_UP);
        assertEquals(String.format("#%08X 0 0 #FF3498DB 0 6", shadow), look(button));
        assertEquals(8 + 6, button.getPaddingBottom());
    }

    @Test
    public void aFlatButtonKeepsItsGivenShadowColourForThePressedFace() {
        FButton button = inflate(1);

        assertEquals(Color.parseColor("#D35400"), button.getShadowColor());
        // A flat button's shadow layer is transparent and has no insets, so nothing is added to
        // the bottom padding.
        assertEquals("#00000000 0 0 #FFE67E22 0 0", look(button));
        assertEquals(0, button.getPaddingBottom());
        touch(button, MotionEvent.ACTION_DOWN);
        // Pressed, the face takes the given shadow colour instead of a darkened one.
        assertEquals("#00000000 0 0 #FFD35400 0 0", look(button));
    }

    @Test
    public void withoutAttributesTheDefaultColourAndShadowHeightAreUsed() {
        FButton button = inflate(2);

        // With no attributes, the face is #2E9E44, the shadow is that colour at 80 % brightness,
        // and the face sits 4 px above the bottom.
        assertEquals(String.format("#%08X 0 0 #FF2E9E44 0 4", darker("#2E9E44")), look(button));
    }
}
