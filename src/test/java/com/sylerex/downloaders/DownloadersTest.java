/*
 * Exercises the image path end to end against a VideoListServer started before and stopped after
 * each test. It checks that a single ImageSource load ends up both on screen and on disk. It also
 * checks that the boot-time prefetch caches every item's two pictures and removes aged files.
 */
package com.sylerex.downloaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sylerex.milesaminute2.MamApplication;
import com.sylerex.milesaminute2.Wait;
import com.sylerex.milesaminute2.imagecache.FileCache;
import com.sylerex.rockservice.model.Item;
import com.sylerex.rockservice.model.Items;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;

import stubs.VideoListServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadersTest {
    private final MamApplication app = (MamApplication) RuntimeEnvironment.getApplication();
    private VideoListServer server;

    @Before
    public void startServer() throws Exception {
        server = new VideoListServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void imageSourceShowsTheDownloadedPictureAndCachesIt() throws Exception {
        String url = "http://www.app-host.example/images/item2_138.png";
        ImageView view = new ImageView(app);
        ImageSource source = new ImageSource(null);
        source.setUrl(url);

        source.get(view);
        Wait.until(() -> view.getDrawable() != null);

        // The width check shows that the decoded download reached the view, and the file check
        // shows it was kept in FileCache.
        assertEquals(138, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertTrue(new FileCache(app).getFile(url).exists());
    }

    @Test
    public void broadcastStartsThePrefetchWhichCachesEveryImageAndPrunesOldFiles() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Wait.idleFor(0);
        // Robolectric only records started services, so the test takes the recorded intent and
        // runs the service itself below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WebDownloadService.class.getName(), started.getComponent().getClassName());

        FileCache cache = new FileCache(app);
        File old = cache.getFile("http://www.app-host.example/images/gone.png");
        old.createNewFile();
        // Aged one minute past MAX_FILE_AGE_MILLIS, so the cutoff in clearOlderFiles catches it.
        old.setLastModified(System.currentTimeMillis() - FileCache.MAX_FILE_AGE_MILLIS - 60000);

        Robolectric.buildService(WebDownloadService.class, started).create().startCommand(0, 1);

        Items items = new Gson().fromJson(new FileReader("stubs/items.json"), Items.class);
        Wait.until(() -> {
            for (Item item : items.getItems()) {
                // Both picture sizes of every item in stubs/items.json must be cached before the
                // condition holds.
                if (!cache.getFile(item.getImage138()).exists() || !cache.getFile(item.getImage1800()).exists()) {
                    return false;
                }
            }
            return true;
        });
        assertFalse(old.exists());
    }
}
