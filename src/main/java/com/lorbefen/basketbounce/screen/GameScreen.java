/*
 * Top-level play screen that stacks six stage layers taken from the processor registry and
 * switches between the home, playing, paused, game-over and shop states. Each transition pauses
 * and hides the overlays, then un-pauses and draws the layer it needs. It also rebuilds the input
 * multiplexer so only the active layers get input. The inGame flag records whether a round is
 * live; it gates pause and decides when the platform listener is told that play is on. The screen
 * registers itself as listener on the stages, which call back through the interfaces it
 * implements.
 */
package com.lorbefen.basketbounce.screen;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorbefen.basketbounce.item.ItemStore;
import com.lorbefen.basketbounce.setup.ProcessorRegistry;
import com.lorbefen.basketbounce.setup.Score;
import com.lorbefen.basketbounce.stage.PlayScreen;
import com.lorbefen.core.BaseGame;
import com.lorbefen.screen.StageScreen;

public final class GameScreen extends StageScreen implements PlayScreen.GameOverListener, GameOverScreen.ReplayListener, HomeScreen.PlayListener, MenuScreen.MenuListener, SpecialScreen.SpecialListener {

    /**
     * True while a round is running and taking input; pause acts only when it is set.
     */
    private boolean inGame = false;
    /** What showShop found, so that onClose brings it back. */
    private boolean inGameBeforeShop;
    /**
     * The game stage's paused state as showShop found it, which onClose restores.
     */
    private boolean gamePausedBeforeShop;
    /**
     * These ids must match ProcessorRegistry.registerProcessors, and that method must run before
     * this screen is built, because these fields read the registry as the object is created.
     */
    private PlayScreen gameProcessor = (PlayScreen) ProcessorRegistry.getStage(2);
    private HudScreen hudProcessor = (HudScreen) ProcessorRegistry.getStage(3);
    private GameOverScreen resultProcessor = (GameOverScreen) ProcessorRegistry.getStage(4);
    private HomeScreen homeProcessor = (HomeScreen) ProcessorRegistry.getStage(1);
    private MenuScreen pauseProcessor = (MenuScreen) ProcessorRegistry.getStage(5);
    private SpecialScreen shopProcessor = (SpecialScreen) ProcessorRegistry.getStage(6);

    /**
     * Screen containing all game layers
     */
    public GameScreen() {
        super();
        addStage(gameProcessor);
        addStage(hudProcessor);
        addStage(resultProcessor);
        addStage(homeProcessor);
        addStage(pauseProcessor);
        addStage(shopProcessor);

        // Wires the callbacks so each stage reports its events back to this screen.
        gameProcessor.setGameOverListener(this);
        resultProcessor.setListener(this);
        homeProcessor.setListener(this);
        pauseProcessor.setListener(this);
        shopProcessor.setListener(this);
    }

    /**
     * Pauses every layer except the game stage; callers decide separately whether to pause that
     * one.
     */
    private void pauseOverlays() {
        homeProcessor.setPaused(true);
        resultProcessor.setPaused(true);
        pauseProcessor.setPaused(true);
        shopProcessor.setPaused(true);
        hudProcessor.setPaused(true);
    }

    /**
     * Hides every overlay stage. It is used together with pauseOverlays to reset all overlays
     * before one is shown.
     */
    private void hideOverlays() {
        homeProcessor.setDrawn(false);
        resultProcessor.setDrawn(false);
        pauseProcessor.setDrawn(false);
        shopProcessor.setDrawn(false);
        hudProcessor.setDrawn(false);
    }

    /**
     * Resets to the home state: only the home layer is live and takes input, the saved background
     * is applied, and a fresh round is prepared behind it.
     */
    @Override
    public final void show() {
        super.show();
        inGame = false;
        pauseOverlays();
        hideOverlays();

        homeProcessor.setPaused(false);
        homeProcessor.setDrawn(true);

        setBackground(ItemStore.getInstance().getSelectedBackground());

        // Clearing first stops layers left over from the previous state from still receiving
        // events.
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(0, homeProcessor);

        resetRound();
    }

