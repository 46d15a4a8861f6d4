/*
 * Builds a semi-transparent main menu with a title, sound and music toggles, and play and replay
 * buttons, and fades it in and out with its own tween manager. A nested accessor maps tween type 1
 * to the background's alpha and type 2 to the alpha of the title and all four buttons, so show()
 * and hide() animate the whole menu through two values. act() advances those tweens each frame.
 * hide() ends by switching drawing and input off, and show() switches them back on before fading
 * in. setListener() must be called before play or replay is clicked.
 */
package com.lorbefen.basketbounce.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.lorbefen.basketbounce.setup.Assets;
import com.lorbefen.basketbounce.setup.Constants;
import com.lorbefen.core.GameAssets;
import com.lorbefen.core.GameSettings;
import com.lorbefen.stage.ControlledStage;
import com.lorbefen.core.ui.AnimatedButton;
import com.lorbefen.core.ui.ClickCallback;

public class MenuScreen extends ControlledStage {

	/**
	 * An animator for screen elements.
	 */
	final class MenuValuesAccessor implements TweenAccessor {

		@Override
		public int getValues(final Object target, final int type,
				final float[] returnValues) {
			// Returns how many values were read: one for types 1 and 2, and zero for any other
			// type.
			int result = 1;
			final MenuScreen screen = (MenuScreen) target;
			switch (type) {
			case 1:
				returnValues[0] = screen.background.getColor().a;
				break;
			case 2:
				// The title's alpha stands for the whole group, because setValues keeps the title
				// and the four buttons at the same alpha.
				returnValues[0] = screen.title.getColor().a;
				break;

			default:
				result = 0;
			}

			return result;
		}

		@Override
		public void setValues(final Object target, final int type,
				final float[] newValues) {
			final MenuScreen screen = (MenuScreen) target;
			switch (type) {
			case 1:
				screen.background.getColor().a = newValues[0];
				break;
			case 2:
				screen.title.getColor().a = newValues[0];
				screen.replayButton.getColor().a = newValues[0];
				screen.playButton.getColor().a = newValues[0];
				screen.musicButton.getColor().a = newValues[0];
				screen.soundButton.getColor().a = newValues[0];
				break;
			}
		}
	}

	/**
	 * The menu controls listener.
	 */
	public static interface MenuListener {
		public void onPlay();

		public void onReplay();
	}

	private MenuListener listener;

	public final void setListener(final MenuListener listener) {
		this.listener = listener;
	}

	/**
	 * The screen tween engine.
	 */
	private TweenManager tweens = new TweenManager();

	// Screen elements and animations
	public Image background;
	public Label title;
	public Button soundButton;
	public Button musicButton;
	public AnimatedButton playButton;
	public AnimatedButton replayButton;

