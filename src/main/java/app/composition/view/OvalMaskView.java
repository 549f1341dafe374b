/*
 * Overlay that draws an oval of maskW × maskH centred in the view. It adds a centre circle, a
 * short vertical tick SPACING outside each side of the oval, and the edge chevrons.
 */
package app.composition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

public class OvalMaskView extends AbstractMaskView {

    public OvalMaskView(Context context) {
        super(context);
    }

    /**
     * Reused on every draw so that onDraw does not allocate.
     */
    public final RectF maskRect = new RectF();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int vw = getWidth();
        int vh = getHeight();
        int cx = vw / 2;
        int cy = vh / 2;

        // Clears any path effect on the shared paint so the outline draws solid.
        paint.setPathEffect(null);
        canvas.drawCircle(cx, cy, RADIUS, paint);

        maskRect.set(cx - getMaskW() / 2, cy - getMaskH() / 2, cx + getMaskW() / 2, cy + getMaskH() / 2);
        canvas.drawOval(maskRect, paint);

        // Each tick is PADDING tall and centred on cy, set SPACING out from the oval's side.
        canvas.drawLine(maskRect.left - SPACING, cy - PADDING / 2, maskRect.left - SPACING, cy + PADDING / 2, paint);
        canvas.drawLine(maskRect.right + SPACING, cy - PADDING / 2, maskRect.right + SPACING, cy + PADDING / 2, paint);

        drawCorners(canvas);
    }

}
