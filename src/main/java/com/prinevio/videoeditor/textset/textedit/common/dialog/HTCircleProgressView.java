/*
 * View that draws a pie slice of a bitmap growing clockwise from the top as progress rises from 0
 * to 1, and writes the percentage into a linked text on each draw. The constructor builds a
 * ProgressAnimation from the duration, a random cap between 0.6 and 0.9, and handler and listener
 * objects given this view. setProgress only raises progress, clamps it at 1 and posts a redraw.
 * renderProgress composes each frame into one reused offscreen bitmap, which onDraw then copies to
 * the screen.
 */
package com.prinevio.videoeditor.textset.textedit.common.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prinevio.videoeditor.R;

import dialog.AnimSelectHandler;
import dialog.ProgressAnimListener;

import app.assets.ProgressAnimation;
import app.assets.RandomHolder;

public class HTCircleProgressView extends View {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Fraction from 0 to 1; 0.5 draws a half circle and shows "50".
     */
    public float progress;
    public Paint paint;
    public Bitmap sourceBitmap;
    public TextView tvProgress;
    /**
     * Read by the dialog's show methods to skip starting the animation.
     */
    public boolean paused = false;
    public Rect srcRect;
    public RectF arcRect;
    /**
     * Created at the first drawn size and kept afterwards, as are srcRect and arcRect.
     */
    public Bitmap progressBitmap;
    public Canvas progressCanvas;
    public Xfermode xfermode;

    /**
     * Read only when the constructor builds the animation, so setDurationMillis later does not
     * change the existing animation.
     */
    public long durationMillis = 3000L;
    /**
     * Runs before the constructor body; for example a nextFloat of 0.5 gives 0.6 + 0.5 × 0.3 =
     * 0.75.
     */
    public float maxAutoProgress = 0.6f + RandomHolder.random.nextFloat() * (0.9f - 0.6f);
    public ProgressAnimation animation;

    public HTCircleProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Makes sure onDraw is called for this view.
        this.setWillNotDraw(false);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.sourceBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.te);
        this.progress = 0.0f;
        this.animation = new ProgressAnimation(this.durationMillis, this.maxAutoProgress, new AnimSelectHandler(this));
        this.animation.setAnimationListener(new ProgressAnimListener(this));
    }

    @Override
    public void setVisibility(final int visibility) {
        // Any value other than VISIBLE (0), such as GONE, stops the running animation.
        if (visibility != 0) {
            this.clearAnimation();
        }
        super.setVisibility(visibility);
    }

    public void setTvProgress(final TextView tvProgress) {
        this.tvProgress = tvProgress;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int width = this.getWidth();
        final int height = this.getHeight();
        // Nothing is drawn or written before layout gives the view a size.
        if (width > 0 && height > 0) {
            if (this.sourceBitmap != null) {
                // A rendering error is logged and the percentage text is still updated below.
                try {
                    final Bitmap bitmap = this.renderProgress(width, height, this.sourceBitmap, this.progress);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
                    }
                }
                catch (Throwable t) {
                    Log.e("CircleProgressView", "onDraw: ", t);
                }
            }
            if (this.tvProgress != null) {
                // The cast truncates, so 0.999 shows "99".
                this.tvProgress.setText((int) (this.progress * 100.0f) + "");
            }
        }
    }

    // Draws a pie slice for the progress and fills it with the source bitmap
    public final Bitmap renderProgress(final int width, final int height, final Bitmap srcBitmap, final float progress) {
        if (this.progressBitmap == null) {
            this.progressBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (this.progressCanvas == null) {
            this.progressCanvas = new Canvas(this.progressBitmap);
        }
        else {
            // A reused canvas still holds the last frame, so it is cleared; a new bitmap starts
            // transparent.
            this.progressCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        if (this.srcRect == null) {
            this.srcRect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        }
        if (this.arcRect == null) {
            this.arcRect = new RectF(0.0f, 0.0f, width, height);
        }
        // The sweep starts at -90° (the top) and covers 360 × progress degrees, drawn as a filled
        // pie; 0.25 sweeps 90° to the right side.
        this.progressCanvas.drawArc(this.arcRect, -90.0f, 360.0f * progress, true, this.paint);
        if (this.xfermode == null) {
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
        // SRC_IN keeps the bitmap's pixels only where the pie was drawn, with the source scaled to
        // the whole view rectangle.
        this.paint.setXfermode(this.xfermode);
        this.progressCanvas.drawBitmap(srcBitmap, this.srcRect, this.arcRect, this.paint);
        // Resets the shared paint so onDraw copies the frame with normal blending.
        this.paint.setXfermode(null);
        return this.progressBitmap;
    }

    public void setProgress(final float progress) {
        // Values not above the current one are ignored, so 0.3 after 0.7 changes nothing.
        if (progress <= this.progress) {
            return;
        }
        this.progress = progress;
        // A value such as 1.2 is stored as 1.0.
        if (this.progress > 1.0f) {
            this.progress = 1.0f;
        }
        // postInvalidate schedules onDraw on the UI thread even when called from another thread.
        this.postInvalidate();
    }

    public long getDurationMillis() {
        return this.durationMillis;
    }

    public void setDurationMillis(final long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public float getMaxAutoProgress() {
        return this.maxAutoProgress;
    }

    public void setMaxAutoProgress(final float maxAutoProgress) {
        this.maxAutoProgress = maxAutoProgress;
        final ProgressAnimation animation = this.animation;
        if (animation != null) {
            // Pushes the new cap into the existing animation so it also applies to a run already
            // under way.
            animation.targetProgress = maxAutoProgress;
        }
    }
}
