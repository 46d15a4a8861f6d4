package com.lorbefen.basketbounce.screen;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.lorbefen.basketbounce.setup.Assets;
import com.lorbefen.basketbounce.setup.Bootstrap;
import com.lorbefen.basketbounce.store.BallActor;
import com.lorbefen.basketbounce.store.BallActor.BallListener;
import com.lorbefen.basketbounce.store.HoopActor;
import com.lorbefen.basketbounce.store.HudPanel;
import com.lorbefen.basketbounce.store.HudPanel.HoopListener;
import com.lorbefen.basketbounce.store.PowerPanel;
import com.lorbefen.basketbounce.store.PowerPanel.PowerPanelListener;
import com.lorbefen.core.GameAssets;
import com.lorbefen.core.GameSettings;
import com.lorbefen.stage.ControlledStage;
import com.lorbefen.core.ui.AnimatedButton;
import com.lorbefen.core.ui.ClickCallback;

/**
 * Game-screen overlay stage: the top panel, power meter, ball, hoop and the pause and shop
 * buttons. It receives callbacks from the power panel, ball and hud, and hands the round's end to
 * an ExitListener.
 */
public final class HudScreen extends ControlledStage implements 
	PowerPanelListener, BallListener, HoopListener {

	// Necessary Listeners
	public static interface ExitListener {
		public void exit();
	}

	// Game Assets
	private HudPanel hud;
	private HoopActor hoop;
	private BallActor ball;
	
	// Power Panel and buttons
	private PowerPanel powerPanel;
	private AnimatedButton pauseButton;
	private AnimatedButton shopButton;

	// Local listeners
	private ExitListener listener;

	// Local attributes
	private int level;
	private boolean started;

	// Constructor
	public HudScreen() {
		// The stretched viewport keeps every position below in screen-size units on any window.
		super(new StretchViewport(GameSettings.screenWidth,
				GameSettings.screenHeight));

		// The top panel
		hud = new HudPanel();
		// Centred horizontally, with its top edge on the top of the screen.
		hud.setX(GameSettings.screenWidth / 2 - hud.getWidth() / 2);
		hud.setY(GameSettings.screenHeight - hud.getHeight());
		addActor(hud);

		// The Power Panel (Game Meter)
		powerPanel = new PowerPanel();
		powerPanel.setX(10);
		// A 10-unit margin from the top-left corner.
		powerPanel.setY(GameSettings.screenHeight - powerPanel.getHeight()
				- 10);
		addActor(powerPanel);

		// The game ball
		ball = new BallActor();
		addActor(ball);

		// The hoops
		hoop = new HoopActor();
		hoop.setX(GameSettings.screenWidth / 4);
		hoop.setY(GameSettings.screenHeight / 3);
		addActor(hoop);

		// The pause button
		pauseButton = new AnimatedButton(GameAssets.getDrawable("btn_pause"));
		// Right-aligned with a 10-unit margin; the shop button is placed relative to this one.
		pauseButton.setX(GameSettings.screenWidth - pauseButton.getWidth() - 10);
		pauseButton.setY(GameSettings.screenHeight - pauseButton.getHeight()
				- 10);
		pauseButton.setCallback(new ClickCallback() {
			@Override
			public void onClick() {
				// Pause goes to the screen that Bootstrap holds at index 2, not to this stage.
				Bootstrap.getScreen(2).pause();
				Assets.playSound(2);
			}
		});
		addActor(pauseButton);

		// The shop button
		shopButton = new AnimatedButton(GameAssets.getDrawable("btn_special_small"));
		// Uses pauseButton's x, so the pause button must be placed first.
		shopButton.setX(pauseButton.getX() - shopButton.getWidth() - 10);
		shopButton.setY(GameSettings.screenHeight - shopButton.getHeight()
				- 10);
		shopButton.setCallback(new ClickCallback() {
			@Override
			public void onClick() {
				((GameScreen) Bootstrap.getScreen(2)).showShop();
				Assets.playSound(2);
			}
		});
		addActor(shopButton);
	}

	/**
	 * Puts the panels and the ball back to their start state and hides both buttons. show() makes
	 * the buttons visible again.
	 */
	public final void reset() {
		hud.reset();
		powerPanel.reset();
		ball.reset();
		pauseButton.setVisible(false);
		shopButton.setVisible(false);
	}

	public final void startRound() {
		hoop.show();
	}

	public final void stopRound() {
		hoop.hide();
	}

	public final void show() {
		hud.setVisible(true);
		powerPanel.setVisible(true);
		pauseButton.setVisible(true);
		shopButton.setVisible(true);
	}

	/**
	 * Stops the hoop and hides the panels. The ball and the buttons are not touched, so reset()
	 * is what hides the buttons.
	 */
	public final void hide() {
		// Also stops the hoop, as stopRound() does.
		hoop.hide();
		hud.setVisible(false);
		powerPanel.setVisible(false);
	}

	public final void setLevel(final int level) {
		// Only stored. onReady() passes it to the hud when the game is running.
		this.level = level;
	}

	/**
	 * Starts the playable area.
	 * 
	 * Sets the listener to be notified when the current screen exits.
	 */
	public final void start(final ExitListener listener,
			final boolean started,
			final int colorIndex) {

		// Set the default values
		this.listener = listener;
		// This flag picks the branch in onReady() and onCompleted(), so it must be set before the
		// ball or hud can call back.
		this.started = started;

		// Show the overlay
		hud.setVisible(true);
		// Only the panels are shown here; the buttons stay as reset() or show() left them.
		// PlayScreen passes its bonus flags as colorIndex.
		powerPanel.setVisible(true);

		// According to the game runs...
		if (started) {

			// Configure event's callback
			ball.showHit(this, colorIndex);
		} else {
			// Configure event's callback
			ball.showMiss(this);

			// A game that is not running starts the hud with 0 rather than the stored level.
			hud.showScore(this, 0);
		}
	}

	@Override
	public final void onReady() {
		// Only a running game passes the level on
		if (started) {
			// onReady() is only acted on when started is true. Otherwise the hud was already run
			// with 0 in start().
			hud.showScore(this, level);
		}
	}

	@Override
	public final void onCompleted() {
		if (started) {
			// When running, the meter gets 0 and the ball is relaunched. Otherwise the meter gets
			// -1 and the ball stays where it is.
			powerPanel.showResult(this, 0);
			// The ball is hidden only after the meter has its result.
			ball.hide();
		} else {
			powerPanel.showResult(this, -1);
		}
	}

	/**
	 * listener is set only by start(). A finish that arrives before start() has run throws a
	 * NullPointerException.
	 */
	@Override
	public final void onFinished() {
		// Notify the listener to exit
		listener.exit();
	}
}
