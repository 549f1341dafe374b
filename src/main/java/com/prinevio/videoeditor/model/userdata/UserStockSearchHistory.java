/*
 * Holds the Pixabay and Unsplash search term lists; init replaces either null list with an empty
 * one so callers can add to both.
 */
package com.prinevio.videoeditor.model.userdata;

import serialization.FieldKey;

import java.util.ArrayList;
import java.util.List;

public class UserStockSearchHistory {
    @FieldKey("gj")
    public List<String> pixabayHistory;

    @FieldKey("gk")
    public List<String> unsplashHistory;

    public void init() {
        if (pixabayHistory == null) {
            pixabayHistory = new ArrayList<>();
        }
        if (unsplashHistory == null) {
            unsplashHistory = new ArrayList<>();
        }
    }
}
