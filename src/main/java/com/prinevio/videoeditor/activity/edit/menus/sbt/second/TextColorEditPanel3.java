/*
 * Builds the second-level panel that edits a text item's fill, outline, shadow and background
 * styling, all held in one TextParams. A tab strip sets currentTab, and refreshForTab copies that
 * tab's stored values into the shared color list and seek bars. Button clicks show one control at
 * a time. Color picks, bar drags and the full color picker write back into textParams for the
 * current tab, then report to the listener. Bar drags also save a copy of textParams on touch-down
 * and pass the before and after pair to the listener on release.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.config.color.ColorConfig;
import com.prinevio.videoeditor.config.ui.ColorRvAdapter;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.TabModelHelpersKt;
import com.prinevio.videoeditor.databinding.DialogColorPickerBinding;
import com.prinevio.videoeditor.model.project.params.TextParams;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog;

import app.assets.DensityUtils;

import app.callback2.TextStyleCallback;
import app.callback2.ValueSupplier2;

import app.util.AnimatorUtils;
import app.util.DisplayUtils;

import java.util.Arrays;
import java.util.List;

import app.edit.listeners.EditValueSupplier;

import app.clicklistener.SecondLevelPanel;

import picker.ColorPickerCallbackAdapter;

import app.feature.FeatureTipManager;

import app.editor.listeners.EditMenuBase;

import math.MathUtils;

import app.clicklistener.ViewClickDispatcher;

/**
 * Every edit branches on currentTab, so the same color list and opacity bar serve all four tabs.
 * The thickness, blur, distance and angle bars only write while their own tab is current.
 */
