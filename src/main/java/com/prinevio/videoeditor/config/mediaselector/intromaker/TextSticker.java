/*
 * Holds the editable state of a text sticker (text, font, colors, stroke, shadow, spacing, alpha
 * and animation), starting from the constructor's defaults. copy and copyValue duplicate a sticker
 * on top of the superclass state. The percent accessors map raw values to a 0-to-1 scale and back
 * with linear formulas. The color setters turn ARGB ints into the hex strings kept in textColors,
 * strokeColors and shadowColors.
 */
package com.prinevio.videoeditor.config.mediaselector.intromaker;

import serialization.Exported;

public class TextSticker extends StickerAttachment {
    public String text;
    public float textSize;
    public String fontName;
    public String textColors;
    public String strokeColors;
    public String bgColors;
    public float strokeWidth;

    public String shadowColors;
    public float shadowRadius;
    public float shadowOpacity;
    public int presetStyle;
    public int shadowOffset;
    public float charSpace;
    public float textAlpha;
    public int animId;
    public float animSpeed;
    public int[] animColors;

    public int strokeColor;
    public int[] gradientColors;
    public int textColor;
    public int shadowColor;
    public int[] sketch;
    public int alignment;

    public TextSticker() {
        this.stickerType = StickerType.STICKER_TEXT;
        fontName = "carbon bl.ttf";
        textSize = 40;
        strokeWidth = 4;
        textColors = "000000";
        strokeColors = "ff458b";
        shadowColors = "000000";
        shadowRadius = 10;
        shadowOpacity = 0.5f;
        alignment = 1;
        presetStyle = 0;
        shadowOffset = 0;
        charSpace = 0;
        textAlpha = 1;
        animId = 4;
        animSpeed = 1;
    }

    @Override
    public StickerAttachment copy() {
        // Starts from a fresh instance, so copyValue overwrites every constructor default before
        // the copy is returned.
        TextSticker textSticker = new TextSticker();
        textSticker.copyValue(this);
        return textSticker;
    }

    @Override
    public void copyValue(StickerAttachment sticker) {
        super.copyValue(sticker);
        // The argument must be a TextSticker; any other StickerAttachment throws
        // ClassCastException after the superclass fields have already been copied.
        TextSticker textSticker = (TextSticker) sticker;
        this.text = textSticker.text;
        this.textSize = textSticker.textSize;
        this.fontName = textSticker.fontName;
        this.textColors = textSticker.textColors;
        this.strokeColors = textSticker.strokeColors;
        this.shadowColors = textSticker.shadowColors;
        this.bgColors = textSticker.bgColors;
        this.strokeWidth = textSticker.strokeWidth;
        this.shadowRadius = textSticker.shadowRadius;
        this.shadowOpacity = textSticker.shadowOpacity;
        this.alignment = textSticker.alignment;
        this.presetStyle = textSticker.presetStyle;
        this.shadowOffset = textSticker.shadowOffset;
        // Only the reference is assigned, so both stickers share one sketch array, unlike
        // animColors below, which gets its own copy.
        this.sketch = textSticker.sketch;
        this.charSpace = textSticker.charSpace;
        this.textAlpha = textSticker.textAlpha;
        this.animId = textSticker.animId;
        this.animSpeed = textSticker.animSpeed;
        // An empty source array is stored as null, so a copy never keeps a zero-length animColors.
        if (textSticker.animColors != null && textSticker.animColors.length > 0) {
            this.animColors = new int[textSticker.animColors.length];
            for (int i = 0; i < this.animColors.length; i++) {
                this.animColors[i] = textSticker.animColors[i];
            }
        } else {
            this.animColors = null;
        }
    }

    @Exported
    public float getTextSizePercent() {
        // Maps textSize 15..65 onto 0..1, so the default 40 gives (40-15)/50 = 0.5. Nothing
        // clamps, so sizes outside that range give values below 0 or above 1.
        return (textSize - 15) / (65f - 15);
    }

    @Exported
    public void setTextSizePercent(float value) {
        textSize = value * (65f - 15) + 15;
    }

    @Exported
    public float getStrokeWidthPercent() {
        return (strokeWidth - 0) / 60;
    }

    @Exported
    public void setStrokeWidthPercent(float value) {
        strokeWidth = 0 + value * 60;
    }

    @Exported
    public float getShadowOpacityPercent() {
        return (shadowOpacity - 0) / 1;
    }

    @Exported
    public void setShadowOpacityPercent(float value) {
        shadowOpacity = 0 + value * 1;
    }

    @Exported
    public float getShadowRadiusPercent() {
        // Radius spans 0.01..25, so the default 10 gives 9.99/24.99, about 0.40.
        return (shadowRadius - 0.01f) / (25.000f - 0.01f);
    }

    @Exported
    public void setShadowRadiusPercent(float value) {
        shadowRadius = 0.01f + value * (25.000f - 0.01f);
    }

    @Exported
    public float getCharSpacePercent() {
        // Unlike the other percent accessors, charSpace is returned and stored unscaled.
        return charSpace;
    }

    @Exported
    public void setCharSpacePercent(float value) {

        charSpace = value;
    }

    @Exported
    public float getTextAlphaPercent() {
        return (textAlpha - 0) / 1;
    }

    @Exported
    public void setTextAlphaPercent(float value) {
        textAlpha = 0 + value * 1;
    }

    @Exported
    public float getAnimSpeedPercent() {
        // Speed spans 0.3..2.0, so the default 1 gives 0.7/1.7, about 0.41, and
        // setAnimSpeedPercent(1) yields 2.0.
        return (animSpeed - 0.3f) / 1.7f;
    }

    @Exported
    public void setAnimSpeedPercent(float value) {
        animSpeed = value * 1.7f + 0.3f;
    }

    public void setGradientColors(int[] newColors) {
        // gradientColors is always cleared and the colors are kept only in textColors. A null
        // argument leaves textColors unchanged.
        gradientColors = null;
        if (newColors != null) {
            if (newColors.length == 1) {
                textColors = Integer.toHexString(newColors[0]);
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (int z = 0; z < newColors.length; z++) {
                    if (z > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(Integer.toHexString(newColors[z]));
                }
                // Several colors are joined by commas behind a leading 0, so {0xFFFF0000,
                // 0xFF0000FF} gives "0,ffff0000,ff0000ff". An empty array gives "0,".
                textColors = "0," + stringBuilder.toString();
            }
        }
    }

    public void setTextColor(int color) {
        // Resets the int field, then records a non-zero color as unpadded hex, so 0xFF00FF00
        // becomes "ff00ff00". A zero color keeps the previous textColors. The stroke and shadow
        // setters below work the same way.
        textColor = 0;
        if (color != 0) {
            textColors = Integer.toHexString(color);
        }
    }

    public void setStrokeColor(int color) {
        strokeColor = 0;
        if (color != 0) {
            strokeColors = Integer.toHexString(color);
        }
    }

    public void setShadowColor(int color) {
        shadowColor = 0;
        if (color != 0) {
            shadowColors = Integer.toHexString(color);
        }
    }
}
