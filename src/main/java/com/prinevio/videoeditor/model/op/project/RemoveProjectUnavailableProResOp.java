/*
 * Removes attachments whose pro resource is unavailable and strips unavailable pro items from the
 * remaining attachments and from every clip, then re-applies the attachment timing described by
 * the two lock maps. The constructor snapshots the project and both maps. Execute works against
 * the live session through filterEditor, a per-clip RemoveClipUnavailableProResOp, and
 * timelineEditor. Undo walks the snapshot to patch surviving clips and attachments, reinsert
 * missing ones, and restore their lock state, and it finishes with the same timing call as
 * execute.
 */
package com.prinevio.videoeditor.model.op.project;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.att.BatchAttLockStateChangedEvent;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.config.sticker.FxStickerConfig;
import com.prinevio.videoeditor.config.sticker.NormalStickerConfig;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.FilterEffect;
import com.prinevio.videoeditor.model.project.attachment.FxEffect;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.CanBlend;
import com.prinevio.videoeditor.model.project.feature.CanFilter;
import com.prinevio.videoeditor.model.project.feature.CanFx;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.BlendParams;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.model.project.params.TextParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.TransitionParams;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.feature.EditorSession;

/**
 * Removes attachments whose pro resource is unavailable and clears unavailable pro items on the
 * rest and on the clips. Undo rebuilds clips and attachments from the snapshot taken at construction.
 */
public class RemoveProjectUnavailableProResOp extends OpBase {
    /**
     * Deep copy of the project taken at construction; undo restores clips and attachments from it,
     * and the collect methods report resources from it, including those that execute removes.
     */
    public Project origInfo;

    /**
     * Keyed by clip id to the ids of attachments locked to that clip; undo writes the key back
     * into each listed attachment's lockingTargetClipId.
     */
    public Map<Integer, List<Integer>> lockingAttListMap;

    /**
     * Passed unchanged to timelineEditor.applyAttachmentTimes in both execute and undo.
     */
    public Map<Integer, Long> lockClipSrcTimeMap;

    /**
     * Collects from the snapshot rather than the live project, so resources of removed items are
     * still reported while this op exists.
     */
    @Override
    public Set<Integer> collectHypeTextResId() {
        return origInfo.collectHypeTextResId();
    }

    @Override
    public Set<String> collectResId() {
        return origInfo.collectResId();
    }

    @Override
    public Set<String> collectThirdPartResUrl() {
        return origInfo.collectThirdPartResUrl();
    }

    public RemoveProjectUnavailableProResOp() {
    }

