/*
 * Draws a twelve-spoke loading spinner driven by an endlessly repeating ValueAnimator. start
 * registers this object as the update listener. Each update snaps the animated value to a 30
 * degree step and invalidates, and draw rotates the canvas by that step before painting the
 * spokes.
 */
package app.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends BaseSpinnerDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public int lastWidth = 0;
    public int lastHeight = 0;
    public int rotation = 0;
    public Path dotPath;

    public ValueAnimator animator;

    public SpinnerDrawable(){
        dotPath = new Path();

        // A null interpolator makes the count linear. It moves from 30 to 3600 over ten seconds,
        // so the spinner advances one 30 degree step about every 84 ms and then restarts.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }


    @Override public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();

        // Spoke thickness scales with the width but is never under one pixel. With w = 220, r =
        // 10, so the capsule spans x = 160 to 220 at mid height. The path is rebuilt only when the
        // size changes.
        float r = Math.max(1f, w / 22f);

        if (lastWidth != w || lastHeight != h){
            dotPath.reset();
            dotPath.addCircle(w - r, h / 2f, r, Path.Direction.CW);
            dotPath.addRect(w - 5f * r, h / 2f - r, w - r, h / 2f + r, Path.Direction.CW);
            dotPath.addCircle(w - 5f * r, h / 2f, r, Path.Direction.CW);

            lastWidth = w; lastHeight = h;
        }
        canvas.save();

        canvas.rotate(rotation, w / 2f, h / 2f);

        for (int i = 0; i < 12; ++i) {
            // Alpha starts at 85 and rises by 17 per spoke, capped at 255, which gives the fading tail.
            paint.setAlpha(Math.min(255, (i + 5) * 17));

            // Rotating before each draw puts the first spoke 30 degrees past rotation. Twelve
            // steps bring the canvas back to rotation before restore.
            canvas.rotate(30, w / 2f, h / 2f);
            canvas.drawPath(dotPath, paint);
        }
        canvas.restore();
    }

    @Override public boolean isRunning() {
        return animator.isRunning();
    }
    @Override public void onAnimationUpdate(ValueAnimator animation) {
        int v = (int)animation.getAnimatedValue();

        // snap to whole 30 degree steps
        rotation = (v / 30) * 30;

        invalidateSelf();
    }


    @Override public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override public void stop() {
        if (animator.isRunning()) {
            // The listeners are removed so that a later start adds this one again without a
            // duplicate.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
