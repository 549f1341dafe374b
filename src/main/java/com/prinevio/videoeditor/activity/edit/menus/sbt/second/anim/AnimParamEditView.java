/*
 * Shows the animation editor's parameter panel: a horizontal row of parameter types, a horizontal
 * row of values for the chosen type, and two duration seek bars. The owning AnimEditView holds the
 * edited params, the current "Anim In"/"Anim Out" mode, the selected type and the callback. This
 * view reads and writes that state and then asks the editor to rebuild through bindParamView. The
 * two toggle methods slide the containers in or out by animating top margins between pairs of
 * dimension resources, using one animator per container, and report onAnimCleared. Tapping the
 * random entry randomizes the in or out effect parameters. For the first taps on an animation it
 * may draw from that animation's preset list instead.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.threading.MainHandlerHolder;
import math.MathUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.config.animation.FakeRandomParam;
import com.prinevio.videoeditor.model.project.params.AnimFEP;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AnimParamEditView extends FrameLayout {

    /**
     * Owning editor. Its params, mode, selected type, caches and callback are the state that every
     * handler here reads or changes.
     */
    public final AnimEditView animEditView;

    @BindView(R.id.rv_anim_param_type)
    public RecyclerView rvAnimParamType;
    @BindView(R.id.v_anim_param_type_bg)
    public BubbleBgView vAnimParamTypeBg;
    @BindView(R.id.rv_anim_param_value)
    public RecyclerView rvAnimParamValue;
    @BindView(R.id.vg_no_anim_param_type_dur_adjust)
    public ViewGroup vgNoAnimParamTypeDurAdjust;
    @BindView(R.id.tv_label_dur_no_anim_param_type)
    public TextView tvLabelDurNoAnimParamType;
    @BindView(R.id.seek_bar_no_anim_param_type_dur_adjust)
    public PopTextSeekBar seekBarNoAnimParamTypeDur;
    @BindView(R.id.seek_bar_param_value_dur)
    public PopTextSeekBar seekBarParamValueDur;
    @BindView(R.id.v_anim_param_type_container)
    public View vAnimParamTypeContainer;
    @BindView(R.id.v_anim_param_value_container)
    public View vAnimParamValueContainer;

    public AnimParamTypeRvAdapter typeAdapter;
    public AnimParamValueRvAdapter valueAdapter;

    /**
     * Running animator for the type container, or null when idle. Any run still in progress is
     * ended before a new one starts.
     */
    public ValueAnimator typeAnimator;

    /**
     * typeShown and valueShown hold the last requested state of each container. These flags can
     * differ from the real visibility during a hide, because GONE is set only when the animation
     * ends.
     */
    public boolean typeShown;
    public boolean valueShown;
    public ValueAnimator valueAnimator;

    /**
     * Static and filled at class load, so MyApplication.context must already be set when this
     * class is first used. It stores only whether the random entry has ever been tapped.
     */
    public static SharedPreferences prefs = MyApplication.context.getSharedPreferences("SP", Context.MODE_PRIVATE);

    /**
     * The layout is inflated and bound first because the adapters and seek bars below are set on
     * the bound fields. Both seek bars report to the editor's progress listener. The no-type bar
     * takes its bubble and thumb text from idSupplier, and the value bar takes them from
     * nameSupplier.
     */
    public AnimParamEditView(@NonNull Context context, AnimEditView animEditView) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.co, this);
        ButterKnife.bind(this);
        this.animEditView = animEditView;
        typeAdapter = new AnimParamTypeRvAdapter();
        rvAnimParamType.setAdapter(typeAdapter);
        rvAnimParamType.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        valueAdapter = new AnimParamValueRvAdapter();
        rvAnimParamValue.setAdapter(valueAdapter);
        rvAnimParamValue.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        seekBarNoAnimParamTypeDur.setBubbleTextSu(animEditView.idSupplier);
        seekBarNoAnimParamTypeDur.setThumbTextSu(animEditView.idSupplier);
        seekBarNoAnimParamTypeDur.setOnProgressChangedListener(animEditView.seekListener);
        seekBarParamValueDur.setBubbleTextSu(animEditView.nameSupplier);
        seekBarParamValueDur.setThumbTextSu(animEditView.nameSupplier);
        seekBarParamValueDur.setOnProgressChangedListener(animEditView.seekListener);
    }

    /**
     * Points the bubble background's triangle at the centre of predefined item animPos. x = list x
     * + item x − bubble x + half the item width. For example, with the list at 0, the item at 240
     * px and 120 wide, and the bubble at 16: 0 + 240 − 16 + 60 = 284. An item that has no view
     * puts the triangle at −1000. An item not yet measured (width 0) runs the same calculation in
     * a post after layout.
     */
    public void updateTriPos(int animPos) {
        RecyclerView.LayoutManager lm = animEditView.rvAnimPredefined.getLayoutManager();
        // Without a layout manager no item view can be found, so the triangle stays where it is.
        if (lm == null) {
            return;
        }
        View itemView = lm.findViewByPosition(animPos);
        if (itemView == null) {
            vAnimParamTypeBg.setTriPosX(-1000);
        } else {
            if (itemView.getWidth() == 0) {
                // wait until the item has been laid out
                itemView.post(() -> vAnimParamTypeBg.setTriPosX(
                        animEditView.rvAnimPredefined.getX() + itemView.getX() - vAnimParamTypeBg.getX() + itemView.getWidth() / 2f));
            } else {
                vAnimParamTypeBg.setTriPosX(
                        animEditView.rvAnimPredefined.getX() + itemView.getX() - vAnimParamTypeBg.getX() + itemView.getWidth() / 2f);
            }
        }
    }

    /**
     * Handles a tap on the random entry. It flags the random row to play its click animation on
     * the next bind and records in the prefs that random has been used. It then changes the effect
     * parameters of the current mode. Finally it refreshes both rows, the parameter view and the
     * snapshot, and notifies the callback.
     */
    public final void randomizeParam() {
        typeAdapter.randomReady = true;
        prefs.edit().putBoolean("SP_KEY_HAS_CLICK_RANDOM_BEFORE", true).apply();

        AnimParams animParams = animEditView.params;
        String animType = animEditView.animType;
        AnimFEP fep;
        // Only the in and out modes have effect parameters. Any other mode leaves fep null and
        // skips the randomizing, but the refresh below still runs.
        if (TextUtils.equals(animType, "Anim In")) {
            fep = animParams.animInFEP;
        } else if (TextUtils.equals(animType, "Anim Out")) {
            fep = animParams.animOutFEP;
        } else {
            fep = null;
        }
        if (fep != null) {
            String animId = animParams.animIdOfAnimType(animType);
            // intCache counts random taps per animation id. Counts null and 1 use a preset from
            // the config's fake-random list when that list is non-empty; from count 2 on, free
            // randomizing is used. Trace: null → preset, store 1; 1 → preset, store 2; 2 →
            // randomizeFep, store 3. With no config for the id, that tap changes nothing but the
            // count still rises.
            Integer compensation = animEditView.intCache.get(animId);
            if (compensation == null || compensation >= 2) {
                animEditView.randomizeFep(fep);
            } else {
                AnimationConfig animConfig = AnimationConfig.getConfig(animId);
                if (animConfig != null) {
                    if (animConfig.fakeRandomIdList != null && !animConfig.fakeRandomIdList.isEmpty()) {
                        // The preset list is copied so that removing an entry leaves the config's
                        // own list intact. The preset used last for this animation is removed so
                        // the same one is not picked twice in a row.
                        List<String> list = new ArrayList<>(animConfig.fakeRandomIdList);
                        String lastId = animEditView.stringCache.get(animId);
                        if (lastId != null) {
                            list.remove(lastId);
                        }
                        int index = MathUtils.RandomSource.nextInt(0, list.size());
                        FakeRandomParam param = AnimationConfig.getFakeRandomPById(list.get(index));
                        // An id with no matching preset falls back to free randomizing and leaves
                        // stringCache unchanged.
                        if (param == null) {
                            animEditView.randomizeFep(fep);
                        } else {
                            FakeRandomParam.applyToAnimFEP(fep, param);
                            animEditView.stringCache.put(animId, param.id);
                        }
                    } else {
                        animEditView.randomizeFep(fep);
                    }
                }
            }
            // The count rises on every tap where fep exists, whichever branch ran.
            animEditView.intCache.put(animId, compensation == null ? 1 : compensation + 1);
        }
        typeAdapter.notifyDataSetChanged();
        animEditView.params.animIdOfAnimType(animEditView.animType);
        // Moves the value row's highlight to the editor's current option after the change.
        // setSelectedItem refreshes the row only if that option differs.
        valueAdapter.setSelectedItem(animEditView.currentOption());
        animEditView.bindParamView(this);
        animEditView.updateSnapshot(animEditView.params, animEditView.animType);
        if (animEditView.callback != null) {
            animEditView.callback.onParamsChanged(animEditView.params, false, animEditView.animType);
        }
    }

    /**
     * Shows or hides the type container. It animates the top margins of the predefined list and
     * this container, and of the value container when reportValue is true. With smooth false, or
     * when the view is detached, the duration is 0. slow doubles the 300 ms to 600 ms and plays a
     * fold then an unfold. endCallback runs only when showing, at most once. onAnimCleared is
     * reported at start and again at end.
     */
    public void toggleTypeContainer(boolean targetShow, boolean smooth, boolean slow, Runnable endCallback) {
        int visibility = targetShow ? VISIBLE : GONE;
        // Runs only when the flag differs from the target and either the visibility differs too or
        // an animation is still running, or when a slow show is asked for, which replays even if
        // already shown.
        if ((targetShow != typeShown && (visibility != vAnimParamTypeContainer.getVisibility() || typeAnimator != null)) || (targetShow && slow)) {
            // A slow replay needs an open container to fold, so a container that is GONE just
            // opens normally.
            if (vAnimParamTypeContainer.getVisibility() == GONE) {
                slow = false;
            }
            // end() jumps the old run to its final value and fires its end listener. That listener
            // applies the final margins and visibility before the new run reads the layout params.
            if (typeAnimator != null) {
                typeAnimator.end();
                typeAnimator = null;
            }
            if (!isAttachedToWindow()) {
                smooth = false;
            }
            // The flag is set before animating. A repeat call with the same target fails the first
            // guard clause and returns unless it asks for a slow show.
            typeShown = targetShow;
            ViewGroup.MarginLayoutParams predefinedMlp = (ViewGroup.MarginLayoutParams) animEditView.vRvAnimPredefinedContainer.getLayoutParams();
            ViewGroup.MarginLayoutParams typeMlp = (ViewGroup.MarginLayoutParams) vAnimParamTypeContainer.getLayoutParams();
            ViewGroup.MarginLayoutParams valueMlp = (ViewGroup.MarginLayoutParams) vAnimParamValueContainer.getLayoutParams();
            float predefinedTopFrom, predefinedTopTo, typeTopFrom, typeTopTo, valueTopFrom, valueTopTo;
            boolean reportValue;
            if (targetShow) {
                predefinedTopFrom = getResources().getDimensionPixelSize(R.dimen.jb);
                predefinedTopTo = getResources().getDimensionPixelSize(R.dimen.jc);
                typeTopFrom = getResources().getDimensionPixelSize(R.dimen.j4);
                typeTopTo = getResources().getDimensionPixelSize(R.dimen.j5);
                // Visibility is read before this method sets the type container VISIBLE. So the
                // value margin moves only if the type container was already visible and the value
                // row is shown; otherwise the value margins are left alone.
                reportValue = vAnimParamTypeContainer.getVisibility() == VISIBLE && vAnimParamValueContainer.getVisibility() == VISIBLE;
                if (reportValue) {
                    valueTopFrom = getResources().getDimensionPixelSize(R.dimen.j9);
                    valueTopTo = getResources().getDimensionPixelSize(R.dimen.j_);
                } else {
                    valueTopFrom = 0;
                    valueTopTo = 0;
                }
                vAnimParamTypeContainer.setVisibility(View.VISIBLE);
            } else {
                predefinedTopFrom = getContext().getResources().getDimensionPixelSize(R.dimen.jc);
                predefinedTopTo = getContext().getResources().getDimensionPixelSize(R.dimen.jb);
                typeTopFrom = getContext().getResources().getDimensionPixelSize(R.dimen.j5);
                typeTopTo = getContext().getResources().getDimensionPixelSize(R.dimen.j4);
                // On hide, the value row moves with the type row whenever it is visible.
                reportValue = vAnimParamValueContainer.getVisibility() == VISIBLE;
                if (reportValue) {
                    valueTopFrom = getResources().getDimensionPixelSize(R.dimen.j8);
                    valueTopTo = getResources().getDimensionPixelSize(R.dimen.j7);
                } else {
                    valueTopFrom = 0;
                    valueTopTo = 0;
                }
            }
            // Progress runs from 0 to 1, and each margin is from + (to − from) × progress,
            // truncated to int. For example, from 40 to 100 at 0.25 gives 55.
            typeAnimator = ValueAnimator.ofFloat(0, 1f);
            if (smooth) {
                typeAnimator.setDuration((slow ? 2 : 1) * 300);
            } else {
                typeAnimator.setDuration(0);
            }
            // The callback is captured now, so the end of the run reports to this callback even if
            // the editor's callback changes meanwhile.
            Runnable miniCallback = animEditView.callback == null ? null : animEditView.callback::onAnimCleared;
            // Single-element array so the lambdas can set it. It stops endCallback from running at
            // both the slow midpoint and the end.
            boolean[] endInvoked = {false};
            boolean finalSlow = slow;
            typeAnimator.addUpdateListener(animation -> {
                float progress = (float) animation.getAnimatedValue();
                if (finalSlow) {
                    // a slow run folds the container first and unfolds it again in the second half
                    if (progress < 0.5f) {
                        // Trace: progress 0 → 1, 0.25 → 0.5, 0.5 → 0, 0.75 → 0.5 and 1 → 1. The
                        // margins go from the target back to the start and then forward to the
                        // target again.
                        progress = 1 - progress * 2;
                    } else {
                        // endCallback runs at the fold midpoint, while the container is fully
                        // closed, so whatever it changes appears as the container reopens.
                        if (targetShow && !endInvoked[0] && endCallback != null) {
                            endInvoked[0] = true;
                            endCallback.run();
                        }
                        progress = progress * 2 - 1;
                    }
                }
                predefinedMlp.topMargin = (int) (predefinedTopFrom + (predefinedTopTo - predefinedTopFrom) * progress);
                // The same params object is set again so that the changed margin triggers a new
                // layout pass.
                animEditView.vRvAnimPredefinedContainer.setLayoutParams(predefinedMlp);
                typeMlp.topMargin = (int) (typeTopFrom + (typeTopTo - typeTopFrom) * progress);
                vAnimParamTypeContainer.setLayoutParams(typeMlp);
                if (reportValue) {
                    valueMlp.topMargin = (int) (valueTopFrom + (valueTopTo - valueTopFrom) * progress);
                    vAnimParamValueContainer.setLayoutParams(valueMlp);
                }
            });
            Runnable finalMiniCallback = miniCallback;
            typeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // For a show that is not slow, endCallback runs here once the container is
                    // fully open; a slow show already ran it at the midpoint.
                    if (targetShow && !endInvoked[0]) {
                        if (endCallback != null) {
                            endInvoked[0] = true;
                            endCallback.run();
                        }
                    }
                    // GONE is set only after the slide-out, so the hide animation stays visible
                    // until it finishes.
                    if (!targetShow) {
                        vAnimParamTypeContainer.setVisibility(GONE);
                    }
                    // Clearing the field lets the guard tell a finished run from one still in
                    // progress.
                    typeAnimator = null;
                    if (finalMiniCallback != null) {
                        finalMiniCallback.run();
                    }
                }
            });
            typeAnimator.start();
            // Reported right away as well as in the end listener, so the listener hears
            // onAnimCleared twice per run.
            if (animEditView.callback != null) {
                animEditView.callback.onAnimCleared();
            }
        }
    }

    /**
     * Works like toggleTypeContainer for the value row. Only the type container's top margin
     * moves, between j6 and ja. The value container's params are re-applied each frame without a
     * margin change. slow, smooth and endCallback behave as in the type toggle.
     */
    public void toggleValueContainer(boolean targetShow, boolean smooth, boolean slow, Runnable endCallback) {
        int visibility = targetShow ? VISIBLE : GONE;
        // Runs on a real state change, while an animation for it is still running, or for a slow
        // replay of an open row.
        if ((targetShow != valueShown && (visibility != vAnimParamValueContainer.getVisibility() || valueAnimator != null)) || (targetShow && slow)) {
            if (vAnimParamValueContainer.getVisibility() == GONE) {
                slow = false;
            }
            if (valueAnimator != null) {
                valueAnimator.end();
                valueAnimator = null;
            }
            if (!isAttachedToWindow()) {
                smooth = false;
            }
            valueShown = targetShow;
            ViewGroup.MarginLayoutParams typeMlp = (ViewGroup.MarginLayoutParams) vAnimParamTypeContainer.getLayoutParams();
            ViewGroup.MarginLayoutParams valueMlp = (ViewGroup.MarginLayoutParams) vAnimParamValueContainer.getLayoutParams();
            float typeTopFrom, typeTopTo;
            if (targetShow) {
                typeTopFrom = getResources().getDimensionPixelSize(R.dimen.j6);
                typeTopTo = getResources().getDimensionPixelSize(R.dimen.ja);
                vAnimParamValueContainer.setVisibility(View.VISIBLE);
            } else {
                typeTopFrom = getResources().getDimensionPixelSize(R.dimen.ja);
                typeTopTo = getResources().getDimensionPixelSize(R.dimen.j6);
            }
            valueAnimator = ValueAnimator.ofFloat(0, 1f);
            if (smooth) {
                valueAnimator.setDuration((slow ? 2 : 1) * 300);
            } else {
                valueAnimator.setDuration(0);
            }
            Runnable miniCallback = animEditView.callback == null ? null : animEditView.callback::onAnimCleared;
            boolean[] endInvoked = {false};
            boolean finalSlow = slow;
            valueAnimator.addUpdateListener(animation -> {
                float progress = (float) animation.getAnimatedValue();
                if (finalSlow) {
                    // a slow run folds the container first and unfolds it again in the second half
                    if (progress < 0.5f) {
                        progress = 1 - progress * 2;
                    } else {
                        if (targetShow && !endInvoked[0] && endCallback != null) {
                            endInvoked[0] = true;
                            endCallback.run();
                        }
                        progress = progress * 2 - 1;
                    }
                }
                typeMlp.topMargin = (int) (typeTopFrom + (typeTopTo - typeTopFrom) * progress);
                vAnimParamTypeContainer.setLayoutParams(typeMlp);
                vAnimParamValueContainer.setLayoutParams(valueMlp);
            });
            Runnable finalMiniCallback = miniCallback;
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (targetShow && !endInvoked[0]) {
                        if (endCallback != null) {
                            endInvoked[0] = true;
                            endCallback.run();
                        }
                    }
                    if (!targetShow) {
                        // Hidden only once the slide has finished.
                        vAnimParamValueContainer.setVisibility(GONE);
                    }
                    valueAnimator = null;
                    if (finalMiniCallback != null) {
                        finalMiniCallback.run();
                    }
                }
            });
            valueAnimator.start();
            if (animEditView.callback != null) {
                animEditView.callback.onAnimCleared();
            }
        }
    }

    /**
     * The fold button clears the selected type and refreshes the type row of the editor's primary
     * param view. It then slides that view's value row away, and that view need not be this
     * instance.
     */
    @OnClick(R.id.iv_btn_fold)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_btn_fold) {
            animEditView.params.animIdOfAnimType(animEditView.animType);
            animEditView.selectedType = null;
            animEditView.primaryParamView.typeAdapter.notifyDataSetChanged();
            animEditView.primaryParamView.toggleValueContainer(false, true, false, null);
        }
    }

    /**
     * Lists the editor's static animTypes. Only the randomType instance gets view type 1 and the
     * random layout; every other type gets view type 0 and the normal layout. Binding reads the
     * editor's selected type, mode and params, so a change to any of them needs
     * notifyDataSetChanged.
     */
    public class AnimParamTypeRvAdapter extends RecyclerView.Adapter {
        public final AnimParamEditView owner = AnimParamEditView.this;
        /**
         * A double, so the division in showDuration keeps its fraction.
         */
        public final double oneSecondMicros = TimeUnit.SECONDS.toMicros(1);

        /**
         * randomizeParam sets randomReady, and the next bind of the random row consumes it to play
         * the click animation. lastRandomClickTime holds that moment in milliseconds.
         */
        public boolean randomReady;
        public long lastRandomClickTime;

        /**
         * Formats microseconds as seconds to one decimal, for example 1500000 → "1.5s". Locale.US
         * keeps the decimal separator a dot.
         */
        public final void showDuration(TextView tvDur, long us) {
            String durText = String.format(Locale.US, "%.1fs", us / oneSecondMicros);
            tvDur.setText(durText);
        }

        @Override
        public int getItemViewType(int position) {
            // The comparison is by reference, not by name.
            return AnimEditView.animTypes.get(position) == AnimEditView.randomType ?
                    1 : 0;
        }

        @Override
        public int getItemCount() {
            return AnimEditView.animTypes.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.d2, parent, false);
                return new VHNormal(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cr, parent, false);
                return new VHRandom(view);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Both holder classes extend ParamTypeViewHolder, so this cast holds for either view
            // type.
            ParamTypeViewHolder vh = (ParamTypeViewHolder) holder;
            AnimEditView.AnimType type = AnimEditView.animTypes.get(position);
            boolean selected = StringUtils.areEqual(animEditView.selectedType, type);
            if (type == AnimEditView.randomType) {
                VHRandom targetVh = (VHRandom) vh;
                // A pending random tap shows only the click animation. The notifyDataSetChanged
                // one second later rebinds the row into its idle state.
                if (randomReady) {
                    randomReady = false;
                    lastRandomClickTime = System.currentTimeMillis();
                    targetVh.lavClick.setVisibility(View.VISIBLE);
                    targetVh.lavShake.setVisibility(View.INVISIBLE);
                    targetVh.ivIcon.setVisibility(View.INVISIBLE);
                    targetVh.lavClick.playAnimation();
                    // rebind once the click animation has played
                    MainHandlerHolder.handler.postDelayed(() -> notifyDataSetChanged(), 1000);
                } else {
                    long lastClickTime = lastRandomClickTime;
                    // Within one second of the last random tap the views are left alone, so a
                    // rebind does not cut the click animation short. After that, the plain icon
                    // shows if random was tapped before; otherwise the shake animation shows.
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        boolean hasClicked = prefs.getBoolean("SP_KEY_HAS_CLICK_RANDOM_BEFORE", false);
                        targetVh.lavClick.setVisibility(View.INVISIBLE);
                        if (hasClicked) {
                            targetVh.lavShake.setVisibility(View.INVISIBLE);
                            targetVh.ivIcon.setVisibility(View.VISIBLE);
                        } else {
                            targetVh.ivIcon.setVisibility(View.INVISIBLE);
                            targetVh.lavShake.setVisibility(View.VISIBLE);
                            // Without this check, every rebind would restart the shake animation
                            // from the beginning.
                            if (!targetVh.lavShake.isAnimating()) {
                                targetVh.lavShake.playAnimation();
                            }
                        }
                    }
                }
                targetVh.vPressMask.setVisibility(GONE);
                targetVh.tvText.setText(type.name);
                // Tapping random does not change the selected type.
                targetVh.itemView.setOnClickListener(v -> randomizeParam());
            } else {
                // Reset always shows its own icon and name on the unselected background, whatever
                // is selected.
                if (type == AnimEditView.resetType) {
                    VHNormal targetVh = (VHNormal) vh;
                    targetVh.ivIcon.setVisibility(View.VISIBLE);
                    targetVh.ivIcon.setBackgroundResource(R.drawable.m5);
                    targetVh.ivIcon.setImageResource(type.iconRes);
                    targetVh.tvText.setText(type.name);
                } else {
                    VHNormal targetVh = (VHNormal) vh;
                    targetVh.ivIcon.setVisibility(View.VISIBLE);
                    targetVh.ivIcon.setBackgroundResource(selected ? R.drawable.na : R.drawable.m5);
                    // The duration entry shows its name while selected and the current in or out
                    // duration otherwise. In any other mode its text is not set here.
                    if (type == AnimEditView.durationType) {
                        targetVh.ivIcon.setImageResource(type.iconRes);
                        if (selected) {
                            targetVh.tvText.setText(type.name);
                        } else {
                            if (TextUtils.equals(animEditView.animType, "Anim In")) {
                                showDuration(targetVh.tvText, animEditView.params.animInDurationUs);
                            } else if (TextUtils.equals(animEditView.animType, "Anim Out")) {
                                showDuration(targetVh.tvText, animEditView.params.animOutDurationUs);
                            }
                        }
                    } else {
                        AnimFEP fep = null;
                        if (TextUtils.equals(animEditView.animType, "Anim In")) {
                            fep = animEditView.params.animInFEP;
                        } else if (TextUtils.equals(animEditView.animType, "Anim Out")) {
                            fep = animEditView.params.animOutFEP;
                        }
                        if (fep != null) {
                            if (type == AnimEditView.spinType) {
                                // A non-zero spin count or scale type shows the icon of the option
                                // at that index; 0 keeps the type's own icon. Fade and shake
                                // switch to their option-1 icon when enabled.
                                targetVh.ivIcon.setImageResource(fep.spinCount == 0 ? type.iconRes : AnimEditView.spinOptions.get(fep.spinCount).iconRes);
                            } else if (type == AnimEditView.scaleType) {
                                targetVh.ivIcon.setImageResource(fep.scaleType == 0 ? type.iconRes : AnimEditView.scaleOptions.get(fep.scaleType).iconRes);
                            } else if (type == AnimEditView.fadeType) {
                                targetVh.ivIcon.setImageResource(fep.fade ? AnimEditView.fadeOption1.iconRes : type.iconRes);
                            } else if (type == AnimEditView.shakeType) {
                                targetVh.ivIcon.setImageResource(fep.shake ? AnimEditView.shakeOption1.iconRes : type.iconRes);
                            }
                        }
                        targetVh.tvText.setText((type.name));
                    }
                }
                vh.itemView.setOnClickListener(v -> {
                    // Tapping the selected duration entry again deselects it. Any other tap
                    // selects its type, even one that is already selected. The row is then rebound
                    // and the editor rebuilds the parameter view.
                    if (type == AnimEditView.durationType && animEditView.selectedType == type) {
                        animEditView.selectedType = null;
                    } else {
                        animEditView.selectedType = type;
                    }
                    notifyDataSetChanged();
                    animEditView.bindParamView(AnimParamEditView.this);
                });
            }
        }

        /**
         * ButterKnife.bind on this resolves the binding class of the runtime subclass, such as
         * VHNormal or VHRandom, so subclasses only need to call super.
         */
        public class ParamTypeViewHolder extends RecyclerView.ViewHolder {
            public ParamTypeViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class VHNormal extends ParamTypeViewHolder {
            @BindView(R.id.iv_icon)
            public ImageView ivIcon;
            @BindView(R.id.tv_text)
            public TextView tvText;

            public VHNormal(@NonNull View itemView) {
                super(itemView);
            }
        }

        public class VHRandom extends ParamTypeViewHolder {
            @BindView(R.id.lav_shake)
            public LottieAnimationView lavShake;
            @BindView(R.id.iv_icon)
            public ImageView ivIcon;
            @BindView(R.id.lav_click)
            public LottieAnimationView lavClick;
            @BindView(R.id.v_press_mask)
            public View vPressMask;
            @BindView(R.id.tv_text)
            public TextView tvText;

            public VHRandom(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Shows the options for the selected type as icons. items is not filled here, and null counts
     * as an empty list. selectedItem marks the highlighted option.
     */
    public class AnimParamValueRvAdapter extends RecyclerView.Adapter {
        /** The enclosing AnimParamEditView. */
        public final AnimParamEditView owner = AnimParamEditView.this;

        public List<AnimEditView.AnimOption> items = null;
        public AnimEditView.AnimOption selectedItem;

        /**
         * Refreshes only when the option reference changes, so repeated calls with the same option
         * do nothing.
         */
        public void setSelectedItem(AnimEditView.AnimOption op) {
            if (selectedItem == op) {
                return;
            }
            selectedItem = op;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cg, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            AnimEditView.AnimOption option = items.get(position);
            vh.ivIcon.setImageResource(option.iconRes);
            vh.ivIcon.setSelected(StringUtils.areEqual(selectedItem, option));
            vh.itemView.setOnClickListener(v -> {
                // A tap on the option already in effect is ignored. Otherwise the highlight moves,
                // the snapshot is updated and the editor rebuilds the parameter view.
                if (StringUtils.areEqual(animEditView.currentOption(), option)) {
                    return;
                }
                setSelectedItem(option);
                animEditView.updateSnapshot(animEditView.params, animEditView.animType);
                animEditView.bindParamView(AnimParamEditView.this);
            });

        }


        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_icon)
            public ImageView ivIcon;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
