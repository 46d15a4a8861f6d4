/*
 * Plays the real game headlessly through GameRun until game over. It then checks the game over
 * screen's labels, what is saved to the GAMEDATA preferences and read back by a later run, and
 * which host calls arrived. JUnit builds a new instance for each test, so each test gets its own
 * preferences folder, while the runs inside one test share saved data.
 */
package com.lorbefen.basketbounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorbefen.basketbounce.item.ItemStore;
import com.lorbefen.basketbounce.screen.GameOverScreen;
import com.lorbefen.basketbounce.screen.HomeScreen;
import com.lorbefen.basketbounce.setup.Score;
import com.lorbefen.basketbounce.store.HudPanel;
import com.lorbefen.basketbounce.store.PowerPanel;

public class GameOverTest {
    private final String preferences = GameRun.newPreferencesFolder();

    /** Scores a direct shot if asked, then misses until no ball is left. */
    private static GameOverScreen playOut(GameRun run, boolean scoreFirst) {
        // Seed 3 fixes the random choices of the round, for example whether the star shows.
        run.playFromHome(3);
        if (scoreFirst) {
            // With these seeds, this drag is the shot that scores the 2 points the assertions
            // expect.
            run.shoot(199, 426);
            run.run(5);
        }
        run.missUntilGameOver();
        // Stage 4 is the game over screen.
        return GameRun.stage(4);
    }

    @Test
    public void gameOverShowsScoreAndNewBestAndReplayStartsAfresh() throws Exception {
        // This first run creates the preferences, so the second run starts with the value written
        // below already saved.
        new GameRun(preferences);
        // a value saved under a key this version never flags for saving
        Gdx.app.getPreferences("GAMEDATA").putString("OLDVALUE", "505" + "0".repeat(63)).flush();
        GameRun run = new GameRun(preferences);
        GameOverScreen over = playOut(run, true);

        assertTrue(over.isDrawn());
        // Labels put four spaces between the word and the number.
        assertEquals("Score    2", over.scoreLabel.getText().toString());
        assertEquals("Best    2", over.bestLabel.getText().toString());
        assertTrue(over.newBestImage.isVisible());
        assertTrue(run.hostCalls.contains("submitScore 2"));
        // notifyGameOver is the last host call, coming after submitScore.
        assertEquals("notifyGameOver", run.hostCalls.get(run.hostCalls.size() - 1));

        run.tap(over.replayButton);
        run.run(1);

        assertFalse(over.isDrawn());
        assertEquals(0, Score.getCurrentScore());
        // Replay brings the balls back to three and the score back to zero.
        assertEquals(3, Score.getCurrentBall());
        Stage hud = GameRun.stage(3);
        assertEquals("0", GameRun.find(hud.getRoot(), HudPanel.class).getText().toString());
        // The PowerPanel label shows the balls left, 3 after replay.
        assertEquals("3", GameRun.find(hud.getRoot(), PowerPanel.class).scoreLabel.getText().toString());
        // The last host call after replay reports that play has started.
        assertEquals("setPlaying true", run.hostCalls.get(run.hostCalls.size() - 1));
    }

    @Test
    public void theBestScoreAndPointsAreSavedAndOnlyABetterScoreReplacesTheBest() throws Exception {
        playOut(new GameRun(preferences), true);

        // 2 xor 34, the version key, is 32: its digits woven twice into 64 random digits
        String stored = Gdx.app.getPreferences("GAMEDATA").getString("BESTSCORE");
        // 68 characters: 64 random digits plus the four digits of 32 woven in.
        assertEquals(68, stored.length());
        assertEquals("3232", "" + stored.charAt(0) + stored.charAt(2) + stored.charAt(4) + stored.charAt(6));

        int points = ItemStore.getInstance().getPoints();
        assertTrue(points > 0);
        // The new run clears the singletons, so the best score and the points can only come from
        // the saved preferences.
        GameRun next = new GameRun(preferences);
        assertEquals(2, Score.getBestScore());
        assertEquals(points, ItemStore.getInstance().getPoints());
        // This round does not score, so its 0 cannot beat the saved 2.
        GameOverScreen over = playOut(next, false);

        assertFalse(over.newBestImage.isVisible());
        assertEquals("Best    2", over.bestLabel.getText().toString());
        // The saved string is exactly the same, so a worse round does not rewrite it.
        assertEquals(stored, Gdx.app.getPreferences("GAMEDATA").getString("BESTSCORE"));
        // The round scored nothing, yet the host is still given 2.
        assertTrue(next.hostCalls.contains("submitScore 2"));
    }

    @Test
    public void theLeaderboardRateAndShareButtonsCallTheHost() throws Exception {
        GameRun run = new GameRun(preferences);
        // Stage 1 is the home screen.
        HomeScreen home = GameRun.stage(1);
        run.tap(home.leaderboardButton);
        run.tap(home.rateButton);
        run.tap(home.shareButton);
        // Each button adds exactly one host call, in tap order.
        assertEquals(Arrays.asList("showLeaderboard", "rateGame", "shareGame"), run.hostCalls);
        GameOverScreen over = playOut(run, false);
        // Cleared after game over, so only the three buttons' calls are left to compare.
        run.hostCalls.clear();

        run.tap(over.leaderboardButton);
        run.tap(over.rateButton);
        run.tap(over.shareButton);

        assertEquals(Arrays.asList("showLeaderboard", "rateGame", "shareGame"), run.hostCalls);
    }
}
