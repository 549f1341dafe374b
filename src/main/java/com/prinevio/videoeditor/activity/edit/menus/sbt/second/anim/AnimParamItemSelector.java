/*
 * Handles a pick from the predefined animation list for the current slot ("Anim In", "Anim Out" or
 * "Anim Loop") and writes the result into the AnimParams owned by the AnimEditView. onItemSelected
 * first handles the empty "none" id. It then classifies the change, stores the id and, when the
 * slot was empty, fits the in, out and loop durations to the clip length. It restores or loads
 * per-animation parameters and then updates the UI in one of three ways: rebinding in place,
 * toggling the type container, or sliding a secondary panel in with an 800 ms animator.
 * bindParamView fills a panel's value list or duration seek bar from the editor's selected type.
 * Every branch reports changes through the editor's optional callback.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.animator.AnimatorManager;
import app.dispatch.TaskRunnable;
import app.edit.anim.AnimMarginUpdater;
import app.edit.anim.AnimSwapEndListener;
import app.edit.anim.AnimTaskRunnable;
import app.feature.TimelineEditor;

import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.config.ui.ResItemCb;
import com.prinevio.videoeditor.config.ui.ResItemCbHelper;
import com.prinevio.videoeditor.model.project.params.AnimParams;

import util.StringUtils;

import java.util.List;

public class AnimParamItemSelector implements ResItemCb {
    /**
     * Owns all shared state used here: params, animType, clipDuration, selectedType, snapshots,
     * both param panels and the adapter.
     */
    public final AnimEditView editView;

    /**
     * The slide animation now running, if any. It is ended before a new slide starts, so two
     * animators never drive the same layout params.
     */
    public ValueAnimator animator;

    public AnimParamItemSelector(AnimEditView editView) {
        this.editView = editView;
    }

    /**
     * Fills one panel for the picked item. A loop item with a selected type gets that type's
     * options in the value list, with the editor's current option selected. The duration type
     * shows the seek bar instead of the list. A type of null hides the value container. In the
     * remaining case the type is forced to the duration type. The type list is always refreshed
     * and the panel is told the item index through updateTriPos.
     */
    public void bindParamView(AnimParamEditView view, AnimationConfig item, int index) {
        // A selected parameter type carries over only to a loop animation; any other item clears
        // it.
        if (!AnimatorManager.getInstance().isLoopAnimator(item.resId())) {
            editView.selectedType = null;
        }
        AnimEditView.AnimType animType = editView.selectedType;

        if (animType == null) {
            view.toggleValueContainer(false, false, false, null);
        } else if (AnimatorManager.getInstance().isLoopAnimator(item.id)) {
            List<AnimEditView.AnimOption> options = editView.optionsFor(animType);
            view.valueAdapter.items = options;
            view.valueAdapter.notifyDataSetChanged();

            view.valueAdapter.setSelectedItem(editView.currentOption());

            // The duration type is edited with the seek bar, synced from the current params and
            // slot, while the other types use the value list.
            if (animType == AnimEditView.durationType) {
                view.seekBarParamValueDur.setVisibility(View.VISIBLE);
                editView.syncSeekBar(view.seekBarParamValueDur, editView.params, editView.animType);
                view.rvAnimParamValue.setVisibility(View.GONE);
            } else {
                view.seekBarParamValueDur.setVisibility(View.GONE);
                view.rvAnimParamValue.setVisibility(View.VISIBLE);
                view.valueAdapter.notifyDataSetChanged();
            }
            view.toggleValueContainer(true, false, false, null);
        } else {
            editView.selectedType = AnimEditView.durationType;
            editView.bindParamView(view);
        }
        view.typeAdapter.notifyDataSetChanged();
        editView.bindParamView(view);
        view.updateTriPos(index);
    }

    @Override
    public void onItemSelected(View itemView, Object itemInfo, int index) {
        AnimationConfig item = (AnimationConfig) itemInfo;

        // The empty id is the "none" entry. Both containers are hidden. The slot is reset and
        // listeners are told only if the slot held an animation, so picking "none" twice notifies
        // once.
        if (item.resId() == "") {
            editView.primaryParamView.toggleValueContainer(false, true, false, null);
            editView.primaryParamView.toggleTypeContainer(false, true, false, null);
            if (editView.params.animIdOfAnimType(editView.animType) != "") {
                editView.params.resetAnimType(editView.animType);
                if (editView.callback != null) {
                    editView.callback.onParamsChanged(editView.params, false, editView.animType);
                }
            }
            return;
        }

        // Gates the duration fitting below, so it runs only when an animation is picked where the
        // slot held none.
        boolean transitionOnly = StringUtils.isEqual(editView.params.animIdOfAnimType(editView.animType), "") &&
                !StringUtils.isEqual(item.resId(), "");

        // Saved before the slot is overwritten below; the slide direction is chosen by comparing
        // against it.
        String previousId = editView.params.animIdOfAnimType(editView.animType);

        // 0: same animation, 1: from none or between loop and non-loop kinds, 2: within the same kind (slide)
        int changeFlag;
        if (StringUtils.isEqual(editView.params.animIdOfAnimType(editView.animType), item.resId())) {
            changeFlag = 0;
        } else if (StringUtils.isEqual(editView.params.animIdOfAnimType(editView.animType), "") || AnimatorManager.getInstance().isLoopAnimator(editView.params.animIdOfAnimType(editView.animType)) != AnimatorManager.getInstance().isLoopAnimator(item.resId())) {
            changeFlag = 1;
        } else {
            changeFlag = 2;
        }

        // Stores the id in the matching slot. A real animation on a clip shorter than
        // MIN_ANIM_DURATION_US is refused: the list selection goes back to "none" and nothing
        // changes.
        if (TextUtils.equals(editView.animType, "Anim In")) {
            if (!StringUtils.isEqual(item.id, "") && editView.clipDuration < TimelineEditor.MIN_ANIM_DURATION_US) {
                editView.predefinedAdapter.setSelected(AnimationConfig.getConfig(""));
                return;
            }
            editView.params.animInId = item.id;
        } else if (TextUtils.equals(editView.animType, "Anim Out")) {
            if (!StringUtils.isEqual(item.id, "") && editView.clipDuration < TimelineEditor.MIN_ANIM_DURATION_US) {
                editView.predefinedAdapter.setSelected(AnimationConfig.getConfig(""));
                return;
            }
            editView.params.animOutId = item.id;
        } else if (TextUtils.equals(editView.animType, "Anim Loop")) {
            if (!StringUtils.isEqual(item.id, "") && editView.clipDuration < TimelineEditor.MIN_ANIM_DURATION_US) {
                editView.predefinedAdapter.setSelected(AnimationConfig.getConfig(""));
                return;
            }
            editView.params.animLoopId = item.id;
        }

        if (transitionOnly) {
            if (TextUtils.equals(editView.animType, "Anim In")) {
                // The clip is too short for both ends, so the in animation takes the whole clip
                // and the out animation is cleared. With a clip of 1.5×MIN, in = 1.5×MIN and out =
                // 0.
                if (editView.clipDuration >= TimelineEditor.MIN_ANIM_DURATION_US &&
                        editView.clipDuration < TimelineEditor.MIN_ANIM_DURATION_US * 2) {
                    editView.params.animInDurationUs = editView.clipDuration;

                    editView.params.animOutId = "";
                    editView.params.animOutDurationUs = 0;
                } else if (editView.clipDuration >= TimelineEditor.MIN_ANIM_DURATION_US * 2 &&
                        editView.clipDuration < TimelineEditor.MIN_ANIM_DURATION_US + TimelineEditor.DEFAULT_ANIM_DURATION_US) {
                    // In = L − MIN leaves exactly MIN, and out is capped at MIN, so in + out stays
                    // ≤ L. Here L is the clip length, which lies in [2×MIN, MIN + DEFAULT).
                    editView.params.animInDurationUs = editView.clipDuration - TimelineEditor.MIN_ANIM_DURATION_US;

                    editView.params.animOutDurationUs = Math.min(editView.params.animOutDurationUs, TimelineEditor.MIN_ANIM_DURATION_US);
                } else {
                    editView.params.animInDurationUs = TimelineEditor.DEFAULT_ANIM_DURATION_US;

                    // With the default in length, out is capped at what remains of the clip, so
                    // the two never overlap.
                    editView.params.animOutDurationUs = Math.min(editView.params.animOutDurationUs, editView.clipDuration - TimelineEditor.DEFAULT_ANIM_DURATION_US);
                }
            } else if (TextUtils.equals(editView.animType, "Anim Out")) {
                // Mirrors the in branch with the roles swapped: out gets the clip time and in is
                // cleared or capped.
                if (editView.clipDuration >= TimelineEditor.MIN_ANIM_DURATION_US &&
                        editView.clipDuration < TimelineEditor.MIN_ANIM_DURATION_US * 2) {
                    editView.params.animOutDurationUs = editView.clipDuration;

                    editView.params.animInId = "";
                    editView.params.animInDurationUs = 0;
                } else if (editView.clipDuration >= TimelineEditor.MIN_ANIM_DURATION_US * 2 &&
                        editView.clipDuration < TimelineEditor.MIN_ANIM_DURATION_US + TimelineEditor.DEFAULT_ANIM_DURATION_US) {
                    editView.params.animOutDurationUs = editView.clipDuration - TimelineEditor.MIN_ANIM_DURATION_US;

                    editView.params.animInDurationUs = Math.min(editView.params.animInDurationUs, TimelineEditor.MIN_ANIM_DURATION_US);
                } else {
                    editView.params.animOutDurationUs = TimelineEditor.DEFAULT_ANIM_DURATION_US;

                    editView.params.animInDurationUs = Math.min(editView.params.animInDurationUs, editView.clipDuration - TimelineEditor.DEFAULT_ANIM_DURATION_US);
                }
            }

            // If in and out leave less than the minimum for the loop, the loop is dropped and its
            // speed returns to 1.0.
            if (TimelineEditor.getAnimLoopTimeUs(editView.params, editView.clipDuration) < TimelineEditor.MIN_ANIM_DURATION_US) {
                editView.params.animLoopId = "";
                editView.params.animLoopSpeed = 1.0f;
            }
        }

        AnimParams params = editView.params;
        String animType = editView.animType;
        String resId = editView.animIdFor(params, animType);
        // Snapshots are looked up by the slot's animation id. A hit restores values tuned earlier
        // for that animation. A miss loads the animation's defaults, or resets the loop speed to
        // 1.0.
        AnimEditView.AnimSnapshot snapshot = editView.snapshots.get(resId);
        if (snapshot == null) {
            if (TextUtils.equals(animType, "Anim In")) {
                TimelineEditor.loadAnimParamsIfSupported(params.animInFEP, resId);
            } else if (TextUtils.equals(animType, "Anim Out")) {
                TimelineEditor.loadAnimParamsIfSupported(params.animOutFEP, resId);
            } else if (TextUtils.equals(animType, "Anim Loop")) {
                params.animLoopSpeed = 1.0f;
            }
        } else {
            if (TextUtils.equals(animType, "Anim In")) {
                params.animInFEP.copyValue(snapshot.fep);
            } else if (TextUtils.equals(animType, "Anim Out")) {
                params.animOutFEP.copyValue(snapshot.fep);
            } else if (TextUtils.equals(animType, "Anim Loop")) {
                params.animLoopSpeed = snapshot.speed;
            }
        }

        // Built after all edits above, so the callback and the deferred runnable get the final
        // values for this pick.
        AnimParams lastParams = new AnimParams(editView.params);

        // Same animation: rebind in place. From none, or switching between loop and non-loop
        // kinds: animate the type container and finish in AnimTaskRunnable with item, index and
        // lastParams. Otherwise: slide panels.
        if (changeFlag == 0) {
            bindParamView(editView.primaryParamView, item, index);
            if (editView.callback != null) {
                editView.callback.onParamsChanged(lastParams, false, editView.animType);
            }
        } else if (changeFlag == 1) {
            editView.primaryParamView.toggleTypeContainer(true,
                    true,
                    true, new AnimTaskRunnable(this, item, index, lastParams, 0));
        } else {
            if (animator != null) {
                animator.end();
                animator = null;
            }

            // The secondary panel is shown and bound to the new item first, so it has content
            // while it slides in.
            editView.secondaryParamView.setVisibility(View.VISIBLE);
            bindParamView(editView.secondaryParamView, item, index);

            int primaryOffset;
            int secondaryOffset;

            // Picking an item left of the previous one gives the primary panel +width and the
            // secondary −width, and the reverse when picking to the right. With a width of 300,
            // new index 2 and previous index 5, the offsets are 300 and −300.
            if (index < editView.predefinedAdapter.indexOf(AnimationConfig.getConfig(previousId))) {
                primaryOffset = editView.primaryParamView.getWidth();
                secondaryOffset = -editView.primaryParamView.getWidth();
            } else {
                primaryOffset = -editView.primaryParamView.getWidth();
                secondaryOffset = editView.primaryParamView.getWidth();
            }
            ViewGroup.MarginLayoutParams pLp = (ViewGroup.MarginLayoutParams) editView.primaryParamView.getLayoutParams();
            ViewGroup.MarginLayoutParams sLp = (ViewGroup.MarginLayoutParams) editView.secondaryParamView.getLayoutParams();

            TaskRunnable endRunnable = null;
            if (editView.callback != null) {
                // Passed to the end listener so the callback also gets task code 2 once the slide
                // finishes. It stays null when no callback is set.
                endRunnable = new TaskRunnable(editView.callback, 2);
            }
            // Animates a fraction from 0 to 1 over 800 ms; the margin updater turns each fraction
            // into margins for both panels.
            animator = ValueAnimator.ofFloat(0, 1).setDuration(800);
            animator.setInterpolator(new LinearOutSlowInInterpolator());
            animator.addUpdateListener(new AnimMarginUpdater(this, pLp, 0, primaryOffset, sLp, secondaryOffset, 0));
            animator.addListener(new AnimSwapEndListener(this, endRunnable));
            animator.start();

            // The callback is told at slide start, not slide end: first the old animation is
            // cleared, then the new params are sent.
            if (editView.callback != null) {
                editView.callback.onAnimCleared();
            }
            if (editView.callback != null) {
                editView.callback.onParamsChanged(lastParams, false, editView.animType);
            }

        }
    }

    @Override
    public void onItemFavoriteChanged(Object itemInfo) {
        // Favorite changes are not handled here; they go to the shared helper.
        ResItemCbHelper.dispatchResItem(this, itemInfo);
    }

}
