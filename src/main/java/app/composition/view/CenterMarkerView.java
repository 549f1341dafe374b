/*
 * Centre marker overlay. It ignores the composition size when computing start and end, and it
 * widens the view to 100000px so its horizontal line runs past any screen edge. The line is broken
 * by a small circle at the centre, and the edge chevrons are drawn as well.
 */
package app.composition.view;

import android.content.Context;
import android.graphics.Canvas;

public class CenterMarkerView extends AbstractMaskView {

    public CenterMarkerView(Context context) {
        super(context);
    }

    @Override
    public int computeStart(float compositionSizeInPixel, int rectSize) {
        // Passing 0 leaves only the rect size and the fixed offsets to decide the start.
        return super.computeStart(0f, rectSize);
    }

    @Override
    public float computeEnd(float compositionSizeInPixel, int rectSize) {
        return super.computeEnd(0f, rectSize);
    }

    @Override
    public void layoutMask(float maskX, float maskY, float maskW, float maskH, float maskR, float maskTotalW, float maskTotalH) {
        // The width is forced to 100000 so the line stays longer than the screen even when
        // rotated. The height still follows the caller.
        super.layoutMask(maskX, maskY, maskW, maskH, maskR, 100000f, maskTotalH);
    }

    @Override
    public float computeSize(float compositionSizeInPixel) {
        return 100000;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int vw = getWidth();
        int vh = getHeight();
        int cx = vw / 2;
        float cy = vh / 2;

        // Each line stops RADIUS short of the centre, so the lines end at the circle's edge
        // instead of crossing it.
        canvas.drawLine(cx - 50000, cy, cx - RADIUS, cy, paint);
        canvas.drawLine(cx + RADIUS, cy, cx + 50000, cy, paint);
        canvas.drawCircle(cx, cy, RADIUS, paint);

        drawCorners(canvas);
    }

}
