/*
 * LocalStorage backed by libGDX local files; each method answers false or null rather than touch
 * Gdx.files before it exists.
 */
package com.lorbefen.core.ui;

import com.badlogic.gdx.Gdx;
import com.lorbefen.net.LocalStorage;

public class FileAccess extends LocalStorage {

    @Override
    public final boolean isReady() {
        return Gdx.files != null;
    }

    @Override
    public final boolean exists(String file) {
    	// A null name is reported as absent.
    	return file != null && Gdx.files != null && Gdx.files.local(file) != null && Gdx.files.local(file).exists();
    }

    @Override
    public final String getPath() {
        return Gdx.files != null ? Gdx.files.getLocalStoragePath() : null;
    }
}
