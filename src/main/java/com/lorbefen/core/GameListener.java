package com.lorbefen.core;

public interface GameListener {
	/**
	 * Host callbacks reached through BaseGame.getListener().
	 */
	void onStateChanged(int state);
	void onToggle(boolean on);
	void onShow();
	void onHide();
	void onPause2();
	void onResume2();
}
