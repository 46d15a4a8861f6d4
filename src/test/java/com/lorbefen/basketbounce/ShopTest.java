/*
 * Drives the shop stage, opened from home, the HUD and game over, buying and selecting balls and
 * backgrounds with points added through ItemStore. The helpers tap a ShopSelector's second
 * AnimatedButton to step to the next item and its IconLabelGroup to buy or use the item shown, and
 * they read that group's label to learn the item's state. Each test method gets a new preferences
 * folder, and the first test builds a second GameRun on it to check that points and choices are
 * kept.
 */
package com.lorbefen.basketbounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorbefen.basketbounce.item.ItemStore;
import com.lorbefen.basketbounce.screen.GameOverScreen;
import com.lorbefen.basketbounce.screen.HomeScreen;
import com.lorbefen.basketbounce.screen.MenuScreen;
import com.lorbefen.basketbounce.screen.SpecialScreen;
import com.lorbefen.basketbounce.store.ShopSelector;
import com.lorbefen.core.ui.AnimatedButton;
import com.lorbefen.core.ui.IconLabelGroup;

public class ShopTest {
    private final String preferences = GameRun.newPreferencesFolder();

    private static SpecialScreen openFromHome(GameRun run) {
        run.tap(GameRun.<HomeScreen>stage(1).shopButton);
        run.run(0.5f);
        return GameRun.stage(6);
    }

    private static void next(GameRun run, ShopSelector selector) {
        // Button 1 steps forward; the second test taps button 0 to step back.
        run.tap(GameRun.findAll(selector, AnimatedButton.class).get(1));
    }

    private static void actOnShown(GameRun run, ShopSelector selector) {
        run.tap(GameRun.find(selector, IconLabelGroup.class));
        run.run(0.5f);
    }

    private static String shown(ShopSelector selector) {
        // The first Label inside the selector's IconLabelGroup, such as "In use", "Use" or "Buy
        // 10".
        return GameRun.find(GameRun.find(selector, IconLabelGroup.class), Label.class).getText().toString();
    }

    /** The name of the background the play stage draws. */
    private static String playBackground() {
        // The first Image on the play stage is taken as its background, and the name of its atlas
        // region tells which one it is.
        Image background = GameRun.find(GameRun.<Stage>stage(2).getRoot(), Image.class);
        return ((AtlasRegion) ((TextureRegionDrawable) background.getDrawable()).getRegion()).name;
    }

    @Test
    public void pointsBuyAndSelectABallAndABackgroundThatPlayUsesAndKeeps() throws Exception {
        GameRun run = new GameRun(preferences);
        // Points added before the shop opens show at once as "Points: 45".
        ItemStore.getInstance().addPoints(45);
        SpecialScreen shop = openFromHome(run);
        assertTrue(shop.isDrawn());
        assertEquals("Points: 45", shop.scoreLabel.getText().toString());
        assertEquals("In use", shown(shop.ballSelector));

        next(run, shop.ballSelector);
        // The next ball costs 10: buying it takes the points from 45 to 35 and puts it in use
        // straight away.
        assertEquals("Buy 10", shown(shop.ballSelector));
        actOnShown(run, shop.ballSelector);
        assertEquals("In use", shown(shop.ballSelector));
        assertEquals("Points: 35", shop.scoreLabel.getText().toString());

        next(run, shop.backgroundSelector);
        actOnShown(run, shop.backgroundSelector);
        // The next background costs 30, the drop from 35 to 5, and the play stage draws bg02 at
        // once.
        assertEquals("Points: 5", shop.scoreLabel.getText().toString());
        assertEquals("bg02", playBackground());

        run.tap(shop.closeButton);
        run.playFromHome(3);
        assertEquals("ball02", ((AtlasRegion) ItemStore.getInstance().getSelectedBall()).name);

        // A new GameRun on the same folder must read back the 5 points and both choices.
        new GameRun(preferences);
        assertEquals(5, ItemStore.getInstance().getPoints());
        assertEquals("ball02", ((AtlasRegion) ItemStore.getInstance().getSelectedBall()).name);
        assertEquals("bg02", playBackground());
    }

    @Test
    public void anUnlockedItemIsSelectedFreeAndOneBeyondThePointsStaysLocked() throws Exception {
        GameRun run = new GameRun(preferences);
        ItemStore store = ItemStore.getInstance();
        // 15 points buy the 10-point ball and leave 5; stepping back to ball 0 then shows "Use"
        // because it is unlocked, and using it costs nothing.
        store.addPoints(15);
        SpecialScreen shop = openFromHome(run);
        next(run, shop.ballSelector);
        actOnShown(run, shop.ballSelector);
        run.tap(GameRun.findAll(shop.ballSelector, AnimatedButton.class).get(0));

        assertEquals("Use", shown(shop.ballSelector));
        actOnShown(run, shop.ballSelector);
        assertEquals(0, store.getBallIndex());
        assertEquals(5, store.getPoints());

        next(run, shop.ballSelector);
        next(run, shop.ballSelector);
        // Two steps forward reach ball 2 at 20 points, more than the 5 left, so the tap below
        // leaves it locked and both points and selection unchanged.
        assertEquals("Buy 20", shown(shop.ballSelector));
        actOnShown(run, shop.ballSelector);

        assertFalse(store.getBalls().get(2).isUnlocked());
        assertEquals(5, store.getPoints());
        assertEquals(0, store.getBallIndex());
        // A refused purchase turns the points label red: red near 1, green near 0.
        assertEquals(1f, shop.scoreLabel.getColor().r, 0.01f);
        assertEquals(0f, shop.scoreLabel.getColor().g, 0.01f);
    }

    @Test
    public void theShopOpensFromGameOverAndFromThePlayingHud() throws Exception {
        GameRun run = new GameRun(preferences);
        run.playFromHome(3);
        List<AnimatedButton> hudButtons = GameRun.findAll(GameRun.<Stage>stage(3).getRoot(), AnimatedButton.class);
        // HUD button 1 opens the shop, and opening it pauses play, as the last host call shows.
        run.tap(hudButtons.get(1));
        run.run(0.5f);
        SpecialScreen shop = GameRun.stage(6);
        assertTrue(shop.isDrawn());
        assertEquals("setPlaying false", run.hostCalls.get(run.hostCalls.size() - 1));

        run.tap(shop.closeButton);
        run.run(0.5f);
        assertFalse(shop.isDrawn());
        // Closing the shop during a round resumes it.
        assertEquals("setPlaying true", run.hostCalls.get(run.hostCalls.size() - 1));

        run.missUntilGameOver();
        run.tap(GameRun.<GameOverScreen>stage(4).shopButton);
        run.run(0.5f);
        assertTrue(shop.isDrawn());

        // Closed over game over, no round resumes, so an app switch opens no pause menu.
        run.tap(shop.closeButton);
        run.run(0.5f);
        assertEquals("setPlaying false", run.hostCalls.get(run.hostCalls.size() - 1));
        run.game.pause();
        // game.pause is the app-level pause, and the pause menu on stage 5 stays hidden.
        assertFalse(GameRun.<MenuScreen>stage(5).isDrawn());
    }
}
