/*
 * Shape element filled with one color or several colors held in shapeColor, with optional hex
 * strings, per-color positions in colorsPercent, a width and a hint. Colors come in either as ints
 * through setColor or setColors, or as hex strings through setColorsString, which parses them into
 * shapeColor.
 */
package com.prinevio.videoeditor.textset.textedit.text.data;

import android.graphics.Color;

public class HTShapeItem extends HTBaseElementItem {
    public float[] colorsPercent;
    public String[] colorsString;
    public String hint;
    public int[] shapeColor;
    public float width;

    /**
     * The arrays are assigned, not cloned, so the copy and the source share them and changing an
     * element in one changes the other.
     */
    public void copyValueFromEntity(HTShapeItem item) {
        if (item == null) {
            return;
        }
        this.hint = item.hint;
        this.shapeColor = item.shapeColor;
        this.colorsString = item.colorsString;
        this.colorsPercent = item.colorsPercent;
        this.width = item.width;
        this.page = item.page;
        this.index = item.index;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getColor() {
        // Without colors the shape defaults to -1, which is 0xFFFFFFFF, opaque white. The array is
        // created here so later reads see the same value.
        if (this.shapeColor == null) {
            this.shapeColor = new int[1];
            this.shapeColor[0] = -1;
        }
        return this.shapeColor[0];
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getColorImageId() {
        return 0;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getColorType() {
        return 0;
    }

    /**
     * Returns null while no color has been set and getColor has not been called.
     */
    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int[] getColors() {
        return this.shapeColor;
    }

    public float[] getColorsPercent() {
        return this.colorsPercent;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getElementType() {
        return 1;
    }

    public HTShapeItem makeAnotherEntity() {
        HTShapeItem item = new HTShapeItem();
        item.copyValueFromEntity(this);
        return item;
    }

    /**
     * Replaces any list of colors with a single one; colorsString and colorsPercent are left as
     * they were.
     */
    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public void setColor(int color) {
        this.shapeColor = new int[1];
        this.shapeColor[0] = color;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public void setColorImageId(int colorImageId) {
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public void setColors(int[] colors) {
        this.shapeColor = colors;
    }

    /**
     * Each entry goes through Color.parseColor, so "#FF0000" becomes 0xFFFF0000. A malformed entry
     * throws IllegalArgumentException after colorsString has already been replaced, and a null
     * array throws NullPointerException.
     */
    public void setColorsString(String[] colorsString) {
        this.colorsString = colorsString;
        this.shapeColor = new int[colorsString.length];
        for (int i = 0; i < colorsString.length; i++) {
            this.shapeColor[i] = Color.parseColor(colorsString[i]);
        }
    }
}
