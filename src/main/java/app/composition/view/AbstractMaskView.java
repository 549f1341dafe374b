/*
 * Base view for mask overlays drawn over a composition. It owns a red, anti-aliased stroke paint
 * and a set of spacing constants derived from dp. layoutMask sizes the view to a total box,
 * centres it on the mask point and rotates it about its own centre. Subclasses draw their shape in
 * onDraw relative to the view centre, using the maskW and maskH stored by layoutMask. The position
 * getters read the layout params that layoutMask sets, so layoutMask has to run before them.
 */
package app.composition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.prinevio.videoeditor.MyApplication;

import app.assets.DensityUtils;

public abstract class AbstractMaskView extends View {

    /**
     * All spacing comes from RADIUS (5dp): SPACING equals RADIUS, PADDING and MARGIN are twice it,
     * and OFFSET is four times it. STROKE_WIDTH is 2dp.
     */
    public static final int RADIUS = DensityUtils.dpToPx(MyApplication.context, 5f), SPACING = RADIUS, PADDING = SPACING * 2, MARGIN = PADDING, OFFSET = SPACING * 4, STROKE_WIDTH = DensityUtils.dpToPx(MyApplication.context, 2f);
    public final android.graphics.Paint paint;
    public float maskW;

    public AbstractMaskView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setColor(Color.RED);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
    }

    /**
     * Worked example with RADIUS at 10px (OFFSET 40, MARGIN 20): composition 300 and rect 500 give
     * 3 × ((500 − 300) / 2 − 60) = 120. A negative result clamps to 0.
     */
    public int computeStart(float compositionSizeInPixel, int rectSize) {
        return Math.max(0, Math.round(3f * ((rectSize - compositionSizeInPixel) / 2f - OFFSET - MARGIN)));
    }

    /**
     * Worked example with OFFSET 40 and MARGIN 20: composition 300 and rect 600 give 300 + 2 ×
     * (200 + 60) = 820.
     */
    public float computeEnd(float compositionSizeInPixel, int rectSize) {
        return compositionSizeInPixel + 2f * (rectSize / 3f + (OFFSET + MARGIN));
    }

    /**
     * Adds the stroke width plus spacing on both sides, so the outline sits just outside the
     * composition edge.
     */
    public float computeSize(float compositionSizeInPixel) {
        return compositionSizeInPixel + 2 * (STROKE_WIDTH + SPACING);
    }

    /**
     * Draws a small outward-pointing chevron at the top-centre edge and another at the
     * bottom-centre edge. Each arm reaches MARGIN sideways and MARGIN inward.
     */
    public final void drawCorners(Canvas canvas) {

        int vw = getWidth();
        int vh = getHeight();
        int cx = vw / 2;

        canvas.drawLine(cx - MARGIN, MARGIN, cx, 0, paint);
        canvas.drawLine(cx, 0, cx + MARGIN, MARGIN, paint);

        canvas.drawLine(cx - MARGIN, vh - MARGIN, cx, vh, paint);
        canvas.drawLine(cx, vh, cx + MARGIN, vh - MARGIN, paint);
    }

    public float maskH;

    /**
     * The view box is maskTotalW × maskTotalH and is centred on (maskX, maskY). Putting the pivot
     * at the view centre makes setRotation turn the view around the mask centre. Existing layout
     * params are updated in place; new ones are created only when the view has none.
     */
    public void layoutMask(float maskX, float maskY, float maskW, float maskH, float maskR, float maskTotalW, float maskTotalH) {
        this.maskW = maskW;
        this.maskH = maskH;

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();

        int w = Math.round(maskTotalW), h = Math.round(maskTotalH);

        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(w, h);
        } else {
            layoutParams.width = w;
            layoutParams.height = h;
        }

        this.setLayoutParams(layoutParams);

        setX(maskX - maskTotalW / 2);
        setY(maskY - maskTotalH / 2);

        setPivotX(maskTotalW / 2);
        setPivotY(maskTotalH / 2);

        setRotation(maskR);

    }

    public float getMaskH() {
        return maskH;
    }

    public float getMaskW() {
        return maskW;
    }

    /**
     * Reads the layout params, so these must already have been set, normally by layoutMask.
     */
    public int getVW() {
        return this.getLayoutParams().width;

    }

    public int getVH() {
        return this.getLayoutParams().height;
    }

    public float getCX() {
        return getX() + getVW() / 2f;
    }

    public float getCY() {
        return getY() + getVH() / 2f;
    }

    /**
     * The view's left edge plus half the gap between view width and mask width gives the mask's
     * unrotated left edge.
     */
    public float getMaskX() {
        return getX() + (getVW() - getMaskW()) / 2;
    }

    public float getMaskY() {
        return getY() + (getVH() - getMaskH()) / 2;
    }

    /**
     * invalidate schedules a redraw, so the new colour shows without a layout pass.
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
