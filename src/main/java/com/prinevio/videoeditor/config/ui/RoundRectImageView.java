/*
 * An image view that clips everything it draws to a rounded rectangle covering the whole view. The
 * corner radius defaults to 6 dp, computed from the application context, and setRadius changes it
 * and triggers a redraw.
 */
package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prinevio.videoeditor.MyApplication;

import app.assets.DensityUtils;

public class RoundRectImageView extends AppCompatImageView {
    private       int         radius   = DensityUtils.dpToPx(MyApplication.context, 6.0F);
    private final Path        clipPath = new Path();
    private final RectF       rectF    = new RectF();

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is rebuilt from the current size and radius on every draw, so a resize or a
        // setRadius call takes effect on the next frame without cached geometry.
        clipPath.reset();
        rectF.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);

        // Saving before the clip and restoring after it limits the clip to this view's own
        // drawing, so later drawing on the same canvas is not clipped.
        final int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
}
