/*
 * Runs the three item screens under Robolectric against a fresh VideoListServer per test: the
 * detail screen with its video link and favourite menu, the tag picker and its result, and the
 * video player. The first two depend on MamApplication delivering the items, while the video
 * player needs none.
 */
package com.sylerex.milesaminute2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sylerex.milesaminute.R;
import com.sylerex.milesaminute.service.FavoriteSvc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import stubs.VideoListServer;

@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {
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
    public void detailShowsTheItemPlaysItsVideoAndSavesItAsFavorite() throws Exception {
        // The id goes in as an Integer so that getIntExtra in ItemDetailActivity reads it back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra("id", Integer.valueOf(103));
        ItemDetailActivity activity = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        ImageView photo = (ImageView) activity.findViewById(R.id.itemPhoto);
        // A drawable on the photo means the items arrived, item 103 was displayed and its large
        // picture loaded, so the texts below are already set.
        Wait.until(() -> photo.getDrawable() != null);
        assertEquals("Quiet Strength", activity.getTitle());
        assertEquals("Challenge 3: take one small step today.",
                ((TextView) activity.findViewById(R.id.challengeText)).getText().toString());
        assertEquals("Prayer 3: give me strength for this day.",
                ((TextView) activity.findViewById(R.id.prayerText)).getText().toString());

        activity.findViewById(R.id.videoIcon).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://www.app-host.example/videos/item3.mp4", video.getStringExtra("url"));

        // Two taps leave one saved entry because FavoriteSvc.Add first removes any favourite with
        // the same identifier. Robolectric gives each test a fresh application, so the count
        // starts from zero.
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertEquals(1, FavoriteSvc.getFavorites().size());
        assertEquals(Integer.valueOf(103), FavoriteSvc.getFavorites().get(0).getIdentifier());
    }

    @Test
    public void tagPickerListsEachTagOnceAndReturnsTheTappedOne() throws Exception {
        ItemDetailAllTagsActivity activity = Robolectric.setupActivity(ItemDetailAllTagsActivity.class);
        ListView tags = (ListView) activity.findViewById(R.id.listView_tags);
        Wait.until(() -> tags.getAdapter() != null);
        // Four distinct names in case-insensitive A to Z order, with duplicates across items
        // merged by the TreeSet.
        assertEquals(4, tags.getCount());
        assertEquals("Faith", tags.getItemAtPosition(0));
        assertEquals("Work", tags.getItemAtPosition(3));

        // Tapping the third row finishes the picker with RESULT_OK and that row's name.
        shadowOf(tags).performItemClick(2);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Hope", shadowOf(activity).getResultIntent().getStringExtra("tag"));
    }

    @Test
    public void videoPlaysTheUrlItIsGiven() {
        String url = "http://www.app-host.example/videos/item1.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("url", url);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals(url, video.getVideoURIString());
        // ShadowVideoView records the URI and that start was called; nothing is actually played.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
