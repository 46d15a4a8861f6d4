/*
 * Stand-in for Google Play Games services' leaderboards (a sign-in service, not rebuilt): it keeps
 * the scores submitted to each leaderboard and answers a leaderboard request with the intent that
 * would show it.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LeaderboardsClient {
    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    /** The scores submitted, by leaderboard id, in order. */
    public final Map<String, List<Long>> submitted = new HashMap<String, List<Long>>();

    /**
     * Kept in memory here; Google's client sends the score to Play Games services.
     */
    public void submitScore(String leaderboardId, long score) {
        if (!submitted.containsKey(leaderboardId)) {
            submitted.put(leaderboardId, new ArrayList<Long>());
        }
        submitted.get(leaderboardId).add(score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return new Task<Intent>(new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }
}
