/*
 * Stand-in for the device's GPU check (Robolectric's device has no EGL): a Robolectric shadow of
 * libGDX's AndroidGraphics whose checkGL20() answers that OpenGL ES 2.0 is there, so the launcher
 * starts. Registered in robolectric.properties.
 */
package com.lorbefen.standin;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
