package com.prinevio.videoeditor.model.project;

import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.ResIdCollector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A video project: the chain of clips (the main track, one after another), the attachments laid
 * over them (texts, stickers, mixers, music, effects, ...), the canvas (prw x prh, canvasId) and
 * the edit history (undoList/redoList of ops). Saved as the .ecv JSON of its public fields by
 * app.util.PublicFieldJsonUtils and read back through ProjectCompat, which upgrades an older v.
 */
public class Project implements Cloneable, ResIdCollector {

    /** Format version; ProjectCompat upgrades older ones on load. */
    public int v = ProjectCompat.getNewestProjectVersion();

    public List<ClipBase> clips = new ArrayList<>();
    public List<AttachmentBase> attachments = new ArrayList<>();

    /** Canvas size in pixels (0 until the first clip sets it). */
    public int prw;
    public int prh;
    /** Id of the canvas config (aspect) chosen, or null for the first clip's own aspect. */
    public String canvasId;
    /** Whole project muted. */
    public boolean mute;
    /** The next id to hand to a clip or attachment (see TimelineEditor.nextItemId). */
    public int maxUsedItemId;

    public List<OpBase> undoList = new ArrayList<>();
    public List<OpBase> redoList = new ArrayList<>();

    public Project() {
    }

    /** Length of the timeline in microseconds: the end of the last clip (0 when there is none). */
    public long getDuration() {
        long end = 0;
        if (clips != null) {
            for (ClipBase clip : clips) end = Math.max(end, clip.getGlbEndTime());
        }
        return end;
    }

    public ClipBase getClip(int clipId) {
        int index = indexOfClip(clipId);
        return index < 0 ? null : clips.get(index);
    }

    public ClipBase getClip(ClipBase clip) {
        return clip == null ? null : getClip(clip.id);
    }

    public int indexOfClip(int clipId) {
        if (clips == null) return -1;
        for (int i = 0; i < clips.size(); i++) {
            if (clips.get(i).id == clipId) return i;
        }
        return -1;
    }

    /** A deep copy: clips and attachments are cloned, the history lists are copied. */
    @Override
    public Project clone() throws CloneNotSupportedException {
        Project p = (Project) super.clone();
        p.clips = new ArrayList<>();
        if (clips != null) {
            for (ClipBase clip : clips) p.clips.add(clip.clone());
        }
        p.attachments = new ArrayList<>();
        if (attachments != null) {
            for (AttachmentBase a : attachments) p.attachments.add(a.clone());
        }
        p.undoList = new ArrayList<>(undoList);
        p.redoList = new ArrayList<>(redoList);
        return p;
    }

    @Override
    public Set<String> collectResId() {
        Set<String> ids = new HashSet<>();
        if (clips != null) for (ClipBase c : clips) ids.addAll(c.collectResId());
        if (attachments != null) for (AttachmentBase a : attachments) ids.addAll(a.collectResId());
        return ids;
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        Set<Integer> ids = new HashSet<>();
        if (clips != null) for (ClipBase c : clips) ids.addAll(c.collectHypeTextResId());
        if (attachments != null) for (AttachmentBase a : attachments) ids.addAll(a.collectHypeTextResId());
        return ids;
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        Set<String> urls = new HashSet<>();
        if (clips != null) for (ClipBase c : clips) urls.addAll(c.collectThirdPartResUrl());
        if (attachments != null) for (AttachmentBase a : attachments) urls.addAll(a.collectThirdPartResUrl());
        return urls;
    }
}
