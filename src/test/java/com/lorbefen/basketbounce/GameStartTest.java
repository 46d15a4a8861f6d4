/*
 * Checks the state right after a GameRun starts: the home stage is drawn and comes first in the
 * input multiplexer, stages 3 to 6 are hidden, every home button lies inside the viewport's world,
 * and music 1 plays on loop. Tapping play then hides home, shows stage 3 and makes one host call.
 */
package com.lorbefen.basketbounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorbefen.basketbounce.screen.HomeScreen;
import com.lorbefen.core.GameAssets;
import com.lorbefen.stage.ControlledStage;

public class GameStartTest {

    @Test
    public void startsOnTheHomeScreenWithItsButtonsOnScreenAndMusicOn() throws Exception {
        GameRun run = new GameRun(GameRun.newPreferencesFolder());
        HomeScreen home = GameRun.stage(1);

        assertTrue(home.isDrawn());
        // The multiplexer hands each event to its processors in order, so home being first means
        // it sees touches before any other stage.
        assertSame(home, ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().first());
        for (int overlay = 3; overlay <= 6; overlay++) {
            assertFalse(GameRun.<ControlledStage>stage(overlay).isDrawn());
        }
        for (Actor button : Arrays.asList(home.title, home.playButton, home.shopButton, home.leaderboardButton,
                home.rateButton, home.shareButton)) {
            // The top-right corner in stage coordinates is checked against the world size, so a
            // button that starts inside but runs past the edge still fails.
            Vector2 corner = button.localToStageCoordinates(new Vector2(button.getWidth(), button.getHeight()));
            assertTrue(button.getX() >= 0 && button.getY() >= 0);
            assertTrue(corner.x <= home.getViewport().getWorldWidth() && corner.y <= home.getViewport().getWorldHeight());
        }
        assertTrue(GameAssets.getMusic(1).isPlaying());
        assertTrue(GameAssets.getMusic(1).isLooping());

        run.tap(home.playButton);
        run.run(0.5f);

        assertFalse(home.isDrawn());
        assertTrue(GameRun.<ControlledStage>stage(3).isDrawn());
        // The list holds only this call, so starting play sent nothing else to the host.
        assertEquals(Arrays.asList("setPlaying true"), run.hostCalls);
    }
}
