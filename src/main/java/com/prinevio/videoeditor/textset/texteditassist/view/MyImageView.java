/*
 * An ImageView that logs and swallows any exception thrown while drawing. It treats a null or
 * recycled bitmap as clearing the image.
 */
package com.prinevio.videoeditor.textset.texteditassist.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class MyImageView extends ImageView {
    public MyImageView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.e("MyImageView", "onDraw: 发生了绘制throw" + e.getMessage());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A recycled bitmap's pixels are freed, so the image is cleared instead of drawing from
        // it.
        if (bitmap == null || bitmap.isRecycled()) {
            super.setImageBitmap(null);
        } else {
            super.setImageBitmap(bitmap);
        }
    }
}
