/*
 * Runs a colour picker panel built from a view binding, with a hue and saturation wheel, a value
 * seek bar, a hex label and several buttons. The hsv array is the shared model: the wheel and seek
 * bar listeners write into it and call onHsvChanged. onHsvChanged recomputes color and the label,
 * and for user changes it passes the colour to a text colour edit panel through notifySelected.
 * syncViews goes the other way and moves the wheel and seek bar to match hsv. dismiss animates the
 * panel away, removes it from its parent and resets the activity's status bar.
 */
package com.prinevio.videoeditor.widget.colorselect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu.TextColorListener;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorEditPanel3;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorSelectListener;
import com.prinevio.videoeditor.databinding.DialogColorPickerBinding;
import com.prinevio.videoeditor.model.project.params.TextParams;

import app.assets.DensityUtils;

import app.callback2.ActionClickListener;
import app.callback2.DispatchClickListener2;
import app.clicklistener.ViewClickDispatcher;

import app.edit.listeners.NoOpClickListener;

import app.ui.misc.MultiClickListener;


import app.util.AnimatorUtils;

import editor.listeners.ViewClickListener;

import colordialog.HexColorDialog;

import outline.RoundedOutlineProvider;

import java.lang.ref.WeakReference;

public class ColorPickerDialog {

    public interface SelectionListener {
        /** confirmed: true for the confirm button (color is the picked colour), false for cancel. */
        void onColorSelected(boolean confirmed, int color);
    }

    public DialogColorPickerBinding binding;
    public HexColorDialog dialogHost;
    public WeakReference<Activity> activityRef;
    /**
     * Hue runs from 0 to 360, and saturation and value from 0 to 1; other classes write entries in
     * place. Value starts at 1 with hue and saturation 0, so the first colour is white.
     */
    public float[] hsv = new float[3];
    public ColorSelectPanel hsvController;
    public int gradientWidth;
    public int panelHeight;
    public int color;
    public boolean fullscreen;
    public SelectionListener selectionListener;

    public ColorPickerDialog(Activity activity, DialogColorPickerBinding binding, int panelHeight, boolean fullscreen) {
        this.binding = binding;
        this.panelHeight = panelHeight;
        this.fullscreen = fullscreen;
        this.activityRef = new WeakReference<>(activity);

        hsv[2] = 1.0f;
        color = Color.HSVToColor(hsv);

        updateHexText();
        this.binding.headerNormal.setVisibility(this.fullscreen ? View.GONE : View.VISIBLE);
        this.binding.fullscreenSpacer.setVisibility(this.fullscreen ? View.VISIBLE : View.GONE);
        this.binding.headerFullscreen.setVisibility(this.fullscreen ? View.VISIBLE : View.GONE);

        if (this.fullscreen) {
            this.binding.panelContainer.setBackgroundResource(R.drawable.a5e);
        }

        this.binding.panelContainer.getLayoutParams().height = this.panelHeight;
        this.binding.panelContainer.requestLayout();
        hsvController = new ColorSelectPanel(this.binding.colorSelectLayout, gradientWidth, new ColorPickerDialogListener(this));
        this.binding.colorSeekBar.setNeedOverColor(true);
        this.binding.colorSeekBar.post(new androidx.lifecycle.a_2(this, 9));
        this.binding.hexText.setOutlineProvider(new RoundedOutlineProvider(DensityUtils.dpToPx(7)));
        this.binding.hexText.setClipToOutline(true);
        this.binding.root.setOnClickListener(new ViewClickDispatcher(this, 5));
        // The no-op listener makes the panel consume taps, so taps inside it never reach the
        // root's listener.
        this.binding.panelContainer.setOnClickListener(NoOpClickListener.INSTANCE);
        this.binding.cancelButton.setOnClickListener(new MultiClickListener(this, 4));
        this.binding.confirmButton.setOnClickListener(new app.callback2.ViewClickDispatcher(this, 5));
        this.binding.resetButton.setOnClickListener(new ActionClickListener(this, 6));
        this.binding.copyButton.setOnClickListener(new DispatchClickListener2(this, 10));
        this.binding.hexText.setOnClickListener(new ViewClickListener(this, 8));
        this.binding.circleHueView.setOnMoveListener(new CircleHueListener(this));
        this.binding.colorSeekBar.setOnMoveListener(new ColorSeekBarListener(this));
    }

