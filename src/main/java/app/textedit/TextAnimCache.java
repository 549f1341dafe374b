/*
 * Builds the text animation catalogue from three bundled JSON assets: categories with their
 * groups, animation items, and per-item show data. loadItems parses them in that order under the
 * instance lock and attaches show data to items by id. It then drops items without usable show
 * data and prunes each group's id list to the survivors. getItemById searches visibleItems and
 * loads first if that list was never built. allItems and displayItems share item objects, while
 * visibleItems holds separately parsed ones.
 */
package app.textedit;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTBaseItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimCategory;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimGroup;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimShowItem;

import app.assets.AssetStreamLoader;
import json.JSON;
import json.JSONArray;
import app.util.FileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 字体动画资源管理器
 */
public class TextAnimCache {

    public static volatile TextAnimCache instance;

    public boolean loaded;

    public List<HTTextAnimCategory> categories;

    public List<HTTextAnimItem> allItems;

    public List<HTTextAnimItem> displayItems;
    public List<HTTextAnimItem> visibleItems;

    public static TextAnimCache getInstance() {
        if (instance == null) {
            synchronized (TextAnimCache.class) {
                if (instance == null) {
                    instance = new TextAnimCache();
                }
            }
        }
        return instance;
    }

    /**
     * Linear search by id over visibleItems that returns makeAnotherEntity(true) of the first
     * match, or null when no item has that id.
     */
    public HTTextAnimItem getItemById(int id) {
        if (visibleItems == null) {
            loadItems(null);
        }

        for (int i = 0; i < visibleItems.size(); i++) {
            if (visibleItems.get(i).id == id) {
                HTTextAnimItem item = visibleItems.get(i).makeAnotherEntity(true);
                return item;
            }
        }

        return null;
    }

    /**
     * Runs a full load only when not loaded or when visibleItems is null or empty; otherwise the
     * listener hears true at once. After a load the listener hears true only if no exception
     * occurred and allItems is non-empty. loaded stays false after an exception, so the next call
     * loads again.
     */
    public synchronized void loadItems(final TextAnimLoadListener listener) {
        if (!loaded || visibleItems == null || visibleItems.size() <= 0) {
            allItems = new ArrayList<>(100);
            displayItems = new ArrayList<>(100);
            visibleItems = new ArrayList<>(100);
            categories = new ArrayList<>(5);
            boolean failed = false;

            try {
                InputStream in = AssetStreamLoader.instance.openAsset("c/ct/a.json");
                String json = FileUtils.readStreamToString(in);
                in.close();

                int j;
                JSONArray categoryArray = JSON.parseArray(json);
                for (j = 0; j < categoryArray.size(); j++) {
                    HTTextAnimCategory category = categoryArray.getJSONObject(j).toJavaObject(HTTextAnimCategory.class);
                    categories.add(category);

                    for (int k = 0; k < category.items.size(); k++) {
                        // Each group takes its category's type before any item data is read.
                        category.items.get(k).categoryType = category.type;
                    }
                }

                for (j = 0; j < categories.size(); j++) {
                    HTTextAnimCategory category = categories.get(j);
                    List<HTTextAnimGroup> groupList = category.items;

                    for (int k = 0; k < groupList.size(); k++) {
                        HTTextAnimGroup group = groupList.get(k);
                        List<HTBaseItem> itemList = group.getItemList();
                        for (int m = 0; m < itemList.size(); m++) {
                            HTBaseItem item = itemList.get(m);
                            // Labels come from the enclosing category and group titles, so every
                            // item in a group's item list carries both.
                            item.categoryName = categories.get(j).title;
                            item.groupName = groupList.get(k).title;
                        }
                    }
                }

                in = AssetStreamLoader.instance.openAsset("c/ct/c.json");
                json = FileUtils.readStreamToString(in);
                in.close();

                categoryArray = JSON.parseArray(json);
                for (j = 0; j < categoryArray.size(); j++) {
                    HTTextAnimItem item = categoryArray.getJSONObject(j).toJavaObject(HTTextAnimItem.class);

                    // Only items with id below 99999 enter the lists; for example, id 100000 is
                    // skipped for all three.
                    if (item.id < 99999) {
                        allItems.add(item);
                        displayItems.add(item);
                        // A second, independent parse of the same entry, so visibleItems does not
                        // share item objects with the other two lists.
                        visibleItems.add(categoryArray.getJSONObject(j).toJavaObject(HTTextAnimItem.class));
                    }
                }

                in = AssetStreamLoader.instance.openAsset("c/ct/f.json");
                json = FileUtils.readStreamToString(in);
                in.close();

                categoryArray = JSON.parseArray(json);
                for (j = 0; j < categoryArray.size(); j++) {
                    HTTextAnimShowItem showItem = categoryArray.getJSONObject(j).toJavaObject(HTTextAnimShowItem.class);

                    // Show data is matched by id, and index k is reused for displayItems and
                    // visibleItems because all three lists were filled in the same order.
                    for (int k = 0; k < allItems.size(); k++) {
                        if (allItems.get(k).id == showItem.id) {
                            allItems.get(k).showItem = showItem;
                            displayItems.get(k).showItem = showItem;
                            // A fresh parse keeps visibleItems' show data separate from the object
                            // shared by the other two lists.
                            visibleItems.get(k).showItem = categoryArray.getJSONObject(j).toJavaObject(HTTextAnimShowItem.class);

                            break;
                        }
                    }
                }

                // Walking backwards keeps lower indices valid while removing. An item with no show
                // data, or with isNew equal to 9999, is dropped.
                for (int k = allItems.size() - 1; k >= 0; k--) {
                    if (allItems.get(k).showItem == null || allItems.get(k).showItem.isNew == 9999) {
                        allItems.remove(k);
                    }
                    if (displayItems.get(k).showItem == null || displayItems.get(k).showItem.isNew == 9999) {
                        displayItems.remove(k);
                    }
                    if (visibleItems.get(k).showItem == null || visibleItems.get(k).showItem.isNew == 9999) {
                        visibleItems.remove(k);
                    }
                }

                for (int k = 0; k < categories.size(); k++) {
                    HTTextAnimCategory category = categories.get(k);
                    List<HTTextAnimGroup> groupList = category.items;

                    for (int m = 0; m < groupList.size(); m++) {
                        HTTextAnimGroup group = groupList.get(m);
                        List<Integer> idList = group.items;

                        // Ids are checked from the end for the same reason. getItemById does not
                        // trigger a reload here because visibleItems is already set.
                        for (int n = idList.size() - 1; n >= 0; n--) {
                            HTTextAnimItem found = getItemById(idList.get(n));
                            HTTextAnimShowItem item = found == null ? null : found.showItem;

                            // An id whose item was dropped or never listed is removed from its
                            // group.
                            if (item == null || item.isNew == 9999) {
                                idList.remove(n);
                            }
                        }
                    }
                }

                allItems.size();
            } catch (Exception ex) {
                // Failures are recorded; the lists keep whatever was built before the exception.
                ex.printStackTrace();
                failed = true;
            }

            if (listener != null) {
                // success means loading finished and at least one item survived.
                listener.onLoaded(!failed && allItems.size() > 0);
            }

            loaded = !failed;
        } else if (listener != null) {
            listener.onLoaded(true);
        }
    }

    public interface TextAnimLoadListener {
        void onLoaded(boolean success);
    }
}
