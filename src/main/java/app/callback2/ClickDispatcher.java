/*
 * Routes a click to one of several editor actions chosen by the int kind given at construction,
 * casting the untyped target and argument to the types that action expects. Kind 0 seeks the
 * preview and timeline to a supplied time, kind 2 removes a tutorial view, kind 3 applies a color
 * preset list, kind 4 switches a clip's speed curve, kind 5 opens a local photo or video preview,
 * and any other value hands the click to HTTextFontLayout.onTextSelected. The creator must pair
 * each kind with a matching target and argument; a mismatch fails with a ClassCastException only
 * when the click happens, not at construction.
 */
package app.callback2;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.core.util.Supplier;

import feature.SpeedParamUtils;
import app.edit.listeners.HypeTextAnimListener;
import app.edit.listeners.MultiCallback;
import app.mediaselector.panel.MediaPanelView;
import app.preview.PreviewPlayer;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.event.GlbTimeChangedEvent;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditRandomTutorialView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTColorEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTPresetsColorView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SimpleRvCurveSpeedTypeAdapter;
import com.prinevio.videoeditor.activity.mediaselector.LocalPhotoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.LocalVideoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.activity.mediaselector.panel.adapter.MediaImageGridAdapter;
import com.prinevio.videoeditor.config.mediaselector.MediaConfig;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontLayout;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTColorPresetStrItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView;
import com.prinevio.videoeditor.textset.textedit.text.data.HTShapeItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import java.io.File;
import java.util.List;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the onClick branch; values without their own case reach the font-layout default.
     */
    public final int kind;
    public final Object target;
    /**
     * Per-click input, cast per kind: a time supplier for 0, a preset list for 3, a curve config
     * for 4, a media item for 5.
     */
    public final Object argument;

    public ClickDispatcher(Object target, Object argument, int kind) {
        this.kind   = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CompositionActivity activity = (CompositionActivity) target;
                Supplier<Long> timeSupplier = (Supplier<Long>) argument;

                // A null supplier turns the click into a no-op.
                if (timeSupplier == null) return;
                // Read at click time, so the listener follows whatever the supplier reports now.
                Long time = timeSupplier.get();
                PreviewPlayer player = activity.playbackController;
                // Without a player the seek is skipped, but the timeline and views below still
                // move to the new time.
                if (player != null) {
                    long timeValue = time;
                    player.playerCore.seekTo(timeValue);
                }
                activity.timeLineView.setCurrentTime(time, true);
                activity.refreshState();
                activity.refreshTimeViews();
                activity.onTimeChanged(time, true);
                activity.refreshTimeViews();
                // Posted last, after every local view is refreshed, so subscribers on the default
                // bus learn the new time.
                MyApplication.eventBusDef().post(new GlbTimeChangedEvent(true, time, false));
                break;
            case 2:
                RelativeLayout overlay = (RelativeLayout) target;
                AnimParamEditRandomTutorialView tutorialView = (AnimParamEditRandomTutorialView) argument;
                overlay.removeView(tutorialView);
                break;
            case 3:
                HTPresetsColorView.RvAdapter adapter = (HTPresetsColorView.RvAdapter) target;
                List<HTColorPresetStrItem> colorPresetStrItems = (List<HTColorPresetStrItem>) argument;
                // The selection is replaced, not merged: clear then addAll, so no earlier entry
                // survives.
                adapter.outer.selectedColors.clear();
                adapter.outer.selectedColors.addAll(colorPresetStrItems);
                adapter.notifyDataSetChanged();
                HTPresetsColorView colorView = adapter.outer;
                // Without a callback only the adapter's list changes; the panel's item colors stay
                // as they were.
                HTPresetsColorView.SelectCallback presetListener = colorView.cb;
                if (presetListener != null) {
                    List<HTColorPresetStrItem> presets = colorView.selectedColors;
                    // The callback's target is the HTColorEditPanel that owns the anim item being
                    // recolored.
                    HTColorEditPanel panel = (HTColorEditPanel) ((PresetColorCallback) presetListener).target;
                    // Each shape and text item takes the color of the preset entry its index points to
                    List<HTShapeItem> shapeItems = panel.textAnimItem.shapeItems;
                    // A null list counts as zero items, so the loop is skipped.
                    int shapeCount = shapeItems == null ? 0 : shapeItems.size();
                    for (int i = 0; i < shapeCount; i++) {
                        // With shapes = {2, 0}, shape 0 takes preset 2's color and shape 1 preset
                        // 0's, so the array must cover each shape and hold indices inside the
                        // preset list.
                        int color = presets.get(panel.textAnimItem.showItem.colorPreset.shapes[i]).getColor();
                        panel.textAnimItem.shapeItems.get(i).setColor(color);
                    }
                    List<HTTextItem> textItems = panel.textAnimItem.textItems;
                    int textCount = textItems == null ? 0 : textItems.size();
                    for (int i = 0; i < textCount; i++) {
                        int color = presets.get(panel.textAnimItem.showItem.colorPreset.texts[i]).getColor();
                        panel.textAnimItem.textItems.get(i).setColor(color);
                    }
                    // Notified once after both loops, with the whole anim item.
                    HTColorEditPanel.ColorEditListener callback = panel.listener;
                    if (callback != null) {
                        HTTextAnimItem animItem = panel.textAnimItem;
                        ((HypeTextAnimListener) callback).onAnimItemChanged(animItem);
                    }
                }
                break;
            case 4:
                SimpleRvCurveSpeedTypeAdapter rvAdapter = (SimpleRvCurveSpeedTypeAdapter) target;
                SpeedCurveConfig speedCurveConfig = (SpeedCurveConfig) argument;
                // The clicked config is stored and the list redrawn before the speed edit is
                // applied.
                rvAdapter.selectedConfig = speedCurveConfig;
                rvAdapter.notifyDataSetChanged();
                SimpleRvCurveSpeedTypeAdapter.SimpleCurveSelectListener curveTypeListener = rvAdapter.selectListener;
                if (curveTypeListener != null) {
                    SpeedCurveConfig config = rvAdapter.selectedConfig;
                    SpeedCurveEditMenu menu = (SpeedCurveEditMenu) ((MultiCallback) curveTypeListener).target;
                    SpeedParam speedParam = menu.timelineItem.speedParam;
                    // Reselecting the curve already in use stops here: no new params, no replay.
                    if (speedParam.curveType != config.id) {
                        // oldParam is built from the clip's speedParam and newParam from oldParam;
                        // only newParam gets the new curve type before both go to applySpeedParam.
                        SpeedParam oldParam = new SpeedParam(speedParam);
                        SpeedParam newParam = new SpeedParam(oldParam);
                        newParam.curveType = config.id;
                        // Curve type 0 gets the normal-speed setup; any other id gets the
                        // curve-speed setup.
                        if (newParam.curveType == 0) {
                            SpeedParamUtils.applyNormalSpeed(newParam);
                        } else {
                            SpeedParamUtils.applyCurveSpeed(newParam);
                        }
                        menu.applySpeedParam(oldParam, newParam, 2);
                        // Nodes come from the speedParam reference taken before applySpeedParam;
                        // duration and speed labels are then refreshed.
                        menu.curveView.setNodes(speedParam.getCurNodes());
                        menu.refreshCurve();
                        menu.updateDurationText();
                        menu.updateSpeedText();
                        CompositionActivity menuActivity = menu.activity;
                        PreviewPlayer menuPlayer = menuActivity.playbackController;
                        // With a player, the clip is replayed from its global begin to its global
                        // end, after the button is set to state 1 and userPaused is cleared.
                        if (menuPlayer != null) {
                            menuActivity.ivBtnPlayPause.setState(1);
                            menu.activity.userPaused = false;
                            TimelineItemBase item = menu.timelineItem;
                            menuPlayer.playRange(item.glbBeginTime, item.getGlbEndTime());
                        }
                    }
                }
                break;
            case 5:
                MediaImageGridAdapter imageGridAdapter = (MediaImageGridAdapter) target;
                LocalMedia localMedia = (LocalMedia) argument;
                MediaImageGridAdapter.SelectionListener itemListener = imageGridAdapter.listener;
                if (itemListener != null) {
                    MediaPanelView mediaPanel = (MediaPanelView) itemListener;
                    // The static flag is shared by every instance; while it is true this branch
                    // ignores clicks, and setting it first stops a fast second tap from opening a
                    // second preview.
                    if (!MediaConfig.IS_PREVIEW_CLICK) {
                        MediaConfig.IS_PREVIEW_CLICK = true;
                        mediaPanel.previewMedia = localMedia;
                        if (localMedia != null) {
                            String path = localMedia.getPath();
                            String absPath = localMedia.getPath();
                            // Type code 2 opens the video preview and 1 the photo preview; any
                            // other code opens nothing.
                            if (MediaMimeType.isMediaType(mediaPanel.previewMedia.getMediaType()) == 2) {
                                View mask = mediaPanel.activity.placeholderView;
                                if (mask != null) {
                                    mask.setVisibility(View.VISIBLE);
                                }
                                ComponentActivity host = mediaPanel.activity;
                                // added is true when getNum() is above zero: 0 gives false, 3
                                // gives true.
                                boolean added = mediaPanel.previewMedia.getNum() > 0;
                                // Started for a result with request code 1002, passing type -1, an
                                // empty id and the path, and asking the preview to finish on its
                                // add click.
                                host.startActivityForResult(new Intent(host, LocalVideoPreviewActivity.class)
                                        .putExtra("INPUT_VIDEO_TYPE", -1).putExtra("INPUT_VIDEO_ID", "")
                                        .putExtra("INPUT_VIDEO_PATH", path).putExtra("INPUT_VIDEO_ABS_PATH", absPath)
                                        .putExtra("INPUT_FINISH_ON_ADD_CLICK", true)
                                        .putExtra("INPUT_VIDEO_ADDED", added), 1002);
                            } else if (MediaMimeType.isMediaType(mediaPanel.previewMedia.getMediaType()) == 1) {
                                View mask = mediaPanel.activity.placeholderView;
                                if (mask != null) {
                                    mask.setVisibility(View.VISIBLE);
                                }
                                MediaLibraryActivity host = mediaPanel.activity;
                                // The display name is the last path segment, so "dir/a.jpg" gives
                                // "a.jpg".
                                String name = new File(absPath).getName();
                                boolean added = mediaPanel.previewMedia.getNum() > 0;
                                host.startActivityForResult(new Intent(host, LocalPhotoPreviewActivity.class)
                                        .putExtra("INPUT_IMAGE_PATH", path).putExtra("INPUT_IMAGE_TYPE", -1)
                                        .putExtra("INPUT_IMAGE_ID", "").putExtra("INPUT_IMAGE_DN", name)
                                        .putExtra("ONLINE_IMAGE_USER_NAME", (String) null)
                                        .putExtra("ONLINE_IMAGE_USER_HTML", (String) null)
                                        .putExtra("INPUT_FINISH_ON_ADD_CLICK", true)
                                        .putExtra("INPUT_IMAGE_ADDED", added), 1002);
                                // Custom enter animation and none on exit, since 0 means no
                                // animation.
                                host.overridePendingTransition(R.anim.ae, 0);
                            }
                        }
                    }
                }
                break;
            default:
                // Every kind without its own case lands here, with the clicked view passed along.
                HTTextFontLayout.onTextSelected((HTTextFontLayout) target, (HTCustomTextView) argument, view);
                break;
        }
    }
}
