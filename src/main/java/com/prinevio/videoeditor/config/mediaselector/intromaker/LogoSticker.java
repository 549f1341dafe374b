/*
 * Logo sticker combining a LogoConfig image reference and optional text with the same fill, stroke
 * and shadow style fields as image stickers. Its defaults set a 225-degree angle, white stroke and
 * shadow colors and full opacities. Stroke width is stored in absolute units and serialized as a
 * fraction of MAX_STROKE_WIDTH.
 */
package com.prinevio.videoeditor.config.mediaselector.intromaker;

import serialization.Exported;

public class LogoSticker extends StickerAttachment {
    public static final int MAX_STROKE_WIDTH = 60;

    public LogoConfig logoConfig;
    public String logoText;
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

    public LogoSticker() {
        this.stickerType = StickerType.STICKER_LOGO;
        this.degree = 225.0f;
        this.strokeColors = "ffffff";
        this.shadowColors = "ffffff";
        this.shadowOpacity = 1.0f;
        this.fillingOpacity = 1.0f;
    }

    @Override
    public StickerAttachment copy() {
        LogoSticker sticker = new LogoSticker();
        sticker.copyValue(this);
        return sticker;
    }

    @Override
    public void copyValue(StickerAttachment src) {
        super.copyValue(src);
        LogoSticker src_ = (LogoSticker) src;
        // Copies config fields into this sticker's existing config, or into a new one, rather than
        // adopting src's object; a null source config clears this sticker's config.
        if (src_.logoConfig != null) {
            if (this.logoConfig == null) {
                this.logoConfig = new LogoConfig();
            }
            this.logoConfig.usedPath = src_.logoConfig.usedPath;
            this.logoConfig.originalPath = src_.logoConfig.originalPath;
            this.logoConfig.cropMatrix = src_.logoConfig.cropMatrix;
            this.logoConfig.shapeId = src_.logoConfig.shapeId;
        } else {
            this.logoConfig = null;
        }

        this.logoText = src_.logoText;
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
    }

    @Exported
    public float getStrokeWidthPercent() {
        // A strokeWidth of 60 reads as 1.0, and 12 reads as 0.2.
        return (strokeWidth - 0.0f) / MAX_STROKE_WIDTH;
    }

    @Exported
    public void setStrokeWidthPercent(float strokeWidthPercent) {
        // 0.5 stores 30; input is not clamped to 0 to 1.
        this.strokeWidth = strokeWidthPercent * MAX_STROKE_WIDTH + 0.0f;
    }
}
