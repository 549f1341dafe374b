/*
 * Opens the media picker from the composition editor. It builds a MediaSelectionModel covering all
 * media types, routes results through a MediaResultHelper bound to the activity, and starts it
 * with the stored request code. Selection mode, replace mode and request code are fixed at
 * construction, so the runnable can be posted and run later.
 */
package app.callback2;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.model.mediaselector.MediaSelectionModel;

import app.preview2.MediaResultHelper;

import java.util.Objects;

public final class OpenMediaSelectorRunnable implements Runnable {
    public final CompositionActivity activity;
    public final int selectionMode;
    public final boolean replaceSelect;
    public final int requestCode;

    @Override
    public final void run() {
        CompositionActivity activity = this.activity;
        int selectionMode = this.selectionMode;
        boolean replaceMode = this.replaceSelect;
        int requestCode = this.requestCode;

        // Fails fast before a helper is built around a null activity.
        Objects.requireNonNull(activity);
        MediaResultHelper helper = new MediaResultHelper(activity);
        // Tutorial display is switched off for new projects, and the media grid uses three
        // columns.
        new MediaSelectionModel(helper, MediaMimeType.ofAll())
                .theme(R.style.sj)
                .imageSpanCount(3)
                .isShowTutorial(!activity.isNewProject)
                .selectionMode(selectionMode)
                .isReplaceSelect(replaceMode)
                .forResult(requestCode);
    }

    public OpenMediaSelectorRunnable(CompositionActivity activity, int selectionMode, boolean replaceSelect, int requestCode) {
        this.activity = activity;
        this.selectionMode = selectionMode;
        this.replaceSelect = replaceSelect;
        this.requestCode = requestCode;
    }
}
