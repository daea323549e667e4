/*
 * Reorders an item list in place by one of the ItemSortOrder choices, building a comparator for
 * that order and handing it to Collections.sort.
 */
package com.sylerex.rockservice.util;

import com.sylerex.rockservice.model.Item;
import com.sylerex.rockservice.model.ItemSortOrder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemSorter {

    /**
     * Sorts the list in place; SERVER_SORTED keeps the order the server sent.
     */
    public static void SortList(List<Item> list, ItemSortOrder sortOrder) {
        Comparator<Item> comparator;
        // Orders without a case return before any sorting.
        switch (sortOrder) {
            case TITLE:
                comparator = new Comparator<Item>() {
                    public int compare(Item a, Item b) {
                        return a.getTitle().compareToIgnoreCase(b.getTitle());
                    }
                };
                break;
            case POSTDATE:
                comparator = new Comparator<Item>() {
                    public int compare(Item a, Item b) {
                        // The arguments are swapped so the newest post comes first; POPULAR does
                        // the same to put the highest view count first.
                        return b.getPostDateAsDate().compareTo(a.getPostDateAsDate());
                    }
                };
                break;
            case POPULAR:
                comparator = new Comparator<Item>() {
                    public int compare(Item a, Item b) {
                        return b.getViewCount().compareTo(a.getViewCount());
                    }
                };
                break;
            case TAG:
                comparator = new Comparator<Item>() {
                    public int compare(Item a, Item b) {
                        // Only the first tag is compared, so every item must have at least one
                        // tag.
                        return a.getTags().get(0).getName().compareToIgnoreCase(b.getTags().get(0).getName());
                    }
                };
                break;
            default:
                return;
        }
        // Collections.sort is stable, so items that tie, such as equal titles, keep their previous
        // relative order.
        Collections.sort(list, comparator);
    }
}
