/*
 * Mutable x, y point carrying an index fixed at construction.
 */
package com.lorbefen.core.actor;

public final class Point2D {
    public final int index;
    public float x, y;

    public Point2D(int index) {
        this.index = index;
    }
}
