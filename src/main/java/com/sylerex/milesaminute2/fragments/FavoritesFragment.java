/*
 * Lists the user's favorite items, loaded from FavoriteSvc each time the fragment is displayed and
 * sorted by post date, and lets the user mark rows for deletion. A long press toggles a row's
 * checked state, colours its background, and shows or hides a DELETE action that the fragment adds
 * to the options menu itself. A tap also flips the checked state and then opens the item's detail
 * screen. Choosing DELETE removes every checked item through FavoriteSvc, rebinds the list with
 * what the service returns, and hides the action again.
 */
package com.sylerex.milesaminute2.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylerex.milesaminute.R;
import com.sylerex.milesaminute.adapter.ItemListBaseAdapter;
import com.sylerex.milesaminute.service.FavoriteSvc;
import com.sylerex.milesaminute2.ItemDetailActivity;
import com.sylerex.rockservice.model.Item;
import com.sylerex.rockservice.model.ItemSortOrder;
import com.sylerex.rockservice.util.ItemSorter;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment implements OnDisplay {
	/**
	 * Looked up again on every bind and kept, so the click handlers and deleteCheckedItems all
	 * read the same list view.
	 */
	private ListView favoritesListView;
	/**
	 * Created in onCreateOptionsMenu. It is null until the menu exists, which is why both
	 * visibility helpers check it.
	 */
	private MenuItem deleteMenuItem;
	/**
	 * Item id given to the menu entry added in code; onOptionsItemSelected matches on this value.
	 */
	private static final int DELETE_MENU_ID = 31;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("Favorites Fragment", "On Create View");
		// To tell the fragment that it has some options menu items that it
		// populates
		setHasOptionsMenu(true);
		// Inflate the fragment layout we defined above for this fragment
		View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);

		return rootView;
	}

	private void getFavorites() {
		Log.d("Favories Fragment", "Get Favorites");
		ArrayList<Item> items = FavoriteSvc.getFavorites();
		sortAndBindList(ItemSortOrder.POSTDATE, items);
	}

	@Override
	public void onDisplay() {
		getFavorites();
        setDeleteButtonInvisibile();
	}

	private void sortAndBindList(ItemSortOrder requestedSort,
			ArrayList<Item> list) {
		// Finds the ListView through the activity rather than the fragment view. If the view or
		// the list is null, nothing is bound and the previous adapter stays.
		this.favoritesListView = (ListView) getActivity().findViewById(
				R.id.listV_favorites);
		if (list != null && (favoritesListView != null)) {
			ItemSorter.SortList(list, requestedSort);
			ItemListBaseAdapter adapter = new ItemListBaseAdapter(
					getActivity(), list, requestedSort);
			this.favoritesListView.setAdapter(adapter);
			// Multiple-choice mode lets checked positions build up, and deleteCheckedItems reads
			// them back through getCheckedItemPositions.
			this.favoritesListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			this.favoritesListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {

							Item obj_itemDetails = (Item) favoritesListView.getItemAtPosition(position);
							// A tap opens the detail; only a long press marks a row
							favoritesListView.setItemChecked(position, !favoritesListView.isItemChecked(position));
							openDetail(obj_itemDetails);

						}
					});
			this.favoritesListView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> favLV,
								View view, int index, long id) {
							ListView l = (ListView) favLV;
                            // The row is toggled first and then every row is scanned, so the
                            // DELETE action shows exactly when at least one row is still checked
                            // after this press.
                            setItemChecked(l, view, index);
                            boolean itemsSelected = areItemsSelected(l);
                            setDeleteButtonVisibility(itemsSelected);
							 //Return true consumes the long click event (marks it handled)
							return true;
						}

                        private void setDeleteButtonVisibility(boolean itemsSelected) {
                            if (itemsSelected){
                                setDeleteButtonVisibile();
                            }
                            else {
                                setDeleteButtonInvisibile();
                            }
                        }

                        // Walks every position without stopping at the first hit. The result is
                        // true if any row is checked, and false for an empty list.
                        private boolean areItemsSelected(ListView l) {
                            boolean itemsSelected = false;
                            for (int i = 0; i < l.getCount(); i++) {
                                if (l.isItemChecked(i)){
                                itemsSelected = true;}
                            }
                            return itemsSelected;
                        }
                    });
		}

	}

	/**
	 * Reads the state before flipping it: an unchecked row turns red as it becomes checked, and a
	 * checked row turns white as it is cleared.
	 */
	private void setItemChecked(ListView l, View view, int index) {
		boolean ischecked = l.isItemChecked(index);
		if (!ischecked) {
			view.setBackgroundColor(Color.parseColor("#FB5E5E"));
		} else {
			view.setBackgroundColor(getResources().getColor(R.color.white));
		}
		
		l.setItemChecked(index, !ischecked);
	}

	private void deleteFavoriteItem() {
		ArrayList<Item> items = deleteCheckedItems();
		sortAndBindList(ItemSortOrder.POSTDATE, items);
        setDeleteButtonInvisibile();
	}

	/**
	 * The checked array can also hold positions that were toggled back off, with the value false,
	 * so valueAt skips those rows. Each Delete call returns a list, and the list from the last
	 * delete is the one returned.
	 */
	private ArrayList<Item> deleteCheckedItems() {
		ArrayList<Item> remainingItems = new ArrayList<Item>();
		SparseBooleanArray checked = favoritesListView
				.getCheckedItemPositions();
		for (int i = 0; i < checked.size(); i++) {
			if (checked.valueAt(i)) {
				// Item at the checked position in the adapter
				Item deletedItem = ((Item) favoritesListView
						.getItemAtPosition(checked.keyAt(i)));
				remainingItems = FavoriteSvc.Delete(deletedItem);
			}
		}
		return remainingItems;
	}

    private void setDeleteButtonVisibile() {
        if (deleteMenuItem != null){
            deleteMenuItem.setVisible(true);
        }
    }

    private void setDeleteButtonInvisibile() {
        if (deleteMenuItem != null){
            deleteMenuItem.setVisible(false);
        }
    }

    private void openDetail(Item obj_itemDetails) {
		Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
		intent.putExtra("id", obj_itemDetails.getIdentifier());
		startActivity(intent);
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Order 10 and SHOW_AS_ACTION_ALWAYS place the entry in the action bar. It starts hidden,
        // and a long press that leaves a row checked makes it visible.
        deleteMenuItem = menu.add(Menu.NONE, DELETE_MENU_ID, 10, "DELETE");
        deleteMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        deleteMenuItem.setIcon(R.drawable.action_discard);
        deleteMenuItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case DELETE_MENU_ID:
                deleteFavoriteItem();
                break;
        }
        return true;
    }
}
