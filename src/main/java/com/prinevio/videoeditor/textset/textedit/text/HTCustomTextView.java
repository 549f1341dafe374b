/*
 * Chip-style text view for listing text items: centered 13 dp white text with 15 dp side padding
 * on a default background. setHasBorder swaps between two backgrounds, and selection switches the
 * text color between two resource colors.
 */
package com.prinevio.videoeditor.textset.textedit.text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.prinevio.videoeditor.R;

import app.assets.DensityUtils;

public class HTCustomTextView extends AppCompatTextView {

    public HTCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setPadding(DensityUtils.dp(15.0F), 0, DensityUtils.dp(15.0F), 0);
        setBackgroundResource(R.drawable.rk);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
    }

    public void setHasBorder(boolean hasBg) {
        if (hasBg) {
            setBackgroundResource(R.drawable.ts);
        } else {
            setBackgroundResource(R.drawable.rk);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setTextColor(getResources().getColor(R.color.d2));
        } else {
            setTextColor(getResources().getColor(R.color.d1));
        }
    }
}
