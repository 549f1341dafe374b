/*
 * Custom View that draws a FrameSource frame chosen by a target time, through a
 * SerialFrameRenderer. The renderer exists only while the view is attached: it is created on
 * attach or when setModel is called while attached, and released on detach. Each onDraw passes the
 * current loop flag and target time to the renderer before drawing.
 */
package video.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import bitmap.BitmapCache;
import app.threading.MainHandlerHolder;

public class FrameView extends View {
    public FrameSource model;
    private SerialFrameRenderer renderer;
    private BitmapCache pool;
    private long targetUs = 0;
    private boolean loop = false;

    public FrameView(Context context) {
        this(context, null);
    }

    public FrameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getTargetUs() {
        return targetUs;
    }

    public boolean isLoop() {
        return loop;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A model set while the view was detached gets its renderer here.
        if (model != null) {
            renderer = new SerialFrameRenderer(pool, model);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (renderer != null) {
            renderer.release(false);
            renderer = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (model != null) {
            // seekTo and setLoop only store values; they reach the renderer here, on the next
            // draw.
            renderer.looping = this.loop;
            renderer.setTimeUs(this.targetUs);
            renderer.drawFrame(canvas);
        }
    }

    public void seekTo(long timeUs) {
        this.targetUs = timeUs;
    }

    public void setLoop(boolean looping) {
        this.loop = looping;
    }

    public void setModel(FrameSource model, BitmapCache pool) {
        // Must be called on the main thread. The old renderer is released before the model and
        // pool are swapped.
        MainHandlerHolder.checkMainThread();

        if (this.model != null) {
            if (renderer != null) {
                renderer.release(false);
            }
        }
        this.model = model;
        this.pool = pool;

        if (model != null && isAttachedToWindow()) {
            renderer = new SerialFrameRenderer(pool, this.model);
            invalidate();
        }
    }
}