    /**
     * Copies the project and both maps, including each id list, so later changes by the caller do
     * not alter what undo restores; a failed clone becomes an unchecked RuntimeException.
     */
    public RemoveProjectUnavailableProResOp(@NonNull Project origInfo, Map<Integer, List<Integer>> lockingAttListMap,
                                            Map<Integer, Long> lockClipSrcTimeMap) {
        try {
            this.origInfo = origInfo.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        this.lockingAttListMap = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> entry : lockingAttListMap.entrySet()) {
            this.lockingAttListMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        this.lockClipSrcTimeMap = new HashMap<>(lockClipSrcTimeMap);
    }

    /**
     * Every attachment that is not removed gets its unavailable pro items reset. Stickers, filter
     * effects and fx effects that are removed skip that reset through continue.
     */
    @Override
    public void execute(@NonNull EditorSession session) {
        Project project = session.project;
        List<AttachmentBase> toRemoveList = new ArrayList<>();
        // Each branch removes an attachment only when its config exists, is pro and is not
        // available; a null config from the sticker, filter or fx lookups keeps the attachment.
        for (AttachmentBase attachment : project.attachments) {
            if (attachment instanceof NormalSticker) {
                NormalStickerConfig config = NormalStickerConfig.getById(
                        ((NormalSticker) attachment).normalStickerResId);
                if (config!=null && config.isPro() && !config.isProAvailable()) {
                    toRemoveList.add(attachment);
                    continue;
                }
            } else if (attachment instanceof SpecialSticker) {
                FxStickerConfig config = FxStickerConfig.getById(
                        ((SpecialSticker) attachment).specialStickerResId);
                if (config!=null && config.isPro() && !config.isProAvailable()) {
                    toRemoveList.add(attachment);
                    continue;
                }
            } else if (attachment instanceof FilterEffect) {
                FilterParams filterParams = ((FilterEffect) attachment).getFilterParams();
                FilterConfig filterConfig = FilterConfig.getConfig(filterParams.id);
                if (filterConfig!=null && filterConfig.isPro() && !filterConfig.isProAvailable()) {
                    toRemoveList.add(attachment);
                    continue;
                }
            } else if (attachment instanceof FxEffect) {
                FxParams fxParams = ((FxEffect) attachment).getFxParams();
                FxConfig config = FxConfig.getConfig(fxParams.id);
                if (config!=null && config.isPro() && !config.isProAvailable()) {
                    toRemoveList.add(attachment);
                    continue;
                }
            } else if (attachment instanceof HypeText) {
                HTConfigWrapper configWrapper = HTConfigWrapper.getById(
                        ((HypeText) attachment).htTextAnimItem.id);
                if (configWrapper.isPro() && !configWrapper.isProAvailable()) {
                    // Hype text 移除后仍会执行下面的重置
                    toRemoveList.add(attachment);
                }
            }

            // Also reached by attachment types matched by no branch, so they are reset but never
            // removed.
            session.filterEditor.resetUnavailableProItems(attachment.id);
        }
        // Removal runs once the loop is done, so project.attachments is not changed while it is
        // being iterated.
        session.filterEditor.removeAttachments(toRemoveList);
        // Each clip loses its unavailable pro filter, fx, transition and animations; undo puts
        // them back from origInfo.
        for (ClipBase clip : new ArrayList<>(project.clips)) {
            new com.prinevio.videoeditor.model.op.clip.RemoveClipUnavailableProResOp(clip).execute(session);
        }

        // Runs last, after removals and clip changes, so timing is computed against the final item
        // set.
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.sg);
    }

    /**
     * Always returns true; undo uses it to set lockEnabled.
     */
    private static Boolean trueValue(AttachmentBase a) {
        return true;
    }

    /**
     * Returns the entry's key, the clip id; the attachment argument is ignored.
     */
    public static Integer entryKey(Map.Entry<Integer, List<Integer>> entry, AttachmentBase a) {
        return entry.getKey();
    }

