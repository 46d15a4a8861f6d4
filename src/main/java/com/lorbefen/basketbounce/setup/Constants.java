package com.lorbefen.basketbounce.setup;

import com.badlogic.gdx.math.Vector2;
import com.lorbefen.core.GameSettings;

public final class Constants extends GameSettings {
    /**
     * Where the ball waits to be thrown, in world units: 0.6 from the left and 2.4 up.
     */
    public static final Vector2 launchPosition = new Vector2(.6f, 2.4f);
}
