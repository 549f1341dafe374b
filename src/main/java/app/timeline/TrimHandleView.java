/*
 * Draws a trim handle as a filled shape with a pointed tip: a rectangle whose outer side narrows
 * to a point tipWidth deep, on the left or on the right according to leftSide. setHighlighted
 * chooses the side and the paint colour, and onDraw rebuilds the path on each draw.
 */
package app.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.util.DisplayUtils;

public class TrimHandleView extends View {
    public boolean leftSide;
    public final int tipWidth = DisplayUtils.dpToPx(6.0F);
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();

    public TrimHandleView(Context context) {
        super(context);
    }

    public void setHighlighted(boolean leftSide) {
        this.paint.setColor(-1711276033);
        this.leftSide = leftSide;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size comes from the layout params rather than the measured size, so the handle draws at
        // whatever size those params give.
        int height = this.getLayoutParams().height;
        int width = this.getLayoutParams().width;
        this.path.reset();
        if (this.leftSide) {
            this.path.moveTo((float)this.tipWidth, 0.0F);
            // The left shape's point sits at x 0, halfway down; with height 40 it is at y 20, and
            // the slanted sides meet the top and bottom edges at x tipWidth.
            this.path.lineTo(0.0F, (float)(height / 2));
            this.path.lineTo((float)this.tipWidth, (float)height);
            this.path.lineTo((float)width, (float)height);
            this.path.lineTo((float)width, 0.0F);
            this.path.close();
        } else {
            this.path.moveTo(0.0F, 0.0F);
            this.path.lineTo(0.0F, (float)height);
            this.path.lineTo((float)(width - this.tipWidth), (float)height);
            this.path.lineTo((float)width, (float)(height / 2));
            this.path.lineTo((float)(width - this.tipWidth), 0.0F);
            this.path.close();
        }

        canvas.drawPath(this.path, this.paint);
    }
}
