package com.lorbefen.net;

/**
 * Contract for the local file storage: whether it is ready, whether a file is in it, and its path.
 */
public abstract class LocalStorage {
   /**
    * True when a file at the given path is in this storage.
    */
   public abstract boolean exists(String path);

   public abstract boolean isReady();

   public abstract String getPath();
}
