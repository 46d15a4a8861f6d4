/*
 * Static lookup from integer tag to stage; adding under an existing tag replaces that stage, and
 * an unknown tag returns null.
 */
package com.lorbefen.stage;

import java.util.HashMap;
import java.util.Map;

public class StageManager {
    private static final String TAG = StageManager.class.getSimpleName();
    private static Map<Integer, ControlledStage> stages = new HashMap<Integer, ControlledStage>();

    public static void addStage(int tag, ControlledStage stage) {
        stages.put(tag, stage);
    }

    public static ControlledStage getStage(int tag) {
        return stages.get(tag);
    }
}
