package com.prinevio.videoeditor.config;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.config.ui.AnimTextView;
import com.prinevio.videoeditor.config.ui.ConfigAdapterHelpersKt;
import com.prinevio.videoeditor.config.ui.IConfigAdapterModel;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.ResGroupConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;

import app.json.JsonParser;
import app.util.JsonUtils;
import assets.AppContextHolder;

/**
 * An item of a resource panel read from the config assets (a filter, transition, effect,
 * animation, blend mode, font or fx sticker): what their adapter rows share. Identity is resId()
 * alone. Each kind keeps its items in a {@link Catalogue}.
 */
public abstract class ResItemConfig implements IConfigAdapterModel {
    public boolean pro;
    /** Set while the item is one of the user's favorites. */
    public boolean favorite;

    @Override
    public void displayLoadPreview(Context context, ImageView imageView) {
        ConfigAdapterHelpersKt.bindIcon(this, context, imageView);
    }

    @Override
    public void displayLoadPreviewHypeText(Context context, ImageView imageView) {
        ConfigAdapterHelpersKt.bindIcon(this, context, imageView);
    }

    @Override
    public void displayLoadPreviewForTypeface(Context context, ImageView imageView, TextView textView) {
        ConfigAdapterHelpersKt.bindIconAndLabel(this, context, imageView, textView);
    }

    @Override
    public void displayLoadPreviewForAnimationRes(AnimTextView animTextView) {
        ConfigAdapterHelpersKt.bindAnimText(this, animTextView);
    }

