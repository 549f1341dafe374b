/*
 * Image view that clips all of its drawing, background included, to a rectangle with rounded
 * corners. The constructor sets every corner radius to 5 dp, and each draw rebuilds the clip path
 * from the view's current width and height.
 */
package com.prinevio.videoeditor.textset.textedit.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.assets.DensityUtils;

public class HTCircleBgImageView extends AppCompatImageView {

    public Path path = new Path();
    //圆角半径数组，顺序是：左上 右上 右下 左下
    public float[] cornerRadii = new float[8];

    public HTCircleBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        for (int i = 0; i < 8; i++) {
            // Each value gets the same 5 dp converted to pixels, so all four corners are rounded
            // equally and symmetrically.
            cornerRadii[i] = DensityUtils.dpToPx(5.0f);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Reset first, because addRoundRect appends to the path and shapes from earlier frames
        // would otherwise pile up.
        path.reset();

        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        // Save and restore bracket the clip so it does not carry over to whatever the parent draws
        // on this canvas afterwards.
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }
}
