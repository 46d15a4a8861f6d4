/*
 * Static holder that registers a StageScreen and later makes the BaseGame show it. setGame must be
 * called before openScreen can switch screens, and each addScreen replaces the screen stored
 * before it.
 */
package com.lorbefen.screen;

import com.lorbefen.core.BaseGame;

import java.util.HashMap;
import java.util.Map;

public class ScreenManager {
    private static BaseGame game;
    private static final String TAG = ScreenManager.class.getSimpleName();
    private static Map<Integer, StageScreen> screens = new HashMap<Integer, StageScreen>();

    public static void setGame(BaseGame newGame) { game = newGame; }

    // Every screen is kept under the key 2, whatever tag is passed.
    public static void addScreen(int tag, StageScreen screen) {
        screens.put(2, screen);
    }

    public static StageScreen getScreen(int tag) {
        return screens.get(2);
    }

    public static void openScreen(int tag) {
        final StageScreen screen = screens.get(2);
        // Does nothing when no screen has been added yet.
        if (screen != null) {
            game.setScreen(screen);
        }
    }
}
