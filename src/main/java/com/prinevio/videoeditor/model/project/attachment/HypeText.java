/*
 * Text attachment driven by an HTTextAnimItem, stored under key "l", plus a speed value under "m".
 * The constructor and clone each fill a new HTTextAnimItem from the source, so two items never
 * share one. The title is the first text item, flattened to one line. The anim item's id is
 * reported as the hype-text resource, and interpolation is handled entirely by Text.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import serialization.FieldKey;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HypeText extends Text {

    @FieldKey("l")
    public HTTextAnimItem htTextAnimItem = new HTTextAnimItem();

    @FieldKey("m")
    public double htSpeed = 1;

    /**
     * Text's constructor takes layerIndex before durationUs, which is the reverse of this
     * constructor's order. The caller's anim item is copied into a new instance rather than stored
     * directly.
     */
    public HypeText(int id, long timeStartUs, long durationUs, int layerIndex, HTTextAnimItem htTextAnimItem) {
        super(id, timeStartUs, layerIndex, durationUs);
        this.htTextAnimItem = new HTTextAnimItem();
        this.htTextAnimItem.copyFullValueFromEntity(htTextAnimItem);
    }

    public HypeText() {
    }

    @NonNull
    @Override
    public Text clone() throws CloneNotSupportedException {
        final HypeText clone = (HypeText) super.clone();
        // The clone gets its own anim item filled from this one; htSpeed is a primitive and is
        // carried over by super.clone.
        clone.htTextAnimItem = new HTTextAnimItem();
        clone.htTextAnimItem.copyFullValueFromEntity(this.htTextAnimItem);

        return clone;
    }

    @Override
    public String getTitle() {
        String text = "";

        // The title uses only the first text item; an empty or null list, or a null first item,
        // gives an empty title.
        final List<HTTextItem> textList = htTextAnimItem.textItems;
        if (textList != null && !textList.isEmpty() ) {
            final HTTextItem textItem = textList.get(0);
            if (textItem != null) {
                text = textItem.text;
            }
        }

        String title = "";
        if (text != null) {
            // Each CR and each LF is replaced on its own after trimming, so "Hi\nthere " becomes
            // "Hi  there" and a CRLF pair becomes four spaces.
            title = text.trim().replaceAll("\r|\n", "  ");
        }
        return title;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        Set<Integer> result = new HashSet<>();

        // The set always holds exactly one id, the anim item's.
        result.add(this.htTextAnimItem.id);

        return result;
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object object) {
        super.copyValueWithoutKFInfoMap(object);

        if (object instanceof HypeText) {
            final HypeText that = (HypeText) object;

            // The anim item is filled in place instead of replaced, and htSpeed is copied only
            // when the source is also a HypeText.
            this.htTextAnimItem.copyFullValueFromEntity(that.htTextAnimItem);
            this.htSpeed = that.htSpeed;
        }
    }

    @Override
    public void interpolate(TimelineItemBase from, TimelineItemBase outVal, long outAtTimeUs,
                            TimelineItemBase inVal, long inAtTimeUs, long renderAtTimeUs,
                            TimelineItemBase outValOriginal, TimelineItemBase inValOriginal) {
        super.interpolate(from, outVal, outAtTimeUs, inVal, inAtTimeUs, renderAtTimeUs,
                outValOriginal, inValOriginal);
    }
}
