/*
 * Lets the user pick an outline colour and outline width for each text line of a hype-text item,
 * editing the entries of textAnimItem.textItems in place. When the host shows the panel, onPrepare
 * sizes it for one or several text lines, clamps selectedIndex and calls refreshPanel.
 * refreshPanel loads the selected text item into the text switcher, the colour list and the
 * thickness seek bar, and shows or hides each row. Picking another text line sets selectedIndex
 * and refreshes without scrolling. Width drags and apply-to-all edits reach the edit menu through
 * listener, which must be an SbtEditMenu.BorderPanelCallback because every use casts it to that
 * type.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.UpdateHypeTextParamsOp;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import app.editor.listeners.EditMenuBase;
import math.MathUtils;
import app.clicklistener.SecondLevelPanel;
import textcolor.ColorPresets;
import app.util.DisplayUtils;
import app.util.RecyclerViewScroller;

import java.util.ArrayList;
import java.util.List;

public class HTBorderEditPanel extends SecondLevelPanel {
    public interface OnBorderChangeListener {
    }

    /**
     * The fields in this group are assigned by HTBorderEditPanel_ViewBinding when the constructor
     * calls ButterKnife.bind, and are set to null again by its unbind.
     */
    @BindView(R.id.rv_text_switch)
    public RecyclerView rvTextSwitch;
    @BindView(R.id.btn_apply_to_all)
    public View btnApplyToAll;
    @BindView(R.id.tv_one_text_label)
    public TextView tvOneTextLabel;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.iv_label_thickness)
    public ImageView ivLabelThickness;
    @BindView(R.id.seek_bar_thickness)
    public PopTextSeekBar seekBarThickness;

    public ViewGroup rootView;

    /**
     * Index into textAnimItem.textItems of the text line being edited; every outline read and
     * write goes through it, so it must stay within the list's bounds.
     */
    public int selectedIndex;
    public final TextSwitchAdapter textSwitchAdapter;
    public final HTColorRvAdapter colorAdapter = new HTColorRvAdapter();
    public OnBorderChangeListener listener;

    /**
     * Working copy of the hype text's styles; the panel changes its text items directly and hands
     * the whole object to the callback and to UpdateHypeTextParamsOp.
     */
    public final HTTextAnimItem textAnimItem = new HTTextAnimItem();
    /**
     * Last height chosen by onPrepare and reported by getPanelHeight.
     */
    public int panelHeight;
    public HTBorderEditPanel(@NonNull Context context, @NonNull EditMenuBase editMenuBase) {
        super(editMenuBase);
        // Inflated without a parent; the host takes the view through getPanelView.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.di, null);
        ButterKnife.bind(this, rootView);

        textSwitchAdapter = new TextSwitchAdapter();
        // A tap on another text line only changes which item is shown; false skips the
        // scroll-into-view that opening the panel does.
        textSwitchAdapter.listener = index -> {
            selectedIndex = index;
            refreshPanel(false);
        };
        rvTextSwitch.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvTextSwitch.setAdapter(textSwitchAdapter);

        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rv.setAdapter(colorAdapter);

        List<HTColorItem> items = new ArrayList<>(ColorPresets.instance.getColors());
        // Position 0 holds a default-constructed HTColorItem ahead of the preset colours, so the
        // list has one more entry than ColorPresets supplies.
        items.add(0, new HTColorItem());
        colorAdapter.setData(items);

        // A picked colour is applied and committed by DispatchingListener.onColorSelected (it reads
        // this panel as its target).
        colorAdapter.listener = new androidx.core.view.inputmethod.DispatchingListener(this, 0);

        seekBarThickness.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            // Width of the selected text item when the drag started; it is sent with every change
            // so the receiver can compare it with the new width.
            public float originalWidth;

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int i, float currentProgress, boolean isTouch) {
                // Only user drags are handled; progress reported with isTouch false leaves the
                // model and the listener alone.
                if (isTouch) {
                    // After a width edit the texts may differ again, so the apply-to-all button is
                    // made usable again.
                    btnApplyToAll.setSelected(false);

                    // Keeps the stored width inside the seek bar's range even if the reported
                    // progress overshoots, e.g. 1.2 with a range of 0 to 1 stores 1.
                    float currentValue = MathUtils.clamp(currentProgress, seekBar.getMin(), seekBar.getMax());

                    textAnimItem.textItems.get(selectedIndex).outlineWidth = currentValue;

                    // The third argument is true for changes during a drag. onStopTrackingTouch sends the
                    // same call with false.
                    if (listener != null) {
                        ((SbtEditMenu.BorderPanelCallback) listener).onBorderChanged(textAnimItem, selectedIndex, true, originalWidth);
                    }
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int i, float v, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int i, float progress) {
                if (listener != null) {
                    ((SbtEditMenu.BorderPanelCallback) listener).onBorderChanged(textAnimItem, selectedIndex, false, originalWidth);
                }
            }

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                // Captured at the start of a drag, so originalWidth holds the width from before
                // this gesture.
                originalWidth = textAnimItem.textItems.get(selectedIndex).outlineWidth;
            }
        });
    }

    @Override
    public void onPrepare() {
        // A null list counts as zero texts.
        int textCount = textAnimItem.textItems == null ? 0 : textAnimItem.textItems.size();
        // Several texts need room for the text switcher row: three texts give 155dp, one text
        // gives 85dp.
        int panelHeight = textCount > 1 ? DisplayUtils.dpToPx(155.0f) : DisplayUtils.dpToPx(85.0f);
        if (this.panelHeight != panelHeight) {
            this.panelHeight = panelHeight;

            // With the switcher hidden, the colour list moves to the top and gets a 10dp start
            // margin in place of the 10dp top margin.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rv.getLayoutParams();
            marginLayoutParams.topMargin = textCount > 1 ? DisplayUtils.dpToPx(10.0f) : 0;
            marginLayoutParams.setMarginStart(textCount > 1 ? 0 : DisplayUtils.dpToPx(10.0f));
            rv.setLayoutParams(marginLayoutParams);

            // Layout is redone only when the height changes, so reopening with the same text count
            // skips it.
            updateLayout();
        }

        // The panel can be reused for a hype text with fewer lines, so a stale index is reset to
        // the first text.
        if (selectedIndex < 0 || selectedIndex >= textCount) selectedIndex = 0;
        btnApplyToAll.setSelected(false);

        // True makes refreshPanel scroll the switcher and the colour list to the current
        // selection.
        refreshPanel(true);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public int getPanelHeight() {
        return panelHeight;
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getBottomMargin() {
        return DisplayUtils.dpToPx(55.0f);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    public final void updateThicknessVisibility() {
        // The outline colour is mapped back to a list entry; a colour with no entry, or an entry
        // whose color is 0, counts as no outline.
        HTColorItem colorItem = HTConfigWrapper.getHTColorItemByColorInt(textAnimItem.textItems.get(selectedIndex).outlineColor);

        if (colorItem == null || colorItem.color == 0) {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // the outline is switched on or off.
            seekBarThickness.setVisibility(View.INVISIBLE);
            ivLabelThickness.setVisibility(View.INVISIBLE);
        } else {
            seekBarThickness.setVisibility(View.VISIBLE);
            ivLabelThickness.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs at least one entry in textItems, since it reads textItems.get(selectedIndex).
     */
    public final void refreshPanel(boolean firstRefresh) {
        int textCount = textAnimItem.textItems == null ? 0 : textAnimItem.textItems.size();

        textSwitchAdapter.setItemCountAndSelection(textCount, selectedIndex);

        HTTextItem textItem = textAnimItem.textItems.get(selectedIndex);

        HTColorItem colorItem = HTConfigWrapper.getHTColorItemByColorInt(textItem.outlineColor);
        colorAdapter.setSelectedItem(colorItem);

        float value = textItem.outlineWidth;
        // shows the outline width on the thickness seek bar
        androidx.appcompat.widget.c_2.setProgressFraction(seekBarThickness, value, seekBarThickness.getMin(), seekBarThickness);

        if (firstRefresh) {
            RecyclerViewScroller.smoothScrollIfHidden(rvTextSwitch, selectedIndex, false);

            int scrollIndex = -1;
            if (colorItem != null) {
                // colorPositions maps a colour value to its list position; -1 means the colour is
                // not in the list, and then no scroll happens.
                scrollIndex = colorAdapter.colorPositions.get(colorItem.color, -1);
            }
            if (scrollIndex >= 0) {
                RecyclerViewScroller.smoothScrollIfHidden(rv, scrollIndex, false);
            }
        }

        // Switcher and apply-to-all show only for two or more texts, the one-text label only for
        // exactly one; with zero texts all three are hidden.
        rvTextSwitch.setVisibility(textCount > 1 ? View.VISIBLE : View.GONE);
        btnApplyToAll.setVisibility(textCount > 1 ? View.VISIBLE : View.GONE);
        tvOneTextLabel.setVisibility(textCount == 1 ? View.VISIBLE : View.GONE);

        updateThicknessVisibility();
    }

    @OnClick({R.id.btn_apply_to_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_apply_to_all:
                // A selected button means the current outline is already copied to every text, so
                // taps do nothing; a width drag and onPrepare clear the selection again.
                if (btnApplyToAll.isSelected()) return;
                if (textAnimItem.textItems != null) {
                    int color = textAnimItem.textItems.get(selectedIndex).outlineColor;
                    float width = textAnimItem.textItems.get(selectedIndex).outlineWidth;
                    // Copies the selected text's colour and width to every text, the selected one
                    // included.
                    for (HTTextItem textItem : textAnimItem.textItems) {
                        textItem.outlineWidth = width;
                        textItem.outlineColor = color;
                    }
                    btnApplyToAll.setSelected(true);

                    if (listener != null) {
                        SbtEditMenu.BorderPanelCallback callback = (SbtEditMenu.BorderPanelCallback) listener;
                        SbtEditMenu menu = callback.menu;
                        OpManager opManager = menu.opManager;
                        int id = menu.editAttachment.id;
                        HypeText hypeText = callback.hypeText;
                        // Commits the change through the op manager with the attachment id, the
                        // hype text's stored anim item and speed, and the edited textAnimItem with
                        // the same speed.
                        opManager.execute(new UpdateHypeTextParamsOp(id, hypeText.htTextAnimItem, hypeText.htSpeed,
                                textAnimItem, hypeText.htSpeed, 7));
                    }
                }
                break;
            default:
                break;
        }
    }
}
