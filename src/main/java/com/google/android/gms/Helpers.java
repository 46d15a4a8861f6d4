package com.google.android.gms;

import com.lorbefen.core.GameSettings;
import com.lorbefen.promo.PromoEntry;
import com.lorbefen.promo.PromoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's small shared helpers: logging, pixel to world units, bonus points and the promo info
 * parser.
 */
public final class Helpers {

    public static void log(String tag, String message) {
        // Lines come out as "D/tag: message" on standard output.
        System.out.println("D/" + tag + ": " + message);
    }

    /**
     * Pixels in world units, e.g. 50 px at 250 px per unit is 0.2.
     */
    public static float toWorld(int pixels) {
        return pixels / GameSettings.designScale;
    }

    /**
     * Points for one bonus flag, rising with its bit: 0x1 gives 1, 0x2 gives 2, up to 0x40 giving 7.
     */
    public static int bonusPoints(int bonusFlag) {
        // Only the lowest set bit counts, e.g. 0x10 has 4 trailing zeros and gives 5. A flag of 0
        // gives 33.
        return Integer.numberOfTrailingZeros(bonusFlag) + 1;
    }

    /**
     * Returns null if the text is not a JSON array of entries, or any entry or item lacks a field.
     */
    public static Map<String, PromoEntry> parsePromoInfo(String promoInfoJson) {
        Map<String, PromoEntry> promos = new HashMap<String, PromoEntry>();

        try {
            // An empty array "[]" gives an empty map, not null.
            JSONArray entriesJson = new JSONArray(promoInfoJson);

            for (int e = 0; e < entriesJson.length(); e++) {
                JSONObject entryJson = entriesJson.getJSONObject(e);
                PromoEntry entry = new PromoEntry();
                entry.key = entryJson.getString("key");

                JSONArray itemsJson = entryJson.getJSONArray("items");
                for (int n = 0; n < itemsJson.length(); n++) {
                    JSONObject itemJson = itemsJson.getJSONObject(n);
                    PromoItem item = new PromoItem();
                    item.index = itemJson.getInt("index");
                    item.enabled = itemJson.getBoolean("enabled");
                    item.sticky = itemJson.getBoolean("sticky");
                    item.imageUrl = itemJson.getString("image_url");
                    item.imagePath = itemJson.getString("image_path");
                    entry.items.add(item);
                }

                // A later entry with the same key replaces the earlier one. Items keep their array
                // order, whatever their "index" values.
                promos.put(entry.key, entry);
            }
        } catch (JSONException e) {
            // One bad entry discards the entries already parsed.
            return null;
        }

        return promos;
    }
}
