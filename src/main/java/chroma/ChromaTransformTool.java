package chroma;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import gesture.DragGestureHandler;
import ui.overlay.CircleView;

/**
 * The chroma-key colour picker on the preview: dragging moves the pick circle (its centre kept
 * inside the item's area, attachArea, in view pixels) and samples the colour under it. Only one
 * sample is asked for at a time; the listener runs the finish handler when the colour is in, and
 * a move made meanwhile is sampled then. Lifting the finger samples the final position.
 */
public class ChromaTransformTool extends DragGestureHandler {

    /** Asks for the colour under the circle; calls pickFinishHandler once it has been applied. */
    public interface ChromaPickListener {
        void onPick(CircleView ctl, Runnable pickFinishHandler);
    }

    public ChromaPickListener listener;
    public CircleView pickView;
    public final AreaF attachArea = new AreaF();
    public boolean picking;
    public boolean pickPending;
    /** A finger is on the preview; the pick the lift asks for is the drag's last. */
    public boolean touching;
    public final Runnable pickFinishHandler = () -> {
        picking = false;
        if (pickPending) {
            pickPending = false;
            requestPick();
        }
    };

    public ChromaTransformTool() {
        super(true);
    }

    @Override
    public void onTouchDown(float x, float y) {
        touching = true;
    }

    @Override
    public void onTouchMove(float x, float y, float dx, float dy) {
        if (pickView == null) {
            return;
        }
        float halfW = pickView.getLayoutParams().width / 2.0f;
        float halfH = pickView.getLayoutParams().height / 2.0f;
        float cx = clamp(pickView.getCx() + dx, attachArea.x(), attachArea.x() + attachArea.w());
        float cy = clamp(pickView.getCy() + dy, attachArea.y(), attachArea.y() + attachArea.h());
        pickView.setX(cx - halfW);
        pickView.setY(cy - halfH);
        requestPick();
    }

    @Override
    public void onTouchUp(float x, float y, boolean overlap) {
        touching = false;
        if (pickView != null) {
            requestPick();
        }
    }

    public final void requestPick() {
        if (listener == null || pickView == null) {
            return;
        }
        if (picking) {
            pickPending = true;
            return;
        }
        picking = true;
        listener.onPick(pickView, pickFinishHandler);
    }

    public static float clamp(float v, float min, float max) {
        return v < min ? min : (v > max ? max : v);
    }
}
