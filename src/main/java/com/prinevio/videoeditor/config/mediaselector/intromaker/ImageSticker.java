/*
 * Image sticker carrying fill, stroke and shadow styling, with defaults of white stroke and shadow
 * colors, full opacities, a 225-degree angle and a built-in picture name. copy builds a fresh
 * instance, and copyValue layers these style fields over the base sticker fields. Stroke width is
 * stored in absolute units and exposed to serialization as a fraction of MAX_STROKE_WIDTH.
 */
package com.prinevio.videoeditor.config.mediaselector.intromaker;

import serialization.Exported;

public class ImageSticker extends StickerAttachment {
    public static final int MAX_STROKE_WIDTH = 60;

    public String name;
    public String thumbnailName;
    public String customPath;
    public String strokeColors;
    public String shadowColors;
    public float feather;
    public String fillingColors;
    public float strokeWidth;
    public float shadowBlurs;
    public float offset;
    public float degree;
    public float shadowOpacity;
    public float fillingOpacity;
    public String category;
    public boolean encrypt = false;

    public ImageSticker() {
        this.stickerType = StickerType.STICKER_IMAGE;
        this.strokeColors = "ffffff";
        this.shadowColors = "ffffff";
        this.degree = 225.0f;
        this.shadowOpacity = 1.0f;
        this.fillingOpacity = 1.0f;
        this.name = "pic_001_1.png";
        this.thumbnailName = "pic_s_001_1.png";
    }

    @Override
    public StickerAttachment copy() {
        ImageSticker sticker = new ImageSticker();
        sticker.copyValue(this);
        return sticker;
    }

    @Override
    public void copyValue(StickerAttachment src) {
        super.copyValue(src);
        // The cast assumes src is an ImageSticker; category is not among the copied fields.
        ImageSticker src_ = (ImageSticker) src;
        this.name = src_.name;
        this.thumbnailName = src_.thumbnailName;
        this.customPath = src_.customPath;
        this.strokeColors = src_.strokeColors;
        this.shadowColors = src_.shadowColors;
        this.feather = src_.feather;
        this.fillingColors = src_.fillingColors;
        this.strokeWidth = src_.strokeWidth;
        this.shadowBlurs = src_.shadowBlurs;
        this.offset = src_.offset;
        this.degree = src_.degree;
        this.shadowOpacity = src_.shadowOpacity;
        this.fillingOpacity = src_.fillingOpacity;
        this.encrypt = src_.encrypt;
    }

    /**
     * Divides by 60, so a strokeWidth of 30 reads as 0.5.
     */
    @Exported
    public float getStrokeWidthPercent() {
        return (strokeWidth - 0.0f) / MAX_STROKE_WIDTH;
    }

    @Exported
    public void setStrokeWidthPercent(float strokeWidthPercent) {
        this.strokeWidth = strokeWidthPercent * MAX_STROKE_WIDTH + 0.0f;
    }
}
