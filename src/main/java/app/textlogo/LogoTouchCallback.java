/*
 * Gives an HTTouchImageView.TouchListener access to the logo-mask activity; the class adds only
 * that field and a constructor.
 */
package app.textlogo;

import com.prinevio.videoeditor.textset.textedit.logomask.HTLogoMaskActivity;
import com.prinevio.videoeditor.textset.texteditassist.view.HTTouchImageView;

public class LogoTouchCallback implements HTTouchImageView.TouchListener {
    public final HTLogoMaskActivity activity;

    public LogoTouchCallback(HTLogoMaskActivity activity) {
        this.activity = activity;
    }
}
