/*
 * Stand-in for Google Play Games services' entry point (a sign-in service, not rebuilt): every
 * activity gets the one leaderboards client.
 */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private static final LeaderboardsClient leaderboards = new LeaderboardsClient();

    /**
     * The activity is ignored here, unlike Play Games, which ties the client to it.
     */
    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return leaderboards;
    }
}
