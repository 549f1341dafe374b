/*
 * Handles a tap on one logo-mask slot. It raises the shared LogoMaskFlags.itemClicked flag, marks
 * the tapped layout on the text-edit screen's container, and opens a single-image picker.
 */
package app.textlogo;

import android.app.Activity;
import android.view.View;

import com.prinevio.videoeditor.textset.textedit.logomask.HTTextLogoMaskItemLayout;

import app.textedit.listener.LogoMaskFlags;
import config.AppConfig;

import java.util.Objects;

public class LogoItemClickListener implements View.OnClickListener {
    public final HTTextLogoMaskItemLayout layout;
    public LogoItemClickListener(HTTextLogoMaskItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // The flag is only ever set here, never cleared.
        if (!LogoMaskFlags.itemClicked) {
            LogoMaskFlags.itemClicked = true;
        }
        AppConfig appConfig = AppConfig.getInstance();
        // The cast below requires the layout's activity to be an HTTextEditActivity; any other
        // activity throws ClassCastException.
        Activity activity = layout.activity;
        Objects.requireNonNull(appConfig);
        // The slot becomes the current one; the picture picked for it (6002) goes on to the logo mask.
        ((com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity) activity).logoMaskContainer.setCurrentItemLayout(layout);
        // selectionMode(1) together with ofImage() limits the picker to images; the result returns
        // through MediaResultHelper bound to the same activity.
        new com.prinevio.videoeditor.model.mediaselector.MediaSelectionModel(new app.preview2.MediaResultHelper(activity),
                com.prinevio.videoeditor.config.mediaselector.MediaMimeType.ofImage()).selectionMode(1).forResult(6002);
    }
}
