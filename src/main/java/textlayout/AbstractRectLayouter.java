/*
 * Abstract guide-overlay positioner whose subclasses fill Offsets from an outer size and an inner
 * rectangle.
 */
package textlayout;

import android.graphics.RectF;

import app.graphics.painter.GuideOverlay;

public abstract class AbstractRectLayouter implements GuideOverlay.Positioner {

    public abstract void place(float outerWidth, float outerHeight, RectF inner, GuideOverlay.Offsets offsets);
}
