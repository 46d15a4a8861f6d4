/*
 * Shows the game-over overlay: a translucent white backdrop, the title, score and best-score
 * labels, a new-best badge and five buttons laid out in a row around the replay button. A nested
 * TweenAccessor maps six integer tween types to the alpha of one actor, or of all five buttons for
 * the button type. The stage's own TweenManager advances those tweens each time act runs.
 * animateIn fades the pieces in one after another and records the round through Score; animateOut
 * fades everything at once and then stops drawing the stage. The replay button hands control back
 * through the ReplayListener given to setListener.
 */
package com.lorbefen.basketbounce.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.lorbefen.basketbounce.setup.Assets;
import com.lorbefen.basketbounce.setup.Bootstrap;
import com.lorbefen.basketbounce.setup.Score;
import com.lorbefen.core.BaseGame;
import com.lorbefen.core.GameAssets;
import com.lorbefen.core.GameSettings;
import com.lorbefen.core.ui.AnimatedButton;
import com.lorbefen.core.ui.ClickCallback;
import com.lorbefen.stage.ControlledStage;

/**
 *  Game Over Screen Stage
 *
 * @class GameOverScreen
*/
public class GameOverScreen extends ControlledStage {

    // Tween types
    private static final int TWEEN_BACKGROUND = 1;
    /**
     * Each tween type picks which actor's alpha the accessor reads and writes; the values only
     * need to be distinct, and both accessor methods ignore any value outside 1 to 6.
     */
    private static final int TWEEN_TITLE = 2;
    private static final int TWEEN_SCORE = 3;
    private static final int TWEEN_BEST = 4;
    private static final int TWEEN_NEWBEST = 5;
    private static final int TWEEN_BUTTONS = 6;

    // Game Over Listener
    public interface ReplayListener {
        /**
         * Called when the replay button is clicked, before the overlay starts fading out.
         */
        void onReplay();
    }

    /**
     * Must be set before the replay button can be clicked, because the click handler calls it
     * directly.
     */
    private ReplayListener listener;

    // Elements
    public Image background;
    public Label gameOverLabel;
    public Label scoreLabel;
    public Label bestLabel;
    public Image newBestImage;
    public AnimatedButton replayButton;
    public AnimatedButton shopButton;
    public AnimatedButton leaderboardButton;
    public AnimatedButton rateButton;
    public AnimatedButton shareButton;

    /**
     * Replay listener - what was selected during gameover
     * @param listener
     */
    public final void setListener(ReplayListener listener) {
        this.listener = listener;
    }

    // Accessor
    final class GameOverTweenAccessor implements TweenAccessor {
        /**
         * Returns how many values were written: one alpha for each known type, zero otherwise. For
         * the button type only the replay button's alpha is read, and it stands for the whole row
         * because setValues writes the same alpha to all five buttons.
         */
        @Override
        public final int getValues(Object target, int tweenType, float[] returnValues) {
            GameOverScreen screen = (GameOverScreen) target;
            switch (tweenType) {
                case TWEEN_BACKGROUND:     returnValues[0] = screen.background.getColor().a;
                    return 1;
                case TWEEN_TITLE:   returnValues[0] = screen.gameOverLabel.getColor().a;
                    return 1;
                case TWEEN_SCORE:   returnValues[0] = screen.scoreLabel.getColor().a;
                    return 1;
                case TWEEN_BEST:   returnValues[0] = screen.bestLabel.getColor().a;
                    return 1;
                case TWEEN_NEWBEST:   returnValues[0] = screen.newBestImage.getColor().a;
                    return 1;
                case TWEEN_BUTTONS:   returnValues[0] = screen.replayButton.getColor().a;
                    return 1;
                default:
                    return 0;
            }
        }

        /**
         * Writes the tweened alpha into each actor's own Color object, which scene2d images and
         * labels multiply into their drawing; unknown types change nothing.
         */
        @Override
        public final void setValues(Object target, int tweenType, float[] newValues) {
            GameOverScreen screen = (GameOverScreen) target;
            switch (tweenType) {
                case TWEEN_BACKGROUND:  {
                    screen.background.getColor().a = newValues[0];
                    break;
                }
                case TWEEN_TITLE:   {
                    screen.gameOverLabel.getColor().a = newValues[0];
                    break;
                }
                case TWEEN_SCORE:   {
                    screen.scoreLabel.getColor().a = newValues[0];
                    break;
                }
                case TWEEN_BEST:   {
                    screen.bestLabel.getColor().a = newValues[0];
                    break;
                }
                case TWEEN_NEWBEST:   {
                    screen.newBestImage.getColor().a = newValues[0];
                    break;
                }
                case TWEEN_BUTTONS:   {
                    screen.replayButton.getColor().a = newValues[0];
                    screen.shareButton.getColor().a = newValues[0];
                    screen.rateButton.getColor().a = newValues[0];
                    screen.shopButton.getColor().a = newValues[0];
                    screen.leaderboardButton.getColor().a = newValues[0];
                    break;
                }
            }
        }
    }

