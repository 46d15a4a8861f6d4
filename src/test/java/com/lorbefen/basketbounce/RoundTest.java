/*
 * Plays rounds through GameRun and checks scoring, balls and game over as the HUD panels, Score
 * and ItemStore show them. Before each test a fresh GameRun is built on a new preferences folder,
 * and the score panel and ball panel on stage 3 and the hoop on stage 2 are found once. Tests
 * start play with playFromHome, shoot at fixed touch points and advance time with run. shoot
 * returns the text lines reported for that shot.
 */
package com.lorbefen.basketbounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorbefen.basketbounce.entity.Hoop;
import com.lorbefen.basketbounce.entity.Star;
import com.lorbefen.basketbounce.item.ItemStore;
import com.lorbefen.basketbounce.screen.GameOverScreen;
import com.lorbefen.basketbounce.setup.Score;
import com.lorbefen.basketbounce.store.HudPanel;
import com.lorbefen.basketbounce.store.PowerPanel;

public class RoundTest {

    private GameRun run;
    private HudPanel hud;
    private PowerPanel balls;
    private Hoop hoop;

    @Before
    public void startTheGame() throws Exception {
        run = new GameRun(GameRun.newPreferencesFolder());
        Stage hudStage = GameRun.stage(3);
        hud = GameRun.find(hudStage.getRoot(), HudPanel.class);
        balls = GameRun.find(hudStage.getRoot(), PowerPanel.class);
        hoop = GameRun.find(GameRun.<Stage>stage(2).getRoot(), Hoop.class);
    }

    @Test
    public void aDirectShotThroughTheStarCountsUpBothBonusesAndTheHoopMovesOn() {
        run.playFromHome(7);
        Star star = GameRun.find(GameRun.<Stage>stage(2).getRoot(), Star.class);
        assertTrue(star.isVisible());
        // A copy, so the later comparison is made against the position before the shot and not
        // against a vector that may change in place.
        Vector2 hoopBefore = new Vector2(hoop.backboardBody.getPosition());

        List<String> lines = run.shoot(199, 426);
        assertEquals(Arrays.asList("Normal   +1", "Direct shot   +1", "Star collect   +7"), lines.subList(1, 4));

        run.run(5);
        assertEquals("9", hud.getText().toString());
        assertEquals(9, Score.getCurrentScore());
        assertEquals(9, ItemStore.getInstance().getPoints());
        // Still 3 balls, the count a round starts with, because a basket costs no ball.
        assertEquals("3", balls.scoreLabel.getText().toString());
        assertNotEquals(hoopBefore, hoop.backboardBody.getPosition());
    }

    @Test
    public void eachWallBounceBeforeTheBasketRaisesTheBonus() {
        run.playFromHome(3);
        List<String> lines = run.shoot(146, 441);
        run.run(5);

        // 1 for the basket plus 2 for one wall gives the score of 3 checked below.
        assertEquals(Arrays.asList("Normal   +1", "Hit 1 wall   +2"), lines.subList(1, 3));
        assertEquals(3, Score.getCurrentScore());
    }

    @Test
    public void aFrameAdvancesThePlayByItsWholeTime() {
        boolean[] done = {false};
        Actor timer = new Actor();
        timer.addAction(Actions.delay(0.04f, Actions.run(() -> done[0] = true)));
        GameRun.<Stage>stage(2).addActor(timer);

        GameRun.<Stage>stage(2).act(0.05f);
        assertTrue(done[0]);
    }

    @Test
    public void aMissCostsABallAndTheLastOneEndsTheGame() {
        run.playFromHome(3);
        List<String> lines = run.shoot(0, 0);
        // A miss gives only this one line and no points.
        assertEquals(Arrays.asList("Missed!"), lines);
        run.run(0.2f);
        // At 0.2 s the ball panel shows the -1 penalty; after 2 s more the count has dropped from
        // 3 to 2 and the game is not over.
        assertEquals("-1", balls.penaltyLabel.getText().toString());
        run.run(2);
        assertEquals("2", balls.scoreLabel.getText().toString());
        assertFalse(GameRun.<GameOverScreen>stage(4).isDrawn());

        run.missUntilGameOver();

        assertEquals(0, Score.getCurrentBall());
        assertTrue(GameRun.<GameOverScreen>stage(4).isDrawn());
        // With no point scored, submitScore 0 goes out before setPlaying false and notifyGameOver,
        // after the setPlaying true sent at the start.
        assertEquals(Arrays.asList("setPlaying true", "submitScore 0", "setPlaying false", "notifyGameOver"), run.hostCalls);
    }
}
