package gesture;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touches into drag, pinch/rotate and fling callbacks; each has an empty default:
 * <ul>
 * <li>one finger down: onTouchDown(x, y), beginGesture()</li>
 * <li>one finger moved: onTouchMove(x, y, dx, dy) with the step since the last move;
 * onOnePointerMoved(downX, downY, dx, dy) with the move since the finger went down;
 * onDragMove(downX, downY, dx, dy) with the step since the last move</li>
 * <li>a second finger down: onPointerPress(x, y, dx, dy)</li>
 * <li>two fingers moved: onScale(focusX, focusY, scale step, rotation step in degrees)</li>
 * <li>last finger up: onCropFling(x, y, vx, vy) when flung, then onTouchUp(x, y, false),
 * onDragEnd(x, y, tapped: the finger stayed within the touch slop), onPressUp(total scale, total rotation) and
 * onGestureEnd(total scale, total rotation)</li>
 * </ul>
 * With singlePointerOnly set, a second finger is ignored.
 */
public class DragGestureHandler implements View.OnTouchListener {
    public final boolean singlePointerOnly;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public float lastSpan;
    public float lastAngle;
    public float totalScale = 1f;
    public float totalRotation;
    public boolean multiTouch;
    public VelocityTracker velocityTracker;
    /** The first finger's previous and latest position (lastPoint follows each single-finger move). */
    public final float[] lastPoint = new float[2];
    public final float[] currentPoint = new float[2];
    /** Pointer ids of the first and the second finger down. */
    public int firstPointerId = -1;
    public int secondPointerId = -1;

    public DragGestureHandler() {
        this(false);
    }

    public DragGestureHandler(boolean singlePointerOnly) {
        this.singlePointerOnly = singlePointerOnly;
    }

    // ---- callbacks ----
    public void onTouchDown(float x, float y) {}
    public void beginGesture() {}
    public void onTouchMove(float x, float y, float dx, float dy) {}
    public void onOnePointerMoved(float downX, float downY, float dx, float dy) {}
    public void onDragMove(float downX, float downY, float x, float y) {}
    public void onPointerPress(float x, float y, float dx, float dy) {}
    public void onScale(float focusX, float focusY, float scale, float rotation) {}
    public void onCropFling(float x, float y, float velocityX, float velocityY) {}
    public void onTouchUp(float x, float y, boolean overlap) {}
    public void onDragEnd(float dx, float dy, boolean notify) {}
    public void onPressUp(float scale, float rotation) {}
    public void onGestureEnd(float scale, float rotation) {}

    public static float span(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.hypot(dx, dy);
    }

    public static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                lastPoint[0] = currentPoint[0] = x;
                lastPoint[1] = currentPoint[1] = y;
                firstPointerId = event.getPointerId(0);
                secondPointerId = -1;
                totalScale = 1f;
                totalRotation = 0f;
                multiTouch = false;
                onTouchDown(x, y);
                beginGesture();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (secondPointerId == -1) secondPointerId = event.getPointerId(event.getActionIndex());
                if (singlePointerOnly || event.getPointerCount() != 2) return true;
                multiTouch = true;
                lastSpan = span(event);
                lastAngle = angle(event);
                onPointerPress(event.getX(1), event.getY(1), event.getX(1) - x, event.getY(1) - y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (multiTouch && event.getPointerCount() >= 2) {
                    float span = span(event);
                    float ang = angle(event);
                    float scale = lastSpan > 0 ? span / lastSpan : 1f;
                    float rot = ang - lastAngle;
                    lastSpan = span;
                    lastAngle = ang;
                    totalScale *= scale;
                    totalRotation += rot;
                    float fx = (event.getX(0) + event.getX(1)) / 2;
                    float fy = (event.getY(0) + event.getY(1)) / 2;
                    onScale(fx, fy, scale, rot);
                } else if (!multiTouch) {
                    currentPoint[0] = x;
                    currentPoint[1] = y;
                    onTouchMove(x, y, x - lastX, y - lastY);
                    onOnePointerMoved(downX, downY, x - downX, y - downY);
                    onDragMove(downX, downY, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    lastPoint[0] = x;
                    lastPoint[1] = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                float vy = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!multiTouch && Math.hypot(vx, vy) > 1000) {
                    onCropFling(x, y, vx, vy);
                }
                onTouchUp(x, y, false);
                onDragEnd(x, y, !multiTouch && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop());
                onPressUp(totalScale, totalRotation);
                onGestureEnd(totalScale, totalRotation);
                multiTouch = false;
                return true;
            }
        }
        return false;
    }
}
