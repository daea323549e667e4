package com.sylerex.milesaminute2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sylerex.milesaminute.R;
import com.sylerex.downloaders.OnDownloadCompleted;
import com.sylerex.milesaminute2.itemscache.ItemsFileCache;
import com.sylerex.rockservice.model.Items;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;

import stubs.VideoListServer;

@RunWith(RobolectricTestRunner.class)
public class MamApplicationTest {
    /**
     * One hour in milliseconds (3,600,000), the unit used by System.currentTimeMillis and
     * File.setLastModified.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private final MamApplication app = (MamApplication) RuntimeEnvironment.getApplication();
    /**
     * Stays null until the listener fires, so the tests treat null as nothing delivered yet.
     */
    private Items received;
    private final OnDownloadCompleted listener = new OnDownloadCompleted() {
        public void onDownloadCompleted(Items items) {
            received = items;
        }
    };

    /**
     * The server is stopped in finally, so port 80 is freed even when Wait.until fails its
     * assertion after about ten seconds.
     */
    private void registerWhileTheServerRuns() throws Exception {
        VideoListServer server = new VideoListServer();
        try {
            app.registerForItems(listener);
            Wait.until(() -> received != null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void deliversTheServersItemsAndSavesThemToTheCache() throws Exception {
        registerWhileTheServerRuns();
        assertEquals(12, received.getItems().size());
        assertEquals("Keep Going", received.getItems().get(0).getTitle());
        ItemsFileCache cache = new ItemsFileCache(app);
        // A cache file that was just written must not count as expired.
        assertFalse(cache.isExpired());
        assertEquals(12, cache.getItems(ItemsFileCache.itemUrl).getItems().size());
    }

    @Test
    public void readsTheCacheWhileTheServerIsDown() throws Exception {
        Items saved = new Gson().fromJson(new FileReader("stubs/items.json"), Items.class);
        new ItemsFileCache(app).saveFile(ItemsFileCache.itemUrl, saved);

        // No server is running and received is checked with no wait, so cached items must reach
        // the listener during registerForItems itself.
        app.registerForItems(listener);

        assertEquals(12, received.getItems().size());
    }

    @Test
    public void aFailedDownloadCallsNothingAndTheNextRegistrationTriesAgain() throws Exception {
        // With no server started the download fails; the one-second idle lets that failure finish
        // and drains the main looper, and the listener must not have been called.
        app.registerForItems(listener);
        Wait.idleFor(1000);
        assertNull(received);

        // A second registration with the server up must still deliver, so the failed attempt must
        // not block a retry.
        registerWhileTheServerRuns();
        assertEquals(12, received.getItems().size());
    }

    @Test
    public void sortMenusBeforeTheItemsArriveChangeNothing() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Each sort menu is tried and the second tab is selected while nothing is loaded; both
        // lists must stay empty afterwards.
        shadowOf(activity).clickMenuItem(R.id.action_new);
        shadowOf(activity).clickMenuItem(R.id.action_popular);
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
        // Drains the main looper so the tab change is handled before the next menu clicks.
        Wait.idleFor(0);
        shadowOf(activity).clickMenuItem(R.id.action_date);
        shadowOf(activity).clickMenuItem(R.id.action_tag);
        // The tag menu starts a picker for a result; the test answers it with RESULT_OK and the
        // tag "faith".
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("tag", "faith"));

        assertEquals(0, ((ListView) activity.findViewById(R.id.listV_main)).getCount());
        assertEquals(0, ((ListView) activity.findViewById(R.id.itemListView)).getCount());
    }

    @Test
    public void cachedItemsExpireAfterTwelveHours() throws Exception {
        ItemsFileCache cache = new ItemsFileCache(app);
        cache.saveFile(ItemsFileCache.itemUrl, new Items());
        File file = cache.getFile(ItemsFileCache.itemUrl);

        // At 12.5 hours old the file is still fresh and at 13.5 hours it is expired, so the cutoff
        // lies in between. The half-hour margins absorb the time that passes while the test runs.
        file.setLastModified(System.currentTimeMillis() - 12 * HOUR - HOUR / 2);
        assertFalse(cache.isExpired());
        file.setLastModified(System.currentTimeMillis() - 13 * HOUR - HOUR / 2);
        assertTrue(cache.isExpired());
    }
}
