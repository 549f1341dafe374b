package com.prinevio.videoeditor.textset.textedit.font;

import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import app.textedit.listener.TextAnimListener;

/**
 * The font list's selection in HTTextFontLayout: the picked font becomes the font of the selected
 * text, and the change is reported as a font change (type 2).
 */
public final class CompleteListener implements HTTextFontItemAdapter.OnFontSelectListener {
    public final HTTextFontLayout layout;

    public CompleteListener(HTTextFontLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFontSelected(HTTextFontItem item) {
        HTTextItem textItem = HTTextFontLayout.currentTextItemOf(layout);
        if (textItem == null || item == null) return;
        textItem.fontId = item.id;
        if (layout.animListener != null) {
            ((TextAnimListener) layout.animListener).onItemChanged(layout.animItem, 2, textItem.page, textItem.index, 0);
        }
    }
}
