/*
 * Opens the media selector from a composition screen when run. It shows all media types in a
 * three-column grid, with single selection and mixer selection enabled.
 */
package app.callback2;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.model.mediaselector.MediaSelectionModel;

import app.preview2.MediaResultHelper;

public final class MediaSelectorLauncher implements java.lang.Runnable {
    public final CompositionActivity activity;
    public final boolean replaceSelect;
    public final int requestCode;

    /**
     * The tutorial is shown only until the activity's tutorialShown flag is set. replaceSelect is
     * passed through as given, and the result is requested under requestCode.
     */
    @Override
    public final void run() {
        MediaResultHelper helper = new MediaResultHelper(activity);
        int ofAll = MediaMimeType.ofAll();
        new MediaSelectionModel(helper, ofAll).theme(R.style.sj).imageSpanCount(3).isShowTutorial(!activity.tutorialShown)
                .selectionMode(1).isMixerSelect(true).isReplaceSelect(replaceSelect).forResult(requestCode);
    }

    public MediaSelectorLauncher(CompositionActivity activity, boolean replaceSelect, int requestCode) {
        this.activity = activity;
        this.replaceSelect = replaceSelect;
        this.requestCode = requestCode;
    }
}
