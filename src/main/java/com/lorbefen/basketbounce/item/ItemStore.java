/*
 * Keeps the shop catalog of balls and backgrounds, the player's points and the selected index into
 * each list, and stores them in libGDX Preferences. The single instance builds the fixed catalog
 * and then applies the saved unlock flags, which are stored as comma-separated booleans in list
 * order. It then corrects the selections and writes everything back. Each mutator changes state
 * and then calls save, which rewrites every key and flushes. The selection getters turn the chosen
 * item's name into an asset through GameAssets.
 */
package com.lorbefen.basketbounce.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorbefen.core.GameAssets;

import java.util.ArrayList;
import java.util.List;

public final class ItemStore {

    private static ItemStore instance;
    /**
     * Assigned in the constructor; save depends on it, so save can only work once the instance
     * exists.
     */
    private static Preferences preferences;

    private List<Item> balls = new ArrayList<Item>();
    private List<Item> backgrounds = new ArrayList<Item>();

    private int points = 0;
    /**
     * Index into balls; it is read from preferences and reset to 0 in the constructor if it points
     * at a locked item.
     */
    private int ballIndex;
    private int backgroundIndex;

    private ItemStore() {
        // Order matters: saved unlock flags are matched to items by position, so reordering or
        // inserting entries changes which items come back unlocked.
        balls.add(new BallItem("ball01", false, 0));
        balls.add(new BallItem("ball02", false, 10));
        balls.add(new BallItem("ball03", false, 20));
        balls.add(new BallItem("ball04", false, 30));
        balls.add(new BallItem("ball05", false, 40));
        balls.add(new BallItem("ball06", false, 50));
        balls.add(new BallItem("ball07", false, 60));
        balls.add(new BallItem("ball08", false, 70));
        balls.add(new BallItem("ball09", false, 80));
        balls.add(new BallItem("ball10", false, 90));
        balls.add(new BallItem("ball12", false, 100));
        balls.add(new BallItem("ball13", false, 110));
        balls.add(new BallItem("ball14", false, 120));
        balls.add(new BallItem("ball15", false, 130));
        balls.add(new BallItem("ball16", false, 140));
        balls.add(new BallItem("ball17", false, 150));

        backgrounds.add(new BackgroundItem("bg01", false, 0));
        backgrounds.add(new BackgroundItem("bg02", false, 30));
        backgrounds.add(new BackgroundItem("bg03", false, 60));
        backgrounds.add(new BackgroundItem("bg04", false, 90));

        preferences = Gdx.app.getPreferences("BASKETBOUNCE_ITEMDATA");
        points = preferences.getInteger("KEY_POINTS", 0);
        ballIndex = preferences.getInteger("KEY_BALL_INDEX", 0);
        backgroundIndex = preferences.getInteger("KEY_BACKGROUND_INDEX", 0);

        // Stored as "true,false,...," with a trailing comma, and String.split drops trailing empty
        // strings. Saved entries beyond the catalog size are ignored, and items with no saved
        // entry stay locked.
        String templ = preferences.getString("KEY_BALL_STATUS", "");
        String[] tempArr = templ.split(",");

        for (int i = 0; i < tempArr.length; i++) {
            if (i >= balls.size()) break;
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text
            // leaves the item locked.
            balls.get(i).setUnlocked(Boolean.parseBoolean(tempArr[i]));
        }

        templ = preferences.getString("KEY_BACKGROUND_STATUS", "");
        tempArr = templ.split(",");

        for (int i = 0; i < tempArr.length; i++) {
            if (i >= backgrounds.size()) break;
            backgrounds.get(i).setUnlocked(Boolean.parseBoolean(tempArr[i]));
        }

        // The first ball and the first background are free and forced unlocked, so index 0 is
        // always a valid fallback selection.
        balls.get(0).setUnlocked(true);
        backgrounds.get(0).setUnlocked(true);

        // A saved selection whose item is not unlocked falls back to the default first item.
        if (!balls.get(ballIndex).isUnlocked()) ballIndex = 0;
        if (!backgrounds.get(backgroundIndex).isUnlocked()) backgroundIndex = 0;

        // Writes back at once so the forced unlocks and any corrected indexes are stored.
        save();
    }

    /**
     * Rewrites all keys, not only the one that changed, and then flushes. For example, with only
     * the first two balls unlocked the ball string starts "true,true,false," and ends with a
     * comma.
     */
    private void save() {
        String templ = "";
        for (Item b : balls) {
            templ += b.isUnlocked() + ",";
        }
        preferences.putString("KEY_BALL_STATUS", templ.toString());

        templ = "";
        for (Item b : backgrounds) {
            templ += b.isUnlocked() + ",";
        }

        preferences.putString("KEY_BACKGROUND_STATUS", templ.toString());
        preferences.putInteger("KEY_POINTS", points);
        preferences.putInteger("KEY_BALL_INDEX", ballIndex);
        preferences.putInteger("KEY_BACKGROUND_INDEX", backgroundIndex);
        preferences.flush();
    }

    /**
     * Created on first call; Gdx.app must already be running, because the constructor reads
     * preferences.
     */
    public static ItemStore getInstance() {
        if (instance == null) {
            instance = new ItemStore();
        }
        return instance;
    }

    public final int getPoints() {
        return points;
    }

    /**
     * The argument is added as given with no range check, and the new total is saved at once.
     */
    public final void addPoints(int points) {
        this.points += points;
        save();
    }

    public final TextureRegion getSelectedBall() {
        return GameAssets.getRegion(balls.get(ballIndex).getName());
    }

    /**
     * Stored as given; the caller must pass a valid index into getBalls, or getSelectedBall will
     * fail on the next lookup.
     */
    public final void setBallIndex(int ballIndex) {
        this.ballIndex = ballIndex;
        save();
    }

    public final Drawable getSelectedBackground() {
        return GameAssets.getDrawable(backgrounds.get(backgroundIndex).getName());
    }

    public final void setBackgroundIndex(int backgroundIndex) {
        this.backgroundIndex = backgroundIndex;
        save();
    }

    /**
     * Returns the live list, not a copy; an unlock change made through it is stored only on the
     * next save.
     */
    public final List<Item> getBalls() {
        return balls;
    }

    public final List<Item> getBackgrounds() {
        return backgrounds;
    }

    public final int getBallIndex() {
        return ballIndex;
    }

    public final int getBackgroundIndex() {
        return backgroundIndex;
    }

    /**
     * Unlocks the item and deducts its price without checking the points, so callers must first
     * confirm that getPoints() is at least getPrice(). For example, spending 50 points on ball06,
     * which costs 50, leaves 0.
     */
    public final void purchase(Item item) {
        item.setUnlocked(true);
        points -= item.getPrice();
        save();
    }
}
