/*
 * Abstract base for timeline items that sit on a layer. It adds a layer index and lock settings to
 * TimelineItemBase, and each of these is serialized through FieldKey. Subclasses must supply a
 * title, and the resource-collection methods return empty sets unless a subclass overrides them.
 */
package com.prinevio.videoeditor.model.project.attachment;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import serialization.FieldKey;
import serialization.Exported;

import java.util.HashSet;
import java.util.Set;

import app.feature.TimelineEditor;

public abstract class AttachmentBase extends TimelineItemBase {

    @FieldKey("c")
    public int layerIndex;

    @FieldKey("d")
    public boolean lockEnabled;

    /**
     * A new attachment has lockEnabled false and no lock target clip until one is assigned.
     */
    @FieldKey("e")
    public int lockingTargetClipId = TimelineEditor.NO_TARGET_CLIP_ID;

    public AttachmentBase() {
    }

    public AttachmentBase(int id, long timeStartUs, int layerIndex) {
        super(id, timeStartUs);
        this.layerIndex = layerIndex;
    }

    @Exported
    public abstract String getTitle();

    @NonNull
    @Override
    public AttachmentBase clone() throws CloneNotSupportedException {
        return (AttachmentBase) super.clone();
    }

    /**
     * Each call returns a new empty set, so a caller can add to it without touching shared state.
     */
    @Override
    public Set<String> collectResId() {
        return new HashSet<>();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object object) {
        super.copyValueWithoutKFInfoMap(object);

        // The layer and lock fields are copied only from another AttachmentBase; the superclass
        // copy runs first in every case.
        if (object instanceof AttachmentBase) {
            final AttachmentBase that = (AttachmentBase) object;

            this.layerIndex = that.layerIndex;

            this.lockEnabled = that.lockEnabled;
            this.lockingTargetClipId = that.lockingTargetClipId;
        }
    }
}
