/*
 * Builds a featured screen: the first item of the downloaded set appears as a large photo with its
 * title and date, and the next seven items are listed below it. Items arrive through
 * onDownloadCompleted after the fragment registers with the application, which happens both when
 * the options menu is created and from onDisplay. The first delivery shows the items in server
 * order and then scrolls the page to the top. The New and Popular menu choices redraw the same
 * screen from the stored items. Taps on the photo, the title or a list row open that item's detail
 * screen.
 */
package com.sylerex.milesaminute2.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylerex.downloaders.OnDownloadCompleted;
import com.sylerex.milesaminute.R;
import com.sylerex.milesaminute.adapter.ItemListBaseAdapter;
import com.sylerex.milesaminute.util.DateUtils;
import com.sylerex.milesaminute2.ItemDetailActivity;
import com.sylerex.milesaminute2.MamApplication;
import com.sylerex.rockservice.model.Item;
import com.sylerex.rockservice.model.ItemSortOrder;
import com.sylerex.rockservice.model.Items;
import com.sylerex.rockservice.util.ItemSorter;

import java.util.ArrayList;

public class FeaturedFragment extends Fragment implements OnDownloadCompleted,
		OnDisplay {

	private Items items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("Featured Fragment", "On Create View");
		// To tell the fragment that it has some options menu items that it
		// populates
		setHasOptionsMenu(true);
		// Keeps this fragment instance, and so its items field, across configuration changes
		// instead of recreating it.
		setRetainInstance(true);
		// Inflate the fragment layout we defined above for this fragment
		View rootView = inflater.inflate(R.layout.fragment_featured, container,
				false);

		return rootView;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Log.d("Featured Fragment", "onCreateOptionsMenu");
		inflater.inflate(R.menu.menu_featured, menu);
		super.onCreateOptionsMenu(menu, inflater);
        ((MamApplication) getActivity().getApplication()).registerForItems(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("Featured Fragment", "onOptionsItemSelected");
		switch (item.getItemId()) {
		case R.id.action_new:
			setNewSort();
			break;
		case R.id.action_popular:
			setPopularSort();
			break;
		}
		return true;
	}

	public void scrollToTop() {
		Log.d("Featured Fragment", "scrollToTop");
        View rootView = getView();
        if (rootView != null) {
            final ScrollView myScrollView = (ScrollView) getView().findViewById(
                    R.id.scrollable);
    		
            // Scroll after a short delay so the layout has been updated
            if (myScrollView != null){
                Runnable r = new Runnable(){
                public void run(){
                    myScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
                };
                // The runnable is posted to the view's queue, so the scroll runs on the UI thread
                // after the delay and only if the view is still attached.
                myScrollView.postDelayed(r, 100);
            }
        }

	}

    @Override
    public void onDisplay() {
        Log.d("Featured Fragment", "onDisplay, gettings items");
        ((MamApplication) getActivity().getApplication()).registerForItems(this);
    }

    @Override
	public void onDownloadCompleted(Items items) {
		Log.d("Featured Fragment", "onDownloadCompleted");
		this.items = items;
		// items must be non-null here, because its size is read before any view check.
		Log.d("Featured Item Count", "Count = " + items.getItems().size());

		View rootView = getView();
		if (rootView != null) {
			// display needs at least eight items: index 0 for the headline and indexes 1 through 7
			// for the list.
			ArrayList<Item> list = new ArrayList<Item>(items.getItems());
			display(list, ItemSortOrder.SERVER_SORTED);
			scrollToTop();
		}
	}

	private void setTitleText(int stringId) {
		Log.d("Featured Fragment", "settingTitleText for: " + stringId);

		TextView titleView = (TextView) getView().findViewById(R.id.maintitle);
		titleView.setText(stringId);
	}

	private void setNewSort() {
		Log.d("Featured Fragment", "setNewSort");
		if (items == null) {
			return;
		}

		setTitleText(R.string.button_new);
		ItemSortOrder viewSort = ItemSortOrder.SERVER_SORTED;
		ArrayList<Item> list = new ArrayList<Item>(items.getItems());
		ArrayList<Item> image_details = getSubList(list, 0, 7);

		ItemSorter.SortList(image_details, viewSort);
		display(list, viewSort);
	}

	private void setPopularSort() {
		Log.d("Featured Fragment", "setPopularSort");
		if (items == null) {
			return;
		}

		setTitleText(R.string.popular);
		ItemSortOrder viewSort = ItemSortOrder.POPULAR;
		ArrayList<Item> list = (ArrayList<Item>) items.getItems();

		// After sorting by post date, indexes 0 to 7 give eight items. Those eight are then
		// reordered by popularity, so the headline becomes the first of them in popular order and
		// the other seven fill the list.
		ItemSorter.SortList(list, ItemSortOrder.POSTDATE);
		ArrayList<Item> image_details = getSubList(list, 0, 7);
		ItemSorter.SortList(image_details, viewSort);
		display(image_details, viewSort);
	}

	private void display(ArrayList<Item> list, ItemSortOrder viewSort) {
		Log.d("Featured Fragment", "display");

		// The first entry becomes the headline, so the list must not be empty, and getSubList
		// below needs at least eight entries.
		final Item todaysItem = list.get(0);
		View rootView = getView();
		if (rootView != null) {
			final ImageView todayPhoto = (ImageView) getView().findViewById(
					R.id.todayPhoto);
			todaysItem.getImage1800Source().get(todayPhoto);

			final TextView tvTitle = (TextView) getView().findViewById(
					R.id.todayTitle);
			tvTitle.setText(todaysItem.getTitle());
			View.OnClickListener todayListener = new View.OnClickListener() {
				public void onClick(View v) {
					openDetail(todaysItem);
				}
			};
			todayPhoto.setOnClickListener(todayListener);
			tvTitle.setOnClickListener(todayListener);

			TextView tvToday = (TextView) getView().findViewById(R.id.lbToday);
			tvToday.setText(DateUtils
					.getDateDisplay(todaysItem.getPostDateAsDate()));

			// Indexes 1 to 7 inclusive give seven rows under the headline.
			ArrayList<Item> image_details = getSubList(list, 1, 7);
			final ListView itemListView = (ListView) getView().findViewById(
					R.id.itemListView);
			itemListView.setAdapter(new ItemListBaseAdapter(getActivity(),
					image_details, viewSort));
			itemListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {

							Item obj_itemDetails = (Item) itemListView.getItemAtPosition(position);
							openDetail(obj_itemDetails);

						}
					});

		}

	}

	/**
	 * Both bounds are inclusive, so start 0 and end 7 copy eight items. The list must hold more
	 * than end entries, or list.get throws IndexOutOfBoundsException.
	 */
	private ArrayList<Item> getSubList(ArrayList<Item> list, int start, int end) {
		ArrayList<Item> image_details = new ArrayList<Item>();
		for (int i = start; i <= end; i++) {
			image_details.add(list.get(i));
		}
		return image_details;
	}

	private void openDetail(Item obj_itemDetails) {
		Log.d("Featured Fragment", "openDetail");

		Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
		intent.putExtra("id", obj_itemDetails.getIdentifier());
		startActivity(intent);
	}
}
