/*
 * Sticker kinds; the names match the stickerType ids used for deserialization.
 */
package com.prinevio.videoeditor.config.mediaselector.intromaker;

public enum  StickerType {
    STICKER_TEXT,
    STICKER_ANIM_TEXT,
    STICKER_IMAGE,
    STICKER_CUSTOM_IMAGE,
    STICKER_FX,
    STICKER_LOGO;
}
