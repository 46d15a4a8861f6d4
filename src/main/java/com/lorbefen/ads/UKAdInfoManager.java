/*
 * Keeps a process-wide map of per-screen ad settings, seeded from a JSON file cached in local
 * storage and refreshed from two servers. newInstance must run first: it builds the chosen
 * subclass by reflection and records the LocalStorage class. getInstance then creates the storage
 * on first use and loads the cached file. requestAdInfoFromServerAsync starts a background thread
 * that tries the server URLs in order, parses the first body it reads, merges it into the map and
 * rewrites the cache. A volatile flag and a timestamp allow one download at a time and at most one
 * per twelve hours after a success.
 */
package com.lorbefen.ads;

import com.lorbefen.net.FileDownloader;
import com.lorbefen.net.LocalStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public abstract class UKAdInfoManager {
    private static final String TAG = UKAdInfoManager.class.getSimpleName();
    private static final long DOWNLOAD_PERIOD_MS = 43200000; /** 12 hours **/

    public static final String URL_ADINFO_SERVER1 = "https://files.example/adinfo/";
    public static final String URL_ADINFO_SERVER2 = "https://ads.example/adinfo/";

    protected static final String ADINFO_DIR = "UKADINFOMANAGER/";

    /**
     * Shared instance; it stays null until newInstance succeeds, and getInstance dereferences it,
     * so calling getInstance first throws a NullPointerException.
     */
    private static UKAdInfoManager mInstance;

    protected String adInfoFileName;
    protected LocalStorage localStorage;
    private Class localStorageClass;
    /**
     * Maps screen name to settings. A key can map to null after a server update drops that screen,
     * as set in checkNewAdInfosAndUpdate.
     */
    private Map<String, UKScreenAdInfo> mScreenAdInfos = new HashMap<String, UKScreenAdInfo>();
    /**
     * Raised in ThreadDownloadAdInfo.start and cleared at the end of run; volatile because the
     * download thread writes it and callers read it.
     */
    private volatile boolean isDownloadThreadAlive = false;
    /**
     * Zero until the first successful download, so the period check never holds back the first
     * request.
     */
    private long lastSuccessUpdate;

    protected abstract void setupServers();

    /**
     * Calls setupServers during construction; Java runs superclass constructors first, so the
     * override executes before the subclass's own field initializers.
     */
    protected UKAdInfoManager() {
        setupServers();
    }

    public static boolean newInstance(Class adInfoManagerClass, Class localStorageClass) {
        boolean result = false;

        try {
            // Class.newInstance needs an accessible no-argument constructor; on failure the
            // exception is printed, false is returned and mInstance keeps its previous value.
            mInstance = (UKAdInfoManager) adInfoManagerClass.newInstance();
            mInstance.localStorageClass = localStorageClass;
            result = true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static UKAdInfoManager getInstance() {
        // Storage is created lazily; while it fails to become ready, every call retries and
        // returns null, so callers must null-check the result.
        if (mInstance.localStorage == null) {
            mInstance.initializeLocalStorage();
            if (mInstance.localStorage != null) {
                mInstance.loadFromLocal();
            }
        }

        return mInstance.localStorage == null ? null : mInstance;
    }

    private boolean initializeLocalStorage() {
        boolean result = false;

        try {
            localStorage = (LocalStorage) localStorageClass.newInstance();
            // A storage that reports not ready is dropped, so getInstance sees null and retries on
            // its next call.
            if (!localStorage.isReady()) {
                localStorage = null;
            } else {
                result = true;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            localStorage = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            localStorage = null;
        }

        return result;
    }

    public synchronized void requestAdInfoFromServerAsync() {
        // Both checks and the start() call that raises the flag run under the instance lock, so
        // two callers cannot start two threads.
        if (isDownloadThreadAlive) {
            System.out.println("W/" + TAG + ": requestAdInfoFromServerAsync() currently requesting. Skipped.");
            return;
        }
        // Example: a success at time T blocks requests until T plus 43,200,000 ms; failed
        // downloads leave lastSuccessUpdate unchanged, so a retry may go out at once.
        long diffTime = System.currentTimeMillis() - lastSuccessUpdate;
        if (diffTime < DOWNLOAD_PERIOD_MS) {
            System.out.println("W/" + TAG + ": Only download 1 each DOWNLOAD_PERIOD_MS. Skipped.");
            return;
        }

        ThreadDownloadAdInfo threadDownloadAdInfo = new ThreadDownloadAdInfo();
        threadDownloadAdInfo.addUrl(URL_ADINFO_SERVER1 + "/" + adInfoFileName);
        threadDownloadAdInfo.addUrl(URL_ADINFO_SERVER2 + "/" + adInfoFileName);
        threadDownloadAdInfo.start();
    }

    class ThreadDownloadAdInfo extends Thread {
        private List<String> urls = new ArrayList<String>();

        private ThreadDownloadAdInfo() {}

        public void addUrl(String url) {
            urls.add(url);
        }

        @Override
        public synchronized void start() {
            // The flag is raised before the thread begins, so it is already true when
            // requestAdInfoFromServerAsync releases its lock.
            setPriority(Thread.MIN_PRIORITY);
            isDownloadThreadAlive = true;
            super.start();
        }

        @Override
        public void run() {
            System.out.println("D/" + TAG + ": ThreadDownloadAdInfo is running...");

            String jsonString = "";
            String temp;

            // URLs are tried in the order they were added. The first one whose body is read
            // without an IOException ends the loop; otherwise the next server is tried, and a null
            // connection just moves on.
            for (String url : urls) {
                HttpURLConnection connection = FileDownloader.openFollowingRedirects(url);
                if (connection == null) {
                    continue;
                } else {
                    InputStream is = null;
                    BufferedReader br = null;

                    try {
                        is = connection.getInputStream();
                        br = new BufferedReader(new InputStreamReader(is));
                        // Cleared before each read so a second server's body does not append to
                        // the first's; lines are concatenated with their line breaks removed.
                        jsonString = "";
                        while ((temp = br.readLine()) != null) {
                            jsonString += temp;
                        }
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs for every opened connection, including when the break above leaves
                        // the loop.
                        connection.disconnect();
                    }
                }
            }

            // An empty string means no server returned a line; a body that fails to parse leaves
            // the map, the cache file and the timestamp untouched.
            if (jsonString.length() > 0) {
                Map<String, UKScreenAdInfo> newScreenAdInfos = UKAdInfoJsonParser.parseAllScreens(jsonString);
                if (newScreenAdInfos == null) {
                    System.out.println("E/" + TAG + ": ThreadDownloadAdInfo can not parse ad info");
                } else {
                    checkNewAdInfosAndUpdate(newScreenAdInfos);
                    onUpdateSuccess(jsonString);
                }
            } else {
                System.out.println("E/" + TAG + ": ThreadDownloadAdInfo can not download ad info");
            }

            // Cleared only after the merge and the file write, so a new request cannot overlap
            // them.
            isDownloadThreadAlive = false;
        }
    }

    /**
     * Check new ad infos. If old ad info is different, it should be updated
     */
    private synchronized void checkNewAdInfosAndUpdate(Map<String, UKScreenAdInfo> newScreenAdInfos) {
        // Works in three passes so existing UKScreenAdInfo objects are updated in place, and
        // references already handed out by getScreenAdInfo see the new values. Example: old {A,
        // B}, new {B, C}: pass one maps A to null, pass two inserts C, and pass three updates B
        // from the new B and C from itself.
        System.out.println("D/" + TAG + ": checkNewAdInfosAndUpdate() Total: " + mScreenAdInfos.size());

        // Only values are set to null and keys are kept; setValue is allowed while iterating
        // entrySet.
        for (Map.Entry<String, UKScreenAdInfo> entry: mScreenAdInfos.entrySet()) {
            UKScreenAdInfo newScreenAdInfo = newScreenAdInfos.get(entry.getKey());
            if (newScreenAdInfo == null) {
                entry.setValue(null);
            }
        }

        for (Map.Entry<String, UKScreenAdInfo> entry: newScreenAdInfos.entrySet()) {
            UKScreenAdInfo newScreenAdInfo = entry.getValue();
            UKScreenAdInfo oldScreenAdInfo = mScreenAdInfos.get(newScreenAdInfo.mScreenName);
            // get also returns null for a key that pass one nulled, so a screen that disappears
            // and then returns gets the new object.
            if (oldScreenAdInfo == null) {
                mScreenAdInfos.put(newScreenAdInfo.mScreenName, newScreenAdInfo);
            }
        }

        for (Map.Entry<String, UKScreenAdInfo> entry: newScreenAdInfos.entrySet()) {
            UKScreenAdInfo newScreenAdInfo = entry.getValue();
            UKScreenAdInfo oldScreenAdInfo = mScreenAdInfos.get(newScreenAdInfo.mScreenName);

            // Pass two guarantees a non-null entry for every new screen name, so oldScreenAdInfo
            // is set here. intersDist is copied outright, while the banner and the three
            // interstitial slots go through the UKScreenAdInfo check-and-update methods.
            oldScreenAdInfo.checkAndUpdateBannerInfo(newScreenAdInfo);

            oldScreenAdInfo.intersDist = newScreenAdInfo.intersDist;
            oldScreenAdInfo.checkAndUpdateIntersInfo(UKScreenAdInfo.IntersInfo.ONSTART, newScreenAdInfo);
            oldScreenAdInfo.checkAndUpdateIntersInfo(UKScreenAdInfo.IntersInfo.ONDEMAND, newScreenAdInfo);
            oldScreenAdInfo.checkAndUpdateIntersInfo(UKScreenAdInfo.IntersInfo.ONEXIT, newScreenAdInfo);
        }
    }

    /**
     * Replaces the map with the parse result; if the file is not valid or can not be read the map
     * is kept.
     */
    private void loadFromLocal() {
        // Reads the same path onUpdateSuccess writes: the storage path, then UKADINFOMANAGER/,
        // then adInfoFileName. On a first run the file is absent, FileNotFoundException is caught
        // as an IOException, and the map starts empty.
        String filePath = localStorage.getPath() + "/" + ADINFO_DIR + adInfoFileName;
        try {
            Map<String, UKScreenAdInfo> localScreenAdInfos = UKAdInfoJsonParser.parseAllScreens(readFile(filePath));
            if (localScreenAdInfos != null) {
                mScreenAdInfos = localScreenAdInfos;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onUpdateSuccess(String jsonString) {
        // The timestamp moves even if writing the cache below fails, since the in-memory map was
        // already updated.
        lastSuccessUpdate = System.currentTimeMillis();

        String filePath = localStorage.getPath() + "/" + ADINFO_DIR + adInfoFileName;
        try {
            File file = new File(filePath);
            // Creates the UKADINFOMANAGER directory on the first write; an existing file is
            // deleted and then rewritten in full.
            file.getParentFile().mkdirs();
            if (file.exists()) {
                file.delete();
            }
            PrintWriter printWriter = new PrintWriter(file);
            printWriter.write(jsonString);
            printWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private String readFile(String filePath) throws IOException {
        File file = new File(filePath);
        // length() counts bytes and only sets the builder's starting capacity.
        StringBuilder fileContents = new StringBuilder((int)file.length());
        Scanner scanner = new Scanner(file);
        String lineSeparator = System.getProperty("line.separator");

        try {
            while (scanner.hasNextLine()) {
                // Each line, including the last, gets the platform line separator appended; the
                // JSON parser skips this whitespace between tokens.
                fileContents.append(scanner.nextLine() + lineSeparator);
            }
            return fileContents.toString();
        } finally {
            scanner.close();
        }
    }

    /**
     * Adds fallback settings without overriding server or cached data. It also refills a screen
     * whose entry a server update nulled, because get returns null there too.
     */
    public synchronized void setDefaultAdInfoIfNotExisted(UKScreenAdInfo defaultAdInfo) {
        if (defaultAdInfo == null) return;

        UKScreenAdInfo oldScreenAdInfo = mScreenAdInfos.get(defaultAdInfo.mScreenName);
        if (oldScreenAdInfo == null) {
            mScreenAdInfos.put(defaultAdInfo.mScreenName, defaultAdInfo);
        }
    }

    public synchronized UKScreenAdInfo getScreenAdInfo(String screenName) {
        // Returns null for a null or empty name, an unknown screen, or a screen the last server
        // update left out.
        if (screenName == null || screenName.isEmpty()) return null;

        return mScreenAdInfos.get(screenName);
    }
}