    /** Shows the image at prefix + thumb, or none when thumb is empty. */
    protected static void loadThumb(Context context, ImageView imageView, String prefix, String thumb) {
        if (TextUtils.isEmpty(thumb)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(prefix + thumb).into(imageView);
    }

    @Override
    public boolean isRMRes() {
        return false;
    }

    @Override
    public boolean isPro() {
        return pro;
    }

    @Override
    public boolean isAnimationRes() {
        return false;
    }

    /** The empty id is the "none" item. */
    @Override
    public boolean displayIsNone() {
        return TextUtils.isEmpty(resId());
    }

    @Override
    public boolean isSupportFavoriteCollect() {
        return false;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(resId(), ((ResItemConfig) o).resId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(resId());
    }

    /** Shape of the config files: a version and the list of groups or items. */
    public static class DataJson<E> {
        public int version;
        public List<E> data;
    }

    /** Parses a config file's text (null when it is empty or malformed). */
    @SuppressWarnings("unchecked")
    protected static <E> DataJson<E> parse(String json, Class<E> type) {
        return (DataJson<E>) JsonParser.parse(json, DataJson.class, type);
    }

    /**
     * The items of one kind by id and by group, filled by fill() once, on first use. The
     * favorites are kept most recent first; their group's list is the live favorites list.
     */
    public abstract static class Catalogue<T extends ResItemConfig, G extends ITabModel> {
        /** The FavoriteResHelper file the favorites are saved under (null for a kind without favorites). */
        protected final String favoritesKey;
        protected List<T> configs;
        protected Map<String, T> configIdMap;
        protected Map<String, List<T>> groupMap;
        protected List<G> groups;
        protected List<T> favoriteConfigList;
        protected Map<String, T> favoriteConfigIdMap;

        protected Catalogue(String favoritesKey) {
            this.favoritesKey = favoritesKey;
        }

        /** Fills the collections, which are created empty before. */
        protected abstract void fill();

        public synchronized void load() {
            if (configs != null) return;
            configs = new ArrayList<>();
            configIdMap = new LinkedHashMap<>();
            groupMap = new LinkedHashMap<>();
            groups = new ArrayList<>();
            favoriteConfigList = new ArrayList<>();
            favoriteConfigIdMap = new LinkedHashMap<>();
            fill();
        }

        public List<T> getConfigs() {
            load();
            return configs;
        }

        public T getById(String resId) {
            load();
            return resId == null ? null : configIdMap.get(resId);
        }

        /** The items of a group (the live list when copy is false, else a copy); null for an unknown group. */
        public List<T> getByGroup(String groupId, boolean copy) {
            load();
            List<T> list = groupMap.get(groupId);
            return list == null || !copy ? list : new ArrayList<>(list);
        }

        public Map<String, List<T>> getConfigsMap() {
            load();
            return groupMap;
        }

        public List<G> getGroups() {
            load();
            return groups;
        }

        /** Puts the item first in the favorites (moving it there if it already is one); an unknown id is ignored. */
        public synchronized void addFavorite(String resId) {
            T c = getById(resId);
            if (c == null) return;
            favoriteConfigList.remove(c);
            favoriteConfigList.add(0, c);
            favoriteConfigIdMap.putIfAbsent(resId, c);
            c.favorite = true;
            saveFavorites();
        }

        public synchronized void removeFavorite(String resId) {
            load();
            T c = favoriteConfigIdMap.remove(resId);
            if (c == null) return;
            favoriteConfigList.remove(c);
            c.favorite = false;
            // A favorite read back from its file may be a copy, so the catalogue's own item is
            // cleared too. This dereferences null if the id is not in the catalogue.
            configIdMap.get(c.resId()).favorite = false;
            saveFavorites();
        }

        /** Saves the favorites' ids, most recent first. */
        protected void saveFavorites() {
            List<String> ids = new ArrayList<>();
            for (T c : favoriteConfigList) ids.add(c.resId());
            FavoriteResHelper.atomicWriteJsonContent(favoritesKey, JsonUtils.toJson(ids));
        }

        /** Marks the items whose ids were saved as favorites, in the saved order (after the items are read). */
        protected void readFavoriteIds() {
            String json = FavoriteResHelper.atomicReadJsonContent(favoritesKey);
            List<String> favoriteIds = TextUtils.isEmpty(json) ? null : JsonUtils.fromJsonParametric(json, ArrayList.class, String.class);
            if (favoriteIds == null) return;
            for (String id : favoriteIds) {
                T c = configIdMap.get(id);
                if (c != null && !favoriteConfigIdMap.containsKey(id)) {
                    c.favorite = true;
                    favoriteConfigList.add(c);
                    favoriteConfigIdMap.put(id, c);
                }
            }
        }

        /** Adds the favorites' group; its list is the live favorites list. */
        protected void addFavoriteGroup(G group) {
            groups.add(group);
            groupMap.put(group.id(), favoriteConfigList);
        }

        /** The favorites' tab (id FavoriteResHelper.GROUP_ID_FAVORITE). */
        protected static <R extends ResGroupConfig> R favoriteGroup(R group) {
            group.id = FavoriteResHelper.GROUP_ID_FAVORITE;
            group.publishV = "1.0.0";
            return group;
        }

        protected void addConfig(T c, List<T> group) {
            configs.add(c);
            configIdMap.put(c.resId(), c);
            group.add(c);
        }

        /**
         * Reads the groups listed in dir + groupsFile and each group's items from dir + group id +
         * ".json"; a group whose file is missing or has no data is left out. setGroup gives each
         * item its group's id.
         */
        protected void readGroups(String dir, String groupsFile, Class<G> groupType, Class<T> type, BiConsumer<T, String> setGroup) {
            AppContextHolder holder = AppContextHolder.getInstance();
            DataJson<G> groupsJson = parse(holder.readAsset(dir + groupsFile), groupType);
            if (groupsJson == null || groupsJson.data == null) return;
            for (G group : groupsJson.data) {
                DataJson<T> configsJson = parse(holder.readAsset(dir + group.id() + ".json"), type);
                if (configsJson == null || configsJson.data == null) continue;
                groups.add(group);
                List<T> list = new ArrayList<>();
                for (T c : configsJson.data) {
                    setGroup.accept(c, group.id());
                    addConfig(c, list);
                }
                groupMap.put(group.id(), list);
            }
        }
    }
}
