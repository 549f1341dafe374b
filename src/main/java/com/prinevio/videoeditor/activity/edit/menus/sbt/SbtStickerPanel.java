/*
 * Edit panel that changes one sticker's resource and switches it between a normal and a special
 * sticker. The panel holds one instance of each kind, and selectedStickerType picks the live one.
 * getSelectedSticker, refreshCompositionView and the pro checks all branch on that type. Picks
 * from StickerSelectView arrive through the holder set in the constructor and become ops on
 * opManager. After each op the sticker is re-fetched from projectData. Event-bus handlers close
 * the panel when the sticker is deleted.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.view.ViewGroup;

import butterknife.ButterKnife;

import blend.BlendMode;
import editing.PlayRangeSupplier;
import app.callback2.PlayToggleListener;
import editor.attachment.AttachmentEditor;
import app.dispatch.EditMenuLabelSupplier;
import math.MathUtils;
import app.editor.listeners.EditMenuBase;
import app.feature.EditorSession;
import app.media.AppHelper;
import android.text.TextUtils;
import org.greenrobot.eventbus.Subscribe;
import app.edit.listeners.EditValueSupplier;
import suppliers.JumpValueSupplier;
import app.util.DisplayUtils;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.event.FullscreenEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttBatchDeletedEvent;
import com.prinevio.videoeditor.activity.edit.event.att.AttDeletedEvent;
import com.prinevio.videoeditor.config.sticker.FxStickerConfig;
import com.prinevio.videoeditor.config.sticker.NormalStickerConfig;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.op.att.ReplaceAttOp;
import com.prinevio.videoeditor.model.op.att.UpdateNormalStickerResOp;
import com.prinevio.videoeditor.model.op.att.UpdateSpecialStickerResOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.attachment.Sticker;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class SbtStickerPanel extends EditMenuBase {

    public OpManager opManager;
    public EditorSession projectData;

    /**
     * A value other than the two sticker classes, null included, means nothing is selected:
     * getSelectedSticker returns null and the composition view gets a null edit target.
     */
    public  Class<? extends Sticker> selectedStickerType;  //表明哪一个的被选中，便于全屏和解锁收费模版时调用

    /**
     * Both instances are read by the restore paths, which copy lock settings from one into the
     * other, so both must be set before a restore pick arrives.
     */
    public SpecialSticker specialSticker;
    public NormalSticker normalSticker;

    //删除当前选中的贴纸，selectedStickerType 决定删除哪个贴纸
    @Override
    public void removeUnavailableProRes() {
        // Does nothing when no sticker type is selected.
        final Sticker selectedSticker = getSelectedSticker();
        if (selectedSticker != null) {
            opManager.execute(new DeleteAttOp(selectedSticker));
        }
    }

    @Override
    public ArrayList<String> collectUnavailableProRes(
            final List<String> resAllSkuList
            , ArrayList<String> resSkuList
            , ArrayList<String> deletedResCodeList) {

        // Gets at most one "SKU_STICKER" entry, added only when the selected sticker's config is
        // pro and not available; resSkuList then also receives that sticker's class name.
        final ArrayList<String> proPackNameList = new ArrayList<>();

        final Sticker sticker = getSelectedSticker();
        if (sticker == null) {
            return proPackNameList;
        }

        if (sticker instanceof SpecialSticker) {
            final SpecialSticker specialSticker = (SpecialSticker) sticker;
            // A config that is not found adds nothing to either list.
            final FxStickerConfig preInfo = FxStickerConfig.getById(specialSticker.specialStickerResId);

            if (preInfo != null && preInfo.isPro() && !preInfo.isProAvailable()) {
                proPackNameList.add("SKU_STICKER");
                if (resSkuList != null) {
                    resSkuList.add(SpecialSticker.class.getName());
                }
            }
        } else if (sticker instanceof NormalSticker) {
            final NormalSticker normalSticker = (NormalSticker) sticker;
            final NormalStickerConfig preInfo = NormalStickerConfig.getById(normalSticker.normalStickerResId);
            if (preInfo != null && preInfo.isPro() && !preInfo.isProAvailable()) {
                proPackNameList.add("SKU_STICKER");
                if (resSkuList != null) {
                    resSkuList.add(NormalSticker.class.getName());
                }
            }
        }
        return proPackNameList;
    }

    public StickerSelectView stickerSelectView;

    @Override
    public int getMainMenuIconsResId() {
        return -1;
    }

    public SbtStickerPanel(CompositionActivity activity) {
        super(activity);
        stickerSelectView = new StickerSelectView(activity);
        // Binds this panel's annotated fields to views inside stickerSelectView, so it has to run
        // after that view is built.
        ButterKnife.bind(this, stickerSelectView);

        stickerSelectView.setCb(new StickerSelectMenu.StickerCallbackHolder() {
            {
                // The instance initializer stores the panel in the holder's outer field when the
                // holder is created.
                outer = SbtStickerPanel.this;
            }

            @Override
            public void onNormalStickerSelected(final NormalStickerConfig config, final boolean isForRestore) {
                // Picks that arrive while the panel is hidden are dropped.
                if (!showing) {
                    return;
                }

                // A restore pick turns the special sticker into the normal one. The type switches
                // first so getSelectedSticker follows it, lock settings carry over, and the
                // resource is applied if it differs. ReplaceAttOp then swaps the special sticker
                // for the normal one in the project.
                if (isForRestore) {
                    selectedStickerType = NormalSticker.class;

                    // 从特效贴纸切换到贴纸，同步锁定设置
                    normalSticker.lockEnabled = specialSticker.lockEnabled;
                    normalSticker.lockingTargetClipId = specialSticker.lockingTargetClipId;

                    if (normalSticker.normalStickerResId != config.resId) {
                        AttachmentEditor.applyNormalStickerRes(normalSticker, config.resId);
                    }
                    opManager.execute(new ReplaceAttOp(specialSticker, normalSticker, 1));
                } else {
                    // A plain pick applies only when the normal sticker is already live and the
                    // resource id actually changes; the op carries both the old and the new id.
                    if (!NormalSticker.class.equals(selectedStickerType)) {
                        return;
                    }
                    if (TextUtils.equals(normalSticker.normalStickerResId, config.resId)) {
                        return;
                    }
                    opManager.execute(new UpdateNormalStickerResOp(normalSticker.id,
                            normalSticker.normalStickerResId, config.resId));
                }

                //重新从项目数据中获取贴纸
                normalSticker = (NormalSticker) projectData.filterEditor.getAttachmentById(normalSticker.id);
                // Runs after the re-fetch above, so the composition view, timeline scroll and
                // player seek all use the instance now held in projectData.
                refreshCompositionView();
                // Scrolls the timeline to the sticker's global center time; the player seek is
                // skipped when there is no playback controller.
                activity.timeLineView.scrollToTime(normalSticker.getGlbCenterTime(), true);
                if (activity.playbackController != null) {
                    activity.playbackController.playerCore.seekTo(normalSticker.getGlbCenterTime());
                }
            }

            @Override
            public void onFxStickerSelected(final FxStickerConfig config, final boolean isForRestore) {
                if (!showing) {
                    return;
                }
                // Mirrors the normal restore path: the special sticker gets its resource, area
                // aspect and blend prepared, then replaces the normal sticker.
                if (isForRestore) {
                    selectedStickerType = SpecialSticker.class;

                    // 从贴纸切换到特效贴纸，同步锁定设置
                    specialSticker.lockEnabled = normalSticker.lockEnabled;
                    specialSticker.lockingTargetClipId = normalSticker.lockingTargetClipId;

                    if (!TextUtils.equals(specialSticker.specialStickerResId, config.resId)) {
                        SpecialSticker sticker = specialSticker;
                        String resId = config.resId;
                        sticker.specialStickerResId = resId;
                        // 按资源宽高比调整显示区域
                        int[] size = AppHelper.getFxStickerSize(resId);
                        // The 1.0F factor forces float division. A 300x150 resource gives 2.0 and
                        // a 150x300 one gives 0.5, where integer division would give 2 and 0.
                        float aspect = size[0] * 1.0F / size[1];
                        AttachmentEditor.setAreaAspect(sticker.visibilityParams.area, aspect);
                        AppHelper.getInstance();
                        // The blend comes from the config's "blendId" extra; a missing or empty
                        // value falls back to BlendMode.NORMAL's id before the params are applied.
                        String blendId = FxStickerConfig.getById(sticker.specialStickerResId).extra.get("blendId");
                        if (blendId == null) {
                            blendId = "";
                        }
                        sticker.blendParams.blendId = TextUtils.equals(blendId, "") ? BlendMode.NORMAL.id : blendId;
                        AttachmentEditor.applyBlendParams(sticker, false, 0L, sticker.blendParams);
                    }
                    opManager.execute(new ReplaceAttOp(normalSticker, specialSticker, 1));
                } else {
                    // A plain pick applies only when the special sticker is live and its resource
                    // id changes.
                    if (!SpecialSticker.class.equals(selectedStickerType)) {
                        return;
                    }
                    if (TextUtils.equals(specialSticker.specialStickerResId, config.resId)) {
                        return;
                    }
                    opManager.execute(new UpdateSpecialStickerResOp(specialSticker.id,
                            specialSticker.specialStickerResId, config.resId));
                }

                //重新从项目数据中获取贴纸
                specialSticker = (SpecialSticker) projectData.filterEditor.getAttachmentById(specialSticker.id);
                refreshCompositionView();
                // Unlike the normal path, a special pick plays the sticker's time range instead of
                // scrolling to its center.
                focusAttachment(specialSticker);
            }
        });
    }

    @Override
    public ViewGroup getPanelView() {
        return stickerSelectView;
    }

    @Override
    public int getPanelHeight() {
        // 305 dp converted to pixels for the current screen density.
        return DisplayUtils.dpToPx(305.0f);
    }

    @Override
    public void onHide() {
        // Restores the default play/pause and jump handling that onShow replaced, and clears
        // isPanelOpen.
        super.onHide();
        activity.setupPlayPauseDefault();
        activity.setupTimelineJump();
        activity.isPanelOpen = false;
        activity.updateJumpButtons();
    }

    @Override
    public void onShow() {
        activity.compositionView.setTouchMode(1);

        // Sets the live sticker as the composition view's edit target, or clears the target when
        // none is selected.
        refreshCompositionView();

        // The play/pause and jump controls are rewired to suppliers bound to this panel; onHide
        // resets them to the activity defaults.
        activity.ivBtnPlayPause.setOnClickListener(new PlayToggleListener(activity,
                new PlayRangeSupplier(this, 3), new EditValueSupplier(this, 1), false));

        activity.setJumpListeners(new JumpValueSupplier(this, 1), new EditMenuLabelSupplier(this, 2));

        activity.isPanelOpen = true;
        activity.updateJumpButtons();

        Sticker sticker = getSelectedSticker();
        // A selected normal sticker leaves playback as it is.
        if (sticker != null && (sticker == specialSticker)) {
            //选中的是特效贴纸时，播放其时间范围
            focusAttachment(specialSticker);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFullscreenEvent(FullscreenEvent event) {
        final TimelineItemBase sticker = getSelectedSticker();
        if (sticker == null) {
            return;
        }

        // Clamps the current timeline time into the sticker's global range. For example, begin
        // 2000, end 5000 and current 7000 give 5000. Both the seek and the scroll are skipped when
        // there is no playback controller.
        final long mark = activity.timeLineView.getCurrentTime();
        final long seek = MathUtils.clamp(mark, sticker.glbBeginTime, sticker.getGlbEndTime());
        if (activity.playbackController != null) {
            activity.playbackController.playerCore.seekTo(seek);
            activity.timeLineView.scrollToTime(seek, true);
        }
    }

    // 贴纸被删除，退出这个页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAttDeletedEvent(AttDeletedEvent event) {
        TimelineItemBase sticker = getSelectedSticker();
        if (sticker == null) {
            return;
        }

        // Matched by id, so deleting any attachment carrying the sticker's id closes the panel.
        if (sticker.id == event.att.id) {
            hide();
        }
    }

    // 贴纸被批量删除，退出这个页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAttBatchDeletedEvent(AttBatchDeletedEvent event) {
        Sticker sticker = getSelectedSticker();
        // Matched through the list's contains, unlike the single-delete handler, which compares
        // ids.
        if (event.atts.contains(sticker)) {
            hide();
        }
    }

    public final Sticker getSelectedSticker() {
        Sticker sticker = null;
        if (SpecialSticker.class.equals(selectedStickerType)) {
            sticker = specialSticker;
        } else if (NormalSticker.class.equals(selectedStickerType)) {
            sticker = normalSticker;
        }
        return sticker;
    }

    public final void focusAttachment(AttachmentBase attachment) {
        if (activity.playbackController != null) {
            // Sets the play button state and re-enables time updates before starting playback from
            // the attachment's global begin time to its end time; without a playback controller
            // nothing changes.
            activity.ivBtnPlayPause.setState(1);
            activity.ignoreTimeUpdates = false;
            activity.playbackController.playRange(attachment.glbBeginTime, attachment.getGlbEndTime());
        }
    }


    public final void refreshCompositionView() {
        // Both sticker branches pass true for both refresh flags; with no selection the target is
        // cleared and only the second flag is true.
        if (SpecialSticker.class.equals(selectedStickerType)) {
            activity.compositionView.setEditTarget(specialSticker, true, true, false, 0);
        } else if (NormalSticker.class.equals(selectedStickerType)) {
            activity.compositionView.setEditTarget(normalSticker, true, true, false, 0);
        } else {
            activity.compositionView.setEditTarget(null, false, true, false, 0);
        }
    }

}
