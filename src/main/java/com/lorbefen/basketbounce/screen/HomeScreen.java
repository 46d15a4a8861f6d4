/*
 * Shows the home overlay: a translucent white backdrop, the title image and a row of five buttons
 * centred under it. A nested TweenAccessor exposes two tween types: one for the backdrop's alpha,
 * and one that writes a single alpha to the title and all five buttons. The stage's TweenManager
 * advances these tweens whenever act runs. Pressing play notifies the PlayListener, after which
 * animateOut fades both groups away and stops drawing the stage.
 */
package com.lorbefen.basketbounce.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.lorbefen.basketbounce.setup.Assets;
import com.lorbefen.basketbounce.setup.Bootstrap;
import com.lorbefen.core.BaseGame;
import com.lorbefen.core.GameAssets;
import com.lorbefen.core.GameSettings;
import com.lorbefen.core.ui.AnimatedButton;
import com.lorbefen.core.ui.ClickCallback;
import com.lorbefen.stage.ControlledStage;

/**
*
 * HomeScreen  - title and menu buttons
 * @class HomeScreen
*/
public class HomeScreen extends ControlledStage {

    // Tween types
    private static final int TWEEN_BACKGROUND = 1;
    /**
     * This type fades the title and all five buttons as one group.
     */
    private static final int TWEEN_TITLE = 2;

    // Play Listener
    public interface PlayListener {
        void onStartGame();
    }

    /**
     * Must be set before play is clicked, since the play handler calls it directly.
     */
    private PlayListener listener;

    // Elements
    public Image background;
    public Image title;
    public AnimatedButton playButton;
    public AnimatedButton shopButton;
    public AnimatedButton leaderboardButton;
    public AnimatedButton rateButton;
    public AnimatedButton shareButton;

    /**
     * Play listener
     * @param listener
     */
    public final void setListener(PlayListener listener) {
        this.listener = listener;
    }

    // Accessor
    final class HomeTweenAccessor implements TweenAccessor {
        /**
         * Reports one value for either known type and zero for any other. The title's alpha is
         * read as the group's current value, which holds because setValues writes one alpha to the
         * whole group.
         */
        @Override
        public final int getValues(Object target, int tweenType, float[] returnValues) {
            HomeScreen screen = (HomeScreen) target;
            switch (tweenType) {
                case TWEEN_BACKGROUND:     returnValues[0] = screen.background.getColor().a;
                    return 1;
                case TWEEN_TITLE:
                    returnValues[0] = screen.title.getColor().a;
                    return 1;
                default:
                    return 0;
            }
        }

        /**
         * Unknown types change nothing; the title type copies one alpha into six actors.
         */
        @Override
        public final void setValues(Object target, int tweenType, float[] newValues) {
            HomeScreen screen = (HomeScreen) target;
            switch (tweenType) {
                case TWEEN_BACKGROUND:  {
                    screen.background.getColor().a = newValues[0];
                    break;
                }
                case TWEEN_TITLE:   {
                    final float alpha = newValues[0];
                    screen.title.getColor().a = alpha;
                    screen.playButton.getColor().a = alpha;
                    screen.shareButton.getColor().a = alpha;
                    screen.rateButton.getColor().a = alpha;
                    screen.shopButton.getColor().a = alpha;
                    screen.leaderboardButton.getColor().a = alpha;
                    break;
                }
            }
        }
    }

    // Tween & Timeline Members
    private TweenManager tweenManager = new TweenManager();

    // Constructor
    public HomeScreen() {
        super(new StretchViewport(GameSettings.screenWidth, GameSettings.screenHeight));
        // Registers the accessor for HomeScreen.class with the tween engine, which Tween.to needs
        // before this stage can be a target.
        Tween.registerAccessor(HomeScreen.class, new HomeTweenAccessor());

        // Background
        background = new Image(GameAssets.getRegion("color_white"));
        // The backdrop fills the viewport, centred on the camera, at 0.6 alpha from the start.
        background.setSize(getCamera().viewportWidth, getCamera().viewportHeight);
        background.setX(getCamera().position.x - background.getWidth() / 2);
        background.setY(getCamera().position.y - background.getHeight() / 2);
        background.getColor().a = 0.6f;
        this.addActor(background);

        // Title
        title = new Image(GameAssets.getRegion("homescreen_title"));
        title.setX(getCamera().position.x - title.getWidth() / 2);
        // The title sits 150 units above the camera centre, and the play button's top edge meets
        // that centre because its y is the centre minus its height.
        title.setY(getCamera().position.y + 150);
        this.addActor(title);

        // buttons
        playButton = new AnimatedButton(GameAssets.getDrawable("btn_play"));
        playButton.setCallback(new ClickCallback() {
            @Override
            public final void onClick() {
                // The listener runs before the fade-out starts.
                listener.onStartGame();
                animateOut();

                // Play sound
                Assets.playSound(2);
            }
        });
        playButton.setX(getCamera().position.x - playButton.getWidth() / 2);
        playButton.setY(getCamera().position.y - playButton.getHeight());
        this.addActor(playButton);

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
        // Shop and leaderboard step leftward from play and rate and share step rightward, 40 units
        // apart, each centred vertically on play's centre line.
        shopButton.setX(playButton.getX() - shopButton.getWidth() - 40);
        shopButton.setY(playButton.getY() + playButton.getHeight() / 2 - shopButton.getHeight() / 2);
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
        leaderboardButton.setY(playButton.getY() + playButton.getHeight() / 2 - leaderboardButton.getHeight() / 2);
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
        rateButton.setX(playButton.getRight() + 40);
        rateButton.setY(playButton.getY() + playButton.getHeight() / 2 - rateButton.getHeight() / 2);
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
        shareButton.setY(playButton.getY() + playButton.getHeight() / 2 - shareButton.getHeight() / 2);
        this.addActor(shareButton);
    }

    /**
     * Act
     * @param delta
     */
    @Override
    public void act(float delta) {
        // Actors act first, then tweens advance by the same delta, so fades only progress while
        // this stage's act is called.
        super.act(delta);

        // -----------------------------------------------
        // Tween & Timeline - Invoke by started timeline
        // -----------------------------------------------
        tweenManager.update(delta);
    }

    /**
     * Animate out
     */
    public final void animateOut() {
        // Kills running tweens so that a repeated press does not leave two fade-outs writing the
        // same alphas.
        tweenManager.killAll();
        // Hide when the fade-out is done
        TweenCallback callback = new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> source) {
                // Runs when the timeline completes, the engine's default trigger, so the stage
                // stops drawing only after the fade ends.
                setDrawn(false);
            }
        };

        // Both groups fade to 0 in parallel over 0.3 s, so the whole exit takes 0.3 s.
        Timeline.createSequence()
                .beginSequence()
                .beginParallel() // Fade out target objects
                .push(Tween.to(this, TWEEN_BACKGROUND, 0.3f).target(0))
                .push(Tween.to(this, TWEEN_TITLE, 0.3f).target(0))
                .end()
                .end()
                .start(tweenManager)
                .setCallback(callback);
    }

}