    /**
     * Moves from home into the round that show prepared; after this only the HUD and game stages
     * take input.
     */
    @Override
    public final void onStartGame() {

        homeProcessor.animateOut();

        hudProcessor.setPaused(false);
        hudProcessor.setDrawn(true);

        gameProcessor.showHud();

        inGame = true;
        inputMultiplexer.clear();
        // The HUD stage is first in the multiplexer, so it gets each event before the game stage.
        inputMultiplexer.addProcessor(0, hudProcessor);
        inputMultiplexer.addProcessor(1, gameProcessor);

        // Tells the platform listener that a round is running.
        BaseGame.getListener().setPlaying(true);

    }

    /**
     * Does nothing unless a round is live, so pausing from the home, result or shop state has no
     * effect. When it acts, the game stage is frozen and the pause menu takes all input.
     */
    @Override
    public final void pause() {
        if (inGame) {
            super.pause();
            inGame = false;
            pauseOverlays();
            hideOverlays();

            gameProcessor.setPaused(true);
            pauseProcessor.show();

            inputMultiplexer.clear();
            inputMultiplexer.addProcessor(0, pauseProcessor);

            BaseGame.getListener().setPlaying(false);
        }
    }

    /**
     * Restores the running-round state with the same input order as onStartGame, without resetting
     * the score or the ball count.
     */
    @Override
    public final void onPlay() {
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(0, hudProcessor);
        inputMultiplexer.addProcessor(1, gameProcessor);
        inGame = true;

        gameProcessor.setPaused(false);
        hudProcessor.setPaused(false);
        hudProcessor.setDrawn(true);

        BaseGame.getListener().setPlaying(true);
    }

    /**
     * Starts a new round from the result layer; resetRound clears the score and ball count before
     * the game stage is un-paused.
     */
    @Override
    public final void onReplay() {
        resultProcessor.animateOut();

        resetRound();
        inGame = true;

        gameProcessor.setPaused(false);
        hudProcessor.setPaused(false);
        hudProcessor.setDrawn(true);

        // Restarts the HUD's round and shows the HUD.
        gameProcessor.showHud();

        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(0, hudProcessor);
        inputMultiplexer.addProcessor(1, gameProcessor);

        BaseGame.getListener().setPlaying(true);
    }

    /**
     * Freezes the game stage and hands input only to the result layer; the listener gets
     * setPlaying(false) before notifyGameOver.
     */
    @Override
    public final void onGameOver() {
        pauseOverlays();
        hideOverlays();
        inGame = false;
        gameProcessor.setPaused(true);
        resultProcessor.animateIn();

        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(0, resultProcessor);

        BaseGame.getListener().setPlaying(false);

        BaseGame.getListener().notifyGameOver();
    }

    /**
     * Opens the shop over whatever state is current. Unlike the other transitions it puts the shop
     * at index 0 without clearing the multiplexer, so the layers below still get any event the
     * shop does not handle.
     */
    public final void showShop() {
        inGameBeforeShop = inGame;
        gamePausedBeforeShop = gameProcessor.isPaused();
        inGame = false;
        // Pauses the game in every case, even from the home or result state; onClose puts back the
        // recorded value.
        gameProcessor.setPaused(true);
        shopProcessor.show();

        inputMultiplexer.addProcessor(0, shopProcessor);

        BaseGame.getListener().setPlaying(false);
    }

    @Override
    public final void onClose() {
        // Assumes the overlay added by showShop is still at index 0.
        inputMultiplexer.removeProcessor(0);
        inGame = inGameBeforeShop;

        gameProcessor.setPaused(gamePausedBeforeShop);
        shopProcessor.hide();

        if (inGame) {
            BaseGame.getListener().setPlaying(true);
        }
    }

    /**
     * The game stage draws the background; show passes in the stored selection.
     */
    public final void setBackground(Drawable background) {
        gameProcessor.setBackground(background);
    }

    /**
     * Clears the round score and ball count, then resets the game and HUD stages.
     */
    private void resetRound() {
        Score.resetCurrentScore();
        // Every new round starts with three balls.
        Score.setCurrentBall(3);

        gameProcessor.startGame();
        hudProcessor.reset();
    }
}
