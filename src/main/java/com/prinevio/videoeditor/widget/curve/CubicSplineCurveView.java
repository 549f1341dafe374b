/*
 * Lets the user shape a speed curve as a list of normalised nodes (x and y in 0–1, with y = 1 at
 * the top) inside a padded box, and moves a vertical cursor along it. `nodes` is the model, and
 * rebuildScreenPoints maps it to pixel points in `screenPoints` at matching indexes, so the two
 * lists must be rebuilt together after any change. Touches pick a node, drag it within limits and
 * move the cursor, then report progress and nodes to the callback, which must be a
 * CurveEditCallback. updateMenuState focuses the node under the cursor and sets the owning menu's
 * point button. init must size the box before touches or addPoint do any arithmetic with
 * curveWidth and curveHeight.
 */
package com.prinevio.videoeditor.widget.curve;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import math.MathUtils;

import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu.CurveEditCallback;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 三次样条曲线控制
 *
 */
public class CubicSplineCurveView extends View {
    public int pointSize = DisplayUtils.dpToPx( 17);
    public int endPointWidth = DisplayUtils.dpToPx(10);
    public int endPointHeight = DisplayUtils.dpToPx(14);
    public int lineWidth = DisplayUtils.dpToPx(1);
    public int cursorWidth = DisplayUtils.dpToPx( 1.5f);
    public Paint linePaint;
    public Path curvePath;
    public RectF drawRect = new RectF();
    public Bitmap nodeBitmap;
    public Bitmap selectedBitmap;
    public Bitmap endPointBitmap;
    public int viewWidth;
    public int viewHeight;
    public int padding = DisplayUtils.dpToPx(10);
    public int curveWidth;
    public int curveHeight;
    /**
     * Normalised 0–1 positions; screenPoints holds their pixel positions at the same indexes,
     * which draw, updateMenuState and touch handling rely on.
     */
    public List<PointF> nodes = new ArrayList<>();
    public List<PointF> screenPoints = new ArrayList<>();
    public CurveCallback callback;
    /**
     * hoverPoint, focusPoint and dragPoint refer to elements of screenPoints and are compared by
     * identity.
     */
    public PointF hoverPoint = null;
    public PointF focusPoint = null;
    public PointF dragPoint = null;
    /**
     * Time of the last ACTION_DOWN; moves within the tap timeout after it are ignored.
     */
    public long lastTouchTime;
    //游标的横坐标
    public float cursorX = padding;
    public Paint gridPaint;
    public Paint midLinePaint;
    public TextPaint textPaint;

    public CubicSplineCurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Focuses a node whose x lies within half a node size of the cursor; the loop runs from the
     * end and keeps the first match, so the highest index wins. The point button is disabled on
     * end nodes and also when nothing is focused and there are more than nine points; otherwise it
     * is enabled and selected only while a node is focused.
     */
    public final void updateMenuState() {
        float radius = pointSize / 2f;
        focusPoint = null;
        for (int i = screenPoints.size() - 1; i >= 0; i--) {
            PointF pf = screenPoints.get(i);
            if (focusPoint == null && Math.abs(pf.x - cursorX) < radius) {
                focusPoint = pf;
            }
        }

        if (callback != null) {
            // indexOf gives −1 for a null focus, which yields a null point.
            int index = screenPoints.indexOf(focusPoint);
            PointF point = index >= 0 ? nodes.get(index) : null;
            // With index −1 this is false unless screenPoints is empty.
            boolean isEndPoint = index == 0 || index == screenPoints.size() - 1;
            boolean multiPoint = screenPoints.size() > 9;
            SpeedCurveEditMenu menu = ((CurveEditCallback) callback).owner;
            menu.selectedNode = point;
            boolean hasPoint = point != null;
            if (isEndPoint) {
                menu.btnCurvePoint.setEnabled(false);
                menu.btnCurvePoint.setSelected(false);
            } else if (!hasPoint && multiPoint) {
                menu.btnCurvePoint.setEnabled(false);
                menu.btnCurvePoint.setSelected(hasPoint);
            } else {
                menu.btnCurvePoint.setEnabled(true);
                menu.btnCurvePoint.setSelected(hasPoint);
            }
        }
    }

