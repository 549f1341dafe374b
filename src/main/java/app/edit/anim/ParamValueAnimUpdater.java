/*
 * Per-frame listener that moves the value container's top margin between fromValue and toValue,
 * offset below the container described by fromParams. It uses the same once-only callback and
 * reverse remapping rules as ParamLayoutAnimUpdater, with a one-element flag array that may be
 * shared.
 */
package app.edit.anim;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditView;

import math.MathUtils;

public final class ParamValueAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimParamEditView paramEditView;
    public final boolean triggerEarly;
    public final boolean[] firedFlag;
    @Nullable
    public final Runnable callback;
    public final boolean reverse;
    public final float fromValue;
    @NonNull
    public final ViewGroup.MarginLayoutParams fromParams;
    public final float toValue;
    @NonNull
    public final ViewGroup.MarginLayoutParams toParams;

    public ParamValueAnimUpdater(AnimParamEditView paramEditView, boolean triggerEarly, boolean[] firedFlag, @Nullable Runnable callback, boolean reverse, float fromValue, @NonNull ViewGroup.MarginLayoutParams fromParams, float toValue, @NonNull ViewGroup.MarginLayoutParams toParams) {
        this.paramEditView = paramEditView;
        this.triggerEarly = triggerEarly;
        this.firedFlag = firedFlag;
        this.callback = callback;
        this.reverse = reverse;
        this.fromValue = fromValue;
        this.fromParams = fromParams;
        this.toValue = toValue;
        this.toParams = toParams;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        // A non-reverse run fires the callback on its first frame; a reverse run fires it once the
        // fraction reaches 0.5.
        if (triggerEarly && !firedFlag[0] && callback != null) {
            if (reverse) {
                if (fraction >= 0.5F) {
                    firedFlag[0] = true;
                    callback.run();
                }
            } else {
                firedFlag[0] = true;
                callback.run();
            }
        }
        if (reverse) {
            // First half runs back from 1 to 0, second half forward from 0 to 1.
            if (fraction < 0.5F) {
                fraction = MathUtils.lerp(1.0F, 0.0F, MathUtils.inverseLerp(fraction, 0.0F, 0.5F));
            } else {
                fraction = MathUtils.lerp(0.0F, 1.0F, MathUtils.inverseLerp(fraction, 0.5F, 1.0F));
            }
        }
        // fromParams is read on every frame, so its current margin and height are used rather than
        // values fixed at construction.
        float topMargin = fromParams.topMargin;
        float height = fromParams.height;
        // Example: topMargin 10, height 40, fromValue 0 and toValue 20 at fraction 0.5 give
        // lerp(50, 70, 0.5) = 60.
        toParams.topMargin = (int) MathUtils.lerp(fromValue + topMargin + height, toValue + topMargin + height, fraction);
        // Only toParams is written, and it is applied to the value container on each frame.
        paramEditView.vAnimParamValueContainer.setLayoutParams(toParams);
    }
}
