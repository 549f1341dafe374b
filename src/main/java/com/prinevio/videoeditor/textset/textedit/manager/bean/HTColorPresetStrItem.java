/*
 * Holds one colour as text and turns it into an Android colour int when asked, so a bad or missing
 * string never throws to the caller.
 */
package com.prinevio.videoeditor.textset.textedit.manager.bean;

import android.graphics.Color;

/**
 * 用于设置文字颜色的对象
 * 颜色以String保存，由getColor解析为int
 */
public class HTColorPresetStrItem {

    private static final String TAG = "HTColorPresetStrItem";

    public String colorStr;

    public HTColorPresetStrItem() {

    }

    public HTColorPresetStrItem(String colorStr) {
        this.colorStr = colorStr;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on text it cannot read; the catch swallows
     * it, so a null or unparsable string returns 0, which is fully transparent.
     */
    public int getColor() {
        int color = 0;
        if (colorStr == null)
            return color;
        try {
            // Works on a local copy, so colorStr itself keeps its original spacing and missing
            // '#'.
            String colorStr = this.colorStr;
            // Spaces are removed and a missing '#' is added, so "ff 00 00" becomes "#ff0000"
            // before parsing.
            if (colorStr.contains(" ")) {
                colorStr = colorStr.replace(" ", "");
            }
            if (colorStr.startsWith("#")) {
                color = Color.parseColor(colorStr);
            } else {
                color = Color.parseColor("#" + colorStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

}
