/*
 * Holds the Box2D filters for the ball, hoop, score sensors and star. Box2D lets two fixtures
 * touch only when each one's mask contains the other's category, so the ball meets hoop parts,
 * sensors and stars, but none of those meet each other.
 */
package com.lorbefen.basketbounce.entity;

import com.badlogic.gdx.physics.box2d.Filter;

public final class CollisionFilters {

    //Collision filters
    private static Filter emptyFilter = new Filter();
    public static final Filter ballFilter = new Filter();
    public static final Filter scoreSensorFilter = new Filter();
    public static final Filter hoopFilter = new Filter();
    public static final Filter starFilter = new Filter();

    static {
        emptyFilter.categoryBits = 0x0000;
        emptyFilter.maskBits = 0x0000;

        ballFilter.categoryBits = 0x0002;
        ballFilter.maskBits = 0x0004 | 0x0008 | 0x0010;

        scoreSensorFilter.categoryBits = 0x0004;
        scoreSensorFilter.maskBits = 0x0002;

        hoopFilter.categoryBits = 0x0004;
        hoopFilter.maskBits = 0x0002;

        starFilter.categoryBits = 0x0010;
        starFilter.maskBits = 0x0002;
    }
}
