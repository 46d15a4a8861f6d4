package com.lorbefen.net;

/**
 * Contract for an item store queried by package name.
 */
public abstract class Store {
   public abstract boolean hasItem(String packageName);

   public abstract boolean isReady();

   public abstract String getTag();
}
