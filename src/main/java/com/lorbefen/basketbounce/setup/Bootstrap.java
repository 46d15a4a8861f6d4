/*
 * Startup sequence that links the game to the screen manager, creates the stage processors, and
 * registers the single game screen under id 2.
 */
package com.lorbefen.basketbounce.setup;

import com.google.android.gms.Helpers;
import com.lorbefen.basketbounce.screen.GameScreen;
import com.lorbefen.core.BaseGame;
import com.lorbefen.screen.ScreenManager;

/*
 * Registers the stage processors and the game screen.
 */
@SuppressWarnings("ALL")
public class Bootstrap extends ScreenManager {

    private static final String TAG = Bootstrap.class.getSimpleName();

    /**
     * Bootstrap against the game
     *
     * @param game
     */
    public static void initialize(BaseGame game) {
        Helpers.log(TAG, "initialize - BEGIN");
        ScreenManager.setGame(game);
        // Must come before new GameScreen, whose fields read the stages from this registry.
        ProcessorRegistry.registerProcessors();
        GameScreen gameScreen = new GameScreen();
        addScreen(2, gameScreen);
        Helpers.log(TAG, "initialize - END");
    }


}
