/*
 * Turns the text-animation cache into the editor's list model. Only categories of type 0 are used.
 * Their groups become tabs and their template ids become wrappers, which are stored both per group
 * and by template id. Everything is built on the first static call and is then shared by all
 * callers. Each wrapper answers the list's questions (name, preview, pro state) from its
 * HTTextAnimItem. Helpers also look up preset colours and check whether a template's fonts are
 * made for Chinese.
 */
package com.prinevio.videoeditor.config.hypetext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.misc.BillingHelper;
import com.prinevio.videoeditor.config.ui.AnimTextView;
import com.prinevio.videoeditor.config.ui.IConfigAdapterModel;
import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimCategory;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimGroup;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.textedit.TextAnimCache;
import textcolor.ColorPresets;

/**
 * A hype-text template as the editor's resource lists show it: wraps the template's
 * HTTextAnimItem (realConfig) read from c/ct/c.json. The static side groups the templates by the
 * groups of c/ct/a.json (text categories only) and answers lookups by id.
 */
public class HTConfigWrapper implements IConfigAdapterModel {

    public static final String SKU = "SKU_HYPE_TEXT";

    /**
     * The three static structures are filled together by loadConfigs and are read only after it
     * has run.
     */
    private static List<HTGroupConfigWrapper> groups;
    private static Map<String, List<HTConfigWrapper>> configsMap;
    private static Map<Integer, HTConfigWrapper> byId;

    public final HTTextAnimItem realConfig;
    public final String groupId;

    public HTConfigWrapper(HTTextAnimItem realConfig, String groupId) {
        this.realConfig = realConfig;
        this.groupId = groupId;
    }

    /** Reads the template lists once; every static getter calls this first. */
    public static synchronized void loadConfigs() {
        // groups is the loaded flag, which is why it is assigned last below. If anything before
        // that throws, it stays null and the next call tries again.
        if (groups != null) return;
        TextAnimCache cache = TextAnimCache.getInstance();
        // Loads the template data before the categories and items are read.
        cache.loadItems(null);
        List<HTGroupConfigWrapper> groupList = new ArrayList<>();
        Map<String, List<HTConfigWrapper>> map = new LinkedHashMap<>();
        Map<Integer, HTConfigWrapper> ids = new HashMap<>();
        if (cache.categories != null && cache.allItems != null) {
            Map<Integer, HTTextAnimItem> items = new HashMap<>();
            // Indexes the templates by id so that groups, which list only ids, can be resolved.
            for (HTTextAnimItem item : cache.allItems) items.put(item.id, item);
            for (HTTextAnimCategory category : cache.categories) {
                // Skips categories whose type is not 0 and those with no groups.
                if (category.type != 0 || category.items == null) continue;
                for (HTTextAnimGroup group : category.items) {
                    String groupId = String.valueOf(group.id);
                    List<HTConfigWrapper> list = new ArrayList<>();
                    if (group.items != null) {
                        for (Integer id : group.items) {
                            HTTextAnimItem item = items.get(id);
                            // An id a group lists that has no template in allItems is dropped
                            // silently.
                            if (item == null) continue;
                            HTConfigWrapper wrapper = new HTConfigWrapper(item, groupId);
                            list.add(wrapper);
                            // A template listed in several groups gets one wrapper for each group,
                            // but byId keeps the first. For example, if id 7 is in groups 3 and 5,
                            // getById(7) has groupId "3".
                            if (!ids.containsKey(id)) ids.put(id, wrapper);
                        }
                    }
                    // Groups left with no templates get neither a tab nor a map entry.
                    if (list.isEmpty()) continue;
                    groupList.add(new HTGroupConfigWrapper(group));
                    map.put(groupId, list);
                }
            }
        }
        configsMap = map;
        byId = ids;
        groups = groupList;
    }

    public static List<HTGroupConfigWrapper> getGroups() {
        loadConfigs();
        return groups;
    }

