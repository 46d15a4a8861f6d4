/*
 * Abstract reader for named preference stores, opened by name and read as one key-value map.
 */
package com.lorbefen.net;

import java.util.Map;

public abstract class PrefsReader {
   public abstract boolean open(String name);

   public abstract Map<String, ?> getEntries();
}
