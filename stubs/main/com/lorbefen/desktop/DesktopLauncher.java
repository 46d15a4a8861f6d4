/*
 * Desktop stand-in host: opens the real BasketBounceGame in an LWJGL3 window of the design's 3:2
 * shape. Its GameListener stand-in prints each host call with its value; on a phone these reach
 * the leaderboard, the store page, the share sheet and the ads.
 */
package com.lorbefen.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorbefen.basketbounce.BasketBounceGame;
import com.lorbefen.core.GameListener;

public final class DesktopLauncher implements GameListener {

    /** The Android version the game is told of, which is also its saved values' key. */
    private static final int ANDROID_VERSION = 34;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Basket Bounce");
        config.setWindowedMode(1200, 800);
        config.setResizable(false);
        new Lwjgl3Application(new BasketBounceGame(new DesktopLauncher(), ANDROID_VERSION), config);
    }

    @Override
    public void submitScore(int score) {
        System.out.println("host: submitScore " + score);
    }

    @Override
    public void setPlaying(boolean playing) {
        System.out.println("host: setPlaying " + playing);
    }

    @Override
    public void showLeaderboard() {
        System.out.println("host: showLeaderboard");
    }

    @Override
    public void rateGame() {
        System.out.println("host: rateGame");
    }

    @Override
    public void shareGame() {
        System.out.println("host: shareGame");
    }

    @Override
    public void notifyGameOver() {
        System.out.println("host: notifyGameOver");
    }
}