    // Tween & Timeline Members
    private TweenManager tweenManager = new TweenManager();

    // Constructor
    public GameOverScreen() {
        // The StretchViewport scales the fixed settings size to the window, so every position
        // below is in those settings units.
        super(new StretchViewport(GameSettings.screenWidth, GameSettings.screenHeight));
        // Registration is global to the tween engine and keyed by class, and Tween.set and
        // Tween.to need it before this stage can be their target.
        Tween.registerAccessor(GameOverScreen.class, new GameOverTweenAccessor());

        // Background - whiteish slightly opaque
        background = new Image(GameAssets.getRegion("color_white"));
        // The backdrop fills the viewport, centred on the camera; its 0.6 alpha is the same value
        // animateIn fades it back up to.
        background.setSize(getCamera().viewportWidth, getCamera().viewportHeight);
        background.setX(getCamera().position.x - background.getWidth() / 2);
        background.setY(getCamera().position.y - background.getHeight() / 2);
        background.getColor().a = 0.6f;
        this.addActor(background);

        gameOverLabel = new Label("GAME OVER", Assets.accentStyle);
        gameOverLabel.setAlignment(Align.center);
        // Labels are centred from the width of their initial text, and the column stacks downward:
        // title 50 units below the top edge, score 50 below the title, best 20 below score.
        gameOverLabel.setX(getCamera().position.x - gameOverLabel.getWidth() / 2);
        gameOverLabel.setY(getCamera().viewportHeight - gameOverLabel.getHeight() - 50);
        this.addActor(gameOverLabel);

        scoreLabel = new Label("Score", Assets.headerStyle);
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setX(getCamera().position.x - scoreLabel.getWidth() / 2);
        scoreLabel.setY(gameOverLabel.getY() - scoreLabel.getHeight() - 50);
        this.addActor(scoreLabel);

        bestLabel = new Label("Best", Assets.headerStyle);
        bestLabel.setAlignment(Align.center);
        bestLabel.setX(getCamera().position.x - bestLabel.getWidth() / 2);
        bestLabel.setY(scoreLabel.getY() - bestLabel.getHeight() - 20);
        this.addActor(bestLabel);

        newBestImage = new Image(GameAssets.getRegion("newbest"));
        // Centres the badge on the point a quarter of the viewport width left of the camera
        // centre, with its bottom edge on the camera's vertical centre.
        newBestImage.setX(getCamera().position.x - getCamera().viewportWidth / 4 - newBestImage.getWidth() / 2);
        newBestImage.setY(getCamera().position.y);
        this.addActor(newBestImage);

        // Buttons
        replayButton = new AnimatedButton(GameAssets.getDrawable("btn_replay"));
        replayButton.setCallback(new ClickCallback() {
            @Override
            public final void onClick() {
                // The listener runs before the fade-out timeline is even created.
                listener.onReplay();
                animateOut();

                // Play sound
                Assets.playSound(2);
            }
        });
        replayButton.setX(getCamera().position.x - replayButton.getWidth() / 2);
        // Replay sits 50 units under the best label; shop and leaderboard step left from it and
        // rate and share step right, 40 units apart.
        replayButton.setY(bestLabel.getY() - replayButton.getHeight() - 50);
        this.addActor(replayButton);

        shopButton = new AnimatedButton(GameAssets.getDrawable("btn_special"));
        shopButton.setCallback(new ClickCallback() {
            @Override
            public final void onClick() {
                // Call main screen from bootstrap switcher
                GameScreen mainScreen = (GameScreen) Bootstrap.getScreen(2);
                // Screen slot 2 from Bootstrap must hold a GameScreen, or this cast throws
                // ClassCastException.
                mainScreen.showShop();

                // Play sound
                Assets.playSound(2);
            }
        });
        shopButton.setX(replayButton.getX() - shopButton.getWidth() - 40);
        // Centres the button on replay's centre line: with replay at y 100 and height 80 the
        // centre is 140, so a 60-high button gets y 110.
        shopButton.setY(replayButton.getY() + replayButton.getHeight() / 2 - shopButton.getHeight() / 2);
        this.addActor(shopButton);


        leaderboardButton = new AnimatedButton(GameAssets.getDrawable("btn_leaderboard"));
        leaderboardButton.setCallback(new ClickCallback() {
            @Override
            public final void onClick() {
                // Show leaderboard
                BaseGame.getListener().showLeaderboard();

                // Play sound
                Assets.playSound(2);
            }
        });
        leaderboardButton.setX(shopButton.getX() - leaderboardButton.getWidth() - 40);
        leaderboardButton.setY(replayButton.getY() + replayButton.getHeight() / 2 - leaderboardButton.getHeight() / 2);
        this.addActor(leaderboardButton);

        rateButton = new AnimatedButton(GameAssets.getDrawable("btn_rate"));
        rateButton.setCallback(new ClickCallback() {
            @Override
            public final void onClick() {
                // Rate the game
                BaseGame.getListener().rateGame();

                // Play sound
                Assets.playSound(2);
            }
        });
        rateButton.setX(replayButton.getRight() + 40);
        rateButton.setY(replayButton.getY() + replayButton.getHeight() / 2 - rateButton.getHeight() / 2);
        this.addActor(rateButton);

        shareButton = new AnimatedButton(GameAssets.getDrawable("btn_share"));
        shareButton.setCallback(new ClickCallback() {
            @Override
            public final void onClick() {
                // Share the game
                BaseGame.getListener().shareGame();

                // Play sound
                Assets.playSound(2);
            }
        });
        shareButton.setX(rateButton.getRight() + 40);
        shareButton.setY(replayButton.getY() + replayButton.getHeight() / 2 - shareButton.getHeight() / 2);
        this.addActor(shareButton);
    }

