/*
 * Handles a tap on one function button of the clip edit menu. It pauses preview playback and
 * records a tap flag for some items, then branches on which function item the button holds.
 * Delete, reverse, detach audio, freeze and move-to-track are handed to the activity's delete path
 * or to the menu's runAction. Copy builds and executes a copy operation here, and any other item
 * becomes the adapter's selected function and opens through selectFunc. Every path that reaches
 * the end posts an event on the application's default event bus; the freeze branch's early return
 * skips that post.
 */
package app.edit.listeners;

import android.view.View;

import androidx.activity.g_2;
import androidx.appcompat.widget.d_2;
import androidx.profileinstaller.e_2;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.op.clip.CopyClipOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipPosOp;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.feature.BasedOnMediaFile;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.StringUtils;
import app.feature.TimelineEditor;
import app.preview.PreviewPlayer;
import app.util.ToastUtils;

public final class ClipFuncClickListener implements View.OnClickListener {
    public final ClipEditMenu.FuncListRvAdapter adapter;
    /**
     * Adapter index of the tapped row, used to refresh only that row and passed on to the deferred
     * tasks.
     */
    public final int position;
    /**
     * Compared against the menu's static item constants, by identity except for delete, to choose
     * the branch in onClick.
     */
    public final ClipEditMenu.FuncItem funcItem;

