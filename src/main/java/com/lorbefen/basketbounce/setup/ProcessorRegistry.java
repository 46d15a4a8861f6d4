/*
 * Creates one instance of each of the six stage processors and stores it in the stage manager
 * under ids 1 to 6. GameScreen uses the same ids to fetch and cast them.
 */
package com.lorbefen.basketbounce.setup;

import com.lorbefen.basketbounce.screen.GameOverScreen;
import com.lorbefen.basketbounce.screen.HudScreen;
import com.lorbefen.basketbounce.screen.HomeScreen;
import com.lorbefen.basketbounce.screen.MenuScreen;
import com.lorbefen.basketbounce.stage.PlayScreen;
import com.lorbefen.basketbounce.screen.SpecialScreen;
import com.lorbefen.stage.StageManager;

public final class ProcessorRegistry extends StageManager {
    /**
     * Instances all stage processors
     */
    public static void registerProcessors() {
        // Each id must match the class that GameScreen casts it to; a mismatch fails there with a
        // ClassCastException.
        addStage(1, new HomeScreen());
        addStage(2, new PlayScreen());
        addStage(3, new HudScreen());
        addStage(4, new GameOverScreen());
        addStage(5, new MenuScreen());
        addStage(6, new SpecialScreen());
    }
}
