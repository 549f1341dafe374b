/*
 * Keeps a separate list of recently used stock items for each category, newest first, with at most
 * twelve entries per list. Callers run init so every list exists. They then pass an index to
 * addRecentlyUsedStock with a main type that selects the list. Within that list, getStockIndex
 * finds an earlier entry for the same item, so the item is moved to the front instead of being
 * stored twice.
 */
package com.prinevio.videoeditor.model.userdata;

import android.text.TextUtils;

import serialization.FieldKey;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近使用的标识
 */
public class UserRecentlyUsedStock {
    /**
     * Cap for each list; after an add, a list of 13 entries loses its entry at index 12, which is
     * the oldest.
     */
    private static final int RECENTLY_USED_STOCK_MAX_COUNT = 12;

    @FieldKey("fy")
    public List<UserSavedStockIndex> greenScreens;

    @FieldKey("fz")
    public List<UserSavedStockIndex> transitions;

    @FieldKey("ga")
    public List<UserSavedStockIndex> overlays;

    @FieldKey("gb")
    public List<UserSavedStockIndex> intros;

    @FieldKey("gc")
    public List<UserSavedStockIndex> pixabayInfos;

    @FieldKey("gd")
    public List<UserSavedStockIndex> unsplashInfos;

    /**
     * Replaces any list left null, for instance after loading saved data that lacks that key. It
     * must run before addRecentlyUsedStock, which iterates and changes the lists.
     */
    public void init() {
        if (greenScreens == null) {
            greenScreens = new ArrayList<>();
        }
        if (transitions == null) {
            transitions = new ArrayList<>();
        }
        if (overlays == null) {
            overlays = new ArrayList<>();
        }
        if (intros == null) {
            intros = new ArrayList<>();
        }
        if (pixabayInfos == null) {
            pixabayInfos = new ArrayList<>();
        }
        if (unsplashInfos == null) {
            unsplashInfos = new ArrayList<>();
        }
    }

    /**
     * Linear search that returns the first entry counting as the same item, or null when none
     * does.
     */
    private UserSavedStockIndex getStockIndex(List<UserSavedStockIndex> stockIndexList, UserSavedStockIndex stockIndex) {
        for (UserSavedStockIndex item : stockIndexList) {
            // A match needs an equal stockType plus either long ids that StringUtils.isEqual
            // accepts or a non-empty string id equal to the new one.
            if (item.stockType == stockIndex.stockType
                    && (StringUtils.isEqual(item.stockLongId, stockIndex.stockLongId) ||
                    (!TextUtils.isEmpty(item.stockStrId) && item.stockStrId.equals(stockIndex.stockStrId)))) {
                return item;
            }
        }
        return null;
    }

    public void addRecentlyUsedStock(int stockMainType, UserSavedStockIndex stockIndex) {
        // Skips null and blank indexes: an index from genUserStockIndex that matched no case keeps
        // stockType -1 and null ids, so it is never stored.
        if (stockIndex != null && (stockIndex.stockType > 0 || !TextUtils.isEmpty(stockIndex.stockLongId) || !TextUtils.isEmpty(stockIndex.stockStrId))) {
            // The main type picks the list: 1 green screens, 2 transitions, 3 intros, 4 Pixabay, 5
            // Unsplash and 6 overlays; any other value adds nothing.
            if (stockMainType == 1) {
                UserSavedStockIndex oldItem = getStockIndex(greenScreens, stockIndex);
                if (oldItem != null) {
                    greenScreens.remove(oldItem);
                }
                // Removing the old copy first keeps each item in the list once. Re-adding an item
                // already listed moves it to index 0 and leaves the size unchanged.
                greenScreens.add(0, stockIndex);
                // Only one entry is removed here, so a list that was within the cap before the add
                // stays within it.
                if (greenScreens.size() > RECENTLY_USED_STOCK_MAX_COUNT) {
                    greenScreens.remove(RECENTLY_USED_STOCK_MAX_COUNT);
                }
            } else if (stockMainType == 3) {
                UserSavedStockIndex oldItem = getStockIndex(intros, stockIndex);
                if (oldItem != null) {
                    intros.remove(oldItem);
                }
                intros.add(0, stockIndex);
                if (intros.size() > RECENTLY_USED_STOCK_MAX_COUNT) {
                    intros.remove(RECENTLY_USED_STOCK_MAX_COUNT);
                }
            } else if (stockMainType == 2) {
                UserSavedStockIndex oldItem = getStockIndex(transitions, stockIndex);
                if (oldItem != null) {
                    transitions.remove(oldItem);
                }
                transitions.add(0, stockIndex);
                if (transitions.size() > RECENTLY_USED_STOCK_MAX_COUNT) {
                    transitions.remove(RECENTLY_USED_STOCK_MAX_COUNT);
                }
            } else if (stockMainType == 6) {
                UserSavedStockIndex oldItem = getStockIndex(overlays, stockIndex);
                if (oldItem != null) {
                    overlays.remove(oldItem);
                }
                overlays.add(0, stockIndex);
                if (overlays.size() > RECENTLY_USED_STOCK_MAX_COUNT) {
                    overlays.remove(RECENTLY_USED_STOCK_MAX_COUNT);
                }
            } else if (stockMainType == 4) {
                UserSavedStockIndex oldItem = getStockIndex(pixabayInfos, stockIndex);
                if (oldItem != null) {
                    pixabayInfos.remove(oldItem);
                }
                pixabayInfos.add(0, stockIndex);
                if (pixabayInfos.size() > RECENTLY_USED_STOCK_MAX_COUNT) {
                    pixabayInfos.remove(RECENTLY_USED_STOCK_MAX_COUNT);
                }
            } else if (stockMainType == 5) {
                UserSavedStockIndex oldItem = getStockIndex(unsplashInfos, stockIndex);
                if (oldItem != null) {
                    unsplashInfos.remove(oldItem);
                }
                unsplashInfos.add(0, stockIndex);
                if (unsplashInfos.size() > RECENTLY_USED_STOCK_MAX_COUNT) {
                    unsplashInfos.remove(RECENTLY_USED_STOCK_MAX_COUNT);
                }
            }
        }
    }
}
