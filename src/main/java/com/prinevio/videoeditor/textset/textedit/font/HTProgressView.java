/*
 * Gray strip holding a fill view and a centered white label, used to show a font's download
 * progress. The constructor builds both children in code: the fill sits at the left edge at full
 * height and starts 1 px wide, and the label covers the whole view in 8 dp text.
 */
package com.prinevio.videoeditor.textset.textedit.font;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevio.videoeditor.R;

public class HTProgressView extends RelativeLayout {

    /**
     * 填充视图
     */
    public View fillView;
    /**
     * 进度文字
     */
    public TextView progressText;
    
    /**
     * 当前进度
     */
    public float progress;

    public HTProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Opaque gray that shows wherever the fill does not cover.
        setBackgroundColor(0xFFC4C4C4);

        // 添加子view
        fillView = new View(getContext());
        fillView.setBackgroundResource(R.drawable.jz);
        // One pixel wide and as tall as the parent; the fill only grows if a caller changes this
        // width.
        RelativeLayout.LayoutParams fillParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        progressText = new TextView(getContext());
        progressText.setTextColor(Color.WHITE);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        progressText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // 添加到父控件
        addView(fillView, fillParams);
        // Added after the fill, so the text is drawn on top of it.
        addView(progressText, textParams);
    }

}
