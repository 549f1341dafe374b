/*
 * Overlay that marks a horizontal band through the mask point. It draws two parallel lines maskH
 * apart across a view forced to 100000px wide, plus a centre circle and the edge chevrons.
 */
package app.composition.view;

import android.content.Context;
import android.graphics.Canvas;

public class FrameView extends AbstractMaskView {

    public FrameView(Context context) {
        super(context);
    }

    @Override
    public void layoutMask(float maskX, float maskY, float maskW, float maskH, float maskR, float maskTotalW, float maskTotalH) {
        // Forced width keeps the band lines longer than the screen at any rotation.
        super.layoutMask(maskX, maskY, maskW, maskH, maskR, 100000f, maskTotalH);
    }

    @Override
    public float computeSize(float compositionSizeInPixel) {
        return 100000f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int vw = getWidth();
        int vh = getHeight();
        int cx = vw / 2;
        float cy = vh / 2;

        // These are the top and bottom edges of the band, each maskH / 2 from the centre. They
        // span ±50000, which is half the forced width.
        canvas.drawLine(cx - 50000, cy - getMaskH() / 2, cx + 50000, cy - getMaskH() / 2, paint);
        canvas.drawLine(cx - 50000, cy + getMaskH() / 2, cx + 50000, cy + getMaskH() / 2, paint);
        canvas.drawCircle(cx, cy, RADIUS, paint);

        drawCorners(canvas);
    }

}
