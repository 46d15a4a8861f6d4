/*
 * PrefsReader backed by libGDX Preferences: open returns false while Gdx.app is null, and
 * getEntries reads whatever open last loaded, so it needs a successful open first.
 */
package com.lorbefen.core.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorbefen.net.PrefsReader;

import java.util.Map;

public class PrefsAccess extends PrefsReader {
	private Preferences prefs;
	
    @Override
    public final boolean open(String name) {
        if (Gdx.app == null) {
            return false;
        } else {
        	prefs = Gdx.app.getPreferences(name);

            return true;
        }
    }

    @Override
    public final Map<String, ?> getEntries() {
        return prefs.get();
    }
}
