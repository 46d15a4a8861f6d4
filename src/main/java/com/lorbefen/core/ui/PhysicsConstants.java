/*
 * Downward gravity (0, -10) as one shared, mutable Vector2 instance.
 */
package com.lorbefen.core.ui;

import com.badlogic.gdx.math.Vector2;

public final class PhysicsConstants {
    public static final Vector2 GRAVITY = new Vector2(0, -10);
}