	/**
	 * The main menu.
	 */
	public MenuScreen() {
		super(new StretchViewport(GameSettings.screenWidth,
				GameSettings.screenHeight));

		// Set the animator engine
		Tween.registerAccessor(MenuScreen.class, new MenuValuesAccessor());

		// The background
		background = new Image(GameAssets.getRegion("color_white"));
		// Stretches the white region over the whole viewport and centres it on the camera, so at
		// alpha 0.6 it dims everything drawn beneath this stage.
		background.setSize(getCamera().viewportWidth,
				getCamera().viewportHeight);
		background
				.setX(getCamera().position.x - background.getWidth() / 2);
		background.setY(getCamera().position.y - background.getHeight()
				/ 2);
		background.getColor().a = 0.6f;
		addActor(background);

		// The title label
		title = new Label("BASKET BOUNCE", Assets.titleStyle);
		title.setAlignment(Align.center);
		title.setX(getCamera().position.x - title.getWidth() / 2);
		// The title sits 300 units above the camera centre. The toggles go 50 below it, and the
		// play and replay buttons 50 below the toggles.
		title.setY(getCamera().position.y + 300);
		addActor(title);

		// The sound switch
		soundButton = new Button(Assets.getDrawable("btn_sound_on"),
				Assets.getDrawable("btn_sound_off"),
				Assets.getDrawable("btn_sound_off"));
		soundButton.setX(getCamera().position.x - soundButton.getWidth()
				- 20);
		soundButton.setY(title.getY() - soundButton.getHeight() - 50);
		soundButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Button's own click listener, added in its constructor, toggles the checked state
				// before this one runs, so isChecked() already holds the new state. Checked shows
				// the off drawable and means sound off.
				if (soundButton.isChecked()) {
					Constants.setSoundOn(false);
					Assets.stopSounds();
				} else {
					Constants.setSoundOn(true);
				}
			}
		});

		// The music switch
		musicButton = new Button(Assets.getDrawable("btn_music_on"),
				Assets.getDrawable("btn_music_off"),
				Assets.getDrawable("btn_music_off"));
		musicButton.setX(getCamera().position.x + 20);
		musicButton.setY(title.getY() - musicButton.getHeight() - 50);
		musicButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Follows the same rule as the sound toggle. Switching music back on also calls
				// Assets.playMusic(1).
				if (musicButton.isChecked()) {
					Constants.setMusicOn(false);
					Assets.stopMusic();
				} else {
					Constants.setMusicOn(true);
					Assets.playMusic(1);
				}
			}
		});
		addActor(musicButton);
		addActor(soundButton);

		// The play button
		playButton = new AnimatedButton(GameAssets.getDrawable("btn_play"));
		playButton.setCallback(new ClickCallback() {
			@Override
			public void onClick() {
				// listener is set only by setListener(), so a click before that call throws a
				// NullPointerException. The menu fades itself out after telling the listener.
				listener.onPlay();
				hide();
				Assets.playSound(2);
			}
		});
		playButton
				.setX(getCamera().position.x - playButton.getWidth() - 30);
		playButton.setY(musicButton.getY() - playButton.getHeight() - 50);
		addActor(playButton);

		// The replay button
		replayButton = new AnimatedButton(GameAssets.getDrawable("btn_replay"));
		replayButton.setCallback(new ClickCallback() {
			@Override
			public void onClick() {
				listener.onReplay();
				hide();
				Assets.playSound(2);
			}
		});
		replayButton.setX(getCamera().position.x + 30);
		replayButton.setY(musicButton.getY() - replayButton.getHeight() - 50);
		addActor(replayButton);
	}

	@Override
	public void act(float delta) {
		// Actors act first, then the tweens advance by the same delta, so fades run on the stage's
		// clock.
		super.act(delta);
		tweens.update(delta);
	}

	/**
	 * Fades into the menu from a fully transparent state.
	 */
	public final void show() {
		// Set the status of the option buttons
		soundButton.setChecked(!Constants.soundOn);
		// setChecked() only syncs the toggles with the stored settings. It does not run the
		// ClickListeners above, so nothing is stopped or played here.
		musicButton.setChecked(!Constants.musicOn);

		// Enable inputs and drawing
		setPaused(false);
		// Drawing is turned on before the fade so its steps are visible. The sequence sets both
		// alphas to 0, fades the background to 0.6 in 0.2 s, then fades the title and buttons to 1
		// in another 0.2 s, 0.4 s in all.
		setDrawn(true);

		// FadeIn into the screen
		Timeline.createSequence().beginSequence()
				.push(Tween.set(this, 1).target(0f))
				.push(Tween.set(this, 2).target(0f))
				.push(Tween.to(this, 1, 0.2f).target(0.6f))
				.push(Tween.to(this, 2, 0.2f).target(1f)).end()
				.start(tweens)
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
					}
				});
	}

	/**
	 * Fades out of the screen and finish into a fully transparent state.
	 */
	public final void hide() {
		// Both alphas fall to 0 together over 0.2 s. Drawing and input are switched off only when
		// the timeline completes, so the menu stays visible and takes input until then.
		Timeline.createSequence().beginSequence()
				.beginParallel()
				.push(Tween.to(this, 1, 0.2f).target(0f))
				.push(Tween.to(this, 2, 0.2f).target(0f)).end()
				.start(tweens)
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						setDrawn(false);
						setPaused(true);
					}
				});
	}

}
