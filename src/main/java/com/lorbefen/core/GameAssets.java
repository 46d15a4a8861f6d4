/*
 * Keeps process-wide registries of music and sounds keyed by int id, plus one Skin built from a
 * texture atlas. Subclasses fill them through the protected load methods. Playback looks up by id
 * and does nothing when the id is unknown or the matching GameSettings flag is off. getDrawable
 * and getRegion read from the skin, so loadSkin must have run first.
 */
package com.lorbefen.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.HashMap;
import java.util.Map;

public abstract class GameAssets {
    private static Map<Integer, Music> musicMap = new HashMap<Integer, Music>();
    private static Map<Integer, Sound> soundMap = new HashMap<Integer, Sound>();
    private static Skin skin;
    
    public static Music getMusic(int id) {
    	return musicMap.get(id);
    }

    public static void playSound(int type) {
        if (GameSettings.soundOn) {
            Sound sound = soundMap.get(type);

            if (sound != null) {
                sound.play();
            }
        }
    }

    public static void playMusic(int type) {
        if (GameSettings.musicOn) {
            Music music = musicMap.get(type);

            if (music != null) {
                music.play();
            }
        }
    }

    /**
     * Stops every registered sound whether or not sound is enabled.
     */
    public static void stopSounds() {
        for (Map.Entry<Integer, Sound> sound : soundMap.entrySet()) {
            sound.getValue().stop();
        }
    }

    public static void stopMusic() {
        for (Map.Entry<Integer, Music> music : musicMap.entrySet()) {
            music.getValue().stop();
        }
    }
    
    /**
     * Loading an id that is already present replaces the map entry; the earlier Music object is
     * neither stopped nor disposed here.
     */
    protected static void loadMusic(int type, String handle) {
        musicMap.put(type, Gdx.audio.newMusic(Gdx.files.internal(handle)));
    }

    protected static void loadSound(int type, String handle) {
        soundMap.put(type, Gdx.audio.newSound(Gdx.files.internal(handle)));
    }
    
    public static Drawable getDrawable(String name) {
    	return skin.getDrawable(name);
    }
    
    public static TextureRegion getRegion(String name) {
    	return skin.getRegion(name);
    }
    
    protected static void loadSkin(String handle) {
    	skin = new Skin(new TextureAtlas(Gdx.files.internal(handle)));
    }
}
