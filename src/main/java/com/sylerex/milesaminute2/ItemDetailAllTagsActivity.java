/*
 * Gathers every tag name from the shared item list into a sorted set and shows it in a ListView.
 * It finishes with the tapped name as its result for whoever started it.
 */
package com.sylerex.milesaminute2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylerex.downloaders.OnDownloadCompleted;
import com.sylerex.milesaminute.R;
import com.sylerex.rockservice.model.Item;
import com.sylerex.rockservice.model.Items;
import com.sylerex.rockservice.model.Tag;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Lists each tag name of the items once, A to Z; a tap returns it in extra "tag".
 */
public class ItemDetailAllTagsActivity extends Activity implements OnDownloadCompleted {
    public static final int PICK_TAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before registering, since the callback can come straight back and
        // looks up the list view.
        setContentView(R.layout.activity_item_detail_all_tags);
        ((MamApplication) getApplication()).registerForItems(this);
    }

    @Override
    public void onDownloadCompleted(Items items) {
        // Case-insensitive ordering also merges spellings: "Faith" and "faith" become one entry,
        // and the spelling added first is kept.
        TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Item item : items.getItems()) {
            for (Tag tag : item.getTags()) {
                names.add(tag.getName());
            }
        }
        final ListView tagsView = (ListView) findViewById(R.id.listView_tags);
        tagsView.setAdapter(new ArrayAdapter<String>(this, R.layout.tag_view, new ArrayList<String>(names)));
        tagsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The name is read back from the adapter, so it is exactly the string that was
                // shown.
                setResult(RESULT_OK, new Intent().putExtra("tag", (String) tagsView.getItemAtPosition(position)));
                finish();
            }
        });
    }
}
