/*
 * Text view that always uses the UIfont1.ttf asset typeface, read from the shared FontCache map
 * and loaded from the app's assets on a miss. A loaded typeface is stored for later instances; if
 * loading fails, Typeface.DEFAULT is used.
 */
package com.prinevio.videoeditor.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.assets.FontCache;

import app.context.AppContext;

// 继承AppCompatTextView
public class UITextView extends AppCompatTextView {

    public UITextView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs, 0);

        Typeface typeface = FontCache.newInstance.typefaces.get("UIfont1.ttf");

        if (typeface == null)
        {
            // 加载字体
            try
            {
                typeface = Typeface.createFromAsset(AppContext.context.getAssets(),
                                "UIfont1.ttf");

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (typeface == null)
            {
                // The fallback is not cached, so each later construction tries the asset again.
                typeface = Typeface.DEFAULT;
            }
            else
            {
                FontCache.newInstance.typefaces.put("UIfont1.ttf", typeface);
            }
        }

        this.setTypeface(typeface);
    }
}