    public ClipFuncClickListener(ClipEditMenu.FuncListRvAdapter funcListRvAdapter, ClipEditMenu.FuncItem funcItem2, int i) {
        this.adapter = funcListRvAdapter;
        this.funcItem = funcItem2;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ClipEditMenu.FuncListRvAdapter funcListRvAdapter = this.adapter;
        ClipEditMenu.FuncItem funcItem2 = this.funcItem;
        int i = this.position;
        PreviewPlayer previewPlayer = funcListRvAdapter.menu.activity.playbackController;
        // Pausing first keeps the playhead still while the freeze, copy and background branches
        // below read getCurrentTime.
        if (previewPlayer != null) {
            previewPlayer.pause();
        }
        // The animation and effect items set a clicked flag in the SP_ICON_ANIM preferences; apply
        // writes asynchronously, and the flag is set whatever the action below does.
        if (funcItem2 == ClipEditMenu.ANIMATION_ITEM) {
            funcListRvAdapter.menu.activity.getSharedPreferences("SP_ICON_ANIM", 0).edit().putBoolean("SP_KEY_HAS_CLICK_ANIMATION", true).apply();
        } else if (funcItem2 == ClipEditMenu.FX_EFFECT_ITEM) {
            funcListRvAdapter.menu.activity.getSharedPreferences("SP_ICON_ANIM", 0).edit().putBoolean("SP_KEY_HAS_CLICK_FX_EFFECT", true).apply();
        }
        // Delete is matched with areEqual rather than identity; its panel is marked used and
        // removal is left to the activity, which gets a follow-up runnable built on the menu.
        if (StringUtils.areEqual(funcItem2, ClipEditMenu.DELETE_ITEM)) {
            funcItem2.panelType.setHasBeenUsed(true);
            ClipEditMenu clipEditMenu = funcListRvAdapter.menu;
            clipEditMenu.activity.deleteClip(clipEditMenu.currentClip, new ClipEditRunnable(clipEditMenu, 2));
        } else if (funcItem2 == ClipEditMenu.REVERSE_ITEM) {
            // Reverse passes null as runAction's second runnable, while detach audio passes the
            // same runnable in both slots.
            funcListRvAdapter.menu.runAction(new ClipVideoCheckTask(funcListRvAdapter, funcItem2, i), null, false);
        } else if (funcItem2 == ClipEditMenu.DETACH_AUDIO_ITEM) {
            ClipEditMenu clipEditMenu2 = funcListRvAdapter.menu;
            e_2 dispatchRunnable = new e_2(funcListRvAdapter, funcItem2, 1);
            clipEditMenu2.runAction(dispatchRunnable, dispatchRunnable, false);
        } else {
            if (funcItem2 == ClipEditMenu.FREEZE_ITEM) {
                // the freeze point must keep a minimum distance from both ends of the clip
                long currentTime = funcListRvAdapter.menu.activity.timeLineView.getCurrentTime();
                TimelineItemBase timelineItemBase = funcListRvAdapter.menu.currentClip;
                // For example, with a gap of 100000 and a clip from 1000000 to 2000000, a playhead
                // at 1050000 gives sinceBegin 50000 and is rejected; the toast divides the gap by
                // 1000 twice and so shows 0.1.
                long sinceBegin = currentTime - timelineItemBase.glbBeginTime;
                long minGap = TimelineEditor.MIN_KEYFRAME_GAP_US;
                if (sinceBegin < minGap || timelineItemBase.getGlbEndTime() - currentTime < minGap) {
                    ToastUtils.show(funcListRvAdapter.menu.activity.getString(R.string.gw, minGap / 1000.0 / 1000.0));
                    return;
                }
                // Only a freeze point that passed the check marks the panel used and refreshes the
                // row before the freeze runnable is run.
                funcItem2.panelType.setHasBeenUsed(true);
                funcListRvAdapter.notifyItemChanged(i);
                ClipEditMenu clipEditMenu3 = funcListRvAdapter.menu;
                ClipEditRunnable clipEditRunnable = new ClipEditRunnable(clipEditMenu3, 1);
                clipEditMenu3.runAction(clipEditRunnable, clipEditRunnable, false);
            } else if (funcItem2 == ClipEditMenu.MOVE_TO_ANO_TRACK_ITEM) {
                ClipEditMenu clipEditMenu4 = funcListRvAdapter.menu;
                // Only clips backed by a media file can move to another track; for other clips the
                // tap only pauses playback and posts the event.
                if (clipEditMenu4.currentClip instanceof BasedOnMediaFile) {
                    clipEditMenu4.runAction(new ClipVideoSizeTask(funcListRvAdapter, funcItem2, i), null, false);
                }
            } else if (funcItem2 == ClipEditMenu.COPY_ITEM) {
                ClipEditMenu clipEditMenu5 = funcListRvAdapter.menu;
                ClipBase clipBase = clipEditMenu5.currentClip;
                // The copy goes in at the index the overlay editor reports for the playhead and
                // gets a fresh id, so it never shares an id with its source.
                int insertIndex = clipEditMenu5.editorData.overlayEditor.getClipIndexAt(clipEditMenu5.activity.timeLineView.getCurrentTime());
                ClipBase copiedClip = funcListRvAdapter.menu.editorData.overlayEditor.cloneWithNewId(clipBase);
                HashMap<Integer, List<Integer>> hashMap = new HashMap<>();
                HashMap<Integer, Long> hashMap2 = new HashMap<>();
                ArrayList<Integer> arrayList = new ArrayList<>();
                // collectLockedItemsFrom fills the two maps and the list starting at the insert
                // index, and CopyClipOp receives them unchanged along with the copy.
                funcListRvAdapter.menu.editorData.timelineEditor.collectLockedItemsFrom(insertIndex, hashMap, hashMap2, arrayList);
                funcListRvAdapter.menu.opManager.execute(new CopyClipOp(copiedClip, insertIndex, hashMap, hashMap2, arrayList));
                funcListRvAdapter.menu.activity.onOpCommitted();
                ClipEditMenu clipEditMenu6 = funcListRvAdapter.menu;
                // Rebinding makes the copy the clip the menu edits from now on.
                clipEditMenu6.bindClip(clipEditMenu6.opManager, clipEditMenu6.editorData, copiedClip);
                // The copy is looked up by id after execute; if the lookup returns null the
                // playhead is left where it is.
                TimelineItemBase timelineItemBase2 = funcListRvAdapter.menu.editorData.overlayEditor.getById(copiedClip.id);
                if (timelineItemBase2 != null) {
                    // move the playhead into the copied clip if it lies outside
                    long glbEndTime = timelineItemBase2.getGlbEndTime();
                    long glbBeginTime = timelineItemBase2.glbBeginTime;
                    long currentTime2 = funcListRvAdapter.menu.activity.timeLineView.getCurrentTime();
                    // For example, a copy spanning 5 s to 8 s seeks to 5 s when the playhead is at
                    // 3 s, to 8 s when it is at 9 s, and stays put at 6 s.
                    if (glbBeginTime > currentTime2) {
                        funcListRvAdapter.menu.activity.timeLineView.seekTo(glbBeginTime, true);
                    } else if (glbEndTime < currentTime2) {
                        funcListRvAdapter.menu.activity.timeLineView.seekTo(glbEndTime, true);
                    }
                }
                funcListRvAdapter.menu.activity.updateKeyFrameState();
            } else if (funcItem2 == ClipEditMenu.DELETE_ITEM) {
                ClipEditMenu clipEditMenu7 = funcListRvAdapter.menu;
                ClipBase clipBase2 = clipEditMenu7.currentClip;
                if (clipBase2 != null) {
                    clipEditMenu7.activity.deleteClip(clipBase2, new g_2(clipEditMenu7, 4));
                }
            } else {
                // Any other item becomes the selected function; currentExtra is cleared and the
                // whole list is redrawn so every row reflects the new selection.
                funcItem2.panelType.setHasBeenUsed(true);
                funcListRvAdapter.selectedFunc = funcItem2;
                funcListRvAdapter.menu.currentExtra = null;
                funcListRvAdapter.notifyDataSetChanged();
                if (StringUtils.areEqual(funcListRvAdapter.selectedFunc, ClipEditMenu.BACKGROUND_ITEM)) {
                    // a clip that covers the whole frame is shrunk to 80% of the frame area so the background shows
                    ClipEditMenu clipEditMenu8 = funcListRvAdapter.menu;
                    VisibilityParams visibilityParams = clipEditMenu8.visibilityParams;
                    ClipBase clipBase3 = clipEditMenu8.currentClip;
                    // The time used is the selected keyframe's source time converted to global
                    // time, or the playhead when no keyframe is selected.
                    VisibilityParams.getVPAtGlbTime(visibilityParams, clipBase3, clipEditMenu8.keyFrameSelected ? TimelineEditor.srcTimeToGlbTime(clipBase3, clipEditMenu8.keyFrameTime) : clipEditMenu8.activity.timeLineView.getCurrentTime());
                    Project project = funcListRvAdapter.menu.editorData.timelineEditor.project;
                    float prw = project.prw;
                    float prh = project.prh;
                    // The frame rectangle is the project size placed at the origin, tested against
                    // the clip's current area.
                    AreaF areaF = new AreaF();
                    areaF.setSize(prw, prh);
                    areaF.setPos(0.0f, 0.0f);
                    if (AreaF.isFullyCoveredBy(areaF, funcListRvAdapter.menu.visibilityParams.area)) {
                        VisibilityParams visibilityParams2 = new VisibilityParams(funcListRvAdapter.menu.visibilityParams);
                        float cx = visibilityParams2.area.cx();
                        float cy = visibilityParams2.area.cy();
                        // For a 1080 x 1920 project the target area is 1080 * 1920 * 0.8 =
                        // 1658880, kept at the old aspect ratio and re-centred on the saved
                        // centre, so the clip shrinks around its own middle.
                        visibilityParams2.area.setAreaKeepAspect(prw * prh * 0.8f);
                        visibilityParams2.area.setCenterPos(cx, cy);
                        // The op carries the keyframe flag and time together with the old and the
                        // new area.
                        funcListRvAdapter.menu.opManager.execute(new UpdateClipPosOp(funcListRvAdapter.menu.currentClip.id, funcListRvAdapter.menu.keyFrameSelected, funcListRvAdapter.menu.keyFrameTime, funcListRvAdapter.menu.visibilityParams.area, visibilityParams2.area));
                    }
                }
                ClipEditMenu clipEditMenu9 = funcListRvAdapter.menu;
                // The background branch also falls through to here, so every selected item opens
                // with currentExtra, which is null at this point.
                clipEditMenu9.selectFunc(funcListRvAdapter.selectedFunc, clipEditMenu9.currentExtra);
            }
        }
        d_2.postNoEvent(MyApplication.eventBusDef());
    }
}
