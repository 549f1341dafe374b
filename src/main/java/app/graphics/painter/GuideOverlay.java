/*
 * Puts a dimming overlay over an Activity's content view that highlights chosen target views.
 * addHighlight records each target's bounds relative to the root and lets its Positioner, which
 * must be an AbstractRectLayouter, fill tip offsets. show() then attaches a single HighlightView
 * above the content and draws either all items, or one item per call in next mode. removeHighlight
 * detaches that view again, and refresh recomputes bounds after layout changes. OverlayHandler
 * forwards callback messages to listeners and reaches the overlay only through a weak reference.
 */
package app.graphics.painter;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prinevio.videoeditor.R;

import app.edit.callback.ItemViewProvider;
import highlight.HighlightView;
import textlayout.AbstractRectLayouter;
import util.AssetPaths;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GuideOverlay implements
        ItemViewProvider,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Dispatches messages by what: codes 64 to 68 each cast msg.obj to the matching listener type
     * and invoke it, so the sender must put the right listener in obj.
     */
    public static final class OverlayHandler extends Handler {
        public WeakReference<ItemViewProvider> outer;
        public HighlightView highlightView;
        public View anchorView;

        public OverlayHandler(GuideOverlay outer) {
            this.outer = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            // Both views are read again for every message, and both become null once the weakly
            // held overlay has been collected, so listeners must accept null arguments.
            highlightView = outer.get() == null ? null : outer.get().getItem();
            anchorView = outer.get() == null ? null : outer.get().getView();
            switch (msg.what) {
                case 64:
                    ((OnRefreshListener) msg.obj).onRefresh();
                    break;
                case 65:
                    ((OnResetListener) msg.obj).onReset();
                    break;
                case 66:
                    ((OnSelectListener) msg.obj).onSelect(highlightView);
                    break;
                case 67:
                    // For code 67, arg1 is looked up as a view id under the root content and arg2
                    // under the highlight view; either lookup is null if its container is missing.
                    View sv = anchorView != null ? anchorView.findViewById(msg.arg1) : null;
                    View dv = highlightView != null ? highlightView.findViewById(msg.arg2) : null;
                    ((OnDragListener) msg.obj).onDrag(
                            highlightView,
                            sv,
                            dv);
                    break;
                case 68:
                    ((OnDoneListener) msg.obj).onDone();
                    break;
            }
        }
    }

    public Context context;
    public View rootView;// the content view of the Activity
    public HighlightView highlightView;
    public List<HighlightItem> highlights;
    /**
     * When true, show() makes a click anywhere on the overlay remove it.
     */
    public boolean dismissOnClick = true;
    /**
     * ARGB mask colour: black with partial alpha, handed to the HighlightView when it is created.
     */
    public int maskColor = 0xcc000000;
    /**
     * Step-through mode, in which each show() call draws only the next item; an overlay that
     * already exists overwrites this value from its own setting.
     */
    public boolean nextMode = false;

    public GuideOverlay(Context context) {
        this.context = context;
        highlights = new ArrayList<>();
        // The context must be an Activity; any other Context fails this cast.
        this.rootView = ((Activity) this.context).findViewById(android.R.id.content);
        new OverlayHandler(this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public HighlightView getItem() {
        // Finds the overlay by its id the first time and caches it, so an overlay left from an
        // earlier instance is reused rather than duplicated.
        return highlightView != null ? highlightView : (highlightView = (HighlightView) ((Activity) context).findViewById(R.id.high_light_view));
    }

    @Override
    public View getView() {
        return rootView;
    }

    public GuideOverlay addHighlight(View target, int targetPosition, Positioner positioner, Action action) {
        // Bounds are taken relative to the root, so targets that are not laid out yet, and give an
        // empty rectangle, are skipped without error.
        RectF boundsInDecorView = new RectF(AssetPaths.getLocationInView((ViewGroup) rootView, target));

        if (!boundsInDecorView.isEmpty()) {
            HighlightItem highlightItem = new HighlightItem();
            highlightItem.gravity = targetPosition;
            highlightItem.bounds = boundsInDecorView;
            highlightItem.target = target;
            Offsets offsets = new Offsets();
            ((AbstractRectLayouter) positioner).place(rootView.getWidth() - boundsInDecorView.right, rootView.getHeight() - boundsInDecorView.bottom,
                    boundsInDecorView, offsets);
            highlightItem.tipInfo = offsets;

            highlightItem.positioner = positioner;
            highlightItem.action = action;
            highlights.add(highlightItem);
        }
        return this;
    }

    public GuideOverlay removeHighlight() {
        if (getItem() == null) {
            return this;
        }
        // The overlay is assumed to still have a parent, because it was attached by show().
        ViewGroup parent = (ViewGroup) highlightView.getParent();
        if (parent instanceof RelativeLayout || parent instanceof FrameLayout) {
            parent.removeView(highlightView);
        } else {
            parent.removeView(highlightView);
            View content = parent.getChildAt(0);
            ViewGroup superParent = (ViewGroup) parent.getParent();
            superParent.removeView(parent);
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            superParent.addView(content, layoutParams);
        }
        highlightView = null;
        return this;
    }

    public GuideOverlay show() {
        // An overlay that is already showing is only adopted; nothing is redrawn and no item is
        // added.
        if (getItem() != null) {
            highlightView = getItem();
            nextMode = highlightView.nextMode;
            return this;
        }
        if (highlights.isEmpty()) {
            return this;
        }
        highlightView = new HighlightView(context, this, maskColor, highlights, nextMode);
        highlightView.setId(R.id.high_light_view);
        // A FrameLayout root lets the overlay stack on top as its last child. Any other root is
        // replaced by a new FrameLayout that holds the root followed by the overlay.
        if (rootView instanceof FrameLayout) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) rootView).addView(highlightView, ((ViewGroup) rootView).getChildCount(), layoutParams);
        } else {
            FrameLayout layout = new FrameLayout(context);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
            parent.addView(layout, rootView.getLayoutParams());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(rootView, layoutParams);
            layout.addView(highlightView);
        }
        if (dismissOnClick) {
            highlightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeHighlight();
                }
            });
        }

        if (highlightView.nextMode) {
            // An index of -1 steps to 0, so a fresh overlay shows item 0 first. An index outside
            // -1..size-1 resets to 0. When the last item is reached, for example index 2 of 3, the
            // next call removes the overlay instead of drawing.
            if (highlightView.currentIndex < -1 || highlightView.currentIndex > highlightView.highlights.size() - 1) {
                highlightView.currentIndex = 0;
            } else if (highlightView.currentIndex == highlightView.highlights.size() - 1) {
                HighlightView lastView = highlightView;
                lastView.overlay.removeHighlight();
                highlightView = lastView;
                return this;
            } else {
                highlightView.currentIndex++;
            }

            highlightView.currentItem = highlightView.highlights.get(highlightView.currentIndex);
            // Only the current item is drawn, so earlier item views are cleared first.
            highlightView.removeAllViews();
            highlightView.drawItem(highlightView.currentItem);

            GuideOverlay overlay = highlightView.overlay;
            if (overlay != null) {
                if (!overlay.nextMode) {
                    throw new IllegalArgumentException("only for isNext mode,please invoke enableNext() first");
                }

                if (null != overlay.getItem()) {
                    overlay.getItem().getCurentViewPosInfo();
                }
            }
        } else {
            for (HighlightItem item : highlightView.highlights) {
                highlightView.drawItem(item);
            }
        }

        return this;
    }

    /**
     * Recomputes each item's bounds and has its layouter write into the existing tipInfo object,
     * so views already holding that Offsets see the new values.
     */
    public void refresh() {
        for (HighlightItem item : highlights) {
            RectF boundsInDecorView = new RectF(AssetPaths.getLocationInView((ViewGroup) rootView, item.target));
            item.bounds = boundsInDecorView;
            ((AbstractRectLayouter) item.positioner).place(rootView.getWidth() - boundsInDecorView.right, rootView.getHeight() - boundsInDecorView.bottom,
                    boundsInDecorView, item.tipInfo);
        }
    }

    public interface Positioner {
    }

    @Override
    public void onGlobalLayout() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public interface Action {
    }

    public static class Offsets {
        public float offsetX;
        public float offsetY;
        public float radius;
    }

    public static class HighlightItem {
        public View target;
        /**
         * Holds the targetPosition passed to addHighlight; -1 until one is set.
         */
        public int gravity = -1;
        public RectF bounds;
        public Positioner positioner;
        public Offsets tipInfo;
        public Action action;
    }

}
