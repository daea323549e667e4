/*
 * Every call reads the list fresh from SharedPreferences, changes it and writes it back whole, so
 * there is no in-memory copy to keep in step. Add and Delete both go through remove, which matches
 * items by identifier.
 */
package com.sylerex.milesaminute.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylerex.milesaminute2.MamApplication;
import com.sylerex.rockservice.model.Item;

import java.util.ArrayList;

/**
 * The saved favourites, kept as JSON in the application's SharedPreferences so that a restart keeps
 * them.
 */
public class FavoriteSvc {
    private static final String PREFERENCES = "favorites";
    private static final String KEY = "items";

    public static ArrayList<Item> getFavorites() {
        // With nothing saved yet the default "[]" is parsed, so the first call returns an empty
        // list rather than null.
        String json = preferences().getString(KEY, "[]");
        return new Gson().fromJson(json, new TypeToken<ArrayList<Item>>() {}.getType());
    }

    /**
     * Saves the item, replacing an earlier entry with the same identifier.
     */
    public static ArrayList<Item> Add(Item item) {
        ArrayList<Item> favorites = remove(getFavorites(), item);
        // Appended last, so a re-added item moves to the end, and the list keeps the order in
        // which favourites were added.
        favorites.add(item);
        return save(favorites);
    }

    /**
     * Removes the item with the same identifier and gives those that remain.
     */
    public static ArrayList<Item> Delete(Item item) {
        return save(remove(getFavorites(), item));
    }

    private static ArrayList<Item> remove(ArrayList<Item> favorites, Item item) {
        // Walking backwards keeps the indexes of unvisited entries valid after a removal.
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i).getIdentifier().equals(item.getIdentifier())) {
                favorites.remove(i);
            }
        }
        return favorites;
    }

    private static ArrayList<Item> save(ArrayList<Item> favorites) {
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // getFavorites already sees the change.
        preferences().edit().putString(KEY, new Gson().toJson(favorites)).apply();
        return favorites;
    }

    private static SharedPreferences preferences() {
        return MamApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
