/*
 * Stores full Pixabay video and Unsplash image info keyed by id. genUserStockIndex fills these
 * maps and checkThirdPartRes reads them; init creates either map if it was left null.
 */
package com.prinevio.videoeditor.model.userdata;

import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;

import serialization.FieldKey;

import java.util.HashMap;
import java.util.Map;

public class UserSavedThirdPartRes {
    @FieldKey("gh")
    public Map<String, PixabayVideoInfo> pixabayVideoInfoMap;

    @FieldKey("gi")
    public Map<String, UnsplashImageInfo> unsplashImageInfoMap;

    public void init() {
        if (pixabayVideoInfoMap == null) {
            pixabayVideoInfoMap = new HashMap<>();
        }
        if (unsplashImageInfoMap == null) {
            unsplashImageInfoMap = new HashMap<>();
        }
    }
}
