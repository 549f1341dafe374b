/*
 * Finds the colour picker's twelve child views in its constructor and keeps them, with the root,
 * as final fields. The only way to build one is bind, which casts the given view to FrameLayout
 * and hands it to the constructor. The findViewById results are stored as returned, with no check,
 * so each id must exist under the root for its field to be usable.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.colorselect.CircleHueView;
import com.prinevio.videoeditor.widget.colorselect.ColorSeekBar;

/**
 * Views of the colour picker overlay (layout bo) that ColorPickerDialog drives: the dimmed root,
 * the bottom panel with its two headers, the hue wheel, the value bar, the RGB/HSL panel and the
 * hex code.
 */
public final class DialogColorPickerBinding implements ViewBinding {
    /**
     * The FrameLayout that bind was given; all twelve lookups below search its subtree.
     */
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final View panelContainer;
    @NonNull
    public final View headerNormal;
    @NonNull
    public final View headerFullscreen;
    @NonNull
    public final View fullscreenSpacer;
    @NonNull
    public final CircleHueView circleHueView;
    @NonNull
    public final ColorSeekBar colorSeekBar;
    @NonNull
    public final View colorSelectLayout;
    @NonNull
    public final TextView hexText;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final TextView resetButton;
    @NonNull
    public final TextView copyButton;

    /**
     * All lookups run once, here; because the fields are final, views added under the root later
     * are never picked up.
     */
    private DialogColorPickerBinding(@NonNull FrameLayout root) {
        this.root = root;
        this.panelContainer = root.findViewById(R.id.color_picker_panel);
        this.headerNormal = root.findViewById(R.id.color_picker_header);
        this.headerFullscreen = root.findViewById(R.id.color_picker_header_fullscreen);
        this.fullscreenSpacer = root.findViewById(R.id.color_picker_fullscreen_spacer);
        // findViewById is generic, so Java casts its result to the field type here; a view of
        // another class under this id fails with ClassCastException, and the same holds for
        // colorSeekBar and the TextView fields.
        this.circleHueView = root.findViewById(R.id.circle_hue_view);
        this.colorSeekBar = root.findViewById(R.id.color_value_seek_bar);
        this.colorSelectLayout = root.findViewById(R.id.color_select_layout);
        this.hexText = root.findViewById(R.id.tv_hex_color);
        this.cancelButton = root.findViewById(R.id.tv_color_picker_cancel);
        this.confirmButton = root.findViewById(R.id.tv_color_picker_confirm);
        this.resetButton = root.findViewById(R.id.tv_color_picker_reset);
        this.copyButton = root.findViewById(R.id.tv_color_picker_copy);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The layout's root must be a FrameLayout, or the cast throws ClassCastException before any
     * lookup runs.
     */
    @NonNull
    public static DialogColorPickerBinding bind(@NonNull View rootView) {
        return new DialogColorPickerBinding((FrameLayout) rootView);
    }
}
