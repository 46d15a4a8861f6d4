/*
 * Host callbacks, reached through BaseGame.getListener, for scores, leaderboard, rating, sharing
 * and game over.
 */
package com.lorbefen.core;

public interface GameListener {
	void submitScore(int score);
	void setPlaying(boolean playing);
	void showLeaderboard();
	void rateGame();
	void shareGame();
	void notifyGameOver();
}
