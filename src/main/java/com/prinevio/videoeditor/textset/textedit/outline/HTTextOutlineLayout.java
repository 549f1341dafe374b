/*
 * Builds the outline editing panel for a set of text items: a seek bar for outline width, a row of
 * preset colour swatches, a custom-colour button and an apply-to-all button. textItems and
 * textViews are parallel lists, so a view's position in textViews picks its HTTextItem.
 * currentTextView is set by selectTextView and names the item that every later edit touches. Seek
 * bar and swatch events go to listener objects built with this layout, while clicks reach onClick
 * and onApply2All through the ButterKnife binding. Each change is written into the HTTextItem and
 * then reported through listener, which is cast to TextAnimListener.
 */
package com.prinevio.videoeditor.textset.textedit.outline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import app.assets.DensityUtils;
import app.assets.SnackbarUtils;

import app.textedit.listener.TextAnimListener;

import java.util.ArrayList;
import java.util.List;

import textcolor.ColorPicker;
import textcolor.ColorPresets;
import textcolor.ColorSwatchView;

import text.TextWrapper;

import outlinelistener.OutlineSeekBarListener;
import outlinelistener.OutlineSwatchClickListener;

public class HTTextOutlineLayout extends RelativeLayout {

    public static final int DEFAULT_INDEX = 0;

    public HTTextAnimItem animItem;

    /**
     * Declared as a ColorChangeListener, but every call site casts it to TextAnimListener, so any
     * non-null value must implement both or a ClassCastException is thrown.
     */
    public TextWrapper.ColorChangeListener listener;

    /**
     * Parallel to textViews: the item at index i holds the outline width and colour for the view
     * at index i.
     */
    public List<HTTextItem> textItems;
    public List<HTCustomTextView> textViews;
    public List<ColorSwatchView> colorViews;
    /**
     * The view being edited; it must be an element of textViews before getCurrentTextItem or any
     * click handler runs, otherwise indexOf yields -1 and get(-1) throws.
     */
    public HTCustomTextView currentTextView;

    @BindView(R.id.horizontal_scrollview)
    public HorizontalScrollView scrollView;
    @BindView(R.id.ll_text_container)
    public LinearLayout linearLayout;
    @BindView(R.id.ll_color)
    public LinearLayout llColor;
    @BindView(R.id.seek_outline)
    public SeekBar seekOutline;
    @BindView(R.id.iv_custom)
    public ImageView ivCustom;
    @BindView(R.id.ll_apply_to_all)
    public LinearLayout llApply2All;

    /**
     * Must be a RelativeLayout by the time the custom colour button is clicked, since onClick
     * casts it to host the ColorPicker.
     */
    public ViewGroup container;

    public HTTextOutlineLayout(Context context) {
        super(context, null);

        LayoutInflater.from(getContext()).inflate(R.layout.iy, this);
        // Fills the @BindView fields and click hooks; seekOutline and llColor are null until this
        // call, so it has to come before the setup below.
        ButterKnife.bind(this);

        seekOutline.setOnSeekBarChangeListener(new OutlineSeekBarListener(this));

        // setup color board
        OutlineSwatchClickListener listener = new OutlineSwatchClickListener(this);
        int size = ColorSwatchView.defaultSize;
        int[] colors = ColorPresets.instance.getColorArray();
        // Existing children are dropped so the swatch row matches colorViews one to one;
        // clearColorSelection relies on this when it casts every child of llColor to
        // ColorSwatchView.
        llColor.removeAllViews();
        colorViews = new ArrayList<>();
        for (int i = 0; i < colors.length; ++i) {
            ColorSwatchView swatchView = new ColorSwatchView(getContext());
            swatchView.fillColor = colors[i];
            // Only the first preset starts out marked as selected.
            swatchView.selected = (i == 0 ? true : false);
            swatchView.listener = listener;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DensityUtils.dp(4);
            params.leftMargin = DensityUtils.dp(4);
            llColor.addView(swatchView, params);

            colorViews.add(swatchView);
        }
    }


