/*
 * A bottom panel for editing one clip's in, out or loop animation, with a horizontal list of
 * predefined animations and up to two parameter panels below it. The caller picks the category
 * with setAnimType and then passes the clip's parameters and length to loadParams. From then on
 * the view edits its own copy in params. Seek bar drags rewrite durations or loop speed in that
 * copy and report each step through onParamsChanged. On release they store a per-animation
 * snapshot and report the before and after values through onParamsCommitted. The static option
 * tables hold the spin, scale, fade and shake choices, which optionsFor filters for each animation
 * config.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Supplier;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.config.ui.ResConfigRvAdapter;
import com.prinevio.videoeditor.model.project.params.AnimFEP;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import app.animator.AnimatorManager;
import app.callback2.TimeStateSupplier;
import app.dispatch.MixedValueSupplier;
import app.edit.anim.AnimScrollListener;
import app.feature.TimelineEditor;
import app.util.DisplayUtils;

import math.MathUtils;

import seekbar.SeekBarConfigBuilder;

import util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AnimEditView extends FrameLayout {

    /**
     * Parameter types shown in the type list. Equality goes by name, so these also serve as keys
     * in optionsByType; only Spin, Scale, Fade and Shake have option lists there.
     */
    public static final AnimType randomType = new AnimType("Random", R.drawable.a2m, R.string.dn);
    public static final AnimType durationType = new AnimType("Duration", R.drawable.adr, R.string.dl);
    public static final AnimType spinType = new AnimType("Spin", R.drawable.acz, R.string.dt);
    public static final AnimType scaleType = new AnimType("Scale", R.drawable.acz, R.string.dp);
    public static final AnimType fadeType = new AnimType("Fade", R.drawable.acz, R.string.dm);
    public static final AnimType shakeType = new AnimType("Shake", R.drawable.acz, R.string.ds);
    public static final AnimType resetType = new AnimType("Reset", R.drawable.ef, R.string.reset);
    public static final List<AnimType> animTypes = Arrays.asList(
            randomType,
            durationType,
            spinType,
            scaleType,
            fadeType,
            shakeType,
            resetType);
    /**
     * Each spin option holds a spin count as its value, and its list index equals that count,
     * which currentOption relies on when it indexes by fep.spinCount.
     */
    private static final AnimOption spinOption0 = new AnimOption("0", R.drawable.zy, R.string.jh, 0);
    private static final AnimOption spinOption1 = new AnimOption("1", R.drawable.p9, R.string.du, 1);
    private static final AnimOption spinOption2 = new AnimOption("2", R.drawable.wt, R.string.dv, 2);
    private static final AnimOption spinOption3 = new AnimOption("3", R.drawable.acu, R.string.dw, 3);
    public static final List<AnimOption> spinOptions = Arrays.asList(spinOption0, spinOption1, spinOption2, spinOption3);
    /**
     * Scale options are indexed the same way by fep.scaleType, so scaleType has to stay within 0
     * to 2.
     */
    private static final AnimOption scaleOption0 = new AnimOption("0", R.drawable.zy, R.string.jh, 0);
    private static final AnimOption scaleOption1 = new AnimOption("1", R.drawable.a16, R.string.dq, 1);
    private static final AnimOption scaleOption2 = new AnimOption("2", R.drawable.yd, R.string.dr, 2);
    public static final List<AnimOption> scaleOptions = Arrays.asList(scaleOption0, scaleOption1, scaleOption2);
    /**
     * Fade and shake options hold booleans: index 0 is off and index 1 is on, matching the fade ?
     * 1 : 0 lookup in currentOption.
     */
    private static final AnimOption fadeOption0 = new AnimOption("0", R.drawable.zy, R.string.jh, false);
    public static final AnimOption fadeOption1 = new AnimOption("1", R.drawable.ab_, R.string.dm, true);
    public static final List<AnimOption> fadeOptions = Arrays.asList(fadeOption0, fadeOption1);
    private static final AnimOption shakeOption0 = new AnimOption("0", R.drawable.zy, R.string.jh, false);
    public static final AnimOption shakeOption1 = new AnimOption("1", R.drawable.ux, R.string.ds, true);
    public static final List<AnimOption> shakeOptions = Arrays.asList(shakeOption0, shakeOption1);

    /**
     * Filled once in the static block; a type missing here makes optionsFor return an empty list.
     */
    public static final Map<AnimType, List<AnimOption>> optionsByType = new HashMap<>();

    static {
        optionsByType.put(spinType, spinOptions);
        optionsByType.put(scaleType, scaleOptions);
        optionsByType.put(fadeType, fadeOptions);
        optionsByType.put(shakeType, shakeOptions);
    }

    /**
     * Working copy of the clip's parameters; loadParams copies values into it, and edits reach the
     * outside through the callback.
     */
    public final AnimParams params = new AnimParams();
    /**
     * One of "Anim In", "Anim Out" or "Anim Loop", set by setAnimType; it must be set before
     * loadParams, because animIdFor throws for any other value, null included.
     */
    public String animType;
    /** callback */
    public AnimEditListener callback;

    /**
     * Compared by identity in currentOption, so it must hold one of the static type instances.
     */
    public AnimType selectedType = null;

    /**
     * Clip length in microseconds; in plus out duration is kept within it.
     */
    public long clipDuration;

    /**
     * Last edited values per animation id, in insertion order; updateSnapshot creates and
     * refreshes the entries.
     */
    public final Map<String, AnimSnapshot> snapshots = new LinkedHashMap<>();

    /**
     * Emptied together with stringCache by clearCaches.
     */
    public final Map<String, Integer> intCache = new LinkedHashMap<>();

    public final Map<String, String> stringCache = new LinkedHashMap<>();

    /**
     * Inflation and ButterKnife binding come first because root and rvAnimPredefined are bound
     * fields used right after. Two parameter panels go in at indexes 0 and 1 of root, each
     * screen-wide and 70dp tall, and the secondary one starts hidden. The predefined list scrolls
     * horizontally and gets an AnimParamItemSelector and an AnimScrollListener bound to this view.
     */
    public AnimEditView(@NonNull Context context) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.ih, this);
        ButterKnife.bind(this);

        primaryParamView = new AnimParamEditView(context, this);
        root.addView(primaryParamView, 0, new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.dpToPx(70.0F)));

        secondaryParamView = new AnimParamEditView(context, this);
        root.addView(secondaryParamView, 1, new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.dpToPx(70.0F)));
        secondaryParamView.setVisibility(GONE);

        predefinedAdapter = new ResConfigRvAdapter<>(context);
        predefinedAdapter.setRv(rvAnimPredefined);
        rvAnimPredefined.setAdapter(predefinedAdapter);
        rvAnimPredefined.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        predefinedAdapter.setCb(new AnimParamItemSelector(this));
        rvAnimPredefined.addOnScrollListener(new AnimScrollListener(this));
    }

    @BindView(R.id.root)
    public FrameLayout root;
    @BindView(R.id.v_rv_anim_predefined_container)
    public View vRvAnimPredefinedContainer;
    @BindView(R.id.rv_anim_predefined)
    public RecyclerView rvAnimPredefined;

    public AnimParamEditView primaryParamView;
    public AnimParamEditView secondaryParamView;
    public ResConfigRvAdapter<AnimationConfig> predefinedAdapter;
    public Drawable labelIcon;

    public final Supplier<String> idSupplier = new MixedValueSupplier(this, 2);
    public final Supplier<String> nameSupplier = new TimeStateSupplier(this, 5);

    /**
     * Height of 56dp converted to pixels; it is static, so callers can read it without an
     * instance.
     */
    public static int getAnimParamValueContainerHeight() {
        return DisplayUtils.dpToPx(56.0F);
    }

    /**
     * Passes the predefined list's selected position to the primary panel's updateTriPos.
     */
    public void refreshParamView() {
        primaryParamView.updateTriPos(predefinedAdapter.getSelectedItemPos());
    }

    /** Longest in-animation duration the clip allows, leaving room for an out-animation if one is set. */
    public final long maxInDuration() {
        // TextUtils.equals treats null as different from "", so a null out id counts as set and
        // reserves MIN_ANIM_DURATION_US. Example: with an out-animation on a 5,000,000 us clip,
        // the result is 5,000,000 minus MIN_ANIM_DURATION_US, capped at LONG_DURATION_US.
        return Math.min(clipDuration -
                (TextUtils.equals(params.animOutId, "") ? 0 : TimelineEditor.MIN_ANIM_DURATION_US),
                TimelineEditor.LONG_DURATION_US);
    }

    /** Longest out-animation duration the clip allows, leaving room for an in-animation if one is set. */
    public final long maxOutDuration() {
        // Mirror of maxInDuration, with the in id deciding whether the reserve is taken; both
        // results are in microseconds.
        return Math.min(clipDuration -
                        (TextUtils.equals(params.animInId, "") ? 0 : TimelineEditor.MIN_ANIM_DURATION_US),
                TimelineEditor.LONG_DURATION_US);
    }

    /**
     * The config comes from the animation of the current category, not from the type argument; the
     * type only picks which option list is filtered. A fresh list is returned, and it is empty
     * when there is no config or the type has no options. Each disabled entry whose type equals
     * type.name removes the options with matching keys: disabled Spin values "2" and "3" leave the
     * options keyed "0" and "1".
     */
    public List<AnimOption> optionsFor(AnimType type) {
        AnimationConfig config = AnimationConfig.getConfig(params.animIdOfAnimType(animType));
        if (null == config) {
            return new ArrayList<>();
        }

        List<AnimOption> options = AnimEditView.optionsByType.get(type);
        if (null == options) {
            return new ArrayList<>();
        }
        // The copy keeps removals off the shared static list, which Arrays.asList makes
        // fixed-size.
        List<AnimOption> copy = new ArrayList<>(options);
        if (config.disabledFEPVList != null) {
            for (AnimationConfig.FEPV disabledFEPV : config.disabledFEPVList) {
                if (TextUtils.equals(disabledFEPV.type, type.name)) {
                    if (disabledFEPV.values != null) {
                        for (String disableKey : disabledFEPV.values) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while deleting inside the loop.
                            for (Iterator<AnimOption> it = copy.iterator(); it.hasNext(); ) {
                                AnimOption value = it.next();
                                if (TextUtils.equals(disableKey, value.key)) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
            }
        }
        return copy;
    }

    /**
     * Maps a category string to the matching id field of the given params; any other string
     * throws.
     */
    public final String animIdFor(AnimParams params, String animType) {
        if (TextUtils.equals(animType, "Anim In")) {
            return params.animInId;
        }
        if (TextUtils.equals(animType, "Anim Out")) {
            return params.animOutId;
        }
        if (TextUtils.equals(animType, "Anim Loop")) {
            return params.animLoopId;
        }

        throw new RuntimeException("should not reach here.");
    }

    /**
     * Only in and out animations carry these flags, so for Loop, or for a type without options,
     * the result is null. The stored values index straight into the option lists, so spinCount
     * must lie in 0..3 and scaleType in 0..2, or get throws.
     */
    public AnimOption currentOption() {
        AnimFEP fep = null;
        if (TextUtils.equals(animType, "Anim In")) {
            fep = params.animInFEP;
        } else if (TextUtils.equals(animType, "Anim Out")) {
            fep = params.animOutFEP;
        }
        if (null != fep) {
            if (selectedType == spinType) {
                return spinOptions.get(fep.spinCount);
            }
            if (selectedType == scaleType) {
                return scaleOptions.get(fep.scaleType);
            }
            if (selectedType == fadeType) {
                return fadeOptions.get(fep.fade ? 1 : 0);
            }
            if (selectedType == shakeType) {
                return shakeOptions.get(fep.shake ? 1 : 0);
            }
        }
        return null;
    }

    /**
     * Checks the primary panel only.
     */
    public boolean isValueShown() {
        return primaryParamView.vAnimParamValueContainer.getVisibility() == View.VISIBLE;
    }

    /** Picks random spin, scale, fade and shake values. */
    public final void randomizeFep(AnimFEP params) {
        params.spinCount = MathUtils.RandomSource.nextInt(0, spinOptions.size());
        params.scaleType = MathUtils.RandomSource.nextInt(0, scaleOptions.size());
        // A flag is true when the random int is even; negative evens count too, since -4 % 2 is 0.
        params.fade = MathUtils.RandomSource.nextInt() % 2 == 0;
        params.shake = MathUtils.RandomSource.nextInt() % 2 == 0;
    }

    /** snapshot */
    public static class AnimSnapshot {
        /** primary id */
        public String animId;
        /** loop anim speed */
        public float speed;
        /**
         * Used by in and out snapshots; loop snapshots use speed instead.
         */
        public final AnimFEP fep = new AnimFEP();
    }

    /**
     * Keyed by the current anim id, so each predefined animation keeps its own last values. A
     * missing entry is first created with the id and values. In either case the block below copies
     * the current values in, so the entry ends up matching params.
     */
    public void updateSnapshot(AnimParams params, String animType) {
        String animId = animIdFor(params, animType);
        AnimSnapshot snapshot = snapshots.get(animId);
        if (null == snapshot) {
            snapshot = new AnimSnapshot();
            if (TextUtils.equals(animType, "Anim In")) {
                snapshot.animId = params.animInId;
                snapshot.fep.copyValue(params.animInFEP);
            } else if (TextUtils.equals(animType, "Anim Out")) {
                snapshot.animId = params.animOutId;
                snapshot.fep.copyValue(params.animOutFEP);
            } else if (TextUtils.equals(animType, "Anim Loop")) {
                snapshot.animId = params.animLoopId;
                snapshot.speed = params.animLoopSpeed;
            }
            snapshots.put(animId, snapshot);
        }

        if (TextUtils.equals(animType, "Anim In")) {
            snapshot.fep.copyValue(params.animInFEP);
        } else if (TextUtils.equals(animType, "Anim Out")) {
            snapshot.fep.copyValue(params.animOutFEP);
        } else if (TextUtils.equals(animType, "Anim Loop")) {
            snapshot.speed = params.animLoopSpeed;
        }
    }

    public void refreshAdapter() {
        primaryParamView.typeAdapter.notifyDataSetChanged();
    }

    /**
     * First marks the predefined item for the current id as selected, then shapes the panel: with
     * no animation, both containers close; otherwise the type container opens. Animators that
     * AnimatorManager reports as loops show the type list and seekBarParamValueDur. The others
     * hide the type list and value container and use seekBarNoAnimParamTypeDur. Both bars are
     * positioned by syncSeekBar, which needs clipDuration to be set already.
     */
    public void bindParamView(AnimParamEditView animParamEditView) {
        String animId = params.animIdOfAnimType(animType);
        predefinedAdapter.setSelected(AnimationConfig.getConfig(animId));
        if (StringUtils.equalsOrEmpty(animId, "")) {
            selectedType = null;
            animParamEditView.toggleTypeContainer(false, false, false, null);
            animParamEditView.toggleValueContainer(false, false, false, null);
        } else {
            animParamEditView.toggleTypeContainer(true, false, false, null);
            boolean isAnimLoop = AnimatorManager.getInstance().isLoopAnimator(animId);
            if (isAnimLoop) {
                animParamEditView.vgNoAnimParamTypeDurAdjust.setVisibility(View.GONE);
                animParamEditView.rvAnimParamType.setVisibility(View.VISIBLE);
                // Marks the option that matches the stored flags; the value is null when no type
                // is selected.
                animParamEditView.valueAdapter.setSelectedItem(currentOption());
                syncSeekBar(animParamEditView.seekBarParamValueDur, params, animType);
            } else {
                animParamEditView.rvAnimParamType.setVisibility(View.GONE);
                animParamEditView.toggleValueContainer(false, false, false, null);
                animParamEditView.vgNoAnimParamTypeDurAdjust.setVisibility(View.VISIBLE);
                syncSeekBar(animParamEditView.seekBarNoAnimParamTypeDur, params, animType);
            }
        }
    }

    public void clearCaches() {
        intCache.clear();
        stringCache.clear();
    }

    public void scrollToSelected() {
        predefinedAdapter.scrollToPositionCenter(predefinedAdapter.getSelectedItemPos(), false);
    }

    /**
     * Order matters: clipDuration must be stored before bindParamView, whose syncSeekBar reads
     * maxInDuration and maxOutDuration. animType must already be set, because updateSnapshot
     * resolves the id through animIdFor.
     */
    public void loadParams(AnimParams animParams, long totalUs) {
        params.copyValue(animParams);
        clipDuration = totalUs;
        updateSnapshot(animParams, animType);
        bindParamView(primaryParamView);
    }

    public final PopTextSeekBar.OnProgressChangedListener seekListener = new PopTextSeekBar.OnProgressChangedListener() {
        // Copy of params taken when a drag starts, passed as the before state to
        // onParamsCommitted.
        public AnimParams startParams;

        @Override
        public void onStartTrackingTouch(PopTextSeekBar seekBar) {
            startParams = new AnimParams(params);
        }

        @Override
        public void onProgressChanged(PopTextSeekBar seekBar, int progress, float v, boolean fromUser) {
            // Only changes flagged fromUser edit params and reach the callback.
            if (fromUser) {
                // The bar value becomes a fraction of the bar's range. For loops that fraction is
                // mapped onto 0.25–4.0 and used as speed. For in and out it is mapped onto
                // MIN_ANIM_DURATION_US up to the allowed maximum.
                float fromFraction = MathUtils.toFraction(v, seekBar.getMin(), seekBar.getMax());
                if (TextUtils.equals(animType, "Anim Loop")) {
                    // Example on the 0..375 loop bar: progress 175 gives the fraction 175/375 ≈
                    // 0.467, and 0.25 + 0.467 × 3.75 = 2.0 speed.
                    fromFraction = MathUtils.clamp(0.25F + fromFraction * (4.0F - 0.25F), 0.25F, 4.0F);
                    if (fromFraction < 0.25F || fromFraction > 4.0F) {
                        Log.e("AnimEditView_" + animType, "onProgressChanged: ??? v->" + fromFraction);
                    }
                    params.animLoopSpeed = fromFraction;
                } else {
                    if (TextUtils.equals(animType, "Anim In")) {
                        params.animInDurationUs = MathUtils.fromFraction(fromFraction, TimelineEditor.MIN_ANIM_DURATION_US, maxInDuration());
                        // The out duration shrinks so that in plus out stays within the clip: on a
                        // 5 s clip with a 3 s out, dragging in to 4 s cuts out to 1 s.
                        params.animOutDurationUs = Math.min(params.animOutDurationUs, clipDuration - params.animInDurationUs);
                    } else if (TextUtils.equals(animType, "Anim Out")) {
                        params.animOutDurationUs = MathUtils.fromFraction(fromFraction, TimelineEditor.MIN_ANIM_DURATION_US, maxOutDuration());
                        // Same rule the other way round: the in duration gives way to the new out
                        // duration.
                        params.animInDurationUs = Math.min(params.animInDurationUs, clipDuration - params.animOutDurationUs);
                    } else {
                        throw new RuntimeException("unReachable");
                    }
                    // When in and out leave less than MIN_ANIM_DURATION_US of loop time, as
                    // computed by TimelineEditor, the loop animation is dropped and its speed is
                    // reset to 1.
                    if (TimelineEditor.getAnimLoopTimeUs(params, clipDuration) < TimelineEditor.MIN_ANIM_DURATION_US) {
                        params.animLoopId = "";
                        params.animLoopSpeed = 1f;
                    }
                }
                if (null != callback) {
                    // seek is true here because this is a step within a drag; the final state is
                    // reported in onStopTrackingTouch.
                    callback.onParamsChanged(params, true, animType);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float v) {
            // The snapshot is refreshed first, then the listener gets the params from touch start
            // together with the edited params.
            updateSnapshot(params, animType);
            if (null != callback) {
                callback.onParamsCommitted(startParams, params, animType);
            }
        }

        @Override
        public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float v, boolean fromUser) {
            // nothing
        }
    };

    /**
     * Inverse of the drag mapping: a duration becomes its fraction of MIN_ANIM_DURATION_US up to
     * the maximum and then a bar position. For loops, a speed of 2.0 gives (2.0 - 0.25) / 3.75 ≈
     * 0.467, which is 175 on a 0..375 bar.
     */
    public void syncSeekBar(PopTextSeekBar seekBar, AnimParams params, String animType) {
        if (TextUtils.equals(animType, "Anim In")) {
            // Skipped when the maximum equals the minimum, since the range then has no width; the
            // bar keeps its previous position.
            if (maxInDuration() != TimelineEditor.MIN_ANIM_DURATION_US) {
                seekBar.setProgress(MathUtils.denormalize(MathUtils.toFraction(params.animInDurationUs, TimelineEditor.MIN_ANIM_DURATION_US, maxInDuration()),
                        seekBar.getMin(), seekBar.getMax()));
            }
        } else if (TextUtils.equals(animType, "Anim Out")) {
            if (maxOutDuration() != TimelineEditor.MIN_ANIM_DURATION_US) {
                seekBar.setProgress(MathUtils.denormalize(MathUtils.toFraction(params.animOutDurationUs, TimelineEditor.MIN_ANIM_DURATION_US, maxOutDuration()),
                        seekBar.getMin(), seekBar.getMax()));
            }
        } else if (TextUtils.equals(animType, "Anim Loop")) {
            float v = MathUtils.denormalize(MathUtils.toFraction(params.animLoopSpeed, 0.25F, 4.0F),
                    seekBar.getMin(), seekBar.getMax());
            seekBar.setProgress(v);
        }
    }

    /**
     * Has to run before loadParams: it fixes the category, loads that category's predefined
     * configs and sets the ranges of both duration bars.
     */
    public void setAnimType(String animType) {
        this.animType = animType;

        predefinedAdapter.setData(AnimationConfig.getConfigs(animType));
        // Loop bars run 0..375 with snap points; through the speed mapping, 0, 25, 75 … 375 become
        // 0.25, then 0.5 up to 4.0 in steps of 0.5. In and out bars run 0..100 without snapping.
        if (TextUtils.equals(animType, "Anim Loop")) {
            SeekBarConfigBuilder configBuilder = primaryParamView.seekBarParamValueDur.getConfigBuilder();
            configBuilder.min = 0.f;
            configBuilder.progress = 0.f;
            configBuilder.max = 375.f;
            configBuilder.build();
            primaryParamView.seekBarParamValueDur.setAdsorbValues(new float[]{0.f, 25.f, 75.f, 125.f, 175.f, 225.f, 275.f, 325.f, 375.f});
            SeekBarConfigBuilder noTypeConfigBuilder = primaryParamView.seekBarNoAnimParamTypeDur.getConfigBuilder();
            noTypeConfigBuilder.min = 0.f;
            noTypeConfigBuilder.progress = 0.f;
            noTypeConfigBuilder.max = 375.f;
            noTypeConfigBuilder.build();
            primaryParamView.seekBarNoAnimParamTypeDur.setAdsorbValues(new float[]{0.f, 25.f, 75.f, 125.f, 175.f, 225.f, 275.f, 325.f, 375.f});
        } else {
            SeekBarConfigBuilder configBuilder = primaryParamView.seekBarParamValueDur.getConfigBuilder();
            configBuilder.min = 0.f;
            configBuilder.progress = 0.f;
            configBuilder.max = 100.f;
            configBuilder.build();
            primaryParamView.seekBarParamValueDur.setAdsorbValues(null);
            SeekBarConfigBuilder noTypeConfigBuilder = primaryParamView.seekBarNoAnimParamTypeDur.getConfigBuilder();
            noTypeConfigBuilder.min = 0.f;
            noTypeConfigBuilder.progress = 0.f;
            noTypeConfigBuilder.max = 100.f;
            noTypeConfigBuilder.build();
            primaryParamView.seekBarNoAnimParamTypeDur.setAdsorbValues(null);
        }
        // Runs after setData, so the position comes from the new list.
        primaryParamView.updateTriPos(predefinedAdapter.getSelectedItemPos());
        // The label text and top icon of the no-type row follow the category; the drawable is
        // created lazily and kept in labelIcon.
        if (TextUtils.equals(this.animType, "Anim Loop")) {
            primaryParamView.tvLabelDurNoAnimParamType.setText(R.string.tm);
            if (null == labelIcon) {
                labelIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.c1, null);
            }
            primaryParamView.tvLabelDurNoAnimParamType.setCompoundDrawablesRelativeWithIntrinsicBounds(null, labelIcon, null, null);
        } else {
            primaryParamView.tvLabelDurNoAnimParamType.setText(R.string.tl);
            if (null == labelIcon) {
                labelIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.adr, null);
            }
            primaryParamView.tvLabelDurNoAnimParamType.setCompoundDrawablesRelativeWithIntrinsicBounds(null, labelIcon, null, null);
        }
    }

    public void setCb(AnimEditListener cb) {
        this.callback = cb;
    }

    /**
     * A choice within a parameter type: key is matched against disabled values in animation
     * configs, and value holds the count, index or flag. Equality and hash use only key, so
     * options from different lists with the same key, such as spin "0" and scale "0", are equal.
     */
    public static class AnimOption {
        public final String key;
        public final int iconRes;
        public final Object value;

        public AnimOption(String key, int iconRes, int alias, Object value) {
            this.key = key;
            this.iconRes = iconRes;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            AnimOption animOption = (AnimOption) obj;
            return Objects.equals(key, animOption.key);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key);
        }
    }

    /**
     * Equality and hash use only name, which lets it work as a HashMap key in optionsByType and
     * lets optionsFor compare config type strings with it.
     */
    public static class AnimType {
        public final String name;
        public final int iconRes;
        public final int titleRes;

        public AnimType(String name, int iconRes, int titleRes) {
            this.name = name;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            AnimType animType = (AnimType) obj;
            return Objects.equals(name, animType.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }
    }

    /**
     * Within this view, onParamsChanged fires on each drag step with seek set to true, and
     * onParamsCommitted fires on release with the state from before the drag and the edited
     * params.
     */
    public interface AnimEditListener {
        void onParamsChanged(AnimParams params, boolean seek, String animType);
        void onAnimCleared();
        void onAnimTypeSelected(String animType);
        void onParamsCommitted(AnimParams startParams, AnimParams param, String animType);

        void onDismissed();
    }
}
