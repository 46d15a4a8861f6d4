/*
 * Global settings: sound and music flags persisted in the GAMESETTING preferences, plus screen and
 * design metrics that BaseGame.create fills in.
 */
package com.lorbefen.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public abstract class GameSettings {
	private static Preferences prefs;
	
	public static boolean soundOn;
	public static boolean musicOn;
	public static int screenWidth;
    public static int screenHeight;
    public static float scaledWidth;
    public static float scaledHeight;
    public static float designWidth;
    public static float designHeight;
    public static float designScale;
	
    /**
     * Needs load() to have run first, since prefs stays null until then; each change is flushed at
     * once.
     */
    public static void setSoundOn(boolean soundOn) {
    	GameSettings.soundOn = soundOn;
    	prefs.putBoolean("IsSoundOn", soundOn);
        prefs.flush();
    }

    public static void setMusicOn(boolean musicOn) {
    	GameSettings.musicOn = musicOn;
    	prefs.putBoolean("IsMusicOn", musicOn);
        prefs.flush();
    }
    
    public static void load() {
    	prefs = Gdx.app.getPreferences("GAMESETTING");

    	// Missing keys default to on.
    	soundOn = prefs.getBoolean("IsSoundOn", true);
        musicOn = prefs.getBoolean("IsMusicOn", true);
    }

}
