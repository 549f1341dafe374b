package com.prinevio.videoeditor.config.mediaselector.intromaker.animator;

/** When an intro-maker animator plays: as the item comes in, goes out, or all along. */
public enum AnimatorType {
    IN,
    OUT,
    LOOP
}
