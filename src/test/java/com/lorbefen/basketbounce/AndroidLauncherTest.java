/*
 * Robolectric tests that start the real AndroidLauncher and call its GameListener methods and back
 * key. The ad and leaderboard classes used here keep lists of what they showed or received, and
 * the tests read those lists along with the intents the activity started. Each test starts a new
 * launcher through launch().
 */
package com.lorbefen.basketbounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.lorbefen.android.AndroidAppBase;
import com.lorbefen.android.AppConfig;
import com.startapp.android.publish.StartAppAd;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    static ActivityController<AndroidLauncher> launch() {
        // setup() takes the activity through create, start and resume.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // Runs anything posted to the main looper during start-up before a test looks at the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static AndroidLauncher start() {
        return launch().get();
    }

    static ViewGroup bannerContainer(AndroidLauncher launcher) {
        // The content view's first child is the launcher's RelativeLayout. Its child 1 is the
        // banner container, because the game's view was added before it.
        ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) layout.getChildAt(1);
    }

    private static AdView banner(AndroidLauncher launcher) {
        // The displayer puts the banner AdView into the container as its first child.
        return (AdView) bannerContainer(launcher).getChildAt(0);
    }

    @Test
    public void theApplicationAndTheLauncherStartWithTheSigningCertificateHashed() {
        AndroidLauncher launcher = start();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AndroidAppBase);
        // AndroidPromoManager builds its file name from appContext, so it must already be set by
        // the time the launcher is up.
        assertNotNull(AndroidAppBase.appContext);
        // SHA-1 of the stand-in certificate's public key
        assertEquals("3fa218da3ec6b4cbf449224be37c8af792097b4e", AppConfig.signature);
        assertEquals(View.VISIBLE, banner(launcher).getVisibility());
    }

    @Test
    public void playingHidesTheBannerAndGameOverShowsTheOnDemandInterstitial() {
        AndroidLauncher launcher = start();

        launcher.setPlaying(true);
        // hideAdBanner leaves the banner GONE, and showAdBanner brings it back to VISIBLE.
        assertEquals(View.GONE, banner(launcher).getVisibility());
        launcher.setPlaying(false);
        assertEquals(View.VISIBLE, banner(launcher).getVisibility());

        // Clearing first makes index 0 the ad shown by notifyGameOver. The expected id is the one
        // the bundled ad info gives GameScreen's on-demand slot.
        InterstitialAd.shown.clear();
        // The test runs on the main thread, where runOnUiThread runs its task at once, so no idle
        // is needed.
        launcher.notifyGameOver();
        assertEquals("inters-gameover", InterstitialAd.shown.get(0));
    }

    @Test
    public void rateShareAndLeaderboardStartTheirIntentsAndTheScoreIsSubmitted() {
        AndroidLauncher launcher = start();

        launcher.rateGame();
        // getNextStartedActivity hands back the started intents in order, one per call.
        Intent rate = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lorbefen.basketbounce", rate.getDataString());

        launcher.shareGame();
        // The started activity is the chooser, so the send intent is read from its EXTRA_INTENT
        // extra.
        Intent share = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the same store link the rate intent opened.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(rate.getDataString()));

        launcher.showLeaderboard();
        // The leaderboard intent arrives through a task listener posted to the main looper, so the
        // looper must idle before the intent can be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LeaderboardsClient.ACTION_VIEW_LEADERBOARD, shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());

        launcher.submitScore(12);
        // Submissions are kept per leaderboard id, and the score 12 is recorded as a Long.
        assertEquals(Long.valueOf(12), PlayGames.getLeaderboardsClient(launcher).submitted.get("best_score").get(0));
    }

    @Test
    public void leavingWithoutAPromoShowsTheExitInterstitialAndFinishes() {
        AndroidLauncher launcher = start();
        // Cleared so that index 0 is the ad shown on leaving.
        StartAppAd.shown.clear();

        launcher.onBackPressed();

        // No promo entry is shown, so show(true) returns false and the exit interstitial plays;
        // the activity is then finishing.
        assertEquals("app-exit", StartAppAd.shown.get(0));
        assertTrue(launcher.isFinishing());
    }
}
