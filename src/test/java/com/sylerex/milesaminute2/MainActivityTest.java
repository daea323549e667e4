/*
 * Checks MainActivity and its four pages under Robolectric against a VideoListServer that each
 * test starts before the activity is set up. It covers the tab bar and pager, Featured's today
 * item and sort menu, All's title order and tag filter, Favorites' multi-select delete, and the
 * Miles web view's link handling and back key. Menu clicks and picker results go through
 * Robolectric's shadow activity rather than real input.
 */
package com.sylerex.milesaminute2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylerex.milesaminute.R;
import com.sylerex.milesaminute.service.FavoriteSvc;
import com.sylerex.rockservice.model.Item;
import com.sylerex.rockservice.model.Items;
import com.sylerex.rockservice.model.Tag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import stubs.VideoListServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private VideoListServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = new VideoListServer();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Selecting the tab moves the pager through MainActivity.onTabSelected. Wait.idleFor(0) comes
     * afterwards so the page change has run before the caller's assertions.
     */
    private void selectTab(int position) throws Exception {
        ActionBar actionBar = activity.getActionBar();
        actionBar.selectTab(actionBar.getTabAt(position));
        Wait.idleFor(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String title(ListView list, int position) {
        // The cast assumes each list's adapter holds Item objects.
        return ((Item) list.getItemAtPosition(position)).getTitle();
    }

    @Test
    public void opensWithFourTabsAndChoosingAllShowsTheAllPage() throws Exception {
        ActionBar actionBar = activity.getActionBar();
        assertEquals(4, actionBar.getTabCount());
        assertEquals("Featured", actionBar.getTabAt(0).getText());
        assertEquals("Miles", actionBar.getTabAt(3).getText());

        selectTab(1);

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.listV_main).isShown());
    }

    @Test
    public void featuredShowsTodaysItemAndTheNextSevenAndPopularReorders() throws Exception {
        ListView rows = (ListView) activity.findViewById(R.id.itemListView);
        // The adapter appears only once the items have arrived, so waiting on it waits for the
        // list download.
        Wait.until(() -> rows.getAdapter() != null);
        assertEquals("Keep Going", text(R.id.todayTitle));
        // The long date form that DateUtils.getDateDisplay produces.
        assertEquals("March 31, 2015", text(R.id.lbToday));
        assertEquals(7, rows.getCount());
        assertEquals("Anchor Points", title(rows, 0));

        shadowOf(activity).clickMenuItem(R.id.action_popular);
        assertEquals("Popular", text(R.id.maintitle));
        assertEquals("Bright Morning", text(R.id.todayTitle));
        assertEquals("Anchor Points", title(rows, 0));
        assertEquals("Open Doors", title(rows, 6));

        // The row's item identifier, 102, travels to ItemDetailActivity in the "id" extra.
        shadowOf(rows).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("id", 0));
    }

    @Test
    public void allListsByTitleAndAPickedTagFilters() throws Exception {
        selectTab(1);
        ListView list = (ListView) activity.findViewById(R.id.listV_main);
        Wait.until(() -> list.getAdapter() != null);
        // Twelve items in title order, matching ItemSorter's case-insensitive TITLE comparison.
        assertEquals(12, list.getCount());
        assertEquals("Anchor Points", title(list, 0));
        assertEquals("Wide Horizons", title(list, 11));

        shadowOf(activity).clickMenuItem(R.id.action_tag);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ItemDetailAllTagsActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A cancelled pick leaves the list as it was.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(12, list.getCount());

        // The lower-case "faith" still matches items tagged "Faith", so the filter ignores case,
        // while the heading echoes the spelling that was returned.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("tag", "faith"));
        assertEquals("Tag > faith", text(R.id.alltitle));
        assertEquals(5, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            List<Tag> tags = ((Item) list.getItemAtPosition(i)).getTags();
            // Each kept item carries the tag in its first or second position.
            assertTrue(tags.get(0).getName().equals("Faith") || tags.get(1).getName().equals("Faith"));
        }
    }

    @Test
    public void favoritesDeletesTheMarkedItemsAndKeepsTheOthers() throws Exception {
        List<Item> items = new Gson().fromJson(new FileReader("stubs/items.json"), Items.class).getItems();
        // Added in the order 2, 0, 4; FavoriteSvc appends, so the Favorites list shows them in
        // that order.
        FavoriteSvc.Add(items.get(2));
        FavoriteSvc.Add(items.get(0));
        FavoriteSvc.Add(items.get(4));
        selectTab(2);
        ListView list = (ListView) activity.findViewById(R.id.listV_favorites);
        assertEquals("Keep Going", title(list, 0));
        assertEquals("Quiet Strength", title(list, 1));
        assertEquals("Bright Morning", title(list, 2));

        // No DELETE action is visible until a row is marked.
        assertEquals(0, deleteButtonsShown());

        shadowOf(list).performItemClick(1);
        assertEquals(103, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
        // Long-clicking row 2 twice unmarks it again, so only row 0 ends checked and one DELETE
        // action shows.
        for (int position : new int[] { 0, 2, 2 }) {
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
        }
        assertTrue(list.isItemChecked(0));
        assertFalse(list.isItemChecked(2));
        assertEquals(1, deleteButtonsShown());
        // After menu item 31 is clicked, the checked first row is gone from both the list and the
        // saved favourites.
        shadowOf(activity).clickMenuItem(31);

        assertEquals(2, list.getCount());
        assertEquals("Quiet Strength", title(list, 0));
        assertEquals(2, FavoriteSvc.getFavorites().size());
    }

    private int deleteButtonsShown() {
        ArrayList<View> found = new ArrayList<View>();
        // Searches content descriptions rather than text, across the whole window including the
        // action bar.
        activity.getWindow().getDecorView().findViewsWithText(found, "DELETE", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.size();
    }

    @Test
    public void milesHandsMailAndVideoLinksOnLoadsOthersAndBackGoesBack() throws Exception {
        selectTab(3);
        WebView web = (WebView) activity.findViewById(R.id.milesWebView);
        // The page's WebViewClient is called directly, as a tapped link would call it.
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A mailto link becomes an ACTION_SEND intent carrying the address as a one-element array
        // and the subject from the query.
        client.shouldOverrideUrlLoading(web, "mailto:someone@site.example?subject=Hello");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "someone@site.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        client.shouldOverrideUrlLoading(web, "http://site.example/videos/talk.mp4");
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://site.example/videos/talk.mp4", video.getStringExtra("url"));

        // Any other link loads in the web view itself.
        client.shouldOverrideUrlLoading(web, "http://site.example/app/other");
        assertEquals("http://site.example/app/other", web.getUrl());
        shadowOf(web).setCanGoBack(true);
        // With history available, back goes to MainActivity.onKeyDown, which hands it to the Miles
        // page; the web view goes back once and the activity stays open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
