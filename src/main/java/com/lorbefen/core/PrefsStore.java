package com.lorbefen.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.lorbefen.core.ui.XorCodec;

import java.util.HashMap;
import java.util.Map;

public abstract class PrefsStore {
    private static final String TAG = PrefsStore.class.getSimpleName();

    private Preferences prefs;
    private String padding;

    private Map<String, Integer> intValues = new HashMap<String, Integer>();
    private Map<String, Boolean> boolValues = new HashMap<String, Boolean>();

    private int xorKey;

    /**
     * Draws the 64 padding digits once per call; every later save reuses them for all keys.
     */
    public void init(int xorKey) {
    	this.xorKey = xorKey;

        prefs = Gdx.app.getPreferences("GAMEDATA");

        padding = "";

        for (int i = 0; i < 64; i++) {
            padding += MathUtils.random(0, 9);
        }
    }

    protected final void loadValues() {
        Map<String, ?> values = prefs.get();

        for (Map.Entry<String, ?> item : values.entrySet()) {
        	String key = item.getKey();
            String value = item.getValue().toString();

            // A stored string is 64 padding digits plus two characters per value character, so one
            // no longer than 64 holds no value.
            if (value.length() <= 64) {
                continue;
            }

            // For 68 characters, count = (68 - 64) / 2 = 2 characters per copy.
            int count = (value.length() - 64) / 2;

            // parse first value
            byte[] valFirst = new byte[count];

            int index = 0;

            for (int pos = 0; pos < value.length(); pos += 2) {
                valFirst[index] = (byte) value.charAt(pos);
                index++;

                if (index >= count) {
                    break;
                }
            }

            // parse second value
            byte[] valSecond = new byte[count];

            index = 0;

            // The second copy starts right after the first, at position 2*count, again on every
            // other character.
            for (int pos = count << 1; pos < value.length(); pos += 2) {
                valSecond[index] = (byte) value.charAt(pos);
                index++;

                if (index >= count) {
                    break;
                }
            }

            String valF = new String(valFirst);
            String valS = new String(valSecond);

            // both copies must match
            if (valF.compareTo(valS) != 0) {
                continue;
            }

            // The parsed number is still encoded, so it goes straight back into intValues for
            // getInt to decode; parseInt throws if the matching copies are not a decimal integer.
            // Loaded keys get no putBoolean flag, so saveValues skips them until flagged.
            intValues.put(key, Integer.parseInt(new String(valFirst)));
        }
    }

    protected final void saveValues() {
        String value;
        String saltedValue;

        for (Map.Entry<String, Integer> item : intValues.entrySet()) {
            String key = item.getKey();
            value = "" + item.getValue();

            // A key putBoolean never flagged is not written.
            if (!Boolean.TRUE.equals(boolValues.get(key))) {
                continue;
            }

            // insert the value's digits into the padding at every other position
            StringBuffer temp = new StringBuffer(padding);

            int index = 0;

            for (int pos = 0; pos < padding.length(); pos += 2) {
                temp.insert(pos, value.charAt(index));
                index++;

                if (index >= value.length()) {
                    break;
                }
            }

            // then insert the value a second time after the first copy
            index = 0;

            for (int pos = value.length() << 1; pos < temp.length(); pos += 2) {
                temp.insert(pos, value.charAt(index));
                index++;

                if (index >= value.length()) {
                    break;
                }
            }

            saltedValue = temp.toString();

            prefs.putString(key, saltedValue);
        }

        prefs.flush();
    }

    public final int getInt(String key) {
    	Integer val = intValues.get(key);

        if (val == null) {
            return 0;
        }

        int result = XorCodec.decode(val.intValue(), xorKey);

        return result;
    }

    public final void putInt(String key, int value) {
    	intValues.put(key, XorCodec.encode(value, xorKey));
    }
    
    public final void putBoolean(String key, boolean value) {
    	boolValues.put(key, value);
    }
}
