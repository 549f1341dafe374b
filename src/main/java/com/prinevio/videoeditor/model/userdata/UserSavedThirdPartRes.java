package com.prinevio.videoeditor.model.userdata;

import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;

import e1.t_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of full Pixabay and Unsplash infos, keyed by the ids held in UserSavedStockIndex.
 */
public class UserSavedThirdPartRes {
    @t_2("gh")
    public Map<String, PixabayVideoInfo> pixabayVideoInfoMap;

    @t_2("gi")
    public Map<String, UnsplashImageInfo> unsplashImageInfoMap;

    /**
     * Both maps start null, and genUserStockIndex skips caching while they are null.
     */
    public void init() {
        if (pixabayVideoInfoMap == null) {
            pixabayVideoInfoMap = new HashMap<>();
        }
        if (unsplashImageInfoMap == null) {
            unsplashImageInfoMap = new HashMap<>();
        }
    }
}
