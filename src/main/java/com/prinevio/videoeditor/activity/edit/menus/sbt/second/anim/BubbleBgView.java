/*
 * Draws a dark rounded box whose top edge is pushed down by one triangle height, plus an upward
 * pointer triangle at triPosX when that value is non-negative; setTriPosX stores the position and
 * redraws.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Background of the anim param panel: a rounded bubble whose pointer triangle, on its top edge,
 * sits at triPosX (view x), under the anim type the panel belongs to.
 */
public class BubbleBgView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starting at -1 hides the triangle until a non-negative x is set.
     */
    private float triPosX = -1;

    public BubbleBgView(Context context) {
        this(context, null);
    }

    public BubbleBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2C2C2E);
    }

    public void setTriPosX(float triPosX) {
        this.triPosX = triPosX;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // tri is both the triangle's height and half its base width; at density 2 it is 12 px.
        float tri = 6 * density;
        float w = getWidth();
        float h = getHeight();
        canvas.drawRoundRect(0, tri, w, h, 8 * density, 8 * density, paint);
        if (triPosX >= 0) {
            // Clamping keeps the base inside the view; with w=200, tri=12 and triPosX=195, x
            // becomes 188.
            float x = Math.max(tri, Math.min(w - tri, triPosX));
            // The shared path is reused on each draw, so it is cleared first.
            path.reset();
            path.moveTo(x - tri, tri);
            path.lineTo(x, 0);
            path.lineTo(x + tri, tri);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
