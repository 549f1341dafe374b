/*
 * Effect sticker that starts with a 1-second duration, replacing the 2-second base default, and
 * extends copying with its frame list, key and encrypt flag.
 */
package com.prinevio.videoeditor.config.mediaselector.intromaker;

import serialization.Exported;

import java.util.List;

public class FxSticker extends StickerAttachment {
    @Exported
    public List<String> frames;
    public String key;
    public String category;
    public boolean encrypt = false;

    public FxSticker() {
        super();
        this.stickerType = StickerType.STICKER_FX;
        this.setDuration(1.0);
    }

    @Override
    public StickerAttachment copy() {
        FxSticker sticker = new FxSticker();
        sticker.copyValue(this);
        return sticker;
    }

    @Override
    public void copyValue(StickerAttachment src) {
        super.copyValue(src);
        // The cast assumes src is an FxSticker; frames is shared by reference, and category is not
        // copied.
        FxSticker src_ = (FxSticker) src;
        this.frames = src_.frames;
        this.key = src_.key;
        this.encrypt = src_.encrypt;
    }
}
