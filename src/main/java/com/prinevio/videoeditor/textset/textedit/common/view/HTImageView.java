/*
 * Image view that keeps drawing failures and recycled bitmaps away from the framework: exceptions
 * thrown while drawing are logged and swallowed, and a null or recycled bitmap clears the image
 * instead of being set.
 */
package com.prinevio.videoeditor.textset.textedit.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class HTImageView extends ImageView {
    
    public HTImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        }catch (Exception e) {
            Log.e("MyImageView", "onDraw: 发生了绘制throw" + e.getMessage());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Drawing a recycled bitmap throws, so such a bitmap is treated like null.
        if (bm != null && !bm.isRecycled()) {
            super.setImageBitmap(bm);
        }else {
            super.setImageBitmap(null);
        }
    }
}