public class TextColorEditPanel3 extends SecondLevelPanel {

    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.ll_opacity)
    public LinearLayout llOpacity;
    @BindView(R.id.ll_thickness)
    public LinearLayout llThickness;
    @BindView(R.id.ll_blur)
    public LinearLayout llBlur;
    @BindView(R.id.ll_distance)
    public LinearLayout llDistance;
    @BindView(R.id.ll_angle)
    public LinearLayout llAngle;

    @BindView(R.id.seek_bar_opacity)
    public PopTextSeekBar seekBarOpacity;
    @BindView(R.id.seek_bar_thickness)
    public PopTextSeekBar seekBarThickness;
    @BindView(R.id.seek_bar_blur)
    public PopTextSeekBar seekBarBlur;
    @BindView(R.id.seek_bar_distance)
    public PopTextSeekBar seekBarDistance;
    @BindView(R.id.seek_bar_angle)
    public PopTextSeekBar seekBarAngle;

    @BindView(R.id.text_color_btn)
    public View textColorBtn;
    @BindView(R.id.text_opacity_btn)
    public View textOpacityBtn;
    @BindView(R.id.text_border_color_btn)
    public View textBorderColorBtn;
    @BindView(R.id.text_border_width_btn)
    public View textBorderWidthBtn;
    @BindView(R.id.text_border_opacity_btn)
    public View textBorderOpacityBtn;
    @BindView(R.id.text_shadow_color_btn)
    public View textShadowColorBtn;
    @BindView(R.id.text_shadow_angel_btn)
    public View textShadowAngelBtn;
    @BindView(R.id.text_shadow_blur_btn)
    public View textShadowBlurBtn;
    @BindView(R.id.text_shadow_space_btn)
    public View textShadowSpaceBtn;
    @BindView(R.id.text_shadow_opacity_btn)
    public View textShadowOpacityBtn;
    @BindView(R.id.text_background_color_btn)
    public View textBgColorBtn;
    @BindView(R.id.text_background_opacity_btn)
    public View textBgOpacityBtn;

    @BindView(R.id.tab_layout)
    public CustomConfigTabLayout tabLayout;

    @BindView(R.id.seekbar_view)
    public RelativeLayout seekbarView;
    @BindView(R.id.text_color_view)
    public LinearLayout textColorView;
    @BindView(R.id.text_border_view)
    public LinearLayout textBorderView;
    @BindView(R.id.text_shadow_view)
    public LinearLayout textShadowView;
    @BindView(R.id.text_background_view)
    public LinearLayout textBackgroundView;

    /**
     * The four ids here are the same literal strings that refreshForTab, applyColorToTab and the
     * seek bar listeners compare against, so renaming one means changing every comparison too.
     */
    public final List<SimpleTabModel> tabModels = Arrays.asList(new SimpleTabModel("TAB_TEXT", MyApplication.context.getString(R.string.vc), "0.0.0"),
            new SimpleTabModel("TAB_BORDER", MyApplication.context.getString(R.string.va), "0.0.0"),
            new SimpleTabModel("TAB_SHADOW", MyApplication.context.getString(R.string.vb), "0.0.0"),
            new SimpleTabModel("TAB_BG", MyApplication.context.getString(R.string.v_), "0.0.0"));

    @BindView(R.id.btn_nav_back)
    public ImageView backBtn;


    public Context context;

    public ViewGroup rootView;

    public final ColorRvAdapter colorAdapter = new ColorRvAdapter();

    public TextEditListener listener;

    /**
     * This is the style being edited, and every control mutates this one object in place. A caller
     * that swaps in its own TextParams should do so before onPrepare so the bars read the right
     * values.
     */
    public TextParams textParams = new TextParams();
    /**
     * Only area is read here, as the source of the shadow distance range, so it must be set before
     * the distance bar is used or the panel is refreshed.
     */
    public VisibilityParams visibilityParams = new VisibilityParams();
    /**
     * This must be one of the four tab ids. refreshForTab and applyColorToTab throw for any other
     * value, and the opacity listener ignores the drag.
     */
    public String currentTab = "TAB_TEXT";

    public static final int DEFAULT_INDEX = 0;


    /**
     * Only the id and display name are stored. Every other ITabModel query is answered by
     * TabModelHelpersKt or FeatureTipManager from this model.
     */
    public static class SimpleTabModel implements ITabModel {

        public final String tabId;
        public final String tabName;

        /**
         * The constructor is private, so only the enclosing panel creates tabs, all in the
         * tabModels list.
         */
        private SimpleTabModel(String tabId, String tabName, String minVersion) {
            this.tabId = tabId;
            this.tabName = tabName;
        }

        @Override
        public String id() {
            return this.tabId;
        }

        @Override
        public String displayName() {
            return this.tabName;
        }

        @Override
        public String featureName() {
            return TabModelHelpersKt.getTabKey(this);
        }

        @Override
        public boolean hasBeenUsed() {
            return TabModelHelpersKt.isTabHighlighted(this);
        }

        @Override
        public void setHasBeenUsed(boolean hasBeenUsed) {
            TabModelHelpersKt.setTabFlag(this, hasBeenUsed);
        }

        @Override
        public boolean isNewNow() {
            // The version string is fixed here rather than read from a field, so all four tabs
            // give the same answer.
            return FeatureTipManager.isBeforeVersion("0.0.0");
        }

        @Override
        public void displayLoadIcon(Context context, ImageView imageView) {
            TabModelHelpersKt.bindTabIcon(this, context, imageView);
        }

        @Override
        public boolean shouldShowNewTip() {
            return TabModelHelpersKt.isTabLocked(this);
        }

        @Override
        public boolean showRedPoint() {
            return TabModelHelpersKt.shouldShowNewTipTab(this);
        }

        @Override
        public int getDisplayType() {
            return TabModelHelpersKt.getTabPriority(this);
        }
    }

    /**
     * Setup order matters. The layout is inflated, then ButterKnife fills the bound fields, and
     * only then can the tab strip, color list and bars be wired. Any use of a bound field before
     * bind would hit null.
     */
    public TextColorEditPanel3(@NonNull Context context, String currentTab, @NonNull EditMenuBase menu) {
        super(menu);
        this.currentTab = currentTab;
        this.context = context;
        // The inflate has no parent, so the layout root's own layout params are not applied. The
        // panel's size comes from getPanelWidth and getPanelHeight instead.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.iz, null);
        ButterKnife.bind(this, rootView);

        tabLayout.setData(tabModels);
        tabLayout.setCb(new TextStyleCallback(this, 3));
        // The color list shows the fixed ColorConfig set. refreshForTab later marks the entry
        // whose color matches the current tab.
        colorAdapter.setData(ColorConfig.getColorConfigs());
        colorAdapter.setCb(new ColorRvAdapter.Cb() {
            @Override
            public void onColorSelected(ColorConfig color) {
                // A picked swatch is applied straight to the current tab's color field. It is
                // reported as a color change and is not part of the before and after snapshot
                // pairs the bars produce.
                applyColorToTab(TextColorEditPanel3.this, color.colorInt());

                // The listener must actually be a SbtEditMenu.TextColorListener, because the plain
                // TextEditListener type is cast here and in every bar callback.
                if (listener != null) {
                    ((SbtEditMenu.TextColorListener) listener).onColorChanged(textParams);
                }
            }

            @Override
            public void onMoreColorClick() {

                // The panel's context is cast to Activity, so the panel must be built with an
                // Activity context for the full picker to open.
                Activity act = (Activity) TextColorEditPanel3.this.context;
                final int pickerSize = DensityUtils.dp2px(300.f);

                final LayoutInflater inflater = LayoutInflater.from(act);
                // The picker view is attached inside the activity's content view rather than shown
                // as a window. It is placed under the first child when that lookup succeeds.
                ViewGroup mainPanel = (ViewGroup) act.getWindow().getDecorView().findViewById(android.R.id.content);
                // If taking or casting the first child fails, the stack trace is printed and
                // mainPanel stays the content view. The picker is then added there instead.
                try {
                    mainPanel = (ViewGroup) mainPanel.getChildAt(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 添加 dialog
                final View inflate = inflater.inflate(R.layout.bo, mainPanel, false);
                // It is inflated against mainPanel so it gets matching layout params, with
                // attachToRoot false, and then added here explicitly. Without this line the picker
                // would never appear.
                mainPanel.addView(inflate);
                final DialogColorPickerBinding binding = DialogColorPickerBinding.bind(inflate);

                // pickerSize is 300 dp converted to pixels. It is passed to the dialog and used as
                // the start value of the animation below, which runs down to 0.
                ColorPickerDialog dialog = new ColorPickerDialog(act, binding, pickerSize, false);
                // This animates a float on the picker root from pickerSize to 0, with a callback
                // adapter wrapping the dialog.
                AnimatorUtils.animateFloat(binding.getRoot(), pickerSize, 0.f, new ColorPickerCallbackAdapter(dialog));
                // Colors chosen in the picker go back to this panel through
                // TextColorSelectListener.
                dialog.selectionListener = new TextColorSelectListener(TextColorEditPanel3.this);
                // The picker opens at textParams.color whatever the current tab is.
                // Color.colorToHSV fills dialog.hsv from it, and the posted runnable runs after
                // this handler returns, once the added view is in the hierarchy.
                if (textParams != null) {
                    Color.colorToHSV(dialog.color = textParams.color, dialog.hsv);
                    dialog.binding.getRoot().post(new androidx.core.widget.a_2(dialog, 12));
                } else {
                    // When textParams is null, the picker starts from opaque white, both as the
                    // int color and as its HSV triple.
                    dialog.color = 0xFFFFFFFF;
                    Color.colorToHSV(0xFFFFFFFF, dialog.hsv);
                    dialog.binding.getRoot().post(new androidx.core.widget.a_2(dialog, 12));
                }
            }
        });
        rv.setAdapter(colorAdapter);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // All five bar listeners follow one pattern. Touch-down saves a copy of textParams, each
        // user move writes one field and calls onStyleChanged, and touch-up sends the saved copy
        // and the live params to onStyleCommitted.
        seekBarOpacity.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {

            /**
             * 快照
             * */
            public TextParams snapshot;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                // A new TextParams is built from the live one, so later in-place edits do not
                // change the saved "before" state.
                snapshot = new TextParams(textParams);
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    // The opacity bar is shared. The tab decides which of the four opacity fields
                    // gets the normalized bar position, using the bar's own min and max as bounds.
                    if (TextUtils.equals(TextColorEditPanel3.this.currentTab, "TAB_TEXT")) {
                        textParams.opacity = MathUtils.normalize(progressFloat, seekBar.getMin(), seekBar.getMax());
                    } else if (TextUtils.equals(TextColorEditPanel3.this.currentTab, "TAB_BORDER")) {
                        textParams.outlineOpacity = MathUtils.normalize(progressFloat, seekBar.getMin(), seekBar.getMax());
                    } else if (TextUtils.equals(TextColorEditPanel3.this.currentTab, "TAB_SHADOW")) {
                        textParams.shadowOpacity = MathUtils.normalize(progressFloat, seekBar.getMin(), seekBar.getMax());
                    } else if (TextUtils.equals(TextColorEditPanel3.this.currentTab, "TAB_BG")) {
                        textParams.bgOpacity = MathUtils.normalize(progressFloat, seekBar.getMin(), seekBar.getMax());
                    } else {
                        // With an unknown tab, nothing is written and no change is reported.
                        return;
                    }
                    if (listener != null) {
                        ((SbtEditMenu.TextColorListener) listener).onStyleChanged(textParams);
                    }
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                //ignore
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                // The commit needs a snapshot from touch-down. Clearing it afterwards means a
                // second stop without a new start sends nothing. If the listener is null, the
                // snapshot stays until the next touch-down replaces it.
                if (snapshot != null && listener != null) {
                    ((SbtEditMenu.TextColorListener) listener).onStyleCommitted(snapshot, textParams);
                    snapshot = null;
                }
            }
        });

        // The thickness bar writes only on the border tab. Its position is normalized against the
        // bar's range and then scaled into 0 to 30 for outlineWidth.
        seekBarThickness.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {

            /**
             * 快照
             * */
            public TextParams snapshot;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                snapshot = new TextParams(textParams);
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    if (TextUtils.equals(TextColorEditPanel3.this.currentTab, "TAB_BORDER")) {
                        float normProgress = MathUtils.normalize(progressFloat, seekBar.getMin(), seekBar.getMax());
                        // The 0 to 30 bounds must match the ones refreshForTab uses to place the
                        // bar, or the thumb and the stored width would drift apart.
                        textParams.outlineWidth = MathUtils.denormalize(normProgress, 0.f, 30.f);
                        if (listener != null) {
                            ((SbtEditMenu.TextColorListener) listener).onStyleChanged(textParams);
                        }
                    }
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                //ignore
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                if (snapshot != null && listener != null) {
                    ((SbtEditMenu.TextColorListener) listener).onStyleCommitted(snapshot, textParams);
                    snapshot = null;
                }
            }
        });
        // The blur bar writes only on the shadow tab, scaling the bar position into 0 to 15 for
        // shadowBlur. refreshForTab uses the same bounds.
        seekBarBlur.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {

            /**
             * 快照
             * */
            public TextParams snapshot;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                snapshot = new TextParams(textParams);
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    if (TextUtils.equals(TextColorEditPanel3.this.currentTab, "TAB_SHADOW")) {
                        float normProgress = MathUtils.normalize(progressFloat, seekBar.getMin(), seekBar.getMax());
                        textParams.shadowBlur = MathUtils.denormalize(normProgress, 0.f, 15.f);
                        if (listener != null) {
                            ((SbtEditMenu.TextColorListener) listener).onStyleChanged(textParams);
                        }
                    }
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                //ignore
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                if (snapshot != null && listener != null) {
                    ((SbtEditMenu.TextColorListener) listener).onStyleCommitted(snapshot, textParams);
                    snapshot = null;
                }
            }
        });
        // The distance bar writes only on the shadow tab. Its range depends on the item's size,
        // read through getMinShadowRadius and getMaxShadowRadius at every move.
        seekBarDistance.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {

            /**
             * 快照
             * */
            public TextParams snapshot;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                snapshot = new TextParams(textParams);
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    if (TextUtils.equals(TextColorEditPanel3.this.currentTab, "TAB_SHADOW")) {
                        float normProgress = MathUtils.normalize(progressFloat, seekBar.getMin(), seekBar.getMax());
                        // The bounds are computed again on each event from visibilityParams.area.
                        // If the area changes between refresh and drag, the same bar position maps
                        // to a different radius.
                        textParams.shadowRadius = MathUtils.denormalize(normProgress, getMinShadowRadius(), getMaxShadowRadius());
                        if (listener != null) {
                            ((SbtEditMenu.TextColorListener) listener).onStyleChanged(textParams);
                        }
                    }
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                //ignore
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                if (snapshot != null && listener != null) {
                    ((SbtEditMenu.TextColorListener) listener).onStyleCommitted(snapshot, textParams);
                    snapshot = null;
                }
            }
        });

        // The angle bar gets its own suppliers for the thumb and bubble text, each built around
        // this panel.
        seekBarAngle.setThumbTextSu(new ValueSupplier2(this, 4));
        seekBarAngle.setBubbleTextSu(new EditValueSupplier(this, 2));

        seekBarAngle.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {

            /**
             * 快照
             * */
            public TextParams snapshot;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                snapshot = new TextParams(textParams);
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    if (TextUtils.equals(TextColorEditPanel3.this.currentTab, "TAB_SHADOW")) {
                        float normProgress = MathUtils.normalize(progressFloat, seekBar.getMin(), seekBar.getMax());
                        // The angle bar maps onto 0 to 360 degrees for shadowDegrees, only on the
                        // shadow tab. refreshForTab reverses it with the same bounds.
                        textParams.shadowDegrees = MathUtils.denormalize(normProgress, 0.f, 360.f);
                        if (listener != null) {
                            ((SbtEditMenu.TextColorListener) listener).onStyleChanged(textParams);
                        }
                    }
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                //ignore
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                if (snapshot != null && listener != null) {
                    ((SbtEditMenu.TextColorListener) listener).onStyleCommitted(snapshot, textParams);
                    snapshot = null;
                }
            }
        });
        backBtn.setOnClickListener(new ViewClickDispatcher(this, 1));
    }


    /**
     * The top of the shadow distance range is 0.3 times the diagonal of the item's area. For
     * example, an area of 300 by 400 has a diagonal of 500, which gives a maximum of 150.
     */
    public final float getMaxShadowRadius() {
        return (float) (Math.hypot(visibilityParams.area.w(), visibilityParams.area.h()) * 0.3F);
    }

    /**
     * This is the same diagonal times zero, so for any finite area the distance range starts at 0.
     * With the 300 by 400 example, the range is 0 to 150.
     */
    public final float getMinShadowRadius() {
        return (float) (Math.hypot(visibilityParams.area.w(), visibilityParams.area.h()) * 0.F);
    }

    /**
     * Every click first hides all controls, including the four tab button rows, and then shows
     * just the control for that button. The tab's button row stays hidden until onPrepare shows
     * currentPanelView again.
     */
    @OnClick({R.id.text_color_btn, R.id.text_opacity_btn, R.id.text_border_color_btn, R.id.text_border_width_btn, R.id.text_border_opacity_btn,
            R.id.text_shadow_color_btn, R.id.text_shadow_opacity_btn, R.id.text_shadow_angel_btn, R.id.text_shadow_blur_btn, R.id.text_shadow_space_btn,
            R.id.text_background_color_btn, R.id.text_background_opacity_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Hiding first means at most one of the list or the four bar groups is visible after any
        // click.
        hideAllPanels();

        switch (id) {
            // All four color buttons open the same swatch list. Which field a pick changes is
            // decided later by currentTab in applyColorToTab, not by the button.
            case R.id.text_color_btn:
            case R.id.text_border_color_btn:
            case R.id.text_shadow_color_btn:
            case R.id.text_background_color_btn:
                rv.setVisibility(View.VISIBLE);
                break;
            // The four opacity buttons share llOpacity in the same way. The opacity listener
            // decides per tab which field to write.
            case R.id.text_opacity_btn:
            case R.id.text_border_opacity_btn:
            case R.id.text_shadow_opacity_btn:
            case R.id.text_background_opacity_btn:
                llOpacity.setVisibility(View.VISIBLE);
                break;
            case R.id.text_border_width_btn:
                llThickness.setVisibility(View.VISIBLE);
                break;
            case R.id.text_shadow_angel_btn:
                llAngle.setVisibility(View.VISIBLE);
                break;
            case R.id.text_shadow_blur_btn:
                llBlur.setVisibility(View.VISIBLE);
                break;
            case R.id.text_shadow_space_btn:
                llDistance.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * This initializer runs before the constructor body and so before ButterKnife.bind, so it
     * holds null until refreshForTab assigns the real tab view.
     */
    public View currentPanelView = textColorView;

    /**
     * The order matters. The tab is selected, and refreshForTab loads values and sets
     * currentPanelView before everything is hidden and that one view is shown. Skipping the
     * refresh would show a stale or null view.
     */
    @Override
    public void onPrepare() {
        tabLayout.setSelectedItem(currentTab);
        refreshForTab();
        hideAllPanels();
        currentPanelView.setVisibility(View.VISIBLE);
    }

    /**
     * This reads the current tab's stored values back into the UI. It places the opacity bar and
     * any tab-specific bars, picks which button row is the tab's panel, and marks the matching
     * swatch.
     */
    public final void refreshForTab() {
        int color;

        if (TextUtils.equals(currentTab, "TAB_TEXT")) {
            color = textParams.color;
            int opacity = Color.alpha(color);
            // The opacity field is passed as the bar's fraction together with the bar's min. The
            // alpha read on the line above is not used in this placement.
            c_2.setProgressFraction(seekBarOpacity, textParams.opacity, seekBarOpacity.getMin(), seekBarOpacity);
            currentPanelView = textColorView;
        } else if (TextUtils.equals(currentTab, "TAB_BORDER")) {
            color = textParams.outlineColor;
            int opacity = Color.alpha(color);
            c_2.setProgressFraction(seekBarOpacity, textParams.outlineOpacity, seekBarOpacity.getMin(), seekBarOpacity);
            // The width is normalized with the same 0 to 30 bounds that the thickness listener
            // uses to scale it back.
            float normalizedThickness = MathUtils.normalize(textParams.outlineWidth, 0.f, 30.f);
            c_2.setProgressFraction(seekBarThickness, normalizedThickness, seekBarThickness.getMin(), seekBarThickness);
            currentPanelView = textBorderView;
        } else if (TextUtils.equals(currentTab, "TAB_SHADOW")) {
            color = textParams.shadowColor;
            int opacity = Color.alpha(color);
            c_2.setProgressFraction(seekBarOpacity, textParams.shadowOpacity, seekBarOpacity.getMin(), seekBarOpacity);
            float normalizedBlur = MathUtils.normalize(textParams.shadowBlur, 0.f, 15.f);
            c_2.setProgressFraction(seekBarBlur, normalizedBlur, seekBarBlur.getMin(), seekBarBlur);
            // The stored radius is placed against the live range from the item's area, with the
            // same bounds the distance listener writes with.
            float normalizedRadius = MathUtils.normalize(textParams.shadowRadius, getMinShadowRadius(), getMaxShadowRadius());
            c_2.setProgressFraction(seekBarDistance, normalizedRadius, seekBarDistance.getMin(), seekBarDistance);
            float normalizedAngle = MathUtils.normalize(textParams.shadowDegrees, 0.f, 360.f);
            c_2.setProgressFraction(seekBarAngle, normalizedAngle, seekBarAngle.getMin(), seekBarAngle);
            currentPanelView = textShadowView;
        } else if (TextUtils.equals(currentTab, "TAB_BG")) {
            color = textParams.bgColor;
            int opacity = Color.alpha(color);
            c_2.setProgressFraction(seekBarOpacity, textParams.bgOpacity, seekBarOpacity.getMin(), seekBarOpacity);
            currentPanelView = textBackgroundView;
        } else {
            // Reached for any tab id outside the four known strings, so a bad currentTab fails
            // here instead of showing mismatched values.
            throw new RuntimeException("???");
        }

        // The tab's stored color is looked up among the fixed ColorConfig swatches, and the
        // adapter marks that result as selected.
        ColorConfig match = ColorConfig.getConfigByColorInt(color);
        colorAdapter.setSelected(match);
    }

    /**
     * This hides the swatch list and all five bar groups, as well as the four per-tab button rows.
     * Callers must make one visible again afterwards.
     */
    public final void hideAllPanels() {
        llOpacity.setVisibility(View.GONE);
        llThickness.setVisibility(View.GONE);
        llBlur.setVisibility(View.GONE);
        llDistance.setVisibility(View.GONE);
        llAngle.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);

        textColorView.setVisibility(View.GONE);
        textBorderView.setVisibility(View.GONE);
        textShadowView.setVisibility(View.GONE);
        textBackgroundView.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss() {

    }

    /**
     * The root is the view inflated in the constructor, which holds every bound control.
     */
    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * The panel is a fixed 100 dp tall and fills the available width.
     */
    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(100.0F);
    }

    /**
     * The listener type has no methods. Every call site casts it to SbtEditMenu.TextColorListener.
     */
    public interface TextEditListener {
    }

    /**
     * The color is written into the one TextParams field that matches the panel's current tab, and
     * nothing is reported. Callers such as onColorSelected notify the listener themselves.
     */
    public static void applyColorToTab(TextColorEditPanel3 panel, int colorInt) {
        if (TextUtils.equals(panel.currentTab, "TAB_TEXT")) {
            panel.textParams.color = colorInt;
        } else if (TextUtils.equals(panel.currentTab, "TAB_BORDER")) {
            panel.textParams.outlineColor = colorInt;
        } else if (TextUtils.equals(panel.currentTab, "TAB_SHADOW")) {
            panel.textParams.shadowColor = colorInt;
        } else if (TextUtils.equals(panel.currentTab, "TAB_BG")) {
            panel.textParams.bgColor = colorInt;
        } else {
            // An unknown tab id throws rather than dropping the color silently, matching
            // refreshForTab.
            throw new RuntimeException("???");
        }
    }

}
