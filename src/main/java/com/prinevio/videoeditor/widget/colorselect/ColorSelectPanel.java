/*
 * Holds one colour in three linked forms (the packed int `color`, RGB channels in `rgbValues` and
 * HSV in `hsvValues`) and edits it through three gradient seek bars that show either the RGB
 * channels (mode 1) or the HSV channels (mode 2). The constructor looks up the views, wires the
 * drag listeners, loads the initial colour through setHsv and enters RGB mode. Each drag writes
 * one channel of the active model and then calls syncState. syncState rebuilds `color` and the
 * other model from it, copies the colour and HSV into the picker dialog held by `listener`, and
 * redraws through refreshViews. The tabs call setMode, which relabels and redraws but leaves the
 * colour unchanged.
 */
package com.prinevio.videoeditor.widget.colorselect;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.prinevio.videoeditor.R;

import app.clicklistener.MultiClickListener;


import runnable.RefreshRunnable;

/**
 * 颜色选择面板
 */
public class ColorSelectPanel implements View.OnClickListener {
    /**
     * Must be a ColorPickerDialogListener or null: syncState casts it without a check, so any other
     * ColorChangeListener throws ClassCastException on the first drag.
     */
    public ColorChangeListener listener;

    public ColorSeekBar colorSeekBar1;
    public ColorSeekBar colorSeekBar2;
    public ColorSeekBar colorSeekBar3;
    public TextView rgbTab;
    public TextView hslTab;
    public TextView tvColor1;
    public TextView tvColor2;
    public TextView tvColor3;
    public TextView tvNum1;
    public TextView tvNum2;
    public TextView tvNum3;

    /**
     * Starts at 0, which matches neither mode, so the constructor's setMode(1) is not skipped by
     * its early return.
     */
    public int mode; //1 - RGB  2 - HSL
    public int color = Color.WHITE;
    /**
     * rgbValues holds 0–255 per channel; hsvValues uses the Color.colorToHSV layout of hue in
     * degrees 0–360 and saturation and value in 0–1.
     */
    public int[] rgbValues = new int[3];
    public float[] hsvValues = new float[3];

    /**
     * initView must run first, because setHsv and setMode both use the views it looks up.
     */
    public ColorSelectPanel(View contentView, int initialColor, ColorChangeListener listener) {
        this.listener = listener;
        initView(contentView);

        this.color = initialColor;
        // Fills hsvValues from the initial colour; setHsv then clones it and derives color and
        // rgbValues from it.
        Color.colorToHSV(initialColor, hsvValues);
        setHsv(hsvValues);
        setMode(1);
    }

    private void initView(View contentView) {
        colorSeekBar1 = (ColorSeekBar) contentView.findViewById(R.id.sb_color_1);
        colorSeekBar2 = (ColorSeekBar) contentView.findViewById(R.id.sb_color_2);
        colorSeekBar3 = (ColorSeekBar) contentView.findViewById(R.id.sb_color_3);
        rgbTab = (TextView) contentView.findViewById(R.id.tvRGB);
        hslTab = (TextView) contentView.findViewById(R.id.tvHSL);
        rgbTab.setOnClickListener(new MultiClickListener(this, 6));
        hslTab.setOnClickListener(new MultiClickListener(this, 6));

        tvColor1 = (TextView) contentView.findViewById(R.id.tv_color_1);
        tvColor2 = (TextView) contentView.findViewById(R.id.tv_color_2);
        tvColor3 = (TextView) contentView.findViewById(R.id.tv_color_3);
        tvNum1 = (TextView) contentView.findViewById(R.id.tv_num_1);
        tvNum2 = (TextView) contentView.findViewById(R.id.tv_num_2);
        tvNum3 = (TextView) contentView.findViewById(R.id.tv_num_3);

        // 滑动监听
        colorSeekBar1.setOnMoveListener(new ColorSeekBar.ColorSeekBarMoveListener() {
            @Override
            public void onProgressChanged(float min, float max, boolean isDragging) {
                // Changes reported with isDragging false are ignored, so only drags alter the
                // colour.
                if (isDragging) {
                    if (mode == 2) {
                        // The bar's max is treated as a 0–1 fraction here; hue is scaled to
                        // degrees, e.g. 0.5 gives 180.
                        hsvValues[0] = max * 360;
                    } else {
                        // The cast truncates: 0.999 × 255 = 254.7 gives 254, so a channel reaches
                        // 255 only when max is exactly 1.
                        rgbValues[0] = (int) (max * 255);
                    }
                    syncState(ColorSelectPanel.this);
                }
            }

            @Override
            public void onTrackingStop(float max) {

            }

            @Override
            public void onTrackingStart() {

            }
        });

        colorSeekBar2.setOnMoveListener(new ColorSeekBar.ColorSeekBarMoveListener() {
            @Override
            public void onProgressChanged(float min, float max, boolean isDragging) {
                if (isDragging) {
                    if (mode == 2) {
                        // Saturation is stored as the raw 0–1 fraction.
                        hsvValues[1] = max;
                    } else {
                        rgbValues[1] = (int) (max * 255);
                    }
                    syncState(ColorSelectPanel.this);
                }
            }

            @Override
            public void onTrackingStop(float max) {

            }

            @Override
            public void onTrackingStart() {

            }
        });

        colorSeekBar3.setOnMoveListener(new ColorSeekBar.ColorSeekBarMoveListener() {
            @Override
            public void onProgressChanged(float min, float max, boolean isDragging) {
                if (isDragging) {
                    if (mode == 2) {
                        hsvValues[2] = max;
                    } else {
                        rgbValues[2] = (int) (max * 255);
                    }
                    syncState(ColorSelectPanel.this);
                }
            }

            @Override
            public void onTrackingStop(float max) {

            }

            @Override
            public void onTrackingStart() {

            }
        });
    }

