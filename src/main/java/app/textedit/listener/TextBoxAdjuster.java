/*
 * Places a text box for the guide overlay by writing the given centre x into offsets.offsetY and
 * the centre y plus the rectangle's height into offsets.radius.
 */
package app.textedit.listener;

import android.graphics.RectF;

import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;

import app.graphics.painter.GuideOverlay;
import textlayout.AbstractRectLayouter;

public class TextBoxAdjuster extends AbstractRectLayouter {

    public TextBoxAdjuster(HTTextEditActivity activity) {
    }

    @Override
    public void place(float centerX, float centerY, RectF rect, GuideOverlay.Offsets offsets) {
        offsets.offsetY = centerX;
        offsets.radius = centerY + rect.height();
    }

}
