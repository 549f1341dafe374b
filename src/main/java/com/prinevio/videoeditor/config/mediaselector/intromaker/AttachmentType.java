package com.prinevio.videoeditor.config.mediaselector.intromaker;

/** The kinds of attachment of an intro-maker template. */
public enum AttachmentType {
    ATTACHMENT_SOUND,
    ATTACHMENT_STICKER
}
