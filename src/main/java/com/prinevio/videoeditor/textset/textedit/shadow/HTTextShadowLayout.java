/*
 * Shadow-editing panel for a set of text items: four seek bars and a row of preset color swatches
 * edit the shadow opacity, blur, angle, offset and color of the selected item. textViews and
 * textItems are parallel lists, so the selected view's index in textViews picks its HTTextItem.
 * The caller fills both lists, plus container, animItem and listener, before use. selectTextView
 * loads an item's shadow into the controls, and each change is reported to the listener as a
 * TextAnimListener with the item's page and index. The custom button opens a ColorPicker over
 * container, and apply-to-all copies the current shadow to every item.
 */
package com.prinevio.videoeditor.textset.textedit.shadow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import app.assets.DensityUtils;
import app.assets.SnackbarUtils;
import app.textedit.listener.TextAnimListener;
import text.TextWrapper;
import textcolor.ColorPicker;
import textcolor.ColorPresets;
import textcolor.ColorSwatchView;
import textshadow.ShadowAngleListener;
import textshadow.ShadowBlurListener;
import textshadow.ShadowColorListener;
import textshadow.ShadowOffsetListener;
import textshadow.ShadowOpacityListener;

import java.util.ArrayList;
import java.util.List;

public class HTTextShadowLayout extends RelativeLayout {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.seek_opacity)
    public SeekBar seekOpacity;
    @BindView(R.id.seek_blur)
    public SeekBar seekBlur;
    @BindView(R.id.seek_angle)
    public SeekBar seekAngle;
    @BindView(R.id.seek_offset)
    public SeekBar seekOffset;
    @BindView(R.id.iv_custom)
    public ImageView ivCustom;
    @BindView(R.id.horizontal_scrollview)
    public HorizontalScrollView scrollView;
    @BindView(R.id.ll_text_container)
    public LinearLayout linearLayout;
    @BindView(R.id.ll_color)
    public LinearLayout llColor;
    @BindView(R.id.ll_apply_to_all)
    public LinearLayout llApply2All;
    public ViewGroup container;
    public List<HTCustomTextView> textViews;
    /**
     * Must be an element of textViews whenever getCurrentTextItem runs, otherwise indexOf gives -1
     * and the list lookup throws.
     */
    public HTCustomTextView selectedTextView;
    public List<HTTextItem> textItems;
    /**
     * Holds the same swatches as llColor's children, in preset order; selectTextView scans this
     * list while clearColorSelection scans llColor.
     */
    public List<ColorSwatchView> colorViews;
    public HTTextAnimItem animItem;
    /**
     * Declared as a ColorChangeListener, but every notification casts it to TextAnimListener, so
     * the object assigned must implement both.
     */
    public TextWrapper.ColorChangeListener listener;

    public HTTextShadowLayout(Context context) {
        super(context, null);
        // Inflation and binding must come before the listener setup below, because the seek bars
        // and llColor stay null until ButterKnife.bind fills them.
        LayoutInflater.from(getContext()).inflate(R.layout.gp, this);
        ButterKnife.bind(this);
        seekOpacity.setOnSeekBarChangeListener(new ShadowOpacityListener(this));
        seekBlur.setOnSeekBarChangeListener(new ShadowBlurListener(this));
        seekAngle.setOnSeekBarChangeListener(new ShadowAngleListener(this));
        seekOffset.setOnSeekBarChangeListener(new ShadowOffsetListener(this));
        // one listener shared by all preset swatches
        ShadowColorListener colorListener = new ShadowColorListener(this);
        colorViews = new ArrayList<>();

        // Every swatch is a square with ColorSwatchView.defaultSize on each side and 4 dp of
        // margin on both the left and the right.
        int w = ColorSwatchView.defaultSize;

        int[] colorArray = ColorPresets.instance.getColorArray();
        // Clearing first leaves llColor holding only swatches, which clearColorSelection relies on
        // when it casts every child.
        llColor.removeAllViews();
        for (int i = 0; i < colorArray.length; i++) {
            ColorSwatchView swatch = new ColorSwatchView(getContext());
            swatch.fillColor = colorArray[i];
            // Only the first preset starts out selected.
            swatch.selected = i == 0;
            swatch.listener = colorListener;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            params.rightMargin = DensityUtils.dp(4.0F);
            params.leftMargin = DensityUtils.dp(4.0F);
            llColor.addView(swatch, params);
            colorViews.add(swatch);
        }
    }

    /**
     * Makes textView the selection, highlights only it, and loads the matching item's shadow into
     * the controls. Fractions are scaled by 100 for the seek bars, so an opacity of 0.35 gives
     * progress 35, while the angle is used as stored and truncated, so 45.7 gives 45. textView
     * must be in textViews, and textItems must have an item at the same index.
     */
    public static void selectTextView(HTTextShadowLayout instance, HTCustomTextView textView, View view) {
        instance.selectedTextView = textView;

        for (int i = 0; i < instance.textViews.size(); i++) {
            instance.textViews.get(i).setSelected(false);
        }
        textView.setSelected(true);
        int index = instance.textViews.indexOf(textView);
        HTTextItem textItem = instance.textItems.get(index);
        instance.seekOpacity.setProgress((int) (textItem.shadowOpacity * 100.0F));
        instance.seekBlur.setProgress((int) (textItem.shadowBlur * 100.0F));
        instance.seekAngle.setProgress((int) textItem.shadowAngle);
        instance.seekOffset.setProgress((int) (textItem.shadowOffset * 100.0F));


        // Presets are cleared before the scan, so when no preset is similar to the item's color,
        // none ends up selected.
        instance.clearColorSelection();
        // mark the first preset swatch matching the item's shadow color
        for (int i = 0; i < instance.colorViews.size(); i++) {
            ColorSwatchView colorSwatchView = instance.colorViews.get(i);
            if (ColorPresets.isSimilarColor(colorSwatchView.fillColor, textItem.shadowColor)) {
                colorSwatchView.selected = true;
                colorSwatchView.invalidate();
                // Stopping at the first match marks at most one swatch, even when several presets
                // are similar.
                break;
            }
        }

        // The new selection is reported with this item's page and index only after the controls
        // are updated.
        if (instance.listener != null) {
            ((TextAnimListener) instance.listener).onPageChanged(instance.animItem, 5, instance.getCurrentTextItem().page, instance.getCurrentTextItem().index, 0);
        }
    }

    public static HTTextItem currentTextItemOf(HTTextShadowLayout instance) {
        return instance.getCurrentTextItem();
    }

    /**
     * Finds the selected item by the view's position, which relies on textViews and textItems
     * being index-aligned.
     */
    private HTTextItem getCurrentTextItem() {
        int index = this.textViews.indexOf(this.selectedTextView);
        return this.textItems.get(index);
    }

    public final void clearColorSelection() {
        // Unmarks every selected swatch in llColor and redraws only the ones that changed.
        for (int i = 0; i < this.llColor.getChildCount(); i++) {
            ColorSwatchView colorSwatchView = (ColorSwatchView) this.llColor.getChildAt(i);
            if (colorSwatchView.selected) {
                colorSwatchView.selected = false;
                colorSwatchView.invalidate();
            }
        }
    }

    @OnClick(R.id.iv_custom)
    public void onClick() {
        // The picker is placed in container, which must be a RelativeLayout, and it starts from
        // the current item's shadow color.
        ColorPicker colorPicker = new ColorPicker((RelativeLayout) this.container, new ColorPicker.ColorPickerListener() {
            @Override
            public void onCancel(int originalColor, int increasedLength) {
                // Cancel restores the color the picker started with, undoing the live changes
                // written by onColorChanged.
                HTTextShadowLayout.this.getCurrentTextItem().shadowColor = originalColor;
                if (HTTextShadowLayout.this.listener != null) {
                    ((TextAnimListener) HTTextShadowLayout.this.listener).onItemChanged(HTTextShadowLayout.this.animItem, 5, HTTextShadowLayout.this.getCurrentTextItem().page, HTTextShadowLayout.this.getCurrentTextItem().index, 0);
                }
            }

            @Override
            public void onDone(int color, int increasedLength) {
                // A picked color need not match any preset, so no swatch stays marked.
                HTTextShadowLayout.this.clearColorSelection();
            }

            @Override
            public void onColorChanged(int color, int increasedLength) {
                // Each change is written into the item at once and reported, so the preview
                // follows the picker while it is open.
                HTTextShadowLayout.this.getCurrentTextItem().shadowColor = color;
                if (HTTextShadowLayout.this.listener != null) {
                    ((TextAnimListener) HTTextShadowLayout.this.listener).onItemChanged(HTTextShadowLayout.this.animItem, 5, HTTextShadowLayout.this.getCurrentTextItem().page, HTTextShadowLayout.this.getCurrentTextItem().index, 0);
                }
            }
        });
        colorPicker.show(getCurrentTextItem().shadowColor, 0);
    }

    @OnClick(R.id.ll_apply_to_all)
    public void onApply2All() {
        // The current item is the source, and the reference comparison skips it so it is not
        // copied onto itself.
        HTTextItem rr = getCurrentTextItem();
        for (int i = 0; i < this.textItems.size(); i++) {
            HTTextItem trr = this.textItems.get(i);
            if (rr != trr) {
                trr.shadowAngle = rr.shadowAngle;
                trr.shadowBlur = rr.shadowBlur;
                trr.shadowColor = rr.shadowColor;
                trr.shadowOffset = rr.shadowOffset;
                trr.shadowOpacity = rr.shadowOpacity;
            }
        }

        // One notification follows the loop, carrying the current item's page and index, rather
        // than one per item.
        if (this.listener != null) {
            ((TextAnimListener) this.listener).onItemChanged(this.animItem, 2, getCurrentTextItem().page, getCurrentTextItem().index, 0);
        }
        SnackbarUtils.show(R.string.d);
    }
}
