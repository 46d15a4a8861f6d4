/*
 * Prepares debug tooling: init creates one shared ShapeRenderer on its first call only and sets
 * the application log level to debug on every call.
 */
package com.lorbefen.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public final class DebugTools {
    private static ShapeRenderer shapeRenderer;

    public static boolean debugEnabled = false;

    public static void init() {
        if (shapeRenderer == null) {
            shapeRenderer = new ShapeRenderer();
        }

        // setting app log level
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
    }
}