    @Override
    public void act(float delta) {
        // Actors act first, then the tweens advance by the same delta, so fades on this screen
        // only progress while this act is called.
        super.act(delta);

        // -----------------------------------------------
        // Tween & Timeline - Invoke by started timeline
        // -----------------------------------------------
        tweenManager.update(delta);
    }

    /*
      * Public Animations
      */

    // Animate in
    public final void animateIn() {
        // Kill all tweens if called multiple times
        tweenManager.killAll();
        // Making the stage drawn again reverses the setDrawn(false) that animateOut's completion
        // callback leaves behind.
        setPaused(false);
        setDrawn(true);

        // Start with everything hidden
        TweenCallback callback = new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> source) {

            }
        };
        // The sequence first snaps every alpha to 0. It then fades the backdrop to 0.6 and the
        // title, score and best to 1, each over 0.2 s one after another. Last, it fades the badge
        // and the button row together over 0.2 s, so the entrance takes 1.0 s in all.
        Timeline.createSequence()
                .beginSequence()
                .push(Tween.set(this, TWEEN_BACKGROUND).target(0))
                .push(Tween.set(this, TWEEN_TITLE).target(0))
                .push(Tween.set(this, TWEEN_SCORE).target(0))
                .push(Tween.set(this, TWEEN_BEST).target(0))
                .push(Tween.set(this, TWEEN_NEWBEST).target(0))
                .push(Tween.set(this, TWEEN_BUTTONS).target(0))
                .push(Tween.to(this, TWEEN_BACKGROUND, 0.2f).target(0.6f))
                .push(Tween.to(this, TWEEN_TITLE, 0.2f).target(1))
                .push(Tween.to(this, TWEEN_SCORE, 0.2f).target(1))
                .push(Tween.to(this, TWEEN_BEST, 0.2f).target(1))
                .beginParallel()
                .push(Tween.to(this, TWEEN_NEWBEST, 0.2f).target(1))
                .push(Tween.to(this, TWEEN_BUTTONS, 0.2f).target(1))
                .end()
                .end()
                .start(tweenManager)
                .setCallback(callback);

        // Check if is the best score
        if (Score.getCurrentScore() > Score.getBestScore()) {
            // Show new best
            newBestImage.setVisible(true);
        } else {
            // Visibility is decided apart from alpha, so the badge is tweened either way but only
            // drawn on a new best. The comparison runs before Score.saveRound(), so it sees the
            // best score as it stood before this round is recorded.
            newBestImage.setVisible(false);
        }

        // Save round score data
        Score.saveRound();

        // Update labels
        scoreLabel.setText("Score    " + Score.getLastScore());
        // Both labels are filled only after saveRound has run, so they show what Score returns
        // once the round is recorded.
        bestLabel.setText("Best    " + Score.getBestScore());
    }

    /**
     * Fades all six tween types to 0 in parallel over 0.2 s, then the callback hides the stage.
     */
    public final void animateOut() {
        TweenCallback callback = new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> source) {
                // The callback fires when the timeline completes, which is the tween engine's
                // default trigger, so drawing stops only once everything is fully transparent.
                setDrawn(false);
                setPaused(false);
            }
        };

        // Fade everything out
        Timeline.createSequence()
                .beginSequence()
                .beginParallel()
                .push(Tween.to(this, TWEEN_BACKGROUND, 0.2f).target(0))
                .push(Tween.to(this, TWEEN_TITLE, 0.2f).target(0))
                .push(Tween.to(this, TWEEN_SCORE, 0.2f).target(0))
                .push(Tween.to(this, TWEEN_BEST, 0.2f).target(0))
                .push(Tween.to(this, TWEEN_NEWBEST, 0.2f).target(0))
                .push(Tween.to(this, TWEEN_BUTTONS, 0.2f).target(0))
                .end()
                .end()
                .start(tweenManager)
                .setCallback(callback);
    }

}