    /**
     * Clones an attachment, rethrowing CloneNotSupportedException unchecked so it can be used
     * inside loops.
     */
    public static @NonNull AttachmentBase cloneAttachment(@NonNull AttachmentBase attachmentBase) {
        try {
            return attachmentBase.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Clips are restored first, then attachments, then lock state, and the timing is re-applied
     * last, mirroring the order of execute.
     */
    @Override
    public void undo(@NonNull EditorSession session) throws CloneNotSupportedException {
        for (int i = 0, size = origInfo.clips.size(); i < size; i++) {
            ClipBase clip = origInfo.clips.get(i);
            ClipBase itemFind = session.overlayEditor.findClipById(clip.id);
            // A clip still in the session keeps its identity; only the four kinds of params that
            // execute may have cleared are copied back, each as a fresh object built from the
            // snapshot.
            if (itemFind != null) {
                session.overlayEditor.setClipFilter(itemFind, false, 0L, new FilterParams(clip.filterParams));
                session.overlayEditor.setClipFx(itemFind, new FxParams(clip.fxParams));
                session.overlayEditor.setClipTransition(itemFind.id, new TransitionParams(clip.transitionParams), true);
                session.overlayEditor.setClipAnim(itemFind.id, new AnimParams(clip.animParams), null);
            } else {
                // Inserting at snapshot index i keeps clip order, because earlier indexes have
                // already been restored by earlier iterations; for example, a missing clip 2 goes
                // back between clips 1 and 3.
                session.overlayEditor.insertClip(clip.clone(), i);
                // The clip before the inserted one gets its transition back from the snapshot; the
                // first clip has no predecessor, so that step is skipped.
                if (i > 0) {
                    TimelineItemBase preItem = session.overlayEditor.getClipAt(i - 1);
                    ClipBase origPreClip = origInfo.clips.get(i - 1);
                    session.overlayEditor.setClipTransition(
                            preItem.id, new TransitionParams(origPreClip.transitionParams),
                            true);
                }
            }
        }

        // Starts as clones of every snapshot attachment; entries for attachments still in the
        // session are taken out below, and whatever is left is added back.
        List<AttachmentBase> attachmentBaseList = new LinkedList<>();
        for (AttachmentBase attachment : origInfo.attachments) {
            attachmentBaseList.add(cloneAttachment(attachment));
        }
        for (AttachmentBase attachment : origInfo.attachments) {
            // Found attachments are patched in place, and each check is independent, so an item
            // implementing several feature interfaces gets all of the matching params restored.
            TimelineItemBase itemBase = session.filterEditor.findAttachment(attachment.id);
            if (itemBase != null) {
                attachmentBaseList.remove(attachment);
                // override corresponding fields.
                if (itemBase instanceof CanFilter) {
                    session.filterEditor.setFilterParams(itemBase.id, false, 0,
                            new FilterParams(((CanFilter) attachment).getFilterParams()));
                }
                if (itemBase instanceof CanBlend) {
                    session.filterEditor.setBlendParams(true, itemBase.id, false, 0,
                            new BlendParams(((CanBlend) attachment).getBlendParams()));
                }
                if (itemBase instanceof CanFx) {
                    session.filterEditor.setFxParams(itemBase.id,
                            new FxParams(((CanFx) attachment).getFxParams()));
                }
                if (itemBase instanceof NormalText) {
                    session.filterEditor.setTextParams(null, itemBase.id, false, 0,
                            new TextParams(((NormalText) attachment).textParams));
                }
                if (itemBase instanceof CanAnim) {
                    session.filterEditor.setAnimParams(itemBase.id, new AnimParams(((CanAnim) attachment).getAnimParams()),
                            null);
                }
                if (itemBase instanceof HypeText) {
                    HTTextAnimItem textAnimItem = new HTTextAnimItem();
                    textAnimItem.copyFullValueFromEntity(((HypeText) attachment).htTextAnimItem);
                    session.filterEditor.setHypeTextAnim(null, itemBase.id, textAnimItem);
                }
            }
        }
        session.filterEditor.addAttachments(attachmentBaseList);

        // Restores lock state for every clip entry, skipping null id lists and null ids, and posts
        // one batch event per clip even when no listed attachment is found.
        for (Map.Entry<Integer, List<Integer>> entry : lockingAttListMap.entrySet()) {
            List<Integer> attIds = entry.getValue();
            if (attIds == null) {
                continue;
            }
            List<AttachmentBase> changedList = new ArrayList<>();
            for (Integer attId : attIds) {
                if (attId == null) {
                    continue;
                }
                AttachmentBase attachment = session.filterEditor.findAttachment(attId);
                if (attachment != null) {
                    changedList.add(attachment);
                    attachment.lockEnabled = trueValue(attachment);
                    attachment.lockingTargetClipId = entryKey(entry, attachment);
                }
            }
            MyApplication.eventBusDef().post(new BatchAttLockStateChangedEvent(changedList));
        }

        // Same call as the last step of execute, using the constructor's copies of both maps.
        session.timelineEditor.applyAttachmentTimes(lockingAttListMap, lockClipSrcTimeMap);
    }
}