    /**
     * The colour is recomputed from hsv. The listener must be a TextColorSelectListener: its panel
     * receives the colour, and then the panel's own listener, if set, receives the panel's text
     * params.
     */
    public void notifySelected() {
        if (selectionListener != null) {
            int color = Color.HSVToColor(hsv);
            TextColorSelectListener listener = (TextColorSelectListener) selectionListener;
            TextColorEditPanel3.applyColorToTab(listener.panel, color);
            TextColorEditPanel3 panel = listener.panel;
            TextColorEditPanel3.TextEditListener textChangeListener = panel.listener;
            if (textChangeListener != null) {
                TextParams textParams = panel.textParams;
                ((TextColorListener) textChangeListener).onTextParamsChanged(textParams);
            }
        }
    }

    /**
     * In fullscreen, the window is reset and the activity reference is cleared before the
     * animation starts. Otherwise that reset happens when the animation ends.
     */
    public void dismiss() {
        if (fullscreen) {
            binding.root.setBackgroundColor(Color.TRANSPARENT);

            if (activityRef != null && activityRef.get() != null) {
                Activity activity = activityRef.get();
                // An exception from the window is only logged, and the dismissal still goes on.
                try {
                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activityRef.clear();
            }
        }

        float startValue = 0.0f;
        float endValue = panelHeight;
        // Animates the root from 0 to panelHeight. The root is detached from its parent only when
        // this animation ends.
        AnimatorUtils.animateFloat(binding.root, startValue, endValue, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewParent parent = binding.root.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(binding.root);
                }

                if (activityRef != null && activityRef.get() != null) {
                    Activity activity = activityRef.get();

                    try {
                        Window window = activity.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);

                    }
                    catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    activityRef.clear();
                }

                // Both window-reset blocks check for null, so a repeated dismiss skips them.
                activityRef = null;
            }
        });
    }

    /**
     * Builds #rrggbb in lower case and drops alpha, padding any one-digit channel with a leading
     * 0. Red 10, green 128 and blue 255 give #0a80ff. The label background shows the same colour.
     */
    public final void updateHexText() {
        TextView textView = binding.hexText;
        StringBuilder append = new StringBuilder("#");

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        String redHex = Integer.toHexString(red);
        String greenHex = Integer.toHexString(green);
        String blueHex = Integer.toHexString(blue);
        append.append(
                (redHex.length() == 1 ? androidx.appcompat.view.a_2.concat("0", redHex) : redHex) +
                        (greenHex.length() == 1 ? androidx.appcompat.view.a_2.concat("0", greenHex) : greenHex) +
                        (blueHex.length() == 1 ? androidx.appcompat.view.a_2.concat("0", blueHex) : blueHex)
        );
        textView.setText(append.toString());

        binding.hexText.setBackgroundColor(color);
    }

    /**
     * Moves the wheel and seek bar to match hsv; value 0.3 puts the seek bar at 0.7. setPercent
     * reports with fromUser false, which the seek bar listener does not write back, so no loop
     * forms.
     */
    public final void syncViews(boolean fromUser) {
        binding.circleHueView.setHSV(hsv);
        binding.colorSeekBar.setPercent(1.0f - hsv[2]);
        updateHexText();

        if (fromUser) {
            notifySelected();
        }
    }

    /**
     * Runs after hsv changes. It updates the panel controller and recomputes color and the label,
     * and it notifies only when the change came from the user.
     */
    public final void onHsvChanged(boolean fromUser) {
        hsvController.setHsv(hsv);
        color = Color.HSVToColor(hsv);
        updateHexText();

        if (fromUser) {
            notifySelected();
        }
    }

    /**
     * Gives the seek bar overlay the current hue and saturation at full value. The stored value is
     * restored afterwards because hsv is shared. hsv (120, 1, 0.4) gives opaque green and leaves
     * value at 0.4.
     */
    public final void updateOverlayColor() {
        float currentV = hsv[2];
        hsv[2] = 1f;
        int color = Color.HSVToColor(hsv);
        hsv[2] = currentV;
        binding.colorSeekBar.setOverlayColor(color);
    }
}