    /**
     * Maps each node to pixels as x·curveWidth + padding, with y flipped so that 1 is the top, and
     * both shifted by half the line width. E.g. curveWidth 300, curveHeight 200, padding 10 and
     * lineWidth 2 map node (0.5, 0.25) to (159, 159).
     */
    public final void rebuildScreenPoints() {
        // New PointF objects replace the old ones, so earlier focus, hover or drag references no
        // longer match by identity.
        screenPoints.clear();
        for (PointF node : nodes) {
            float left = node.x * curveWidth - lineWidth / 2f + padding;
            float top = curveHeight - node.y * curveHeight - lineWidth / 2f + padding;
            PointF pf = new PointF(left, top);
            screenPoints.add(pf);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Only the base view is drawn while there are no screen points.
        if(screenPoints.isEmpty()){
            return;
        }

        linePaint.setColor(0xFF1F1F1F);
        linePaint.setStyle(Paint.Style.FILL);
        int r = DisplayUtils.dpToPx(6);
        canvas.drawRoundRect(padding, padding, viewWidth - padding, viewHeight - padding, r, r, linePaint);

        // Grid lines sit at a quarter and three quarters of the box height; the half-height line
        // below uses its own paint.
        canvas.drawLine(padding, padding + (viewHeight - 2 * padding) / 4f, viewWidth - padding, padding + (viewHeight - 2 * padding) / 4f, gridPaint);
        canvas.drawLine(padding, padding + (viewHeight - 2 * padding) * 3f / 4f, viewWidth - padding, padding + (viewHeight - 2 * padding) * 3f / 4f, gridPaint);

        canvas.drawLine(padding, padding + (viewHeight - 2 * padding) / 2f, viewWidth - padding, padding + (viewHeight - 2 * padding) / 2f, midLinePaint);

        canvas.drawText("4x", padding + DisplayUtils.dpToPx(4.5f), padding + DisplayUtils.dpToPx(14), textPaint);
        canvas.drawText("1/4x", padding + DisplayUtils.dpToPx(4.5f), viewHeight - padding - DisplayUtils.dpToPx(8), textPaint);

        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);

        // Each segment is a cubic with both control points at the horizontal midpoint, the first
        // at the start height and the second at the end height, so the curve leaves and enters
        // every node flat. E.g. from (0, 100) to (100, 0) the controls are (50, 100) and (50, 0).
        curvePath.reset();
        for (int i = 0; i < screenPoints.size() - 1; i++) {
            PointF p1 = screenPoints.get(i);
            PointF p2 = screenPoints.get(i + 1);
            float a1 = p1.x;
            float b1 = p1.y;
            float a2 = p2.x;
            float b2 = p2.y;

            curvePath.moveTo(a1, b1);
            curvePath.cubicTo(a1 + (a2 - a1) / 2f, b1, a1 + (a2 - a1) / 2f, b2, a2, b2);
        }
        canvas.drawPath(curvePath, linePaint);

        for (int i = 0; i < screenPoints.size(); i++) {
            PointF pf = screenPoints.get(i);
            float left = pf.x - pointSize / 2f;
            float top = pf.y - pointSize / 2f;
            float width = pointSize;
            float height = pointSize;
            Bitmap bmp = nodeBitmap;
            // Focused or hovered nodes use the selected bitmap; the first and last nodes override
            // both with the end-point bitmap and its own size.
            if (focusPoint == pf) {
                bmp = selectedBitmap;
            } else if (hoverPoint == pf) {
                bmp = selectedBitmap;
            }

            if (i == 0 || i == screenPoints.size() - 1) {
                bmp = endPointBitmap;
                left = pf.x - endPointWidth / 2f;
                top = pf.y - endPointHeight / 2f;
                width = endPointWidth;
                height = endPointHeight;
            }
            drawRect.set(left, top, left + width, top + height);
            canvas.drawBitmap(bmp, null, drawRect, linePaint);
        }

        // The cursor spans the box height from the top padding, centred on cursorX, and reuses
        // linePaint's white stroke style from the curve.
        linePaint.setStrokeWidth(cursorWidth);
        float cursorPosX = cursorX - cursorWidth / 2f;
        canvas.drawLine(cursorPosX, padding, cursorPosX, padding + curveHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Picks the first node in list order whose centre lies within pointSize (twice the
            // drawn radius) of the touch; dragPoint and hoverPoint both take it, or both become
            // null on a miss.
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                float x = event.getX();
                float y = event.getY();
                PointF touchedPoint = null;
                for (PointF pointF : screenPoints) {
                    if (MathUtils.distance(pointF.x, pointF.y, x, y) < pointSize) {
                        touchedPoint = pointF;
                        break;
                    }
                }

                this.dragPoint = touchedPoint;
                hoverPoint = touchedPoint;
                // curveTouching is set on every down, even one that misses a node, and cleared
                // again on up or cancel.
                if(callback != null){
                    ((CurveEditCallback)callback).owner.activity.curveTouching = true;
                }
                if (touchedPoint == null) {
                    break;
                }

                // Only a hit enters preview and snapshots the current speed parameters into
                // oldParam before dragging changes them.
                if (callback != null) {
                    ((CurveEditCallback)callback).owner.previewing = true;
                    //备份
                    ((CurveEditCallback)callback).oldParam.copyValue(((CurveEditCallback)callback).owner.timelineItem.speedParam);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float cursorPos = event.getX();
                // The release x is clamped to the box, e.g. padding 10 and curveWidth 300 clamp
                // 400 to 310.
                float adjustedPos = Math.max(padding, Math.min(padding + curveWidth, cursorPos));

                // After a drag the cursor snaps to the dragged node.
                if (dragPoint != null) {
                    cursorX = dragPoint.x;
                } else {
                    cursorX = adjustedPos;
                }

                updateMenuState();
                if (callback != null) {
                    // Back to 0–1: cursorX 160 with padding 10 and curveWidth 300 gives 0.5.
                    float pointTime = (cursorX - padding) / curveWidth;
                    ((CurveEditCallback) callback).onProgressChanged(pointTime);
                    ((CurveEditCallback) callback).onNodesChanged(nodes, false);
                }

                if(callback != null){
                    ((CurveEditCallback)callback).owner.activity.curveTouching = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within the tap timeout of the down only redraw, so a tap does not nudge a
                // node.
                if (System.currentTimeMillis() - lastTouchTime < ViewConfiguration.getTapTimeout()) {
                    invalidate();
                    return true;
                }

                x = event.getX();
                y = event.getY();
                float progress = Math.max(padding, Math.min(padding + curveWidth, x));

                // hoverPoint and dragPoint are set from the same hit on down.
                if (hoverPoint != null) {
                    int index = screenPoints.indexOf(dragPoint);
                    // y is clamped to the box; end nodes move only vertically and keep their x.
                    y = Math.max(padding, Math.min(padding + curveHeight, y));
                    if (index == 0 || index == screenPoints.size() - 1) {
                        dragPoint.y = y;
                        // Screen y maps back with the top of the box as 1: padding 10, curveHeight
                        // 200 and y 60 give 0.75.
                        nodes.get(index).y = 1 - (y - padding) / curveHeight;
                    } else {
                        PointF leftPoint = screenPoints.get(index - 1);
                        PointF rightPoint = screenPoints.get(index + 1);
                        // Keeps up to half a node size from each neighbour, so nodes stay in x
                        // order and never swap.
                        float half = Math.min(pointSize / 2f, (rightPoint.x - leftPoint.x) / 2f);
                        // E.g. neighbours at x 100 and 110 with pointSize 17 give half = 5,
                        // pinning the node at 105.
                        dragPoint.x = Math.max(leftPoint.x + half, Math.min(rightPoint.x - half, x));
                        dragPoint.y = y;
                        nodes.get(index).x = (dragPoint.x - padding) / curveWidth;
                        nodes.get(index).y = 1 - (y - padding) / curveHeight;
                    }
                }

                if (dragPoint != null) {
                    cursorX = dragPoint.x;
                } else {
                    cursorX = progress;
                }

                // Moves report the nodes with true, while release reports them with false.
                if (callback != null) {
                    float pointTime = (cursorX - padding) / curveWidth;
                    ((CurveEditCallback) callback).onProgressChanged(pointTime);
                    ((CurveEditCallback) callback).onNodesChanged(nodes, true);
                }

                updateMenuState();
                break;
        }

        invalidate();
        return true;
    }

    /** Sizes the view and its curve box (the view less the padding on each side). */
    public void init(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        curveWidth = width - padding * 2;
        curveHeight = height - padding * 2;
        // Layout params are updated only when the view already has them; the box sizes above are
        // set either way.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
        // Every resize returns the cursor to the left edge (progress 0).
        cursorX = padding;
        rebuildScreenPoints();
        invalidate();
    }

    /**
     * Adds a node at the cursor, on the curve as it is drawn between its neighbours, focuses it
     * and reports the new node list.
     */
    public void addPoint() {
        // Needs a sized box and at least the two end nodes.
        if (curveWidth <= 0 || nodes.size() < 2) {
            return;
        }
        float x = Math.max(0f, Math.min(1f, (cursorX - padding) / curveWidth));
        // Stops at the first inner node whose x is not less than the cursor's, capped at the last
        // node, so left and right bracket x. E.g. nodes at 0, 0.4 and 1 with x 0.6 stop at index
        // 2.
        int index = 1;
        while (index < nodes.size() - 1 && nodes.get(index).x < x) {
            index++;
        }
        PointF left = nodes.get(index - 1);
        PointF right = nodes.get(index);
        // A cursor exactly on a bracketing node adds nothing.
        if (x <= left.x || x >= right.x) {
            return;
        }
        // Solves the drawn segment's x equation for its Bézier parameter: with controls at the
        // midpoint, normalised x(s) = s³ − 1.5s² + 1.5s. Substituting s = u + 0.5 gives u³ + 0.75u
        // + (0.5 − t) = 0, and Cardano's formula with p³/27 = 1/64 gives its single real root.
        // E.g. t = 0.5 gives q = 0 and s = 0.5.
        float t = (x - left.x) / (right.x - left.x);
        float q = 0.5f - t;
        double d = Math.sqrt(q * q / 4.0 + 1.0 / 64.0);
        float s = (float) (Math.cbrt(-q / 2.0 + d) + Math.cbrt(-q / 2.0 - d)) + 0.5f;
        // The segment's height at parameter s lies s²(3 − 2s) of the way from left to right, so
        // the new node sits on the drawn curve; s = 0.5 gives the midpoint height.
        nodes.add(index, new PointF(x, left.y + (right.y - left.y) * s * s * (3 - 2 * s)));
        rebuildScreenPoints();
        focusPoint = screenPoints.get(index);
        if (callback != null) {
            ((CurveEditCallback) callback).onNodeCountChanged(nodes);
        }
        invalidate();
        // updateMenuState re-derives focus from the cursor, where the new node sits up to half a
        // line width away, and refreshes the menu button.
        updateMenuState();
    }

    /** Removes the focused node (never an end node) and reports the new node list. */
    public void delFocusPoint() {
        // −1 (no focus) and both end indexes return without change.
        int index = screenPoints.indexOf(focusPoint);
        if (index <= 0 || index >= nodes.size() - 1) {
            return;
        }
        nodes.remove(index);
        rebuildScreenPoints();
        focusPoint = null;
        if (callback != null) {
            ((CurveEditCallback) callback).onNodeCountChanged(nodes);
        }
        invalidate();
        // Focus was cleared, so this re-derives it from the cursor and resets the menu button.
        updateMenuState();
    }

    public void setCallback(CurveCallback callback) {
        this.callback = callback;
    }

    //线性位置(0-1)
    public void setCurProgress(float progress) {
        // E.g. progress 0.5 with curveWidth 300 and padding 10 puts the cursor at 160; no clamping
        // is applied.
        cursorX = progress * curveWidth + padding;
        invalidate();
        focusPoint = null;
        updateMenuState();
    }

    /**
     * Copies each point, so later edits here do not change the caller's objects; a null list
     * leaves no nodes, and draw then shows nothing.
     */
    public void setNodes(List<PointF> points) {
        nodes.clear();
        if (points != null) {
            for (PointF pt : points) {
                nodes.add(new PointF(pt.x, pt.y));
            }
        }

        rebuildScreenPoints();
        invalidate();
        focusPoint = null;
        updateMenuState();
    }

    /**
     * Has no methods; the view casts it to CurveEditCallback wherever it is used.
     */
    public interface CurveCallback {
    }
}
