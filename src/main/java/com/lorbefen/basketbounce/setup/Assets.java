/*
 * Loads the game's skin, music, sounds and bitmap fonts into the shared GameAssets store, and
 * fills static label styles that screens use for text. load must run before any style is used,
 * because the styles start empty and only get a font and colour there. Audio is registered under
 * numeric ids 1 to 9, which callers use to play it. Fonts are built from .fnt descriptors whose
 * glyph pages can span several textures.
 */
package com.lorbefen.basketbounce.setup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.lorbefen.core.GameAssets;

public final class Assets extends GameAssets {
    /**
     * Static and empty until load sets its font and colour; every label that uses it shares the
     * same object.
     */
    public static Label.LabelStyle titleStyle = new Label.LabelStyle();
    public static Label.LabelStyle subtitleStyle = new Label.LabelStyle();
    public static Label.LabelStyle bodyStyle = new Label.LabelStyle();
    public static Label.LabelStyle captionStyle = new Label.LabelStyle();
    public static Label.LabelStyle hintStyle = new Label.LabelStyle();
    public static Label.LabelStyle accentStyle = new Label.LabelStyle();
    public static Label.LabelStyle smallBodyStyle = new Label.LabelStyle();
    public static Label.LabelStyle tinyStyle = new Label.LabelStyle();
    public static Label.LabelStyle orangeHintStyle = new Label.LabelStyle();
    public static Label.LabelStyle headerStyle = new Label.LabelStyle();
    public static Label.LabelStyle plainStyle = new Label.LabelStyle();
    public static Label.LabelStyle redStyle = new Label.LabelStyle();

    private static Assets instance;

    /**
     * Created on first call; this does not call load, so callers must call it themselves.
     */
    public static Assets getInstance() {
        if (instance == null) {
            instance = new Assets();
        }
        return instance;
    }

    /**
     * Builds a font from a .fnt descriptor and its page images. The pages must be given in page
     * order, because the regions array is matched to the descriptor's pages by index.
     */
    private static BitmapFont loadFont(final String path, final String... pages) {
        Array<TextureRegion> regions = new Array<>();
        for (String page : pages) {
            // The true argument builds mipmaps, which the MipMapLinearNearest minifying filter set
            // below needs, so large glyphs stay smooth when drawn small.
            Texture texture = new Texture(Gdx.files.internal(page), true);
            regions.add(new TextureRegion(texture));
            texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        }
        BitmapFont.BitmapFontData data = new BitmapFont.BitmapFontData(Gdx.files.internal(path), false);
        // Because regions are supplied, the page images are not loaded again from the descriptor;
        // the final true rounds glyph positions to whole pixels.
        return new BitmapFont(data, regions, true);

    }

    public final void load() {
        loadSkin("basketbounce.pack");
        loadMusic(1, "audio/background_music.mp3");
        // Background music loops until stopped once it is played.
        getMusic(1).setLooping(true);
        // Sound ids 2 to 9 must match the numbers that callers use to play them.
        loadSound(2, "audio/tap.mp3");
        loadSound(3, "audio/ballbounce_wall.mp3");
        loadSound(4, "audio/ballbounce_basket.mp3");
        loadSound(5, "audio/ball_hoop.mp3");
        loadSound(6, "audio/bonus.mp3");
        loadSound(7, "audio/score.mp3");
        loadSound(8, "audio/applause.mp3");
        loadSound(9, "audio/ohh.mp3");

        BitmapFont font40 = loadFont("font/font_40.fnt", "font/font_40.png");
        BitmapFont font60 = loadFont("font/font_60.fnt", "font/font_60.png");
        // Larger fonts span several page images, passed in page order.
        BitmapFont font80 = loadFont("font/font_80.fnt", "font/font_801.png", "font/font_802.png");
        BitmapFont font100 = loadFont("font/font_100.fnt", "font/font_1001.png", "font/font_1002.png", "font/font_1003.png");

        // Several styles share one font object and differ only in colour; for example, bodyStyle
        // and smallBodyStyle are both font60 in white. Changing a font here therefore changes
        // every style that uses it.
        titleStyle.font = font100;
        titleStyle.fontColor = Color.YELLOW;
        subtitleStyle.font = font80;
        subtitleStyle.fontColor = Color.WHITE;
        bodyStyle.font = font60;
        bodyStyle.fontColor = Color.WHITE;
        captionStyle.font = font80;
        captionStyle.fontColor = Color.WHITE;
        hintStyle.font = font40;
        hintStyle.fontColor = Color.WHITE;
        accentStyle.font = font100;
        // Color.valueOf reads the hex string as RRGGBB with full alpha; orangeHintStyle uses the
        // same colour.
        accentStyle.fontColor = Color.valueOf("f19161");
        smallBodyStyle.font = font60;
        smallBodyStyle.fontColor = Color.WHITE;
        tinyStyle.font = font40;
        tinyStyle.fontColor = Color.WHITE;
        orangeHintStyle.font = font40;
        orangeHintStyle.fontColor = Color.valueOf("f19161");
        plainStyle.font = font40;
        plainStyle.fontColor = Color.WHITE;
        redStyle.font = font40;
        redStyle.fontColor = Color.RED;
        headerStyle.font = font60;
        headerStyle.fontColor = Color.YELLOW;
    }
}
