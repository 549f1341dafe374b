/*
 * Base type for every item placed on the editor timeline: clips, overlays, audio, stickers, texts
 * and effects. Each item has a global start time, a trimmed source range and a speed setting, and
 * keyFrameInfo stores snapshot items keyed by source time. getVAtSrcTime copies the base values
 * into a target, then hands the neighbouring snapshots to the subclass's interpolate.
 * copyValueWithoutKFInfoMap and clone share the rule that speedParam is never shared between two
 * items. Identity, through equals and hashCode, rests only on class and id.
 */
package com.prinevio.videoeditor.model.project.params;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.attachment.Adjust;
import com.prinevio.videoeditor.model.project.attachment.ClipDetachedAudio;
import com.prinevio.videoeditor.model.project.attachment.FilterEffect;
import com.prinevio.videoeditor.model.project.attachment.FxEffect;
import com.prinevio.videoeditor.model.project.attachment.GifMixer;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;
import com.prinevio.videoeditor.model.project.attachment.LocalMusic;
import com.prinevio.videoeditor.model.project.attachment.Music;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.attachment.Sound;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.attachment.VideoDetachedAudio;
import com.prinevio.videoeditor.model.project.attachment.VideoMixer;
import com.prinevio.videoeditor.model.project.attachment.VoiceRecording;
import com.prinevio.videoeditor.model.project.clip.GifClip;
import com.prinevio.videoeditor.model.project.clip.ImageClip;
import com.prinevio.videoeditor.model.project.clip.VideoClip;
import com.prinevio.videoeditor.model.project.feature.ResIdCollector;

import serialization.Exported;
import serialization.FieldKey;
import serialization.SubTypes;
import serialization.TypeInfo;

import app.feature.TimelineEditor;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * The serializer writes the subtype name under property "cclpe" and reads it back to pick the
 * concrete class, so changing a name breaks reading of projects already saved.
 */
@TypeInfo(include = TypeInfo.Include.PROPERTY, property = "cclpe", use = TypeInfo.TypeIdMode.NAME)
@SubTypes({
        @SubTypes.SubType(name = "clsa", value = Adjust.class),
        @SubTypes.SubType(name = "clsb", value = FilterEffect.class),
        @SubTypes.SubType(name = "clsc", value = FxEffect.class),

        @SubTypes.SubType(name = "clsad", value = GifMixer.class),
        @SubTypes.SubType(name = "clse", value = ImageMixer.class),
        @SubTypes.SubType(name = "clsf", value = VideoMixer.class),

        @SubTypes.SubType(name = "clsg", value = Music.class),
        @SubTypes.SubType(name = "clsh", value = Sound.class),
        @SubTypes.SubType(name = "clsi", value = LocalMusic.class),
        @SubTypes.SubType(name = "clsj", value = VideoDetachedAudio.class),
        @SubTypes.SubType(name = "clsk", value = ClipDetachedAudio.class),
        @SubTypes.SubType(name = "clsl", value = VoiceRecording.class),

        @SubTypes.SubType(name = "clsm", value = NormalSticker.class),
        @SubTypes.SubType(name = "clsn", value = SpecialSticker.class),
        @SubTypes.SubType(name = "clso", value = NormalText.class),
        @SubTypes.SubType(name = "clsp", value = HypeText.class),

        @SubTypes.SubType(name = "clsq", value = VideoClip.class),
        @SubTypes.SubType(name = "clsr", value = GifClip.class),
        @SubTypes.SubType(name = "clss", value = ImageClip.class),
})
public abstract class TimelineItemBase implements Cloneable, ResIdCollector {
    @FieldKey("ec")
    public int id;

    // Start of the item on the project timeline. getGlbEndTime and getGlbCenterTime are measured
    // from it.
    @FieldKey("ed")
    public long glbBeginTime;

    // srcStartTime and srcEndTime bound the used part of the source media. They are also the
    // fallback times when no keyframe lies on one side.
    @FieldKey("ee")
    public long srcStartTime;

    @FieldKey("ef")
    public long srcEndTime;

    @FieldKey("eg")
    @Deprecated
    public double speed = 1;

    @FieldKey("ei")
    public long mediaDuration = 7686143364045646L;

    @Exported
    @FieldKey("ea")
    public int gaType;

    @Exported
    @FieldKey("eb")
    public boolean isRecentlyStock;

    // Snapshots of this item keyed by source time; TreeMap keeps the keys sorted for the previous
    // and next lookups. clone deep-copies each entry.
    @FieldKey("ej")
    public TreeMap<Long, TimelineItemBase> keyFrameInfo = new TreeMap<>();

    @FieldKey("eh")
    public SpeedParam speedParam = new SpeedParam();

    public TimelineItemBase() {
    }

    public TimelineItemBase(int id, long glbBeginTime) {
        this.id = id;
        this.keyFrameInfo = new TreeMap<>();
        this.speedParam = new SpeedParam();
        this.glbBeginTime = glbBeginTime;
    }

