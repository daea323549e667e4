/*
 * Waits for the shared item list from MamApplication, picks the item matching the intent's id and
 * fills the screen with it. The video icon then opens VideoActivity, and the favourite menu item
 * saves the shown item through FavoriteSvc.
 */
package com.sylerex.milesaminute2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.downloaders.OnDownloadCompleted;
import com.sylerex.milesaminute.R;
import com.sylerex.milesaminute.service.FavoriteSvc;
import com.sylerex.rockservice.model.Item;
import com.sylerex.rockservice.model.Items;

/**
 * Shows the item whose identifier comes in extra "id": its photo, title, challenge and prayer.
 */
public class ItemDetailActivity extends Activity implements OnDownloadCompleted {
    /**
     * Stays null until display runs, which can be after the menu is already usable.
     */
    private Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before registering, because the callback may run at once and
        // display looks up its views.
        setContentView(R.layout.activity_item_detail);
        ((MamApplication) getApplication()).registerForItems(this);
    }

    @Override
    public void onDownloadCompleted(Items items) {
        // Without an "id" extra the default 0 is used, and when no item carries that identifier
        // nothing is displayed.
        int id = getIntent().getIntExtra("id", 0);
        for (Item candidate : items.getItems()) {
            if (candidate.getIdentifier() == id) {
                display(candidate);
            }
        }
    }

    private void display(final Item item) {
        this.item = item;
        setTitle(item.getTitle());
        item.getImage1800Source().get((ImageView) findViewById(R.id.itemPhoto));
        ((TextView) findViewById(R.id.challengeText)).setText(item.getChallenge());
        ((TextView) findViewById(R.id.prayerText)).setText(item.getPrayer());
        findViewById(R.id.videoIcon).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ItemDetailActivity.this, VideoActivity.class);
                // VideoActivity reads only the "url" extra; the id rides along unused there.
                intent.putExtra("id", item.getIdentifier());
                intent.putExtra("url", item.getVideoFile());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Ignored until an item is shown, so a tap before the list arrives saves nothing. A second
        // tap only replaces the saved entry.
        if (menuItem.getItemId() == R.id.action_favorite && item != null) {
            FavoriteSvc.Add(item);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
