/*
 * Checks ItemSorter.SortList against every ItemSortOrder using three items whose titles, dates,
 * view counts and tags each give a different order. The items are parsed from inline JSON with
 * single quotes, and titles joins the sorted titles into a string that each case compares.
 */
package com.sylerex.rockservice.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.sylerex.rockservice.model.Item;
import com.sylerex.rockservice.model.ItemSortOrder;
import com.sylerex.rockservice.model.Items;

import org.junit.Test;

import java.util.List;

public class ItemSorterTest {

    private static String titles(ItemSortOrder order) {
        // A fresh list is parsed on every call because SortList reorders the list in place.
        List<Item> list = new Gson().fromJson("{'items':["
                + "{'title':'banana','postDate':'2015-03-02','viewCount':9,'tags':[{'name':'Work'}]},"
                + "{'title':'Cherry','postDate':'2015-03-09','viewCount':1,'tags':[{'name':'faith'}]},"
                + "{'title':'Apple','postDate':'2014-12-30','viewCount':5,'tags':[{'name':'Hope'},{'name':'Art'}]}"
                + "]}", Items.class).getItems();
        ItemSorter.SortList(list, order);
        StringBuilder titles = new StringBuilder();
        for (Item item : list) {
            titles.append(item.getTitle()).append(' ');
        }
        // trim removes the space left after the last title.
        return titles.toString().trim();
    }

    @Test
    public void sortsByEachOrder() {
        // SERVER_SORTED leaves the input order unchanged.
        assertEquals("banana Cherry Apple", titles(ItemSortOrder.SERVER_SORTED));
        // banana falls between Apple and Cherry, so titles compare without case; a plain character
        // order would put banana last.
        assertEquals("Apple banana Cherry", titles(ItemSortOrder.TITLE));
        // Newest first: 2015-03-09, then 2015-03-02, then 2014-12-30.
        assertEquals("Cherry banana Apple", titles(ItemSortOrder.POSTDATE));
        // View counts run from highest to lowest: 9, 5, 1.
        assertEquals("banana Apple Cherry", titles(ItemSortOrder.POPULAR));
        // Items order by their first tag without case: faith, Hope, Work. Ordering by Apple's
        // lowest tag, Art, would put Apple first instead.
        assertEquals("Cherry Apple banana", titles(ItemSortOrder.TAG));
    }
}
