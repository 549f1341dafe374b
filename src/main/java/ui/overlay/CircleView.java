/*
 * Draws a target-style marker: a colored band between two white circles, a colored centre dot with
 * a white outline, and an outer white circle. Drawing is laid out in a fixed OUTER_SIZE square and
 * scaled to the view's actual size, and setColor recolors the band and dot and then redraws.
 */
package ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.util.DisplayUtils;

public class CircleView extends View {
    public static final int OUTER_SIZE = DisplayUtils.dpToPx(57.0f);
    public static final int RING_SIZE = DisplayUtils.dpToPx(50.0f);
    public static final int DOT_SIZE = DisplayUtils.dpToPx(4.0f);
    public static final int BORDER_WIDTH = DisplayUtils.dpToPx(1.0f);
    public int color;
    public final Paint borderPaint;
    public final Paint ringPaint;

    public CircleView(Context context) {
        super(context, null, 0);
        this.color = Color.TRANSPARENT;
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(BORDER_WIDTH);
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ringPaint.setColor(this.color);
    }

    public float getCx() {
        // Reads layout params rather than the measured size, so layout params holding pixel
        // dimensions must be assigned; the result is the centre in parent coordinates.
        return getX() + getLayoutParams().width / 2.0f;
    }

    public float getCy() {
        return getY() + getLayoutParams().height / 2.0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Scaling by w/OUTER_SIZE and h/OUTER_SIZE maps the fixed design square onto the view's
        // size, and the last scale call reverses it.
        float scaleX = OUTER_SIZE * 1.0f / w;
        float scaleY = OUTER_SIZE * 1.0f / h;
        canvas.scale(1.0f / scaleX, 1.0f / scaleY, 0.0f, 0.0f);
        float cx = OUTER_SIZE / 2.0f;
        float cy = OUTER_SIZE / 2.0f;
        this.ringPaint.setStyle(Paint.Style.STROKE);
        // Stroke width and radius place the band exactly between the two inner borders. With sizes
        // 57 and 50 and a border of 1, the stroke is 3.5 around radius 25.75, covering 24 to 27.5,
        // which are the radii of the two white circles.
        this.ringPaint.setStrokeWidth((OUTER_SIZE - RING_SIZE) / 2.0f);
        canvas.drawCircle(cx, cy, (OUTER_SIZE / 2.0f + RING_SIZE / 2.0f) / 2.0f - BORDER_WIDTH, this.ringPaint);
        this.ringPaint.setStyle(Paint.Style.FILL);
        this.ringPaint.setStrokeWidth(DOT_SIZE / 2.0f);
        canvas.drawCircle(cx, cy, DOT_SIZE / 2.0f, this.ringPaint);
        canvas.drawCircle(cx, cy, (OUTER_SIZE / 2.0f) - BORDER_WIDTH, this.borderPaint);
        canvas.drawCircle(cx, cy, (RING_SIZE / 2.0f) - BORDER_WIDTH, this.borderPaint);
        canvas.drawCircle(cx, cy, DOT_SIZE / 2.0f, this.borderPaint);
        canvas.scale(scaleX, scaleY, 0.0f, 0.0f);
    }

    public void setColor(int color) {
        this.color = color;
        this.ringPaint.setColor(color);
        invalidate();
    }

}
