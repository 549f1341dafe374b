/*
 * Shows a shadow editor for one multi-text animation item: a strip that picks which text is
 * edited, a row of colors, and four sliders for opacity, blur, distance and angle. Every control
 * writes straight into the selected HTTextItem of the shared textAnimItem and then reports the
 * change through ShadowEditListener. selectedIndex ties the controls together, and refreshUi reads
 * the selected item back into every control and decides which parts are visible.
 * textAnimItem.textItems must hold entries before onPrepare runs, because refreshUi indexes it
 * directly. The apply-to-all button copies the selected shadow onto every text.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import app.util.RecyclerViewScroller;
import app.util.DisplayUtils;

import app.clicklistener.SecondLevelPanel;

import app.editor.listeners.EditMenuBase;

import math.MathUtils;

import textcolor.ColorPresets;

import java.util.ArrayList;
import java.util.List;

public class HTShadowEditPanel extends SecondLevelPanel {

    @BindView(R.id.rv_text_switch)
    public RecyclerView rvTextSwitch;
    @BindView(R.id.btn_apply_to_all)
    public View btnApplyToAll;
    @BindView(R.id.tv_one_text_label)
    public TextView tvOneTextLabel;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.seek_bar_opacity)
    public PopTextSeekBar seekBarOpacity;
    @BindView(R.id.seek_bar_blur)
    public PopTextSeekBar seekBarBlur;
    @BindView(R.id.seek_bar_distance)
    public PopTextSeekBar seekBarOffset;
    @BindView(R.id.seek_bar_angle)
    public PopTextSeekBar seekBarAngle;
    /**
     * Rows that hold the four sliders, bound in the order distance, opacity, blur, angle;
     * refreshUi shows or hides all of them together.
     */
    @BindViews({R.id.ll_distance, R.id.ll_opacity, R.id.ll_blur, R.id.ll_angle})
    public List<View> seekBarContainers;

    /**
     * Each callback fires after the panel has already written the new value into textAnimItem. For
     * the four sliders, changing is true on each drag update and false once on release, and
     * startValue is the field's value when the touch began, so a receiver can treat one whole drag
     * as one edit starting from that value.
     */
    public interface ShadowEditListener {
        void onAngleChanged(HTTextAnimItem item, int index, boolean changing, float startValue);

        void onBlurChanged(HTTextAnimItem item, int index, boolean changing, float startValue);

        void onOffsetChanged(HTTextAnimItem item, int index, boolean changing, float startValue);

        void onOpacityChanged(HTTextAnimItem item, int index, boolean changing, float startValue);

        void onColorChanged(HTTextAnimItem item, int index, HTColorItem colorItem);

        void onApplyToAll(HTTextAnimItem item);
    }

    public ViewGroup rootView;
    public ShadowEditListener listener;
    public final TextSwitchAdapter textSwitchAdapter;
    public final HTColorRvAdapter colorAdapter = new HTColorRvAdapter();

    /**
     * Index into textAnimItem.textItems of the text being edited. onPrepare resets it to 0 when it
     * is out of range, and every handler reads it afresh.
     */
    public int selectedIndex;
    /**
     * Edited in place and passed to every listener call, so the receiver gets the same object the
     * panel mutates.
     */
    public final HTTextAnimItem textAnimItem = new HTTextAnimItem();

    public HTShadowEditPanel(@NonNull Context context, @NonNull EditMenuBase menu) {
        super(menu);
        // Inflated without a parent; the host gets this view through getPanelView.
        rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.h6, null);
        // Binding must come before the lines below, because they use the bound views.
        ButterKnife.bind(this, rootView);
        textSwitchAdapter = new TextSwitchAdapter();
        // Switching text clears the apply-to-all mark, since the newly selected shadow may differ,
        // and refreshes without scrolling.
        textSwitchAdapter.listener = i -> {
            selectedIndex = i;
            btnApplyToAll.setSelected(false);
            refreshUi(false);
        };
        rvTextSwitch.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTextSwitch.setAdapter(textSwitchAdapter);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(colorAdapter);
        // Copied into a new list before a default-constructed entry is placed ahead of the presets
        // at position 0.
        List<HTColorItem> colorItems = new ArrayList<>(ColorPresets.instance.getColors());
        colorItems.add(0, new HTColorItem());
        colorAdapter.setData(colorItems);
        // A color pick writes shadowColor and refreshes, so the slider rows appear or hide to
        // match the new color, before the listener is told.
        colorAdapter.listener = colorItem -> {
            if (textAnimItem == null) {
                return;
            }
            btnApplyToAll.setSelected(false);
            textAnimItem.textItems.get(selectedIndex).shadowColor = colorItem.color;
            refreshUi(false);
            if (listener != null) {
                listener.onColorChanged(textAnimItem, selectedIndex, colorItem);
            }
        };
        seekBarOpacity.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            // Value of shadowOpacity when the current touch began; it is sent with each update and
            // again on release.
            private float startValue;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                startValue = textAnimItem.textItems.get(selectedIndex).shadowOpacity;
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                if (listener != null) {
                    listener.onOpacityChanged(textAnimItem, selectedIndex, false, startValue);
                }
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    resetApplyToAll(HTShadowEditPanel.this);
                    // Clamped to this bar's own min and max before it is stored.
                    textAnimItem.textItems.get(selectedIndex).shadowOpacity = MathUtils.clamp(progressFloat, seekBarOpacity.getMin(), seekBarOpacity.getMax());
                    if (listener != null) {
                        listener.onOpacityChanged(textAnimItem, selectedIndex, true, startValue);
                    }
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        seekBarBlur.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            private float startValue;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                startValue = textAnimItem.textItems.get(selectedIndex).shadowBlur;
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                if (listener != null) {
                    listener.onBlurChanged(textAnimItem, selectedIndex, false, startValue);
                }
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    resetApplyToAll(HTShadowEditPanel.this);
                    textAnimItem.textItems.get(selectedIndex).shadowBlur = MathUtils.clamp(progressFloat, seekBarBlur.getMin(), seekBarBlur.getMax());
                    if (listener != null) {
                        listener.onBlurChanged(textAnimItem, selectedIndex, true, startValue);
                    }
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        seekBarOffset.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            private float startValue;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                startValue = textAnimItem.textItems.get(selectedIndex).shadowOffset;
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                if (listener != null) {
                    listener.onOffsetChanged(textAnimItem, selectedIndex, false, startValue);
                }
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    resetApplyToAll(HTShadowEditPanel.this);
                    textAnimItem.textItems.get(selectedIndex).shadowOffset = MathUtils.clamp(progressFloat, seekBarOffset.getMin(), seekBarOffset.getMax());
                    if (listener != null) {
                        listener.onOffsetChanged(textAnimItem, selectedIndex, true, startValue);
                    }
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        // The thumb shows 360 minus the stored angle except at 0. For example, progress 90 reads
        // "270.0°", while the bubble shows the raw value, "90.0°".
        seekBarAngle.setThumbTextSu(progress -> progress == 0f ? "0°" : 360f - progress + "°");
        seekBarAngle.setBubbleTextSu(progressFloat -> progressFloat + "°");
        seekBarAngle.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            private float startValue;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                startValue = textAnimItem.textItems.get(selectedIndex).shadowAngle;
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                if (listener != null) {
                    listener.onAngleChanged(textAnimItem, selectedIndex, false, startValue);
                }
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    resetApplyToAll(HTShadowEditPanel.this);
                    // Clamped to the bar's range first, then wrapped into 0 to 360 with
                    // MathUtils.wrap before it is stored.
                    progressFloat = MathUtils.clamp(progressFloat, seekBarAngle.getMin(), seekBarAngle.getMax());
                    progressFloat = MathUtils.wrap(progressFloat, 0f, 360f);
                    textAnimItem.textItems.get(selectedIndex).shadowAngle = progressFloat;
                    if (listener != null) {
                        listener.onAngleChanged(textAnimItem, selectedIndex, true, startValue);
                    }
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
    }

    /**
     * Static so the anonymous slider listeners can clear the apply-to-all mark through the outer
     * panel.
     */
    public static void resetApplyToAll(HTShadowEditPanel panel) {
        panel.btnApplyToAll.setSelected(false);
    }

    /**
     * 55 dp passed through DisplayUtils.dpToPx; the panel height below is 155 dp, converted the
     * same way.
     */
    @Override
    public int getBottomMargin() {
        return DisplayUtils.dpToPx(55f);
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(155f);
    }

    /**
     * Falls back to the first text when selectedIndex is negative or past the end (for example, 4
     * with three texts becomes 0), then refreshes with scrolling.
     */
    @Override
    public void onPrepare() {
        List<HTTextItem> htTextItems = textAnimItem.textItems;
        int count = htTextItems == null ? 0 : htTextItems.size();
        if (selectedIndex < 0 || selectedIndex >= count) {
            selectedIndex = 0;
        }
        btnApplyToAll.setSelected(false);
        refreshUi(true);
    }

    /**
     * Reads the selected item back into all controls. With needPosition true it also scrolls the
     * text strip and the color row so the selection is on screen; onPrepare asks for this and the
     * in-panel handlers do not.
     */
    public final void refreshUi(boolean needPosition) {
        List<HTTextItem> htTextItem = textAnimItem.textItems;
        int count = htTextItem == null ? 0 : htTextItem.size();
        textSwitchAdapter.setItemCountAndSelection(count, selectedIndex);
        // Maps the stored color int to an adapter item; the same lookup below decides whether the
        // slider rows are visible.
        HTColorItem selectedHTColorItem = HTConfigWrapper.getHTColorItemByColorInt(this.textAnimItem.textItems.get(selectedIndex).shadowColor);
        colorAdapter.setSelectedItem(selectedHTColorItem);

        HTTextItem item = this.textAnimItem.textItems.get(selectedIndex);

        float offset = item.shadowOffset;
        androidx.appcompat.widget.c_2.setProgressFraction(seekBarOffset, offset, seekBarOffset.getMin(), seekBarOffset);

        float shadowOpacity = item.shadowOpacity;
        androidx.appcompat.widget.c_2.setProgressFraction(seekBarOpacity, shadowOpacity, seekBarOpacity.getMin(), seekBarOpacity);

        float shadowBlur = item.shadowBlur;
        androidx.appcompat.widget.c_2.setProgressFraction(seekBarBlur, shadowBlur, seekBarBlur.getMin(), seekBarBlur);

        float angle = item.shadowAngle;
        // The stored angle is clamped to 0..360 before it is shown.
        angle = MathUtils.clamp(angle, 0f, 360f);
        androidx.appcompat.widget.c_2.setProgressFraction(seekBarAngle, angle, seekBarAngle.getMin(), seekBarAngle);

        if (needPosition) {
            RecyclerViewScroller.smoothScrollIfHidden(rvTextSwitch, selectedIndex, false);
            int colorIndex = colorAdapter.getPositionByColor(selectedHTColorItem);
            // A color missing from the row gives a negative index, so no scroll happens.
            if (colorIndex >= 0) {
                RecyclerViewScroller.smoothScrollIfHidden(rv, colorIndex, false);
            }
        }
        // With one text the strip and the button hide and the single-text label shows; with two or
        // more it is the reverse, so 3 texts show only the strip and the button.
        rvTextSwitch.setVisibility(count <= 1 ? View.GONE : View.VISIBLE);
        btnApplyToAll.setVisibility(count <= 1 ? View.GONE : View.VISIBLE);
        tvOneTextLabel.setVisibility(count == 1 ? View.VISIBLE : View.GONE);

        // Shadow parameters are hidden while no shadow color is chosen
        HTColorItem colorItem = HTConfigWrapper.getHTColorItemByColorInt(this.textAnimItem.textItems.get(selectedIndex).shadowColor);
        int visible = colorItem == null || colorItem.color == 0 ? View.GONE : View.VISIBLE;
        if (seekBarContainers != null) {
            for (View seekBarContainer : seekBarContainers) {
                seekBarContainer.setVisibility(visible);
            }
        }
    }

    @OnClick({R.id.btn_apply_to_all})
    public void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_apply_to_all:
                // A selected button means every text already carries this shadow, so another click
                // does nothing until some edit clears the mark.
                if (btnApplyToAll.isSelected()) {
                    return;
                }
                List<HTTextItem> htTextItem = textAnimItem.textItems;
                if (htTextItem != null) {
                    HTTextItem curItem = htTextItem.get(selectedIndex);
                    // The loop includes the selected item itself, copying all five shadow fields
                    // from it.
                    for (HTTextItem item : htTextItem) {
                        item.shadowColor = curItem.shadowColor;
                        item.shadowOffset = curItem.shadowOffset;
                        item.shadowBlur = curItem.shadowBlur;
                        item.shadowAngle = curItem.shadowAngle;
                        item.shadowOpacity = curItem.shadowOpacity;
                    }
                    btnApplyToAll.setSelected(true);
                    if (listener != null) {
                        listener.onApplyToAll(textAnimItem);
                    }
                }
                break;
        }
    }

    /**
     * Nothing to undo here; edits reach textAnimItem as they happen.
     */
    @Override
    public void onDismiss() {
    }
}
