/*
 * Shows a nearly opaque shop overlay with the player's points, a hint, a close button and two
 * ShopSelector rows filled from ItemStore's balls and backgrounds. Both selectors are handed this
 * screen, which implements SelectionListener. A purchase refreshes the points text and pulses the
 * label's size, and a failed purchase flashes the label red and then back to yellow. A nested
 * accessor exposes background alpha, group alpha, the score label's font scale and its RGB colour
 * to one TweenManager, which act() advances. Each animation entry point kills all running tweens
 * first, so only one timeline writes these values at a time.
 */
package com.lorbefen.basketbounce.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.lorbefen.basketbounce.setup.Assets;
import com.lorbefen.basketbounce.item.ItemStore;
import com.lorbefen.basketbounce.store.ShopSelector;
import com.lorbefen.basketbounce.store.ShopSelector.SelectionListener;
import com.lorbefen.core.GameAssets;
import com.lorbefen.core.GameSettings;
import com.lorbefen.stage.ControlledStage;
import com.lorbefen.core.ui.AnimatedButton;
import com.lorbefen.core.ui.ClickCallback;

public class SpecialScreen extends ControlledStage
		implements
			SelectionListener {

	/**
	 * An animator for screen elements.
	 */
	final class SpecialValuesAccessor implements TweenAccessor {

		@Override
		public int getValues(final Object target, final int type,
				final float[] returnValues) {
			// Returns the number of values read: one for types 1 to 3, three for type 4, and zero
			// otherwise.
			int result = 1;
			final SpecialScreen screen = (SpecialScreen) target;
			switch (type) {
				case 1 : {
					returnValues[0] = screen.background.getColor().a;
					break;
				}
				case 2 : {
					// The title's alpha stands for the whole group, since setValues gives the
					// title, both labels, both selectors and both buttons the same alpha.
					returnValues[0] = screen.title.getColor().a;
					break;
				}

				case 3 : {
					// Only the x scale is read. setValues applies the value to both axes through
					// setFontScale.
					returnValues[0] = screen.scoreLabel.getFontScaleX();
					break;
				}
				case 4 : {
					// Type 4 covers red, green and blue only, so a colour tween leaves the label's
					// alpha to the type 2 fade.
					returnValues[0] = screen.scoreLabel.getColor().r;
					returnValues[1] = screen.scoreLabel.getColor().g;
					returnValues[2] = screen.scoreLabel.getColor().b;
					result = 3;
					break;
				}
				default : {
					result = 0;
				}
			}

			return result;
		}

		@Override
		public void setValues(final Object target, final int type,
				final float[] newValues) {
			final SpecialScreen screen = (SpecialScreen) target;
			switch (type) {
				case 1 : {
					screen.background.getColor().a = newValues[0];
					break;
				}
				case 2 : {
					screen.title.getColor().a = newValues[0];
					screen.scoreLabel.getColor().a = newValues[0];
					screen.hintLabel.getColor().a = newValues[0];
					screen.ballSelector.getColor().a = newValues[0];
					screen.backgroundSelector.getColor().a = newValues[0];
					screen.closeButton.getColor().a = newValues[0];
					screen.buyButton.getColor().a = newValues[0];
					break;
				}
				case 3 : {
					screen.scoreLabel.setFontScale(newValues[0]);
					break;
				}
				case 4 : {
					screen.scoreLabel.getColor().r = newValues[0];
					screen.scoreLabel.getColor().g = newValues[1];
					screen.scoreLabel.getColor().b = newValues[2];
					break;
				}
			}
		}
	}

	/**
	 * The special screen controls listener.
	 */
	public static interface SpecialListener {
		public void onClose();
	}

	private SpecialListener listener;

	public final void setListener(final SpecialListener listener) {
		this.listener = listener;
	}

	/**
	 * The screen tween engine.
	 */
	private TweenManager tweens = new TweenManager();

	// Screen elements and animations
	public Image background;
	public Label title;
	public Label scoreLabel;
	public Label hintLabel;
	public AnimatedButton buyButton;
	public AnimatedButton closeButton;
	public ShopSelector ballSelector;
	public ShopSelector backgroundSelector;

	/**
	 * The special screen.
	 */
	public SpecialScreen() {
		super(new StretchViewport(GameSettings.screenWidth,
				GameSettings.screenHeight));

		// Set the animator engine
		Tween.registerAccessor(SpecialScreen.class, new SpecialValuesAccessor());

		// The background
		background = new Image(GameAssets.getRegion("color_white"));
		background.setSize(getCamera().viewportWidth,
				getCamera().viewportHeight);
		background.setX(getCamera().position.x - background.getWidth() / 2);
		background.setY(getCamera().position.y - background.getHeight() / 2);
		// Almost opaque, unlike the menu's 0.6. show() fades back to this 0.95.
		background.getColor().a = 0.95f;
		addActor(background);

		// The title label
		title = new Label("SPECIAL", Assets.titleStyle);
		title.setAlignment(Align.center);
		title.setX(getCamera().position.x - title.getWidth() / 2);
		title.setY(getCamera().viewportHeight - title.getHeight() - 50);
		addActor(title);

		// The score label
		scoreLabel = new Label("Points: 0", Assets.smallBodyStyle);
		scoreLabel.setAlignment(Align.center);
		scoreLabel.setX(getCamera().position.x - scoreLabel.getWidth() / 2);
		scoreLabel.setY(title.getY() - scoreLabel.getHeight() - 30);
		addActor(scoreLabel);

		// The initial hint label
		hintLabel = new Label("Score to earn more points", Assets.hintStyle);
		hintLabel.setAlignment(Align.center);
		hintLabel.setX(getCamera().position.x - hintLabel.getWidth() / 2);
		hintLabel.setY(scoreLabel.getY() - hintLabel.getHeight());
		addActor(hintLabel);

		// The buy button
		buyButton = new AnimatedButton(GameAssets.getDrawable("btn_buy"));
		buyButton.setCallback(new ClickCallback() {
			@Override
			public void onClick() {
			}
		});
		buyButton.setX(getCamera().position.x + 200);
		buyButton.setY(scoreLabel.getY());
		addActor(buyButton);

		// Keep it hidden
		buyButton.setVisible(false);

		// The close button
		closeButton = new AnimatedButton(GameAssets.getDrawable("btn_close"));
		closeButton.setCallback(new ClickCallback() {
			@Override
			public void onClick() {
				// listener is set only through setListener(), so closing before that call throws a
				// NullPointerException. The listener is told first, then the screen fades out.
				listener.onClose();
				hide();
				Assets.playSound(2);
			}
		});
		closeButton
				.setX(getCamera().viewportWidth - closeButton.getWidth() - 10);
		closeButton.setY(getCamera().viewportHeight - closeButton.getHeight()
				- 10);
		addActor(closeButton);

		// The ball selector
		ballSelector = new ShopSelector(this, 1);
		// The ball selector sits 100 units left of centre and the background selector 100 units
		// right of it, both 50 below the hint label.
		ballSelector.setX(getCamera().position.x - ballSelector.getWidth() - 100);
		ballSelector.setY(hintLabel.getY() - ballSelector.getHeight() - 50);
		// Items are loaded once, here. show() only asks each selector to display its selected item
		// again.
		ballSelector.setItems(ItemStore.getInstance().getBalls());
		addActor(ballSelector);

		// The background selector
		backgroundSelector = new ShopSelector(this, 2);
		backgroundSelector.setX(getCamera().position.x + 100);
		backgroundSelector.setY(hintLabel.getY() - backgroundSelector.getHeight() - 50);
		backgroundSelector.setItems(ItemStore.getInstance().getBackgrounds());
		addActor(backgroundSelector);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		tweens.update(delta);
	}

	@Override
	public final void onPurchased() {
		// Stops any running animation so the new pulse is the only tween writing these values. The
		// points text is re-read from ItemStore. The font scale is then set to 1, grown to 1.2 in
		// 0.2 s and shrunk back to 1 in 0.4 s, 0.6 s in all.
		tweens.killAll();

		// Update the score
		scoreLabel.setText("Points: " + ItemStore.getInstance().getPoints());

		// Animate the score label
		Timeline.createSequence().beginSequence()
				.push(Tween.set(this, 3).target(1f))
				.push(Tween.to(this, 3, 0.2f).target(1.2f))
				.push(Tween.to(this, 3, 0.4f).target(1f)).end().start(tweens);
	}

	@Override
	public final void onInsufficientFunds() {
		// The points text is not changed here. After the scale is reset to 1, the colour turns red
		// while the scale grows to 1.2, both over 0.2 s. The scale then returns to 1 in 0.4 s, and
		// only after that does the colour go back to yellow in 0.4 s, 1.0 s in all.
		tweens.killAll();

		// Animate the score label
		Timeline.createSequence().beginSequence()
				.push(Tween.set(this, 3).target(1f)).beginParallel()
				.push(Tween.to(this, 4, 0.2f).target(1f, 0f, 0f))
				.push(Tween.to(this, 3, 0.2f).target(1.2f)).end()
				.push(Tween.to(this, 3, 0.4f).target(1f))
				.push(Tween.to(this, 4, 0.4f)
						.target(Color.YELLOW.r, Color.YELLOW.g, Color.YELLOW.b))
				.end().start(tweens);
	}

	/**
	 * Fades into the screen from a fully transparent state.
	 */
	public final void show() {
		// Killing the tweens first stops a fade-out still running from hide(). Without this, its
		// callback would switch drawing and input off after this show.
		tweens.killAll();

		// Enable drawing and inputs
		setDrawn(true);
		setPaused(false);

		// Init all the selectors
		scoreLabel.setColor(Color.YELLOW);
		ballSelector.showSelectedItem();
		backgroundSelector.showSelectedItem();

		// Set the score
		scoreLabel.setText("Points: " + ItemStore.getInstance().getPoints());

		// FadeIn into the screen
		Timeline.createSequence().beginSequence()
				.push(Tween.set(this, 1).target(0f))
				.push(Tween.set(this, 2).target(0f))
				.push(Tween.to(this, 1, 0.2f).target(0.95f))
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
		// Stops any running fade or score animation, then fades both alpha groups to 0 together
		// over 0.2 s. Drawing and input are switched off only when that timeline completes.
		tweens.killAll();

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