    // Subclasses blend their own animatable fields into target. adjustedFrom and adjustedTo are
    // the keyframes just beyond from and to, or null when none exist.
    public abstract void interpolate(TimelineItemBase target,
                                     TimelineItemBase from, long fMicros,
                                     TimelineItemBase to, long tMicros,
                                     long targetMicros,
                                     TimelineItemBase adjustedFrom, TimelineItemBase adjustedTo);

    // Lists the classes whose keyframed properties differ between this item and r.
    public abstract List<Class<?>> collectDiffKFPropClass(TimelineItemBase r);

    // Fills target with this item's values at srcTime. Without keyframes that is a plain copy;
    // with keyframes the base copy comes first and interpolate then overwrites the animatable
    // parts.
    public final void getVAtSrcTime(TimelineItemBase target, long srcTime) {
        if (TimelineEditor.hasKeyFrameInSrcRange(this)) {
            var prev = TimelineEditor.findPrevKeyFrame(this, srcTime);
            var next = TimelineEditor.findNextKeyFrame(this, srcTime);

            var prevTv = prev == null ? null : prev.getValue();
            var prevTime = prev == null ? this.srcStartTime : prev.getKey();
            var nextTv = next == null ? null : next.getValue();
            var nextTime = next == null ? this.srcEndTime : next.getKey();

            // Searching from one unit before prev's key, and one after next's key, starts the
            // lookups outside the bracketing pair, so the second-level neighbours are passed on as
            // adjustedFrom and adjustedTo.
            var adHelperPrev = prev == null ? null : TimelineEditor.findPrevKeyFrame(this, prev.getKey() - 1);
            var adHelperNext = next == null ? null : TimelineEditor.findNextKeyFrame(this, next.getKey() + 1);

            // If both lookups find nothing, this item stands in as from, so interpolate always
            // gets at least one non-null side.
            var fromValue = prevTv == null && nextTv == null ? this : prevTv;
            // The copy must come before interpolate: it fills the fields that interpolate does not
            // write.
            target.copyValueWithoutKFInfoMap(this);
            this.interpolate(target,
                    fromValue, prevTime,
                    nextTv, nextTime,
                    srcTime,
                    adHelperPrev == null ? null : adHelperPrev.getValue(),
                    adHelperNext == null ? null : adHelperNext.getValue());
        } else {
            target.copyValueWithoutKFInfoMap(this);
        }
    }

    // Copies the shared base fields. keyFrameInfo, gaType and isRecentlyStock are left as they
    // are, and an argument that is not a TimelineItemBase changes nothing.
    public void copyValueWithoutKFInfoMap(Object o) {
        if (o instanceof TimelineItemBase v) {
            this.id = v.id;
            this.glbBeginTime = v.glbBeginTime;
            this.srcStartTime = v.srcStartTime;
            this.srcEndTime = v.srcEndTime;
            this.speed = v.speed;
            // Copies into the existing SpeedParam rather than sharing v's instance, so a later
            // change to one item's speed does not reach the other.
            this.speedParam.copyValue(v.speedParam);
            this.mediaDuration = v.mediaDuration;
        }
    }

    // Both source bounds are mapped to global time and subtracted, so any speed mapping inside
    // srcTimeToGlbTime shows up in the length on the timeline.
    public final long getGlbDuration() {
        return TimelineEditor.srcTimeToGlbTime(this, srcEndTime) - TimelineEditor.srcTimeToGlbTime(this, srcStartTime);
    }

    public final long getGlbEndTime() {
        return glbBeginTime + getGlbDuration();
    }

    // Integer division truncates: a begin of 1000 and a duration of 5 give 1002.
    public final long getGlbCenterTime() {
        return glbBeginTime + getGlbDuration() / 2;
    }

    public final long getSrcDuration() {
        return srcEndTime - srcStartTime;
    }

    // Equality uses only the exact runtime class and id. Two items of the same class and id are
    // equal even when their times or keyframes differ.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TimelineItemBase base = (TimelineItemBase) o;
        return id == base.id;
    }

    // Hashes id alone, which matches equals. Changing id while the item sits in a hash set or map
    // strands it.
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id});
    }

    @Override
    public String toString() {
        return "TimelineItemBase{" +
                "id=" + id +
                ", glbBeginTime=" + glbBeginTime +
                ", srcStartTime=" + srcStartTime +
                ", srcEndTime=" + srcEndTime +
                ", speed=" + speed +
                ", mediaDuration=" + mediaDuration +
                ", keyFrameInfo=" + keyFrameInfo +
                '}';
    }

    // super.clone copies fields shallowly, so the keyframe map and speedParam are replaced below.
    // Without that, the clone and the original would edit the same keyframes and speed.
    @NonNull
    @Override
    public TimelineItemBase clone() throws CloneNotSupportedException {
        TimelineItemBase cp = (TimelineItemBase) super.clone();
        // Each snapshot is cloned in turn, which copies its own map and speedParam by the same
        // method.
        cp.keyFrameInfo = new TreeMap<>();
        for (var e : this.keyFrameInfo.entrySet()) {
            cp.keyFrameInfo.put(e.getKey(), e.getValue().clone());
        }
        cp.speedParam = new SpeedParam(speedParam);
        return cp;
    }
}
