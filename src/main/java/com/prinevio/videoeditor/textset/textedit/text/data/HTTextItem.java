/*
 * Style and content of a text element: line limits, alignment, font, fill, background, outline and
 * shadow. Fields tagged with FieldKey carry the color settings as hex strings, while the untagged
 * int fields hold the parsed colors. The three string setters below turn a string into its int.
 * InputTextWatcher reads maxLines and maxLengthPerLine to decide when typed text must be
 * rewrapped.
 */
package com.prinevio.videoeditor.textset.textedit.text.data;

import android.graphics.Color;

import serialization.FieldKey;

public class HTTextItem extends HTBaseElementItem {
    @FieldKey("maxLengthPerLine")
    public int maxLengthPerLine;
    @FieldKey("maxLines")
    public int maxLines;
    @FieldKey("minLengthPerLine")
    public int minLengthPerLine;
    @FieldKey("alignType")
    public int alignType = 0;
    @FieldKey("fontId")
    public int fontId = 0;
    @FieldKey("textColorType")
    public int textColorType = 0;
    @FieldKey("textColorString")
    private String textColorString = "#FFFFFF";
    @FieldKey("textColorImageId")
    public int textColorImageId = 0;
    @FieldKey("textBackgroundType")
    public int textBackgroundType = 0;
    @FieldKey("textBackgroundImageId")
    public int textBackgroundImageId = 0;
    @FieldKey("textBackgroundColorString")
    private String textBackgroundColorString = "#00FFFFFF";
    @FieldKey("outlineWidth")
    public float outlineWidth = 0.0f;
    @FieldKey("outlineColorString")
    private String outlineColorString = "#ff888888";
    @FieldKey("shadowOpacity")
    public float shadowOpacity = 0.75f;
    @FieldKey("shadowBlur")
    public float shadowBlur = 0.5f;
    @FieldKey("shadowAngle")
    public float shadowAngle = 45.0f;
    @FieldKey("shadowOffset")
    public float shadowOffset = 0.0f;
    @FieldKey("shadowColorString")
    private String shadowColorString = "#ffff0000";
    /**
     * The int color defaults are ARGB values: -16777216 is 0xFF000000, 16777215 is 0x00FFFFFF,
     * -65536 is 0xFFFF0000 and -7829368 is 0xFF888888. Only the string setters below derive these
     * ints from hex strings.
     */
    public int textColor = -16777216;
    public int textBackgroundColor = 16777215;
    public int shadowColor = -65536;
    public int outlineColor = -7829368;
    @FieldKey("text")
    public String text = "";

    /**
     * Default limits allow one line of at most 20 characters, with minLengthPerLine 1.
     */
    public HTTextItem() {
        this.maxLines = 1;
        this.minLengthPerLine = 1;
        this.maxLengthPerLine = 20;
    }

    /**
     * Copies every public field, including page and index, but not the four private color strings.
     * The copy therefore keeps its default strings alongside the source's int colors. A null
     * source changes nothing.
     */
    public void copyValueFromEntity(HTTextItem item) {
        if (item == null) {
            return;
        }
        this.alignType = item.alignType;
        this.fontId = item.fontId;
        this.maxLengthPerLine = item.maxLengthPerLine;
        this.maxLines = item.maxLines;
        this.minLengthPerLine = item.minLengthPerLine;
        this.outlineColor = item.outlineColor;
        this.outlineWidth = item.outlineWidth;
        this.shadowAngle = item.shadowAngle;
        this.shadowBlur = item.shadowBlur;
        this.shadowColor = item.shadowColor;
        this.shadowOffset = item.shadowOffset;
        this.shadowOpacity = item.shadowOpacity;
        this.text = item.text;
        this.textBackgroundColor = item.textBackgroundColor;
        this.textBackgroundImageId = item.textBackgroundImageId;
        this.textBackgroundType = item.textBackgroundType;
        this.textColor = item.textColor;
        this.textColorImageId = item.textColorImageId;
        this.textColorType = item.textColorType;
        this.index = item.index;
        this.page = item.page;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getColor() {
        return this.textColor;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getColorImageId() {
        return this.textColorImageId;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getColorType() {
        return this.textColorType;
    }

    /**
     * Text has no color list: getColors returns an empty array and setColors ignores its input.
     */
    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int[] getColors() {
        return new int[0];
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getElementType() {
        return 0;
    }

    public HTTextItem makeAnotherEntity() {
        HTTextItem item = new HTTextItem();
        item.copyValueFromEntity(this);
        return item;
    }

    /**
     * textColorType records which fill applies: 0 after setColor selects textColor, and 1 after
     * setColorImageId selects textColorImageId.
     */
    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public void setColor(int color) {
        this.textColorType = 0;
        this.textColor = color;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public void setColorImageId(int colorImageId) {
        this.textColorType = 1;
        this.textColorImageId = colorImageId;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public void setColors(int[] colors) {
    }

    /**
     * The string is stored before the null check, so null clears the string but keeps the last
     * parsed outlineColor. A malformed string also stays stored while Color.parseColor throws
     * IllegalArgumentException.
     */
    public void setOutlineColorString(String colorString) {
        this.outlineColorString = colorString;
        if (colorString == null) {
            return;
        }
        this.outlineColor = Color.parseColor(colorString);
    }

    /**
     * Follows the same order as setOutlineColorString. For example, "#00FFFFFF" gives 16777215, a
     * fully transparent background.
     */
    public void setTextBackgroundColorString(String colorString) {
        this.textBackgroundColorString = colorString;
        if (colorString == null) {
            return;
        }
        this.textBackgroundColor = Color.parseColor(colorString);
    }

    /**
     * Follows the same order again; "#FFFFFF" has no alpha and parses as opaque, giving -1 in
     * textColor. It leaves textColorType unchanged.
     */
    public void setTextColorString(String colorString) {
        this.textColorString = colorString;
        if (colorString == null) {
            return;
        }
        this.textColor = Color.parseColor(colorString);
    }
}
