/*
 * Gson target for the item list; the initialised field gives an empty list when the JSON has no
 * items.
 */
package com.sylerex.rockservice.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The list that the video list server sends, {"items":[...]}.
 */
public class Items {

    private List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }
}
