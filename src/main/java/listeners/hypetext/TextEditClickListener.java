/*
 * Opens the text input dialog for one text item of the content edit panel, or updates the dialog
 * the panel already holds. An existing dialog only gets this item's line limits. Otherwise the
 * panel callback is told, a new dialog fragment is built with this item's limits and text and
 * given a TextEditCallback for this row, and the panel's one-slot pendingRef gets a new
 * ActivityObserver for the host. Finally the dialog is added through the host's fragment manager.
 */
package listeners.hypetext;

import android.text.InputType;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.TextEditCallback;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.TouchMaskCallback;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTContentEditPanel;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;
import com.prinevio.videoeditor.widget.TextContentInputDialogFragment;

import app.observer.ActivityObserver;

public final class TextEditClickListener implements View.OnClickListener {
    public final HTContentEditPanel.RvAdapter adapter;
    public final HTTextItem textItem;
    public final String text;
    public final int position;

    public TextEditClickListener(HTContentEditPanel.RvAdapter adapter, HTTextItem textItem, String text, int position) {
        this.adapter = adapter;
        this.textItem = textItem;
        this.text = text;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        HTContentEditPanel.RvAdapter adapter = this.adapter;
        HTTextItem textItem = this.textItem;
        String text = this.text;
        int position = this.position;
        HTContentEditPanel edit = adapter.panel;
        // An existing dialog is reused: only its line count and line length limits change to this
        // item's. Its text is not replaced and it is not added again here.
        if (edit.dialog != null) {
            edit.dialog.maxLineCount = textItem.maxLines;
            edit.dialog.maxLineLength = textItem.maxLengthPerLine;
        } else {
            // The callback is told before the new dialog is built; a null callback is skipped.
            if (null != edit.callback) {
                edit.callback.onEditResume();
            }
            CompositionActivity host = edit.host.activity;
            // The dialog is built from a multi-line text input type, this item's per-line length
            // and line count limits, and the text that was passed to this listener.
            edit.dialog = TextContentInputDialogFragment.newInstanceWithArgs(
                    false,
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    textItem.maxLengthPerLine,
                    textItem.maxLines,
                    true,
                    -1,
                    true,
                    text);
            // The initial text must be set before restoreInitialText so the dialog shows this item's
            // current text.
            edit.dialog.initialText = textItem.text;
            edit.dialog.restoreInitialText();
            // The callback is built with this row's adapter, item and position.
            edit.dialog.listener = new TextEditCallback(adapter, textItem, position);
            // The last dialog's observer stays registered when the keyboard never showed (its hide
            // removes it): it goes before the slot takes the new one.
            if (edit.pendingRef[0] != null) {
                host.root.getViewTreeObserver().removeOnGlobalLayoutListener(edit.pendingRef[0]);
            }
            // The slot holds one observer at a time. The new one is built for the host with a
            // TouchMaskCallback for this adapter.
            edit.pendingRef[0] = new ActivityObserver(host, new TouchMaskCallback(adapter, host));

            FragmentManager fm = host.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The dialog is added under the tag textContentInputDialogFragment.
            ft.add(edit.dialog, "textContentInputDialogFragment");
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, but then the add can be lost if that state is restored.
            ft.commitAllowingStateLoss();
        }
    }
}
