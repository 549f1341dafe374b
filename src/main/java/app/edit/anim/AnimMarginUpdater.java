/*
 * Animation listener that slides two param views in opposite directions by changing their start
 * margins on each frame. The first moves from 0 out to firstOffset, while the second moves from
 * secondOffset back to 0.
 */
package app.edit.anim;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamItemSelector;

import math.MathUtils;

public final class AnimMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimParamItemSelector editView;
    @NonNull
    public final ViewGroup.MarginLayoutParams firstParams;
    public final int firstOffset;
    @NonNull
    public final ViewGroup.MarginLayoutParams secondParams;
    public final int secondOffset;

    public AnimMarginUpdater(@NonNull AnimParamItemSelector editView, @NonNull ViewGroup.MarginLayoutParams firstParams, int firstStart, int firstOffset, @NonNull ViewGroup.MarginLayoutParams secondParams, int secondOffset, int secondEnd) {
        this.editView = editView;
        this.firstParams = firstParams;
        this.firstOffset = firstOffset;
        this.secondParams = secondParams;
        this.secondOffset = secondOffset;
    }
    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator v) {
        // The animator must produce Float values, typically 0 to 1. At 0.5 with a firstOffset of
        // -400, the first margin is about -200.
        float fraction = (Float) v.getAnimatedValue();
        // Shifts both param views horizontally by the animated fraction.
        firstParams.setMarginStart(MathUtils.lerpInt(0, firstOffset, fraction));
        // setLayoutParams is applied again after each margin change so the view lays out again.
        editView.editView.primaryParamView.setLayoutParams(firstParams);
        secondParams.setMarginStart(MathUtils.lerpInt(secondOffset, 0, fraction));
        editView.editView.secondaryParamView.setLayoutParams(secondParams);
    }
}
