/*
 * Base for store entries that can be bought: a fixed name and price, plus an unlocked flag that
 * ItemStore sets from saved data on load and to true on purchase. The unlocked flag is the only
 * state that changes after construction.
 */
package com.lorbefen.basketbounce.item;

public abstract class Item {

    private String name;
    private boolean unlocked;
    private int price;

    public Item(int type, String name, boolean unlocked, int price) {
        this.name = name;
        this.unlocked = unlocked;
        this.price = price;
    }

    public final String getName() {
        return name;
    }

    public final boolean isUnlocked() {
        return unlocked;
    }

    public final void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public final int getPrice() {
        return price;
    }
}
