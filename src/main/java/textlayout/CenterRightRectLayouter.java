/*
 * Centers the guide horizontally on the inner rectangle; right minus half the width is the center,
 * and the radius is inner height plus outer height.
 */
package textlayout;

import android.graphics.RectF;

import app.graphics.painter.GuideOverlay;

public class CenterRightRectLayouter extends AbstractRectLayouter {

    @Override
    public void place(float outerWidth, float outerHeight, RectF inner, GuideOverlay.Offsets offsets) {
        offsets.offsetX = inner.right - inner.width() / 2f;
        offsets.radius = inner.height() + outerHeight + 0.0f;
    }
}
