/*
 * Represents a group that lists member ids and resolves them against a shared pool: text animation
 * items from TextAnimCache when categoryType is 0, and presets plus group presets from PresetCache
 * when it is 1. getItemList does the lookup and keeps the result in the inner CacheHolder, which
 * later calls reuse. hasNew caches its answer in the same holder. getPresetList and
 * getAnimItemList cast that list, so a caller must pick the one that matches categoryType. The
 * group's "new" mark is suppressed once its id appears in NewStateCache.groupIds.
 */
package com.prinevio.videoeditor.textset.textedit.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.textedit.NewStateCache;
import app.textedit.PresetCache;
import app.textedit.TextAnimCache;

public class HTTextAnimGroup implements Serializable {

    private static final String TAG = "HTTextAnimGroup";

    public int id;

    public String title;

    /**
     * Ids of the member entries, in display order; getItemList keeps this order and drops ids that
     * have no match.
     */
    public List<Integer> items;

    /**
     * 指定每一份数据的元素类型
     * 0：代表处理字体动画，元素是 {@link HTTextAnimItem}
     * 1：代表处理字体预设，元素是 {@link HTPreset}
     */
    public int categoryType;

    public int groupType;

    /**
     * 以下为ui使用的字段
     */

    public CacheHolder holder;

    public boolean hasSendFirebase;

    public List<HTBaseItem> getItemList() {
        if (items == null || items.size() == 0)
            return new ArrayList<>();

        // An empty cached list does not count as cached, so a group whose ids matched nothing is
        // looked up again on each call.
        if (holder != null && holder.cacheList != null && holder.cacheList.size() > 0) {
            return holder.cacheList;
        }

        List<HTBaseItem> source = new ArrayList<>();
        if (categoryType == 0) {
            // 表示字体动画，使用 TextAnimCache中的数据源
            TextAnimCache animCache = TextAnimCache.getInstance();
            if (animCache.allItems == null) {
                animCache.loadItems(null);
            }
            source.addAll(animCache.allItems);

        } else if (categoryType == 1) {
            // 表示预设池内容，使用 PresetCache中的数据源
            PresetCache presetCache = PresetCache.getInstance();
            // The shared pools are loaded lazily before they are copied into source.
            if (presetCache.presets == null) {
                presetCache.loadPresets(null);
            }
            source.addAll(presetCache.presets);
            presetCache = PresetCache.getInstance();
            if (presetCache.groupPresets == null) {
                presetCache.loadPresets(null);
            }
            source.addAll(presetCache.groupPresets);
        }

        List<HTBaseItem> list = new ArrayList<>(20);
        // For each requested id, the first pool entry with that id is taken, so the cost grows
        // with ids times pool size. For example, items [5, 9, 5] against a pool holding ids 5 and
        // 7 yields [item5, item5]: 9 is skipped and the duplicate 5 is repeated.
        for (int j = 0; j < items.size(); j++) {
            for (int i = 0; i < source.size(); i++) {
                if (categoryType == 0) {
                    // The cast assumes every pool entry matches categoryType. Any other
                    // categoryType leaves source, and so the result, empty.
                    HTTextAnimItem item = (HTTextAnimItem) source.get(i);
                    if (items.get(j) == item.id) {
                        list.add(source.get(i));
                        break;
                    }
                } else if (categoryType == 1) {
                    HTPreset item = (HTPreset) source.get(i);
                    if (items.get(j) == item.id) {
                        list.add(source.get(i));
                        break;
                    }
                }
            }
        }
        // A fresh holder replaces any existing one. This resets hasHandleNew to -1, so an answer
        // cached earlier by hasNew is recomputed.
        holder = new CacheHolder();
        holder.cacheList = list;
        return holder.cacheList;
    }

    /**
     * Meant for categoryType 1 only; for an animation group the cast throws ClassCastException.
     */
    public List<HTPreset> getPresetList() {
        List<HTBaseItem> itemList = getItemList();
        List<HTPreset> presetList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            HTPreset item = (HTPreset) itemList.get(i);
            presetList.add(item);
        }
        return presetList;
    }

    /**
     * Meant for categoryType 0 only; for a preset group the cast throws ClassCastException.
     */
    public List<HTTextAnimItem> getAnimItemList() {
        List<HTBaseItem> itemList = getItemList();
        List<HTTextAnimItem> presetList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            HTTextAnimItem item = (HTTextAnimItem) itemList.get(i);
            presetList.add(item);
        }
        return presetList;
    }

    public boolean hasNew() {
        if (items == null || items.size() == 0)
            return false;

        NewStateCache cache = NewStateCache.getInstance();
        if (cache.groupIds == null) {
            cache.loadState(null);
        }
        boolean hasRead = false;
        // Once the group id is recorded as read, the group is never new, whatever its items say,
        // and nothing is cached for that case.
        for (int i = 0; i < cache.groupIds.size(); i++) {
            if (cache.groupIds.get(i) == id) {
                hasRead = true;
                break;
            }
        }
        if (hasRead)
            return false;

        // A cached 0 or 1 from an earlier call is returned without scanning the items again.
        if (holder != null && holder.hasHandleNew >= 0) {
            return holder.hasHandleNew == 1;
        }
        List<Object> itemList = new ArrayList<>();
        if (categoryType == 0) {
            List<HTTextAnimItem> list = getAnimItemList();
            itemList.addAll(list);
        } else if (categoryType == 1) {
            List<HTPreset> list = getPresetList();
            itemList.addAll(list);
        }
        boolean hasNew = false;
        // An animation item is new when its showItem has isNew 1, and a preset when its own isNew
        // is 1; one match is enough.
        for (int i = 0; i < itemList.size(); i++) {
            if (categoryType == 0) {
                HTTextAnimItem item = (HTTextAnimItem) itemList.get(i);
                if (item.showItem != null && item.showItem.isNew == 1) {
                    hasNew = true;
                    break;
                }
            } else if (categoryType == 1) {
                HTPreset item = (HTPreset) itemList.get(i);
                if (item.isNew == 1) {
                    hasNew = true;
                    break;
                }
            }
        }
        // The list calls above normally create the holder already; it can only be missing here
        // when categoryType is neither 0 nor 1.
        if (holder == null)
            holder = new CacheHolder();
        holder.hasHandleNew = hasNew ? 1 : 0;
        return hasNew;
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its group.
     */
    public class CacheHolder {
        /**
         * -1 : 未处理
         * 0 : false;
         * 1 : true
         */
        public int hasHandleNew = -1;
        public List<HTBaseItem> cacheList;
    }

}
