/*
 * Ball entry in the item store; its name is looked up as a texture region when the ball is
 * selected.
 */
package com.lorbefen.basketbounce.item;

public final class BallItem extends Item {

    public BallItem(String name, boolean unlocked, int price) {
        super(1, name, false, price);
    }
}
