/*
 * Base for visual stickers: placement, size, opacity, flips, blend mode and in, out and exist
 * animation settings on top of attachment timing. Deserialization picks a subclass from the
 * stickerType value, with text and animated text both mapping to TextSticker and image and custom
 * image both mapping to ImageSticker. New stickers last 2 seconds with animation speeds of 1.
 * Subclasses override copy and chain copyValue through this class.
 */
package com.prinevio.videoeditor.config.mediaselector.intromaker;

import com.prinevio.videoeditor.config.mediaselector.intromaker.animator.AnimatorProperty;

import serialization.TypeInfo;
import serialization.SubTypes;

@TypeInfo(include = TypeInfo.Include.PROPERTY, use = TypeInfo.TypeIdMode.NAME, property = "stickerType")
@SubTypes({
        @SubTypes.SubType(value = TextSticker.class, name = "STICKER_TEXT"),
        @SubTypes.SubType(value = TextSticker.class, name = "STICKER_ANIM_TEXT"),
        @SubTypes.SubType(value = FxSticker.class, name = "STICKER_FX"),
        @SubTypes.SubType(value = ImageSticker.class, name = "STICKER_IMAGE"),
        @SubTypes.SubType(value = ImageSticker.class, name = "STICKER_CUSTOM_IMAGE"),
        @SubTypes.SubType(value = LogoSticker.class, name = "STICKER_LOGO")
})
public class StickerAttachment extends Attachment {
    public StickerType stickerType;
    public AnimatorProperty animInProperty;
    public AnimatorProperty animOutProperty;
    public AnimatorProperty animExistProperty;

    public float x;
    public float y;
    public float rotation;
    public int width;
    public int height;
    public float stickerOpacity = 1.0f;
    public boolean verticalFlip = false;
    public boolean horizontalFlip = false;
    public int blendMode;

    public String animIn;
    public float animInDuration;
    public float animInSpeed;
    public String animOut;
    public float animOutDuration;
    public float animOutSpeed;
    public String animExist;
    public float animExistDuration;
    public float animExistSpeed;

    public StickerAttachment() {
        this.type = AttachmentType.ATTACHMENT_STICKER;
        this.setDuration(2.0);
        this.animInSpeed = 1.0f;
        this.animOutSpeed = 1.0f;
        this.animExistSpeed = 1.0f;
    }

    // Copies geometry and visibility only; copyValue uses it, and it can also be called alone to
    // match another sticker's layout.
    public void copyDimension(StickerAttachment src) {
        this.x = src.x;
        this.y = src.y;
        this.rotation = src.rotation;
        this.width = src.width;
        this.height = src.height;
        this.stickerOpacity = src.stickerOpacity;
        this.verticalFlip = src.verticalFlip;
        this.horizontalFlip = src.horizontalFlip;
    }

    // Animator properties are shared by reference; the animIn, animOut and animExist names and
    // durations are not copied here.
    public void copyValue(StickerAttachment src) {
        super.copyValue(src);
        this.copyDimension(src);
        this.stickerType = src.stickerType;
        this.animInProperty = src.animInProperty;
        this.animOutProperty = src.animOutProperty;
        this.animExistProperty = src.animExistProperty;
        this.animInSpeed = src.animInSpeed;
        this.animOutSpeed = src.animOutSpeed;
        this.animExistSpeed = src.animExistSpeed;
        this.blendMode = src.blendMode;
    }

    // Returns null here; FxSticker, ImageSticker and LogoSticker override it to build and fill an
    // instance of their own type.
    public StickerAttachment copy() {
        return null;
    }
}
