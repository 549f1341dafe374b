/*
 * Describes one category of text animation groups and works out whether it should show a "new"
 * mark. A category counts as new only if its id is not yet recorded in NewStateCache.categoryIds
 * and at least one of its groups reports new content.
 */
package com.prinevio.videoeditor.textset.textedit.manager.bean;

import java.io.Serializable;
import java.util.List;

import app.textedit.NewStateCache;

public class HTTextAnimCategory implements Serializable {

    public int id;

    public int type;

    public String title;

    public List<HTTextAnimGroup> items;

    /**
     * 以下为ui使用的字段
     */

    public boolean hasSendFirebase;

    public boolean hasNew() {
        if (items == null || items.size() == 0)
            return false;

        NewStateCache cache = NewStateCache.getInstance();
        // The read state is loaded lazily, the first time any category asks for it.
        if (cache.categoryIds == null) {
            cache.loadState(null);
        }
        boolean hasRead = false;
        for (int i = 0; i < cache.categoryIds.size(); i++) {
            if (cache.categoryIds.get(i) == id) {
                hasRead = true;
                break;
            }
        }
        if (hasRead)
            return false;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).hasNew()) {
                return true;
            }
        }
        return false;
    }

}
