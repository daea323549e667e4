/*
 * Shows the full item list in a ListView that can be sorted by title or post date, or filtered
 * down to one tag picked in a separate activity. Items arrive through onDownloadCompleted once
 * onDisplay has registered the fragment with the application. They are kept in the items field, so
 * every later sort or filter starts from a fresh copy of the same downloaded set. Each path ends
 * in sortAndBindList, which updates the toggle buttons, sorts the list and replaces the adapter.
 * Tapping a row opens that item's detail screen by identifier.
 */
package com.sylerex.milesaminute2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylerex.downloaders.OnDownloadCompleted;
import com.sylerex.milesaminute.R;
import com.sylerex.milesaminute.adapter.ItemListBaseAdapter;
import com.sylerex.milesaminute2.ItemDetailActivity;
import com.sylerex.milesaminute2.ItemDetailAllTagsActivity;
import com.sylerex.milesaminute2.MamApplication;
import com.sylerex.rockservice.model.Item;
import com.sylerex.rockservice.model.ItemSortOrder;
import com.sylerex.rockservice.model.Items;
import com.sylerex.rockservice.model.Tag;
import com.sylerex.rockservice.util.ItemSorter;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends Fragment implements OnDownloadCompleted,
		OnDisplay {

	/**
	 * These toggle buttons mirror the active sort. Nothing here assigns them, so displaySort
	 * checks each one for null before use.
	 */
	private ToggleButton btnTitle;
	private ToggleButton btnDate;
	private ToggleButton btnTag;
	/**
	 * Holds the last downloaded set. It is null until onDownloadCompleted runs, and the sort and
	 * filter methods return early while it is null.
	 */
	private Items items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("All Fragment", "On Create View");
		// To tell the fragment that it has some options menu items that it
		// populates
		setHasOptionsMenu(true);
		// Inflate the fragment layout we defined above for this fragment
		View rootView = inflater.inflate(R.layout.fragment_all, container,
				false);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);

	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.menu_all, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Every menu choice returns true, unknown ids included. The tag choice leaves the title alone
	 * here, because the title is set only once a tag comes back through onActivityResult.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_title:
                setTitleText(R.string.title);
                sortMainList(ItemSortOrder.TITLE);
                break;
            case R.id.action_tag:
                sortTagList();
                break;
            case R.id.action_date:
                setTitleText(R.string.date);
                sortMainList(ItemSortOrder.POSTDATE);
                break;
        }
        return true;
	}

    @Override
    public void onDisplay() {
        ((MamApplication) getActivity().getApplication()).registerForItems(this);
    }

    @Override
	public void onDownloadCompleted(Items items) {
		Log.d("All Fragment", "onDownloadCompleted");
		this.items = items;
		View rootView = getView();
		// The download can finish before the view exists or after it is gone. The list is bound
		// only when a view is live, but items is stored either way so a later menu sort can use
		// it.
		if (rootView != null) {
			sortMainList(ItemSortOrder.TITLE);
		}
	}

	private void sortMainList(ItemSortOrder requestedSort) {
		if (items == null) {
			return;
		}
		// Sorting a copy leaves the order of the held items untouched.
		ArrayList<Item> list = new ArrayList<Item>(items.getItems());
		sortAndBindList(requestedSort, list);
	}

	/**
	 * Needs a live view, since it looks up the ListView through getView(); callers check items
	 * first, and onDownloadCompleted also checks that the view exists.
	 */
	private void sortAndBindList(ItemSortOrder requestedSort,
			ArrayList<Item> list) {
		displaySort(requestedSort);
		ItemSorter.SortList(list, requestedSort);
		ListView lv1 = (ListView) getView().findViewById(R.id.listV_main);
		lv1.setAdapter(new ItemListBaseAdapter(getActivity(), list,
				requestedSort));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				Item obj_itemDetails = (Item) lv1.getItemAtPosition(position);
				openDetail(obj_itemDetails);

			}
		});

	}

	private void displaySort(ItemSortOrder requestedSort) {
		if (btnTitle != null) {
			btnTitle.setChecked(requestedSort == ItemSortOrder.TITLE);
		}
		if (btnDate != null) {
			btnDate.setChecked(requestedSort == ItemSortOrder.POSTDATE);
		}
		if (btnTag != null) {
			btnTag.setChecked(requestedSort == ItemSortOrder.TAG);
		}
	}

	private void openDetail(Item obj_itemDetails) {
		Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
		intent.putExtra("id", obj_itemDetails.getIdentifier());
		startActivity(intent);
	}

	private void setTitleText(int stringId) {
		TextView titleView = (TextView) getView().findViewById(R.id.alltitle);
		titleView.setText(stringId);
	}

	private void setTitleText(String text) {
		TextView titleView = (TextView) getView().findViewById(R.id.alltitle);
		titleView.setText(text);

	}

	/**
	 * Tag filtering takes two steps. The tag toggle is checked now, and the filtering runs when
	 * the picker returns a result to onActivityResult.
	 */
	private void sortTagList() {
		displaySort(ItemSortOrder.TAG);

		Intent intent = new Intent(getActivity().getBaseContext(),
				ItemDetailAllTagsActivity.class);
		startActivityForResult(intent, ItemDetailAllTagsActivity.PICK_TAG);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled pick does nothing, and a null or empty tag name is ignored, so the current
		// list stays on screen.
		if (resultCode == Activity.RESULT_OK) {

			String tagName = data.getExtras().getString("tag");
			if (!TextUtils.isEmpty(tagName)) {
				sortByTag(tagName);
			}
		}
	}

	public void sortByTag(String tagName) {
		setTitleText("Tag > " + tagName);
		filterByTag(tagName);
	}

	private void filterByTag(String tagName) {
		if (items == null) {
			return;
		}
		ArrayList<Item> itemList = new ArrayList<Item>(items.getItems());
		ArrayList<Item> filteredList = new ArrayList<Item>();
		// An item is added at most once, because the inner break stops at the first matching tag.
		// The match ignores case, so "Rock" matches a tag named "rock".
		for (Item item : itemList) {
			List<Tag> tags = item.getTags();
			for (Tag tag : tags) {
				if (tag.getName().equalsIgnoreCase(tagName)) {
					filteredList.add(item);
					break;
				}
			}
		}
		// Items with no matching tag are dropped, and when none match, an empty list is bound.
		sortAndBindList(ItemSortOrder.TAG, filteredList);
	}
}
