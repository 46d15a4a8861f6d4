/*
 * Background entry in the item store; its name is looked up as a drawable when the background is
 * selected.
 */
package com.lorbefen.basketbounce.item;

public final class BackgroundItem extends Item {

    public BackgroundItem(String name, boolean unlocked, int price) {
        super(2, name, false, price);
    }
}
