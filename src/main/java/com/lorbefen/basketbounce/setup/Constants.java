package com.lorbefen.basketbounce.setup;

import com.badlogic.gdx.math.Vector2;
import com.lorbefen.core.GameSettings;

public final class Constants extends GameSettings {
    /**
     * Launch velocity: 0.6 horizontal and 2.4 vertical, so the throw is mostly upward.
     */
    public static final Vector2 launchVelocity = new Vector2(.6f, 2.4f);
}
