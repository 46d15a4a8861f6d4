/*
 * Hosts the libGDX game in an Android activity. onCreate stacks the game's view and a banner
 * container in one RelativeLayout, then builds the ad displayer from a bundled ad info asset, and
 * sets up the promo manager and its view. The lifecycle methods pass start, stop and destroy on to
 * the displayer, and the back key tries the promo before the exit interstitial. The GameListener
 * callbacks turn game events into leaderboard calls, store and share intents, banner visibility
 * and the on-demand interstitial; all but setPlaying post their work with runOnUiThread.
 */
package com.lorbefen.basketbounce;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lorbefen.ads.UKAdInfoJsonParser;
import com.lorbefen.ads.UKAdInfoManager;
import com.lorbefen.ads.UKPromoView;
import com.lorbefen.ads.UKScreenAdDisplayerAndroid;
import com.lorbefen.android.AndroidAdInfoManager;
import com.lorbefen.android.AndroidPromoManager;
import com.lorbefen.android.ShareUtil;
import com.lorbefen.core.GameListener;
import com.lorbefen.core.ui.FileAccess;
import com.lorbefen.core.ui.PrefsAccess;
import com.lorbefen.promo.PromoManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The phone's start: the game's view over a banner container, joined to the ads, the promo, the
 * store page, sharing and the leaderboard. The game calls the GameListener methods from its render
 * thread, so whatever they change runs on the UI thread.
 */
public class AndroidLauncher extends AndroidApplication implements GameListener {
    /**
     * The ad info map and the promo entries are both looked up under this one screen name.
     */
    private static final String SCREEN_NAME = "GameScreen";
    private static final String LEADERBOARD_ID = "best_score";
    /**
     * Request code given to startActivityForResult when the leaderboard view is opened.
     */
    private static final int REQUEST_LEADERBOARD = 1;

    /**
     * Set in onCreate; the lifecycle methods and callbacks below expect it to be there.
     */
    UKScreenAdDisplayerAndroid adDisplayer;
    private UKPromoView promoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout layout = new RelativeLayout(this);
        // The game gets this launcher as its GameListener, plus the device's SDK level. Its view
        // is added first, so the banner container added after it is drawn on top of it.
        layout.addView(initializeForView(new BasketBounceGame(this, Build.VERSION.SDK_INT), new AndroidApplicationConfiguration()));
        FrameLayout bannerContainer = new FrameLayout(this);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Wrap-content size with the bottom and centre rules keeps the banner at the bottom
        // middle, over the game.
        layout.addView(bannerContainer, bannerParams);
        setContentView(layout);

        // Both managers read their files through libGDX, which initializeForView has just started
        UKAdInfoManager.newInstance(AndroidAdInfoManager.class, FileAccess.class);
        // The parsed map is keyed by screen name, and only its GameScreen entry is handed to the
        // displayer, together with the container it fills.
        adDisplayer = new UKScreenAdDisplayerAndroid(this, UKAdInfoJsonParser.parseAllScreens(readAsset("adinfo_default.json"))
                .get(SCREEN_NAME), bannerContainer);
        PromoManager.init(AndroidPromoManager.class, PrefsAccess.class, FileAccess.class);
        // The instance is requested once here; onBackPressed still handles getInstance returning
        // null.
        PromoManager.getInstance();
        promoView = new UKPromoView(this);
    }

    private String readAsset(String name) {
        // Try-with-resources closes the scanner and the asset stream, even when reading throws.
        try (InputStream in = getAssets().open(name); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only the start of the input, so next() returns the whole
            // file as one token. An empty asset makes next() throw NoSuchElementException, which
            // this catch does not handle.
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            // A missing asset becomes an unchecked exception, so onCreate fails instead of going
            // on without ad info.
            throw new IllegalStateException("missing asset " + name, e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        adDisplayer.onStart();
    }

    @Override
    protected void onStop() {
        // Stopping runs in the reverse of onStart's order: the displayer stops before the activity
        // does.
        adDisplayer.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        adDisplayer.onDestroy();
        super.onDestroy();
    }

    /**
     * Leaving shows the promo held for the game's screen, or else the exit interstitial.
     */
    @Override
    public void onBackPressed() {
        PromoManager promos = PromoManager.getInstance();
        // With no manager, load gets null. super.onBackPressed is never called, so the activity
        // finishes only through showAdIntersAndExit, as the launcher test checks with isFinishing.
        promoView.load(promos == null ? null : promos.getPromoEntry(SCREEN_NAME));
        if (!promoView.show(true)) {
            adDisplayer.showAdIntersAndExit();
        }
    }

    private String storeLink() {
        // Both rateGame and shareGame use this link, so the shared text ends with the same URL the
        // rate intent opens.
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    @Override
    public void submitScore(final int score) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The int score goes to the leaderboard's long value; a score of 12 is recorded as
                // 12L in the launcher test.
                PlayGames.getLeaderboardsClient(AndroidLauncher.this).submitScore(LEADERBOARD_ID, score);
            }
        });
    }

    @Override
    public void setPlaying(boolean playing) {
        // The banner stays out of the way while a round is played
        if (playing) {
            // Unlike the other callbacks, this one calls the displayer directly, without
            // runOnUiThread.
            adDisplayer.hideAdBanner();
        } else {
            adDisplayer.showAdBanner();
        }
    }

    @Override
    public void showLeaderboard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The intent comes back through a task, and only a success listener is added, so
                // nothing opens if the request fails.
                PlayGames.getLeaderboardsClient(AndroidLauncher.this).getLeaderboardIntent(LEADERBOARD_ID)
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                startActivityForResult(intent, REQUEST_LEADERBOARD);
                            }
                        });
            }
        });
    }

    @Override
    public void rateGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtil.openLink(AndroidLauncher.this, storeLink());
            }
        });
    }

    @Override
    public void shareGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The text is the game's name followed by the store link.
                share.putExtra(Intent.EXTRA_TEXT, "Basket Bounce: " + storeLink());
                // createChooser wraps the send intent, so the activity started is the chooser, and
                // the send intent rides in its EXTRA_INTENT extra.
                startActivity(Intent.createChooser(share, null));
            }
        });
    }

    @Override
    public void notifyGameOver() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adDisplayer.showAdIntersOnDemand();
            }
        });
    }
}
