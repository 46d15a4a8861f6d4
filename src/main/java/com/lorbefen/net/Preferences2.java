package com.lorbefen.net;

import java.util.Map;

/**
 * Read-only view of stored key/value entries.
 */
public abstract class Preferences2 {
   public abstract boolean hasEntry(String key);

   public abstract Map<String, ?> getEntries();
}
