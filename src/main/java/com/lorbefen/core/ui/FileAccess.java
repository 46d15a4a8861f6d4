package com.lorbefen.core.ui;

import com.badlogic.gdx.Gdx;
import com.lorbefen.net.Store;

public class FileAccess extends Store {

    @Override
    public final boolean isReady() {
        // Null before the backend starts, so false means files are not yet usable.
        return Gdx.files != null;
    }

    @Override
    public final boolean hasItem(String file) {
    	// Looked up in local storage only.
    	return file != null && Gdx.files != null && Gdx.files.local(file) != null && Gdx.files.local(file).exists();
    }

    @Override
    public final String getTag() {
        return Gdx.files != null ? Gdx.files.getLocalStoragePath() : null;
    }
}
