/*
 * Handles clicks on three kinds of list rows, chosen by kind, casting first and second to the pair
 * of objects that branch needs. A click on an interpolation function row stores the function on
 * its panel and, when the panel has a callback, records the change on the key frame before the
 * current time and plays that segment. A click on a color row marks it selected and reports it to
 * the adapter's listener. A click on a local file row opens a directory, or returns a font path to
 * the calling activity when the file loads as a typeface.
 */
package app.editor.listeners;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.util.Supplier;

import app.anim.effect.SwitchingCallback;
import app.callback2.CurveEvaluator;
import app.feature.TimelineEditor;
import typeface.LocalFontLoader;
import interpolation.InterpolatorType;
import app.util.ToastUtils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.SelectInterpolationFuncPanelView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTColorRvAdapter;
import com.prinevio.videoeditor.activity.local.filesystem.FileSystemActivity;
import com.prinevio.videoeditor.activity.local.filesystem.FileSystemAdapter;
import com.prinevio.videoeditor.model.op.att.UpdateAttPosInterpolationOp;
import com.prinevio.videoeditor.model.op.clip.UpdateClipPosInterpolationOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;

import model.KeyValue;

import java.io.File;
import java.util.Map;

public final class SelectionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for an interpolation row, 1 for a color row, and any other
     * value for a local file row.
     */
    public final int kind;
    /**
     * Cast in onClick according to kind, so a pair that does not match kind fails with a
     * ClassCastException on click, not at construction.
     */
    public final Object first;
    public final Object second;

    public SelectionClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0: {
                SelectInterpolationFuncPanelView.RvAdapter adapter = (SelectInterpolationFuncPanelView.RvAdapter) this.first;
                InterpolatorType func = (InterpolatorType) this.second;

                SelectInterpolationFuncPanelView panel = adapter.panel;

                InterpolatorType oldFunc;
                SelectInterpolationFuncPanelView.SelectCallback callback;
                InterpolatorType newFunc;

                // The old function is read before curFunc is overwritten, because the operation
                // below needs both the old and the new id.
                oldFunc = panel.curFunc;
                newFunc = func;
                panel.curFunc = newFunc;
                // Refreshes every row so the highlight moves from the old function to the new one.
                adapter.notifyDataSetChanged();

                SelectInterpolationFuncPanelView prevPanel = adapter.panel;
                callback = prevPanel.cb;

                if(callback != null) {
                    newFunc = prevPanel.curFunc;

                    // The callback is assumed to be a CurveEvaluator, whose activity, time
                    // supplier, item and flag describe the curve being edited.
                    CurveEvaluator evaluator = (CurveEvaluator) callback;

                    CompositionActivity activity = evaluator.activity;
                    Supplier timeSupplier = evaluator.timeSupplier;
                    TimelineItemBase item = evaluator.item;

                    boolean interpolationFlag = evaluator.interpolationFlag;

                    // Looks up the key frame at or before the time the supplier gives, and if
                    // there is none, nothing is recorded or played.
                    Map.Entry<Long, TimelineItemBase> prevKeyFrame = TimelineEditor.findPrevKeyFrame(activity.selectedItem, (Long) timeSupplier.get());

                    if(prevKeyFrame != null) {
                        long keyFrameTime = prevKeyFrame.getKey();
                        // The key frame is keyed in the item's own time, so it is converted to
                        // global timeline time for playback.
                        long startTime = TimelineEditor.srcTimeToGlbTime(item, keyFrameTime);
                        Map.Entry<Long, TimelineItemBase> nextKeyFrame = TimelineEditor.findNextKeyFrame(item, keyFrameTime);

                        long endTime;
                        // Without a following key frame, the segment runs to the item's global end
                        // time.
                        if(nextKeyFrame != null) {
                            endTime = TimelineEditor.srcTimeToGlbTime(item, nextKeyFrame.getKey());
                        } else {
                            endTime = item.getGlbEndTime();
                        }

                        // Clips and attachments each have their own update operation, and any
                        // other item type throws. Both pass the same interpolation flag as old and
                        // new value.
                        if(item instanceof ClipBase) {
                            int itemId = item.id;
                            activity.opManager.execute(
                                    new UpdateClipPosInterpolationOp(itemId, keyFrameTime, oldFunc.id, interpolationFlag, newFunc.id, interpolationFlag)
                            );
                        } else {
                            if(!(item instanceof AttachmentBase)) {
                                throw new RuntimeException("???" + item);
                            }

                            int itemId = item.id;
                            activity.opManager.execute(
                                    new UpdateAttPosInterpolationOp(itemId, keyFrameTime, oldFunc.id, interpolationFlag, newFunc.id, interpolationFlag)
                            );
                        }

                        // Playback only starts when a controller exists. The operation is still
                        // recorded without one.
                        if(activity.playbackController != null) {
                            activity.ignoreTimeUpdates = false;

                            Log.e("CompositionActivity", "onBtnOpenSelectInterpolationFuncPanelClicked: kf " + item.keyFrameInfo.keySet());
                            Log.e("CompositionActivity", "onBtnOpenSelectInterpolationPanelClicked: " + startTime + " " + endTime);
                            activity.ivBtnPlayPause.setState(1);

                            // Plays from the key frame to one unit before the segment end, e.g.
                            // key frames at 2000 and 5000 play 2000 to 4999.
                            activity.playbackController.play(startTime, endTime - 1L);
                        }
                    }
                }
            }
                break;
            case 1: {
                HTColorRvAdapter adapter = (HTColorRvAdapter) this.first;
                HTColorItem color = (HTColorItem) this.second;

                // The new selection is stored before the refresh, so the adapter draws it as
                // selected, and the listener gets the same item.
                adapter.selectedItem = color;
                adapter.notifyDataSetChanged();

                HTColorRvAdapter.OnColorSelectedListener listener = adapter.listener;

                if(listener != null) {
                    listener.onColorSelected(adapter.selectedItem);
                }
            }
                break;
            default:
                FileSystemAdapter.LocalFontHolder localFontHolder = (FileSystemAdapter.LocalFontHolder) this.first;
                KeyValue keyValue = (KeyValue) this.second;

                // Without a click listener on the adapter the row click does nothing. The
                // listener's owner must be a FileSystemActivity.
                FileSystemAdapter.OnItemClickListener clickListener = localFontHolder.adapter.clickListener;
                if(clickListener != null) {
                    String value = keyValue.value;

                    FileSystemActivity activity = (FileSystemActivity) ((SwitchingCallback) clickListener).owner;

                    // An empty or null path is ignored.
                    if(!TextUtils.isEmpty(value)) {
                        boolean isDirectory = new File(value).isDirectory();

                        if (isDirectory) {
                            activity.loadDirectory(value);
                        } else {
                            // A Typeface.DEFAULT result is taken as a failed load and shows a
                            // toast instead of returning the path.
                            Typeface typeface = LocalFontLoader.getInstance().getTypeface(value);

                            if(typeface == Typeface.DEFAULT) {
                                ToastUtils.show(activity.getString(R.string.a03));
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("extra_select_font", value);
                                // -1 is Activity.RESULT_OK. The chosen path goes back under the
                                // key extra_select_font.
                                activity.setResult(-1, intent);

                                activity.finish();
                                // Called after finish so the closing uses no enter animation and
                                // R.anim.af as the exit animation.
                                activity.overridePendingTransition(0, R.anim.af);
                            }
                        }
                    }
                }
        }
    }
}