    /** Templates by group id, in the groups' order. */
    public static Map<String, List<HTConfigWrapper>> getConfigsMap() {
        loadConfigs();
        return configsMap;
    }

    @Nullable
    public static HTConfigWrapper getById(int id) {
        loadConfigs();
        // Returns null for an id that belongs to no type-0 group.
        return byId.get(id);
    }

    /** The fonts offered for hype texts (c/ct/i.json). */
    public static List<HTTextFontItem> getCustomedFontList() {
        return HTTextFontHelper.INSTANCE.loadFontList();
    }

    /** The preset colour with exactly this value, or null when it is none of the presets. */
    @Nullable
    public static HTColorItem getHTColorItemByColorInt(int color) {
        // Matches the exact int, alpha included, so a colour that differs from a preset only in
        // transparency is not found.
        for (HTColorItem item : ColorPresets.instance.getColors()) {
            if (item.color == color) return item;
        }
        return null;
    }

    /** Whether one of the template's texts is set in a font made for Chinese. */
    public static boolean isConfigUsingZHFont(int id) {
        // An unknown id, or a template without texts, counts as not using such a font.
        HTConfigWrapper wrapper = getById(id);
        if (wrapper == null || wrapper.realConfig.textItems == null) return false;
        for (HTTextItem textItem : wrapper.realConfig.textItems) {
            HTTextFontItem font = HTTextFontHelper.INSTANCE.findById(textItem.fontId);
            // A font counts as Chinese only when its charSet maps "zh" to true; a missing key,
            // null or false do not count.
            if (font != null && font.charSet != null && Boolean.TRUE.equals(font.charSet.get("zh"))) {
                return true;
            }
        }
        return false;
    }

    /** Length of one run of the template in microseconds (60 frames a second). */
    public long getDuration() {
        // The same for every template: 4,000,000 µs is 4 seconds, or 240 frames at 60 frames a
        // second.
        return 4_000_000L;
    }

    @Override
    public void displayLoadPreview(Context context, ImageView imageView) {
        displayLoadPreviewHypeText(context, imageView);
    }

    @Override
    public void displayLoadPreviewHypeText(Context context, ImageView imageView) {
        // Without a showItem the image view is left as it is.
        if (realConfig.showItem == null) return;
        // AssetManager.open takes paths relative to the assets root, so a leading "/" is removed;
        // "/a/b.png" becomes "a/b.png". try-with-resources closes the stream.
        try (InputStream in = context.getAssets().open(realConfig.showItem.getPreviewSmallLocalAssetPath(false).replaceFirst("^/", ""))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // A missing or unreadable asset clears the image instead of leaving a previous preview
            // in a recycled view.
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void displayLoadPreviewForTypeface(Context context, ImageView imageView, TextView textView) {
    }

    @Override
    public void displayLoadPreviewForAnimationRes(AnimTextView animTextView) {
    }

    @Override
    public String displayName() {
        return realConfig.displayName;
    }

    @Override
    public boolean isRMRes() {
        return false;
    }

    @Override
    public boolean isPro() {
        // A template without a showItem is treated as free.
        return realConfig.showItem != null && realConfig.showItem.pro == 1;
    }

    @Override
    public boolean isProAvailable() {
        // A free template is always available; a pro one once the hype-text SKU is bought.
        return !isPro() || BillingHelper.isValidSku(SKU);
    }

    @Override
    public boolean isAnimationRes() {
        return false;
    }

    @Override
    public boolean displayIsNone() {
        return false;
    }

    @Nullable
    @Override
    public String groupId() {
        return groupId;
    }

    @Override
    public String resId() {
        // The numeric template id as text, the same id getById takes as an int.
        return String.valueOf(realConfig.id);
    }

    @Override
    public boolean isSupportFavoriteCollect() {
        // Hype-text templates take no part in favorites, so isFavorite below is always false.
        return false;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }
}
