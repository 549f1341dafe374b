/*
 * Color accessors and the element type code shared by the text, shape, sequence-frame and picture
 * items.
 */
package com.prinevio.videoeditor.textset.textedit.text.data;

public interface HTBaseElementInter {
    int getColor();

    int getColorImageId();

    int getColorType();

    int[] getColors();

    int getElementType();

    void setColor(int color);

    void setColorImageId(int colorImageId);

    void setColors(int[] colors);
}
