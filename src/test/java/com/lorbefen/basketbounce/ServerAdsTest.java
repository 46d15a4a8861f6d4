/*
 * Runs the Android launcher under Robolectric against a FileServer that serves a per-test copy of
 * the server resource folder, and checks how the downloaded ad settings and promo data are saved,
 * merged and acted on. Each test first edits or deletes the copied files, then launches and waits
 * for the download threads with awaitDownloads. Only after that does it read the saved settings
 * file, the banner container or the lists of shown ads. restart runs the stop, restart and start
 * callbacks so the launcher applies the settings it holds. The shown lists on InterstitialAd,
 * StartAppAd and Chartboost are static, so serve empties them before each test.
 */
package com.lorbefen.basketbounce;

import static com.lorbefen.basketbounce.AndroidLauncherTest.bannerContainer;
import static com.lorbefen.basketbounce.AndroidLauncherTest.launch;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorbefen.ads.UKAdInfoManager;
import com.lorbefen.ads.R;
import com.lorbefen.promo.PromoEntry;
import com.lorbefen.promo.PromoManager;
import com.lorbefen.standin.FileServer;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

/**
 * The launcher's ad settings, ads and promos against the stand-in servers, serving a copy of
 * src/test/resources/server that each test may change.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAdsTest {
    /**
     * Paths inside the served folder of the ad settings and promo files that the launcher asks
     * for; tests edit or delete them there.
     */
    private static final String AD_INFO = "adinfo/android.com.lorbefen.basketbounce.json";
    private static final String PROMO_INFO = "promoinfo/android.com.lorbefen.basketbounce.json";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path files;
    private FileServer server;

    @Before
    public void serve() throws IOException {
        files = folder.getRoot().toPath();
        Path from = Paths.get("src/test/resources/server");
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk lists the root first, and skip(1) drops it because the temporary root
            // already exists. Walk visits each folder before the files under it, so copying a
            // folder creates it empty before its files are copied in.
            for (Path path : (Iterable<Path>) paths.skip(1)::iterator) {
                Files.copy(path, files.resolve(from.relativize(path).toString()));
            }
        }
        // Serves the temporary copy, so edits made by one test never reach the resource folder or
        // the other tests.
        server = new FileServer(files);
        InterstitialAd.shown.clear();
        StartAppAd.shown.clear();
        Chartboost.shown.clear();
    }

    @After
    public void stopServing() {
        server.stop();
    }

    /** Leaves the launcher and comes back: its ads are refreshed from the settings held. */
    private static void restart(ActivityController<AndroidLauncher> controller) {
        controller.stop().restart().start();
        // Idling the main looper runs the work posted by the lifecycle callbacks before the test
        // reads anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the ad settings and promo downloads under way. */
    private static void awaitDownloads() throws InterruptedException {
        // Only live threads are listed; those whose class name ends like a download thread are
        // joined, and the idle afterward runs whatever they posted to the main looper.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getClass().getName();
            if (name.endsWith("ThreadDownloadAdInfo") || name.endsWith("PromoDownloader")) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Path saved(AndroidLauncher launcher) {
        // The launcher's saved copy of the downloaded settings, kept under its files folder.
        return Paths.get(launcher.getFilesDir().getPath(), "UKADINFOMANAGER", "android.com.lorbefen.basketbounce.json");
    }

    private static String read(Path file) throws IOException {
        // Lines are joined with no separator, so the comparisons ignore line breaks.
        return String.join("", Files.readAllLines(file, UTF_8));
    }

    private void change(String file, String from, String to) throws IOException {
        Path path = files.resolve(file);
        // Replaces every occurrence of from with to in the served file, read and written as UTF-8.
        Files.write(path, new String(Files.readAllBytes(path), UTF_8).replace(from, to).getBytes(UTF_8));
    }

    @Test
    public void settingsDownloadedOnTheFirstStartAreSavedReadByTheNextAndKeptAgainstABrokenFileWhileABrokenSavedFileGivesTheDefaults() throws Exception {
        AndroidLauncher first = launch().get();
        awaitDownloads();
        String served = read(files.resolve(AD_INFO));
        // The first start saves the served file exactly as served.
        assertEquals(served, read(saved(first)));

        // A truncated JSON document: the next download cannot be parsed, and the saved settings
        // must stay as they were.
        Files.write(files.resolve(AD_INFO), "[{\"screen_name\": ".getBytes(UTF_8));
        AndroidLauncher next = launch().get();
        awaitDownloads();

        // the saved startapp banner, not the default google one
        View banner = bannerContainer(next).getChildAt(0);
        assertTrue(banner instanceof Banner);
        assertEquals(served, read(saved(next)));
        // setPlaying true hides the banner and false shows it again.
        next.setPlaying(true);
        assertEquals(View.GONE, banner.getVisibility());
        next.setPlaying(false);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // a broken saved file: the defaults' google banner
        Files.write(saved(next), "[{\"screen_name\": ".getBytes(UTF_8));
        assertTrue(bannerContainer(launch().get()).getChildAt(0) instanceof AdView);
    }

    @Test
    public void aScreenMissingFromTheServersSettingsShowsNoAdsUntilALaterDownloadListsItAgain() throws Exception {
        // Renaming the GameScreen entry leaves that screen with no settings in the download; the
        // promo file is removed as well.
        change(AD_INFO, "\"GameScreen\"", "\"MenuScreen\"");
        Files.delete(files.resolve(PROMO_INFO));
        ActivityController<AndroidLauncher> controller = launch();
        AndroidLauncher launcher = controller.get();
        // The banner built from the defaults at first start, kept so the test can check that it is
        // destroyed once the download is applied.
        AdView defaultBanner = (AdView) bannerContainer(launcher).getChildAt(0);
        awaitDownloads();
        restart(controller);
        // After the restart the downloaded settings apply: GameScreen gets no banner and the
        // default one has been destroyed.
        assertEquals(0, bannerContainer(launcher).getChildCount());
        assertTrue(defaultBanner.destroyed);

        change(AD_INFO, "\"MenuScreen\"", "\"GameScreen\"");
        // twelve hours after the last download
        Field lastSuccessUpdate = UKAdInfoManager.class.getDeclaredField("lastSuccessUpdate");
        lastSuccessUpdate.setAccessible(true);
        // Zero makes the last successful download look older than the twelve-hour wait, so the
        // next restart downloads again.
        lastSuccessUpdate.setLong(UKAdInfoManager.getInstance(), 0);
        restart(controller);
        awaitDownloads();
        // The new download is saved, and the restart after it builds the Banner that the settings
        // list once more.
        assertEquals(read(files.resolve(AD_INFO)), read(saved(launcher)));
        restart(controller);
        assertTrue(bannerContainer(launcher).getChildAt(0) instanceof Banner);
    }

    @Test
    public void withTheFirstServerDownTheSettingsAndPromosComeFromTheSecondOverHttps() throws Exception {
        // Connections to the first host are refused, so both downloads must move on to the second
        // host over HTTPS; the checks match the logged request URLs, double slash included.
        server.refused.add("files.example");
        AndroidLauncher launcher = launch().get();
        awaitDownloads();

        assertEquals(read(files.resolve(AD_INFO)), read(saved(launcher)));
        // The message prints every logged request if the expected one is not there.
        assertTrue(server.requests.toString(), server.requests.contains("https://ads.example/adinfo//android.com.lorbefen.basketbounce.json"));
        assertTrue(server.requests.contains("https://promo.example/promoinfo//android.com.lorbefen.basketbounce.json"));
    }

    @Test
    public void aChangedFileReplacesTheChangedAdKeepsTheUnchangedOnesAndWaits12HoursForTheNext() throws Exception {
        // A first launch saves the original settings, so the second launch has saved settings to
        // compare its download with.
        launch();
        awaitDownloads();
        change(AD_INFO, "\"inters-gameover\"", "\"inters-changed\"");
        // inters_dist 0 removes the wait after the on-start interstitial, so the game-over
        // interstitial below can show at once.
        change(AD_INFO, "\"inters_dist\": 1", "\"inters_dist\": 0");

        ActivityController<AndroidLauncher> controller = launch();
        AndroidLauncher launcher = controller.get();
        awaitDownloads();
        View banner = bannerContainer(launcher).getChildAt(0);
        restart(controller);
        // The banner's entry did not change, so after the restart it is still the same view: only
        // the changed ad is replaced.
        assertSame(banner, bannerContainer(launcher).getChildAt(0));
        launcher.notifyGameOver();
        // The game-over interstitial shown is the renamed one from the new download.
        assertEquals(Collections.singletonList("inters-changed"), InterstitialAd.shown);

        String saved = read(saved(launcher));
        change(AD_INFO, "\"inters-changed\"", "\"inters-later\"");
        restart(controller);
        awaitDownloads();
        // The last download was moments ago, so inside the twelve-hour wait this restart must not
        // fetch and save the newer change.
        assertEquals(saved, read(saved(launcher)));
    }

    @Test
    public void theServersSettingsRemoveADisabledBannerAndShowEachInterstitialInItsTurn() throws Exception {
        // The banner's network is set to disable, so no banner should be built.
        change(AD_INFO, "\"network\": \"startapp\"", "\"network\": \"disable\"");
        Files.delete(files.resolve(PROMO_INFO));
        ActivityController<AndroidLauncher> controller = launch();
        AndroidLauncher launcher = controller.get();
        awaitDownloads();
        // the download may have been merged before the first start's ads were made
        Chartboost.shown.clear();
        restart(controller);

        assertEquals(0, bannerContainer(launcher).getChildCount());
        // After the restart the on-start interstitial is the one ad Chartboost has shown.
        assertEquals(Collections.singletonList("Default"), Chartboost.shown);
        // within inters_dist, 1 s, of the on-start interstitial
        launcher.notifyGameOver();
        // Too soon after the on-start interstitial: nothing is shown.
        assertTrue(InterstitialAd.shown.isEmpty());
        // Each one-second sleep waits out inters_dist, so both later game overs show
        // inters-gameover; the looper is idled between them to run what the first showing posted.
        Thread.sleep(1000);
        launcher.notifyGameOver();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        launcher.notifyGameOver();
        assertEquals(Arrays.asList("inters-gameover", "inters-gameover"), InterstitialAd.shown);

        launcher.onBackPressed();
        // Back shows the exit interstitial as the third ad and finishes the activity.
        assertEquals("app-exit", InterstitialAd.shown.get(2));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aChartboostExitInterstitialLoadedAtTheStartIsShownOnExit() throws Exception {
        change(AD_INFO, "\"inters_onexit\"", "\"inters_unused\"");
        // The order matters: the exit key is renamed away first, then the start key takes its
        // name, so the Chartboost ad loaded at start becomes the exit ad.
        change(AD_INFO, "\"inters_onstart\"", "\"inters_onexit\"");
        Files.delete(files.resolve(PROMO_INFO));
        ActivityController<AndroidLauncher> controller = launch();
        AndroidLauncher launcher = controller.get();
        awaitDownloads();
        restart(controller);
        // Cleared after the restart, so the list holds only what the back press shows.
        Chartboost.shown.clear();

        launcher.onBackPressed();
        assertEquals(Collections.singletonList("Default"), Chartboost.shown);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void withAdsDisabledNoBannerAndNoInterstitialIsShown() throws Exception {
        Files.delete(files.resolve(PROMO_INFO));
        ActivityController<AndroidLauncher> controller = launch();
        AndroidLauncher launcher = controller.get();
        awaitDownloads();
        try {
            // Turning ads off removes the banner at once; the finally block turns them on again
            // even when an assertion fails.
            launcher.adDisplayer.setAdsEnable(false);
            assertEquals(0, bannerContainer(launcher).getChildCount());
            Chartboost.shown.clear();
            restart(controller);
            launcher.notifyGameOver();
            launcher.onBackPressed();

            // With ads off, the restart, the game over and the back press show nothing on any
            // network, and back still finishes the activity.
            assertEquals(0, bannerContainer(launcher).getChildCount());
            assertTrue(Chartboost.shown.isEmpty());
            assertTrue(InterstitialAd.shown.isEmpty());
            assertTrue(StartAppAd.shown.isEmpty());
            assertTrue(launcher.isFinishing());
        } finally {
            launcher.adDisplayer.setAdsEnable(true);
        }
    }

    @Test
    public void promoImagesAreDownloadedOnceAndAFailedImageRefusesTheWholeUpdate() throws Exception {
        AndroidLauncher launcher = launch().get();
        awaitDownloads();
        Path local = Paths.get(launcher.getFilesDir().getPath(), "UKPROMOMANAGER");
        // The served image is copied byte for byte into the launcher's promo folder.
        assertArrayEquals(Files.readAllBytes(files.resolve("pics/other.png")), Files.readAllBytes(local.resolve("other.png")));
        assertTrue(Files.exists(local.resolve("next.png")));

        // already there: not asked for again
        Files.delete(files.resolve("pics/other.png"));
        launch();
        awaitDownloads();
        // The local copy of the missing image is used, so the update succeeds and the GameScreen
        // entry keeps its two items.
        PromoEntry promo = PromoManager.getInstance().getPromoEntry("GameScreen");
        assertEquals(2, promo.items.size());

        Files.delete(files.resolve("pics/next.png"));
        Files.delete(local.resolve("next.png"));
        launch();
        awaitDownloads();
        // next.png is gone on both sides, so its download fails and the whole GameScreen entry is
        // dropped rather than kept without that image.
        assertNull(PromoManager.getInstance().getPromoEntry("GameScreen"));
        // getInstance asked again after the refused update
        awaitDownloads();
    }

    @Test
    public void eachExitShowsTheNextPromoWhoseTapOpensItsLinkAndFinishes() throws Exception {
        // The ad settings file is deleted, so that download fails and only the promo data is
        // served.
        Files.delete(files.resolve(AD_INFO));
        AndroidLauncher launcher = launch().get();
        awaitDownloads();
        List<String> links = Arrays.asList("https://play.google.com/store/apps/details?id=com.example.other",
                "https://play.google.com/store/apps/details?id=com.example.next");

        for (String link : links) {
            // Each back press shows the next promo in order; tapping its picture starts an
            // activity with that promo's link and finishes the launcher.
            launcher.onBackPressed();
            Dialog promo = ShadowDialog.getLatestDialog();
            assertTrue(promo.isShowing());
            assertNotNull(((ImageView) promo.findViewById(R.id.iv_pic)).getDrawable());
            promo.findViewById(R.id.iv_pic).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(link, shadowOf(launcher).getNextStartedActivity().getDataString());
            assertTrue(launcher.isFinishing());
        }
        // While a promo is left, no exit interstitial is shown.
        assertTrue(StartAppAd.shown.isEmpty());

        // no promo left: the exit interstitial instead
        launcher.onBackPressed();
        // The latest dialog is still the last promo's, now closed, so no new promo dialog opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Collections.singletonList("app-exit"), StartAppAd.shown);
    }
}
