/*
 * Draws a segment between a start endpoint and an end endpoint, each held in a ShapeGroupLayer
 * child, with extra stroke and hit layers that share the start position. The container bounds span
 * both endpoints plus one endpoint size. layoutWithStroke rebuilds those bounds from the current
 * endpoint positions. setLengthAndAngle rebuilds them from a length and an angle while keeping x
 * plus the start layer's right edge unchanged.
 */
package app.layer;

import android.graphics.Paint;

import androidx.annotation.NonNull;

import render.TextEffect;

import pipeline.RenderContext;

public class LineLayer extends ContainerLayer
{
    public final ShapeGroupLayer startLayer, startStrokeLayer, endLayer, startHitLayer;
    public final TextEffect startFillShape = new TextEffect(), startStrokeShape, endFillShape, startHitShape;

    public float length, angle;

    public LineLayer(@NonNull RenderContext renderContext) {
        super(renderContext);

        startLayer = new ShapeGroupLayer(renderContext, startFillShape);
        startStrokeShape = new TextEffect();
        startStrokeLayer = new ShapeGroupLayer(renderContext, startStrokeShape);
        endFillShape = new TextEffect();
        endLayer = new ShapeGroupLayer(renderContext, endFillShape);
        startHitShape = new TextEffect();
        startHitLayer = new ShapeGroupLayer(renderContext, startHitShape);

        startFillShape.setStyle(Paint.Style.FILL);
        startStrokeShape.setStyle(Paint.Style.STROKE);
        endFillShape.setStyle(Paint.Style.FILL_AND_STROKE);

        startHitShape.setStyle(Paint.Style.FILL_AND_STROKE);
        startHitShape.setTextColor(0);

        // Children are appended in this order, so the hit layer is first in the list and the start
        // fill layer is last.
        addChild(startHitLayer);
        addChild(endLayer);
        addChild(startStrokeLayer);
        addChild(startLayer);
    }

    public float getStartWidth()
    {
        // Start width and height are read as the start layer's right and bottom edges rather than
        // its width and height fields.
        return startLayer.getRight();
    }

    public float getStartHeight()
    {
        return startLayer.getBottom();
    }

    /**
     * strokeWidth, strokeHeightのサイズで描画する端点サイズを定義する。
     */
    public void layoutWithStroke(float strokeWidth, float strokeHeight)
    {
        // centerX and centerY are the start layer's right and bottom edges in parent coordinates;
        // after layout the start layer's centre lands on that point.
        final float rt = startLayer.getRight(), bm = startLayer.getBottom();
        final float centerX = x + rt, centerY = y + bm;
        final float dx = startLayer.x - endLayer.x, adx = Math.abs(dx);
        final float dy = startLayer.y - endLayer.y, ady = Math.abs(dy);

        float offsetX, offsetY, targetX, targetY;
        final float length, height;

        // Example: start x 30, end x 10, strokeWidth 8 gives dx 20 and width 28; the start goes to
        // 20 and the end to 0, so the leftmost endpoint sits at the container origin.
        if (dx >= 0f) {
            targetX = adx;
            length = targetX + strokeWidth;

            offsetX = adx;
            targetX = 0f;
        } else {
            // With dx negative the start sits at 0 and the end sits at the gap.
            targetX = adx;
            length = targetX + strokeWidth;

            offsetX = 0f;
            targetX = adx;
        }

        if (dy >= 0f) {
            targetY = ady;
            height = targetY + strokeHeight;

            offsetY = ady;
            targetY = 0f;
        } else {
            targetY = ady;
            height = targetY + strokeHeight;

            offsetY = 0f;
            targetY = ady;
        }

        setWidth(length);
        setHeight(height);
        // Subtracting half the stroke and the start offset puts the start layer's centre exactly
        // on centerX and centerY.
        setX(centerX - (strokeWidth / 2f) - offsetX);
        setY(centerY - (strokeHeight / 2f) - offsetY);

        // All four endpoint layers take the same stroke size; the stroke and hit layers follow the
        // start position.
        startLayer.setWidth(strokeWidth);
        startLayer.setHeight(strokeHeight);
        startStrokeLayer.setWidth(strokeWidth);
        startStrokeLayer.setHeight(strokeHeight);
        endLayer.setWidth(strokeWidth);
        endLayer.setHeight(strokeHeight);
        startHitLayer.setWidth(strokeWidth);
        startHitLayer.setHeight(strokeHeight);

        startLayer.setX(offsetX);
        startLayer.setY(offsetY);
        startStrokeLayer.setX(offsetX);
        startStrokeLayer.setY(offsetY);
        startHitLayer.setX(offsetX);
        startHitLayer.setY(offsetY);
        endLayer.setX(targetX);
        endLayer.setY(targetY);
    }

    public void setLengthAndAngle(float length, float angle)
    {
        // Changes smaller than 1e-6 in both values are ignored, so repeated calls with the same
        // geometry do no layout work.
        if (Math.abs(this.length - length) < 1e-6f
                && Math.abs(this.angle - angle) < 1e-6f) {
            return;
        }

        final float ww = startLayer.width, hh = startLayer.height;
        final float prevCenterX = x + startLayer.getRight(), prevCenterY = y + startLayer.getBottom();
        final double radian, dx, dy;

        this.length = length;
        this.angle = angle;

        // The angle is in degrees; for example, length 100 at 90 degrees gives dx near 0 and dy
        // 100, so the height grows by 100 and the end sits below the start.
        radian = Math.toRadians(angle);
        dx = length * Math.cos(radian);
        dy = length * Math.sin(radian);

        setWidth((float) (ww + Math.abs(dx)));
        setHeight((float) (hh + Math.abs(dy)));

        // The endpoints sit symmetrically about the container centre, half the offset to each
        // side, which keeps both inside bounds enlarged by |dx| and |dy|.
        final float beginX = (float) ((width / 2f) - (dx / 2.0));
        final float beginY = (float) ((height / 2f) - (dy / 2.0));

        endLayer.setCenter((float) ((width / 2f) + (dx / 2.0)), (float) ((height / 2f) + (dy / 2.0)));
        startLayer.setCenter(beginX, beginY);
        startStrokeLayer.setCenter(beginX, beginY);
        startHitLayer.setCenter(beginX, beginY);

        // The shift is the old start position minus the new local one, so setting x to it keeps
        // the start layer fixed in parent coordinates while the line changes.
        final float deltaWidth = prevCenterX - startLayer.getRight(), deltaHeight = prevCenterY - startLayer.getBottom();

        setX(deltaWidth);
        setY(deltaHeight);
    }
}
