/*
 * Keeps the current, last and best scores and the count of balls left in a key-value store
 * inherited from PrefsStore. Static helpers reach it through a lazily created single instance. A
 * new round clears CURRENTSCORE and sets CURRENTBALL, and addScore and addBall change them by a
 * delta. saveRound copies the current score to LASTSCORE, raises BESTSCORE when the new score is
 * higher, and submits the best score to the platform listener.
 */
package com.lorbefen.basketbounce.setup;

import com.lorbefen.core.BaseGame;
import com.lorbefen.core.PrefsStore;

public class Score extends PrefsStore {

    private static Score instance;

    private static final String TAG = Score.class.getSimpleName();

    public static Score getInstance() {
        if (instance == null) {
            instance = new Score();
        }
        return instance;
    }

    public static int getLastScore() {
        return getInstance().getInt("LASTSCORE");
    }

    public static int getCurrentScore() {
        return getInstance().getInt("CURRENTSCORE");
    }

    /**
     * Read, add and write back; a negative value lowers the score. For example, 12 plus 3 stores
     * 15.
     */
    public static void addScore(int value) {
        int score = getInstance().getInt("CURRENTSCORE") + value;
        getInstance().putInt("CURRENTSCORE", score);
    }

    public static void resetCurrentScore() {
        getInstance().putInt("CURRENTSCORE", 0);
    }

    public static int getBestScore() {
        return getInstance().getInt("BESTSCORE");
    }

    /**
     * Balls left in the current round; GameScreen sets it to 3 at the start of each round.
     */
    public static int getCurrentBall() {
        return getInstance().getInt("CURRENTBALL");
    }

    public static void addBall(int value) {
        int number = getInstance().getInt("CURRENTBALL") + value;
        getInstance().putInt("CURRENTBALL", number);
    }

    public static void setCurrentBall(int value) {
        getInstance().putInt("CURRENTBALL", value);
    }

    /**
     * Only a new best score triggers saveValues. For example, with a current score of 40 and a
     * best of 35, both LASTSCORE and BESTSCORE become 40 and the values are saved. The best score
     * is submitted on every call, even when it has not changed.
     */
    public static void saveRound() {
        getInstance().putInt("LASTSCORE", Score.getCurrentScore());
        if (getLastScore() > getBestScore()) {
            getInstance().putInt("BESTSCORE", Score.getLastScore());
            getInstance().saveValues();
        }
        BaseGame.getListener().submitScore(Score.getBestScore());
    }

    /**
     * Works through getInstance(), so it always writes to the shared instance. It puts zero under
     * each of the four keys, and a boolean under each same key with true only for BESTSCORE, then
     * calls loadValues.
     */
    @Override
    public final void init(int storageId) {
        super.init(storageId);
        getInstance().putInt("BESTSCORE", 0);
        getInstance().putInt("LASTSCORE", 0);
        getInstance().putInt("CURRENTSCORE", 0);
        getInstance().putInt("CURRENTBALL", 0);

        getInstance().putBoolean("BESTSCORE", true);
        getInstance().putBoolean("LASTSCORE", false);
        getInstance().putBoolean("CURRENTSCORE", false);
        getInstance().putBoolean("CURRENTBALL", false);
        loadValues();
    }
}