    /**
     * Rebuilds color from whichever model the active mode edits, then recomputes the other model
     * from that packed colour, so RGB and HSV agree after every drag. It then mirrors the result
     * into the dialog and redraws the panel.
     */
    public static void syncState(ColorSelectPanel colorSelectPanel) {
        if (colorSelectPanel.mode == 2) {
            colorSelectPanel.color = Color.HSVToColor(colorSelectPanel.hsvValues);
            colorSelectPanel.rgbValues[0] = Color.red(colorSelectPanel.color);
            colorSelectPanel.rgbValues[1] = Color.green(colorSelectPanel.color);
            colorSelectPanel.rgbValues[2] = Color.blue(colorSelectPanel.color);
        } else {
            // Color.rgb always gives alpha 0xFF, so the colour is opaque after an RGB drag.
            colorSelectPanel.color = Color.rgb(colorSelectPanel.rgbValues[0], colorSelectPanel.rgbValues[1], colorSelectPanel.rgbValues[2]);
            Color.colorToHSV(colorSelectPanel.color, colorSelectPanel.hsvValues);
        }

        if (colorSelectPanel.listener != null) {
            int color = colorSelectPanel.color;
            float[] hsv = colorSelectPanel.hsvValues;
            ColorPickerDialogListener panelColorListener = (ColorPickerDialogListener) colorSelectPanel.listener;
            ColorPickerDialog picker = panelColorListener.picker;
            picker.color = color;
            // Copies the values element by element into the picker's existing hsv array rather
            // than replacing the array.
            float[] pickerHsv = picker.hsv;
            pickerHsv[0] = hsv[0];
            pickerHsv[1] = hsv[1];
            pickerHsv[2] = hsv[2];
            // The picker's views are synced first and the selection is reported afterwards, so the
            // dialog already holds the new colour and HSV when it announces them.
            picker.syncViews(false);
            panelColorListener.picker.notifySelected();
        }

        // Redraws last, after the other model has been recomputed, so the numbers and gradients
        // show the converted values.
        colorSelectPanel.refreshViews();
    }