    /**
     * Makes view the current text view. Every view is deselected and this one selected. The seek
     * bar then shows outlineWidth times 100, truncated to an int (0.355 gives 35). The first
     * preset swatch similar to the item's outline colour is marked, and none is marked if no
     * preset matches. view must be in layout.textViews. The listener then hears onPageChanged for
     * the item's page and index.
     */
    public static void selectTextView(HTTextOutlineLayout layout, HTCustomTextView view, View v) {
        layout.currentTextView = view;
        for (int i = 0; i < layout.textViews.size(); ++i) {
            HTCustomTextView item = layout.textViews.get(i);
            item.setSelected(false);
        }
        view.setSelected(true);

        int index = layout.textViews.indexOf(view);
        final HTTextItem item = layout.textItems.get(index);
        layout.seekOutline.setProgress( (int)(item.outlineWidth * 100));
        layout.clearColorSelection();
        for (int i = 0; i < layout.colorViews.size(); ++i) {
            ColorSwatchView itemView = layout.colorViews.get(i);
            if (ColorPresets.isSimilarColor(itemView.fillColor, item.outlineColor)) {
                itemView.selected = true;
                itemView.invalidate();
                break;
            }
        }

        if (layout.listener != null) {
            ((TextAnimListener) layout.listener).onPageChanged(layout.animItem, 4,
                    layout.getCurrentTextItem().page,
                    layout.getCurrentTextItem().index, 0);
        }
    }



    /**
     * Finds the item by the position of currentTextView in textViews, which only works while the
     * two lists stay in the same order.
     */
    private HTTextItem getCurrentTextItem() {
        int index = textViews.indexOf(currentTextView);
        final HTTextItem item = textItems.get(index);
        return item;
    }

    /**
     * Walks llColor's children rather than colorViews, and redraws only the swatches whose mark
     * actually changes.
     */
    public final void clearColorSelection() {
        for (int i = 0; i < llColor.getChildCount(); ++i) {
            ColorSwatchView v = (ColorSwatchView)llColor.getChildAt(i);
            if (v.selected) {
                v.selected = false;
                v.invalidate();
            }
        }
    }


    @OnClick(R.id.iv_custom)
    public void onClick() {
        // The picker opens on the current item's outline colour. Each callback reads
        // currentTextView again, so switching text while the picker is open sends later colour
        // changes to the new item.
        new ColorPicker((RelativeLayout)container, new ColorPicker.ColorPickerListener() {
            @Override public void onDone(int color, int id) {
                clearColorSelection();
            }

            @Override public void onCancel(int color, int id) {
                // onCancel and onColorChanged both write the given colour into the current item
                // and report it with code 4, while onDone only clears the swatch marks.
                getCurrentTextItem().outlineColor = color;
                if (listener != null) {
                    ((TextAnimListener) listener).onItemChanged(animItem, 4, getCurrentTextItem().page,
                            getCurrentTextItem().index, 0);
                }
            }

            @Override public void onColorChanged(int color, int id) {
                getCurrentTextItem().outlineColor = color;
                if (listener != null) {
                    ((TextAnimListener) listener).onItemChanged(animItem, 4, getCurrentTextItem().page,
                            getCurrentTextItem().index, 0);
                }
            }
        }).show(getCurrentTextItem().outlineColor, 0);
    }

    @OnClick(R.id.ll_apply_to_all)
    public void onApply2All() {
        // Items are compared by identity, so the current item is skipped and every other item
        // receives its width and colour. With a single item nothing is copied, but the listener
        // call and the message still happen.
        final HTTextItem itemCurrent = getCurrentTextItem();
        for (int i = 0; i < textItems.size(); ++i) {
            final HTTextItem item = textItems.get(i);
            if (itemCurrent != item) {
                item.outlineWidth = itemCurrent.outlineWidth;
                item.outlineColor = itemCurrent.outlineColor;
            }
        }

        // Reports with code 2, unlike the per-item edits, which use 4.
        if (listener != null) {
            ((TextAnimListener) listener).onItemChanged(animItem, 2, getCurrentTextItem().page,
                    getCurrentTextItem().index, 0);
        }

        SnackbarUtils.showMessage(R.string.d);
    }
}
