package com.prinevio.videoeditor.activity.edit.menus.sbt;

import app.editor.listeners.EditMenuBase;

import com.prinevio.videoeditor.config.sticker.FxStickerConfig;
import com.prinevio.videoeditor.config.sticker.NormalStickerConfig;

/** What the sticker picker reports to the sticker panel. */
public final class StickerSelectMenu {
    private StickerSelectMenu() {
    }

    /**
     * The picked sticker; isForRestore tells a re-selection on reopening from a new pick. outer is
     * the menu the picker closes on back.
     */
    public static abstract class StickerCallbackHolder implements StickerSelectView.StickerSelectCallback {
        public EditMenuBase outer;

        public abstract void onNormalStickerSelected(NormalStickerConfig config, boolean isForRestore);

        public abstract void onFxStickerSelected(FxStickerConfig config, boolean isForRestore);
    }
}
