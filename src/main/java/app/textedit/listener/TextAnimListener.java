/*
 * Forwards page and item changes to the editor's animation view, dropping them once the editor is
 * closing or the item is stale.
 */
package app.textedit.listener;

import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import text.TextWrapper;

public class TextAnimListener implements TextWrapper.ColorChangeListener {
    public final HTTextEditActivity activity;

    public TextAnimListener(final HTTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(HTTextAnimItem textAnimItem, int type, int subType, int index, int pageIndex) {
        // The subType argument is what gets stored as the current page. An unchanged value returns
        // without refreshing.
        if (subType == activity.currentPage) {
            return;
        }

        activity.currentPage = subType;
        activity.refreshPage();
    }

    @Override
    public void onItemChanged(HTTextAnimItem item, int type, int page, int index, int mode) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        if (activity.animView == null) {
            return;
        }

        final HTTextAnimItem current = activity.textAnimItem;
        // Compared by identity, so changes to an item that is no longer the editor's current one
        // are dropped.
        if (current == null || current != item) {
            return;
        }

        // Any Throwable from applying the change is caught and not rethrown.
        try {
            // A type 1 change in mode 1 prepares text editing first.
            if (type == 1 && mode == 1) {
                HTTextEditActivity.prepareTextEdit(activity);
            }

            activity.animView.applyAnimItem(item, type, page, index, true, mode);
            activity.animView.postInvalidate();
        } catch (Throwable x) {
            x.toString();
        }
    }
}
