/*
 * Font picker panel for a group of text items: a five-column grid of fonts plus an apply-to-all
 * button. textViews and textItems are parallel lists assigned from outside and matched by index,
 * and selectedTextView marks the current one. Selecting a text moves the grid highlight to that
 * text's font and notifies the animation listener; apply-to-all copies the current text's font id
 * to every other item. The constructor loads the shared font list, marks the first entry selected
 * and hooks the adapter to a CompleteListener.
 */
package com.prinevio.videoeditor.textset.textedit.font;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import text.TextWrapper;
import app.textedit.listener.TextAnimListener;
import app.assets.SnackbarUtils;

import java.util.List;

public class HTTextFontLayout extends RelativeLayout {

    public HTTextAnimItem animItem;
    /**
     * Declared as a ColorChangeListener but cast to TextAnimListener wherever it is called, so any
     * listener assigned here must implement both.
     */
    public TextWrapper.ColorChangeListener animListener;

    @BindView(R.id.ll_text_container) public LinearLayout linearLayout;
    @BindView(R.id.recycler_view) public RecyclerView recyclerView;
    @BindView(R.id.horizontal_scrollview) public HorizontalScrollView scrollView;
    @BindView(R.id.ll_apply_to_all) public LinearLayout llApply2All;

    /**
     * Index i here belongs to index i in textItems; the two lists must stay the same length and
     * order.
     */
    public List<HTCustomTextView> textViews;
    public List<HTTextItem> textItems;
    public HTTextFontItemAdapter fontAdapter;

    public HTCustomTextView selectedTextView;

    public HTTextFontLayout(Context context) {
        super(context, null);
        // The panel itself is the inflation root, and ButterKnife then binds the inflated children
        // to the annotated fields.
        LayoutInflater.from(getContext()).inflate(R.layout.gx, this);
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        fontAdapter = new HTTextFontItemAdapter();
        List<HTTextFontItem> fonts = HTTextFontHelper.INSTANCE.loadFontList();
        if (fonts != null) {
            // The list is the helper singleton's own list, so selection flags left by an earlier
            // panel are cleared before one entry is marked.
            for (int i = 0; i < fonts.size(); i++) {
                HTTextFontItem item = fonts.get(i);
                if (item != null) {
                    item.isSelect = false;
                }
            }
            fontAdapter.fontItems = fonts;
            // 默认第0个
            fontAdapter.selectedItem = fonts.get(0);
            if (fontAdapter.selectedItem != null) {
                fontAdapter.selectedItem.isSelect = true;
            }
            fontAdapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(fontAdapter);

        // Set after the adapter is attached; selecting a font in the grid reaches this panel
        // through CompleteListener.
        fontAdapter.onFontSelectListener = new CompleteListener(this);
    }

    /**
     * Static accessor exposing the private lookup to code outside this class.
     */
    public static HTTextItem currentTextItemOf(HTTextFontLayout fontLayout) {
        return fontLayout.getCurrentTextItem();
    }

    private HTTextItem getCurrentTextItem() {
        // Requires selectedTextView to be one of textViews; otherwise indexOf gives -1 and get
        // throws IndexOutOfBoundsException.
        int index = textViews.indexOf(selectedTextView);
        return textItems.get(index);
    }

    /**
     * 选择某个文本
     */
    public static void onTextSelected(HTTextFontLayout fontLayout, HTCustomTextView textView, View textContainer) {

        // Stored first, because the listener call at the end reads it through getCurrentTextItem.
        fontLayout.selectedTextView = textView;
        // 设置其他文本不可选
        for (int i = 0; i < fontLayout.textViews.size(); i++) {
            fontLayout.textViews.get(i).setSelected(false);
        }
        // 设置可选
        textView.setSelected(true);
        // 更新字体列表选中状态
        int index = fontLayout.textViews.indexOf(textView);
        // The text's position in textViews picks its data item from the parallel list.
        updateFontSelectState(fontLayout, fontLayout.textItems.get(index));

        // The listener receives the current text's page and index so it can refresh that text.
        if (fontLayout.animListener != null) {
            ((TextAnimListener) fontLayout.animListener).onItemChanged(fontLayout.animItem
                    , 2, fontLayout.getCurrentTextItem().page, fontLayout.getCurrentTextItem().index, 0);
        }
    }

    /**
     * 选中字体
     */
    private static void updateFontSelectState(HTTextFontLayout fontLayout, HTTextItem item) {

        // 找到当前选中的字体
        HTTextFontItem fontItem = HTTextFontHelper.INSTANCE.findById(item.fontId);

        // Reference comparison: the flags change and the grid refreshes only when the selected
        // font actually moves; an unknown fontId gives null, which leaves nothing selected.
        if (fontLayout.fontAdapter.selectedItem != fontItem) {
            if (fontLayout.fontAdapter.selectedItem != null) {
                fontLayout.fontAdapter.selectedItem.isSelect = false;
            }
            fontLayout.fontAdapter.selectedItem = fontItem;
            if (fontLayout.fontAdapter.selectedItem != null) {
                fontLayout.fontAdapter.selectedItem.isSelect = true;
            }
            fontLayout.fontAdapter.notifyDataSetChanged();
        }

        // 滚动到选中位置
        int index = -1;
        if (fontLayout.fontAdapter.fontItems != null) {
            if (fontLayout.fontAdapter.selectedItem != null) {
                index = fontLayout.fontAdapter.fontItems.indexOf(fontLayout.fontAdapter.selectedItem);
            }
        }
        // The index stays -1 when no font is selected or the list is null.
        fontLayout.recyclerView.scrollToPosition(index);

    }

    /**
     * 当前文本使用的字体设置给其他所有文本
     */
    @OnClick(R.id.ll_apply_to_all)
    public void onApply2All() {
        HTTextItem currentTextItem = getCurrentTextItem();
        for (int i = 0; i < textItems.size(); i++) {
            HTTextItem textItem = textItems.get(i);
            // Reference check skips the source item; every other text item takes its fontId.
            if (currentTextItem != textItem) {
                textItem.fontId = currentTextItem.fontId;
            }
        }

        // Notifies the listener once for the current text after all items are updated.
        if (animListener != null) {
            ((TextAnimListener) animListener).onItemChanged(animItem
                    , 2, getCurrentTextItem().page, getCurrentTextItem().index, 0);
        }

        // Shows the R.string.d message as a snackbar after the font is applied.
        SnackbarUtils.show(R.string.d);
    }
}