    /**
     * Returns early when the mode is unchanged. Switching modes does not alter color or either
     * model; it only changes which model the labels, numbers and bars display.
     */
    public final void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }

        if (mode == 1) {  //RGB
            rgbTab.setSelected(true);
            hslTab.setSelected(false);
            rgbTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            hslTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvColor1.setText("R");
            tvColor2.setText("G");
            tvColor3.setText("B");
        } else {  //HSL
            hslTab.setSelected(true);
            rgbTab.setSelected(false);
            hslTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rgbTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            tvColor1.setText("H");
            tvColor2.setText("S");
            tvColor3.setText("L");
        }

        this.mode = mode;
        refreshViews();
        // Posts a second refresh through colorSeekBar3, so it runs on the UI thread after the
        // current message.
        colorSeekBar3.post(new RefreshRunnable(this));
    }

    /**
     * Clones the input so later writes by the caller do not reach hsvValues, then derives an
     * opaque color and rgbValues from it. Unlike syncState, it does not notify the listener.
     */
    public void setHsv(float[] hsv) {
        hsvValues = hsv.clone();
        color = Color.HSVToColor(hsv);
        rgbValues[0] = Color.red(color);
        rgbValues[1] = Color.green(color);
        rgbValues[2] = Color.blue(color);
        refreshViews();
        colorSeekBar3.post(new RefreshRunnable(this));
    }

    /**
     * Shows the active model's numbers. It gives each bar a gradient that runs from its channel at
     * minimum to its channel at maximum, with the other two channels held at their current values,
     * so each bar previews what moving it would do.
     */
    public final void refreshViews() {
        if (mode == 2) {  //HSL
            tvNum1.setText(String.valueOf((int) hsvValues[0]));
            // Saturation and value are shown as truncated percentages, e.g. 0.456 shows as 45.
            tvNum2.setText(String.valueOf((int) (hsvValues[1] * 100)));
            tvNum3.setText(String.valueOf((int) (hsvValues[2] * 100)));

            float[] tempHsv1 = new float[3];
            float[] tempHsv2 = new float[3];
            float[] tempHsv3 = new float[3];
            for (int i = 0; i < 3; i++) {
                tempHsv1[i] = hsvValues[i];
                tempHsv2[i] = hsvValues[i];
                tempHsv3[i] = hsvValues[i];
            }
            // The hue bar uses setColorMulti(true) instead of a two-colour gradient, with overlay
            // alpha 1 − saturation, e.g. saturation 0.25 gives 0.75.
            colorSeekBar1.setColorMulti(true);
            colorSeekBar1.setOverlayAlpha(1f - hsvValues[1]);

            // 设置seekbar的渐变
            tempHsv2[1] = 0;
            // The saturation bar runs from grey (S = 0) to full colour (S = 1) at the current hue
            // and value.
            int color1 = Color.HSVToColor(tempHsv2);
            tempHsv2[1] = 1;
            int color2 = Color.HSVToColor(tempHsv2);
            colorSeekBar2.setColors(color1, color2);

            // The value bar runs from black (V = 0) to the current hue and saturation at full
            // value.
            tempHsv3[2] = 0;
            int color3 = Color.HSVToColor(tempHsv3);
            tempHsv3[2] = 1;
            int color4 = Color.HSVToColor(tempHsv3);
            colorSeekBar3.setColors(color3, color4);
        } else {  //RGB
            tvNum1.setText(String.valueOf(rgbValues[0]));
            tvNum2.setText(String.valueOf(rgbValues[1]));
            tvNum3.setText(String.valueOf(rgbValues[2]));

            int[] tempRGB1 = new int[3];
            int[] tempRGB2 = new int[3];
            int[] tempRGB3 = new int[3];
            for (int i = 0; i < 3; i++) {
                tempRGB1[i] = rgbValues[i];
                tempRGB2[i] = rgbValues[i];
                tempRGB3[i] = rgbValues[i];
            }
            // In RGB mode bar 1 goes back to a plain two-colour gradient like the other bars.
            colorSeekBar1.setColorMulti(false);

            // 设置seekbar的渐变
            tempRGB1[0] = 0;
            // Red bar: for current (10, 200, 30) the gradient runs from (0, 200, 30) to (255, 200,
            // 30).
            int color1 = Color.rgb(tempRGB1[0], tempRGB1[1], tempRGB1[2]);
            tempRGB1[0] = 255;
            int color2 = Color.rgb(tempRGB1[0], tempRGB1[1], tempRGB1[2]);
            colorSeekBar1.setColors(color1, color2);

            tempRGB2[1] = 0;
            int color3 = Color.rgb(tempRGB2[0], tempRGB2[1], tempRGB2[2]);
            tempRGB2[1] = 255;
            int color4 = Color.rgb(tempRGB2[0], tempRGB2[1], tempRGB2[2]);
            colorSeekBar2.setColors(color3, color4);

            tempRGB3[2] = 0;
            int color5 = Color.rgb(tempRGB3[0], tempRGB3[1], tempRGB3[2]);
            tempRGB3[2] = 255;
            int color6 = Color.rgb(tempRGB3[0], tempRGB3[1], tempRGB3[2]);
            colorSeekBar3.setColors(color5, color6);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab ids change the mode; clicks from any other view do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.tvRGB:
                setMode(1);
                break;
            case R.id.tvHSL:
                setMode(2);
                break;
            default:
                break;
        }
    }

    /**
     * Has no methods; syncState works only with the ColorPickerDialogListener implementation,
     * which it casts to.
     */
    public interface ColorChangeListener {

    }
}
