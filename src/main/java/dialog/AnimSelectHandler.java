/*
 * Handles a tap on a text-animation item in the selector activity held as the target. Depending on
 * pendingState and pageIndex, some items with sequence frames are refused with a snackbar.
 * Otherwise the tap records the selection, shows a progress dialog and collects the fonts of the
 * item's text entries whose checkFontState is 0. With no such fonts it posts a dismiss task at
 * once. With some, it posts a font-list task and starts downloading them through a callback
 * adapter tied to the same dialog holder.
 */
package dialog;

import app.assets.MainThread;
import app.assets.ProgressAnimation;
import app.assets.SnackbarUtils;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.common.adapter.HTBaseAdapter;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.select.ActivityDialogHolder;
import com.prinevio.videoeditor.textset.textedit.select.FontCallbackAdapter;
import com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity;

import curve.EaseOutCurve;

import fonttasks.FontListTask;

import app.textanim4.ProgressDismissTask;

import java.util.ArrayList;

public final class AnimSelectHandler
        implements ProgressAnimation.ProgressTarget,
                   HTBaseAdapter.OnItemSelectListener,
                   EaseOutCurve.Callback {
    /**
     * Kept as Object and cast at use, so a target that is not an HTTextAnimSelectorActivity throws
     * ClassCastException on the first selection.
     */
    public final Object target;

    public AnimSelectHandler(final Object target) {
        this.target = target;
    }

    @Override
    public final void onItemSelect(int position, Object item) {
        HTTextAnimSelectorActivity me =
                (HTTextAnimSelectorActivity) target;
        HTTextAnimItem _item = (HTTextAnimItem) item;
        int defaultIndex = HTTextAnimSelectorActivity.ViewPagerFragment.DEFAULT_INDEX;
        // True only when the tapped item has at least one sequence frame item; null and empty
        // lists both count as none.
        boolean select =
                _item.seqFrameItems != null && _item.seqFrameItems.size() > 0;
        // In pendingState 0 on page 2 or later, any sequence-frame item is refused and the current
        // selection stays unchanged.
        if (me.pendingState == 0 && me.pageIndex >= 2 && select) {
            SnackbarUtils.show(R.string.a0w);
        } else {
            boolean pend =
                    me.selectedItem != null && me.selectedItem.seqFrameItems != null && me.selectedItem.seqFrameItems.size() > 0;
            // In pendingState 1 the refusal applies only when the current selection has no
            // sequence frames, so switching from one frame item to another frame item is allowed.
            if (me.pendingState == 1 && me.pageIndex >= 2 && select && !pend) {
                SnackbarUtils.show(R.string.a0w);
            } else {
                // The selection is assigned before any font is ready, and the loop below reads the
                // text items from this field.
                me.selectedItem = _item;
                HTCircleProgressDialog dialog = new HTCircleProgressDialog(me, me.getString(R.string.l));
                dialog.show();
                ActivityDialogHolder holder = new ActivityDialogHolder(me, dialog, position);
                ArrayList<HTTextFontItem> item2 = new ArrayList<>();

                // Ids that findById cannot resolve are skipped. Only fonts whose checkFontState
                // returns 0 are collected; a font shared by two text items is added once per item.
                for (int i = 0; i < me.selectedItem.textItems.size(); i++) {
                    HTTextFontItem font = HTTextFontHelper.INSTANCE.findById(me.selectedItem.textItems.get(i).fontId);
                    if (font == null) {
                        int fontId = me.selectedItem.textItems.get(i).fontId;
                    } else if (HTTextFontHelper.INSTANCE.checkFontState(font.id) == 0) {
                        item2.add(font);
                    }
                }
                // Nothing to download: the holder's dialog and code are handed to
                // ProgressDismissTask with true. A delay of 0 runs it on a later main-thread turn,
                // not inside this call.
                if (item2.size() == 0) {
                    dialog = holder.dialog;
                    position = holder.code;
                    MainThread.postDelayed(
                            new ProgressDismissTask(holder, dialog, true, position),
                            0L);
                } else {
                    HTTextFontHelper helper = HTTextFontHelper.INSTANCE;
                    FontCallbackAdapter callback = new FontCallbackAdapter(me, holder);
                    ArrayList names = new ArrayList<>();
                    // Names are gathered in the same order as item2, so index i in both lists
                    // refers to the same font.
                    for (int i = 0; i < item2.size(); i++) {
                        names.add(item2.get(i).name);
                    }
                    // downloadFonts is called right after the post, in this same call, with the
                    // same callback the posted task receives.
                    MainThread.postDelayed(new FontListTask(helper, callback, names, 2), 0L);
                    helper.downloadFonts(
                            item2,
                            item2.size(),
                            callback);
                }
            }
        }
    }
}
