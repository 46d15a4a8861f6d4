/*
 * Sets up a libGDX game whose logical viewport keeps the design size on one axis and stretches the
 * other to the device aspect ratio. The constructor stores the host listener statically and runs
 * the subclass's setup(), which must assign designWidth, designHeight and designScale. create()
 * later copies those into GameSettings and derives the scaled size and the pixel screen size that
 * other code reads from there.
 */
package com.lorbefen.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

public abstract class BaseGame extends Game {
	/**
	 * Static, so each constructor call replaces the listener that getListener returns.
	 */
	private static GameListener listener;
	
	protected static float designWidth;
    protected static float designHeight;
    protected static float designScale;
	
	protected int screenId;

    public BaseGame(GameListener listener, int screenId) {
        BaseGame.listener = listener;
        this.screenId = screenId;
		// setup() runs inside this constructor, before a subclass's own field initializers and
		// constructor body.
		setup();        
    }
	
    @Override
    public void create() {
    	DebugTools.init();
    	
        int currWidth = Gdx.graphics.getWidth();
        int currHeight = Gdx.graphics.getHeight();

        GameSettings.designWidth = designWidth;
        GameSettings.designHeight = designHeight;
        GameSettings.designScale = designScale;

        final float currAspect = (float) currWidth / (float) currHeight;
        final float designAspect = GameSettings.designWidth / GameSettings.designHeight;

        if (currAspect > designAspect) {
            // screen is wider than the design: keep the design height, widen
            GameSettings.scaledHeight = GameSettings.designHeight;
            // Equals currAspect * designHeight; e.g. design 800x480 on a 1920x1080 screen gives
            // 1.778 * 480 ≈ 853.3 wide by 480 high.
            GameSettings.scaledWidth = (currAspect * GameSettings.designWidth / designAspect);
        } else {
            // screen is taller than the design: keep the design width, heighten
            GameSettings.scaledHeight = (designAspect * GameSettings.designHeight / currAspect);
            GameSettings.scaledWidth = GameSettings.designWidth;
        }

        GameSettings.screenWidth = (int) (GameSettings.scaledWidth * GameSettings.designScale);
        GameSettings.screenHeight = (int) (GameSettings.scaledHeight * GameSettings.designScale);		
    }
    
	protected abstract void setup();
    
    public static GameListener getListener() {
        return listener;
    }
}
