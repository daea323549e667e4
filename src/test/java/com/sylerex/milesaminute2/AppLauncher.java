/*
 * A runnable launcher rather than a check: it asserts nothing. It drives the real MainActivity
 * under Robolectric against a VideoListServer, waiting for the list and image results before
 * drawing the screen.
 */
package com.sylerex.milesaminute2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylerex.milesaminute.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

import stubs.VideoListServer;

/**
 * Starts the app: the stand-in server, then MainActivity under Robolectric until the Featured tab
 * shows its items; prints the app's log and saves a picture of the screen to target/screen.png.
 * Run it with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Robolectric's captured Log calls go to standard output, so the app's Log.d messages are
        // printed.
        ShadowLog.stream = System.out;
        VideoListServer server = new VideoListServer();
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ListView items = (ListView) activity.findViewById(R.id.itemListView);
            ImageView todayPhoto = (ImageView) activity.findViewById(R.id.todayPhoto);
            // Runs at most 300 rounds of 100 ms, about 30 seconds. Idling the main looper each
            // round runs the callbacks that background work posts, and on timeout the picture is
            // taken anyway.
            for (int i = 0; i < 300 && !shown(items, todayPhoto); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            // Native graphics mode makes draw produce real pixels, and the bitmap matches the
            // window's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Featured shows " + items.getCount() + " items; picture in target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static boolean shown(ListView items, ImageView todayPhoto) {
        // Ready once the today photo and the first row's photo both have a drawable, meaning the
        // list and two image loads have finished.
        return todayPhoto.getDrawable() != null && items.getChildCount() > 0
                && ((ImageView) items.getChildAt(0).findViewById(R.id.photo)).getDrawable() != null;
    }
}
