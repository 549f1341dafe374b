/*
 * Models one text animation template: its display data in showItem plus lists of text, shape,
 * sequence-frame and picture layers. It can be written to JSON and copied. makeAnotherEntity
 * builds a new instance and fills it either with every field or with the layer lists only. The
 * layer lists are rebuilt element by element from each element's makeAnotherEntity, while id,
 * displayName, keepPageFrame and showItem are assigned by reference.
 */
package com.prinevio.videoeditor.textset.textedit.manager.bean;

import androidx.annotation.Nullable;

import com.prinevio.videoeditor.textset.textedit.text.data.HTPicItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTSeqFrameItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTShapeItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import json.JSON;

public class HTTextAnimItem extends HTBaseItem implements Serializable {

    /**
     * Pool entries are found by this id when HTTextAnimGroup resolves its items.
     */
    public int id;

    public String displayName;

    public int[] keepPageFrame;

    /**
     * Its isNew value decides whether the owning group shows as new.
     */
    public HTTextAnimShowItem showItem;

    public List<HTTextItem> textItems;

    public List<HTShapeItem> shapeItems;

    @Nullable
    public List<HTSeqFrameItem> seqFrameItems;

    @Nullable
    public List<HTPicItem> picItems;

    public boolean hasSendFirebase;

    public boolean hasSendFirebaseSelectPage;

    public String packJSONString() {
        return JSON.toJSONString(this);
    }

    /**
     * With hasAllValue false, the copy gets only the layer lists and keeps id 0 and null
     * displayName and showItem. Neither path copies groupName, categoryName or the flags.
     */
    public HTTextAnimItem makeAnotherEntity(boolean hasAllValue) {
        HTTextAnimItem item = new HTTextAnimItem();
        if (hasAllValue) {
            item.copyFullValueFromEntity(this);
        } else {
            item.copyUserValueFromEntity(this);
        }
        return item;
    }

    /**
     * The layers are copied first, then the remaining fields are assigned, so the copy and src
     * share the same keepPageFrame array and showItem object.
     */
    public void copyFullValueFromEntity(HTTextAnimItem src) {
        copyUserValueFromEntity(src);
        id = src.id;
        displayName = src.displayName;
        keepPageFrame = src.keepPageFrame;
        showItem = src.showItem;
    }

    /**
     * Each target list is reused after clearing, or created if null, so afterwards all four lists
     * are non-null; a null source list gives an empty list. Calling this with src == this empties
     * all four lists, because each list is cleared before src's entries are read.
     */
    public void copyUserValueFromEntity(HTTextAnimItem src) {
        if (textItems == null) {
            textItems = new ArrayList<>();
        } else {
            // Clearing in place means any other holder of this list sees it change too.
            textItems.clear();
        }
        if (src.textItems != null) {
            for (int i = 0; i < src.textItems.size(); i++) {
                textItems.add(src.textItems.get(i).makeAnotherEntity());
            }
        }

        if (shapeItems == null) {
            shapeItems = new ArrayList<>();
        } else {
            shapeItems.clear();
        }
        if (src.shapeItems != null) {
            for (int i = 0; i < src.shapeItems.size(); i++) {
                shapeItems.add(src.shapeItems.get(i).makeAnotherEntity());
            }
        }

        if (seqFrameItems == null) {
            seqFrameItems = new ArrayList<>();
        } else {
            seqFrameItems.clear();
        }
        if (src.seqFrameItems != null) {
            for (int i = 0; i < src.seqFrameItems.size(); i++) {
                seqFrameItems.add(src.seqFrameItems.get(i).makeAnotherEntity());
            }
        }

        if (picItems == null) {
            picItems = new ArrayList<>();
        } else {
            picItems.clear();
        }
        if (src.picItems != null) {
            for (int i = 0; i < src.picItems.size(); i++) {
                picItems.add(src.picItems.get(i).makeAnotherEntity());
            }
        }
    }
}
