/*
 * Draws a full-screen mask of maskColor with rounded clear holes over highlighted items. Items
 * reach the mask only through drawItem, which records each at most once, while removeAllViews
 * drops both the child views and every hole. onDraw paints the mask, clears each hole with a
 * CLEAR-mode paint, and then lets the children draw on top, so child views stay visible over the
 * mask.
 */
package highlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.graphics.painter.GuideOverlay;

/**
 * The onboarding overlay of GuideOverlay: a mask of maskColor over the screen with a clear,
 * rounded hole over each drawn highlight. In next mode only currentItem is shown.
 */
public class HighlightView extends FrameLayout {
    public final GuideOverlay overlay;
    public final int maskColor;
    public final List<GuideOverlay.HighlightItem> highlights;
    public final boolean nextMode;
    public int currentIndex = -1;
    public GuideOverlay.HighlightItem currentItem;
    public final List<GuideOverlay.HighlightItem> drawnItems = new ArrayList<>();
    public final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighlightView(Context context, GuideOverlay overlay, int maskColor,
                         List<GuideOverlay.HighlightItem> highlights, boolean nextMode) {
        super(context);
        this.overlay = overlay;
        this.maskColor = maskColor;
        this.highlights = highlights;
        this.nextMode = nextMode;
        setWillNotDraw(false);
        // A software layer keeps the CLEAR xfermode erasing only this view's own pixels, so the
        // holes show what lies beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Adds the item's hole to the mask.
     */
    public void drawItem(GuideOverlay.HighlightItem item) {
        // A null item or one already drawn is not added again, but the view still redraws.
        if (item != null && !drawnItems.contains(item)) {
            drawnItems.add(item);
        }
        invalidate();
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        drawnItems.clear();
        invalidate();
    }

    /**
     * Re-reads the highlight bounds from their targets and redraws.
     */
    public void getCurentViewPosInfo() {
        if (overlay != null) {
            // With no overlay, the call only redraws at the bounds the items already hold.
            overlay.refresh();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(maskColor);
        for (GuideOverlay.HighlightItem item : drawnItems) {
            RectF bounds = item.bounds;
            // An item with no bounds yet gets no hole.
            if (bounds == null) {
                continue;
            }
            // The corner radius comes from the item's tipInfo when it is positive; otherwise,
            // including a radius of 0, it is 12.
            float radius = item.tipInfo != null && item.tipInfo.radius > 0 ? item.tipInfo.radius : 12f;
            canvas.drawRoundRect(bounds, radius, radius, holePaint);
        }
        super.onDraw(canvas);
    }
}
