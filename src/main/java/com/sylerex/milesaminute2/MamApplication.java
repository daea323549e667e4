/*
 * Keeps the item list in one process-wide object. Activities register a callback and get the list
 * at once when it is in memory or in an unexpired file cache. Otherwise they queue until a single
 * WebContentDownloader run finishes, when the list is stored, written to the file cache and handed
 * to every queued callback. The static context lets classes without a Context reach the
 * application.
 */
package com.sylerex.milesaminute2;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylerex.downloaders.OnDownloadCompleted;
import com.sylerex.downloaders.WebContentDownloader;
import com.sylerex.milesaminute2.itemscache.ItemsFileCache;
import com.sylerex.rockservice.model.Items;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the item list for every screen: from memory, else from ItemsFileCache while its file is not
 * expired, else from the server.
 */
public class MamApplication extends Application implements OnDownloadCompleted {
    /**
     * Set in onCreate, so getContext returns null before the application is created.
     */
    private static Context context;

    private Items items;
    private final List<OnDownloadCompleted> listeners = new ArrayList<OnDownloadCompleted>();
    private WebContentDownloader downloader;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Hands the items to the listener, at once when they are at hand, else once a download ends. A
     * failed download calls nothing back, and the next registration starts another.
     */
    public synchronized void registerForItems(OnDownloadCompleted listener) {
        if (items == null) {
            ItemsFileCache cache = new ItemsFileCache(this);
            if (!cache.isExpired()) {
                items = cache.getItems(ItemsFileCache.itemUrl);
            }
        }
        if (items != null) {
            listener.onDownloadCompleted(items);
            return;
        }
        listeners.add(listener);
        // One download at a time: callers that register while it runs only join the queue.
        if (downloader == null || downloader.getStatus() == AsyncTask.Status.FINISHED) {
            downloader = new WebContentDownloader(this);
            downloader.execute();
        }
    }

    @Override
    public synchronized void onDownloadCompleted(Items items) {
        this.items = items;
        try {
            new ItemsFileCache(this).saveFile(ItemsFileCache.itemUrl, items);
        } catch (IOException e) {
            Log.d("MamApplication", "Could not save the items", e);
        }
        // Copied and cleared before calling out, so each waiting listener is called once. A
        // listener that registers again now gets the items at once and cannot alter the list being
        // looped.
        List<OnDownloadCompleted> waiting = new ArrayList<OnDownloadCompleted>(listeners);
        listeners.clear();
        for (OnDownloadCompleted listener : waiting) {
            listener.onDownloadCompleted(items);
        }
    }
}
