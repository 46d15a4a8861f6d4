/*
 * Drives the pause menu through GameRun. A round is started from home and the first HUD button
 * pauses it. The menu's play, replay, sound and music buttons are then checked against the play
 * stage's paused flag, the ball count, the last host call and the settings.
 */
package com.lorbefen.basketbounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorbefen.basketbounce.screen.MenuScreen;
import com.lorbefen.basketbounce.setup.Score;
import com.lorbefen.core.GameAssets;
import com.lorbefen.core.GameSettings;
import com.lorbefen.core.ui.AnimatedButton;
import com.lorbefen.stage.ControlledStage;

public class PauseMenuTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own folder; the
     * switches test builds a second GameRun on the same folder to read its settings back.
     */
    private final String preferences = GameRun.newPreferencesFolder();

    /** Plays, misses once, and pauses. */
    private static MenuScreen pauseAfterAMiss(GameRun run) {
        run.playFromHome(3);
        run.shoot(0, 0);
        run.run(3);
        return pause(run);
    }

    private static MenuScreen pause(GameRun run) {
        // HUD button 0 is taken as pause; ShopTest taps index 1 to open the shop, so the order of
        // the HUD's buttons matters to both.
        List<AnimatedButton> hudButtons = GameRun.findAll(GameRun.<Stage>stage(3).getRoot(), AnimatedButton.class);
        run.tap(hudButtons.get(0));
        run.run(0.5f);
        return GameRun.stage(5);
    }

    @Test
    public void pauseShowsTheMenuAndPlayGoesOnWhereTheRoundWas() throws Exception {
        GameRun run = new GameRun(preferences);
        MenuScreen menu = pauseAfterAMiss(run);

        assertTrue(menu.isDrawn());
        assertTrue(GameRun.<ControlledStage>stage(2).isPaused());
        assertEquals("setPlaying false", run.hostCalls.get(run.hostCalls.size() - 1));

        run.tap(menu.playButton);
        run.run(0.5f);

        assertFalse(menu.isDrawn());
        assertFalse(GameRun.<ControlledStage>stage(2).isPaused());
        // Replay brings the count back to 3, so 2 here, one below that after the miss, shows that
        // play kept the round instead of restarting it.
        assertEquals(2, Score.getCurrentBall());
        assertEquals("setPlaying true", run.hostCalls.get(run.hostCalls.size() - 1));
    }

    @Test
    public void replayFromTheMenuStartsTheRoundAfresh() throws Exception {
        GameRun run = new GameRun(preferences);

        run.tap(pauseAfterAMiss(run).replayButton);
        run.run(0.5f);

        // Back to 3 balls after the miss had left 2: the round starts again rather than going on.
        assertEquals(3, Score.getCurrentBall());
        assertFalse(GameRun.<ControlledStage>stage(5).isDrawn());
        assertFalse(GameRun.<ControlledStage>stage(2).isPaused());
    }

    @Test
    public void theSoundAndMusicSwitchesAreKeptAcrossRuns() throws Exception {
        GameRun run = new GameRun(preferences);
        run.playFromHome(3);
        MenuScreen menu = pause(run);

        // Each tap turns one switch off, and music 1 stops at once; the second GameRun below reads
        // both switches back from the same preferences folder.
        run.tap(menu.soundButton);
        run.tap(menu.musicButton);

        assertFalse(GameSettings.soundOn);
        assertFalse(GameAssets.getMusic(1).isPlaying());

        GameRun next = new GameRun(preferences);
        // The settings are read back on start and music 1 stays silent, so the switches were saved
        // and not only held in memory.
        assertFalse(GameSettings.soundOn);
        assertFalse(GameSettings.musicOn);
        assertFalse(GameAssets.getMusic(1).isPlaying());
        next.playFromHome(3);
        menu = pause(next);
        // A switched-off setting shows as a checked button.
        assertTrue(menu.soundButton.isChecked() && menu.musicButton.isChecked());

        // Tapping the checked music button turns music on again and restarts music 1 straight
        // away.
        next.tap(menu.musicButton);
        assertTrue(GameSettings.musicOn);
        assertTrue(GameAssets.getMusic(1).isPlaying());
    }
}
