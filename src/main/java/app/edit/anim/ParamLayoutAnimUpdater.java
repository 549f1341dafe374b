/*
 * Per-frame listener that animates the anim param panel's layout. It interpolates the predefined
 * container's height and the top margins of the type and value containers, each between its own
 * from and to values. With reverse, one run plays the layout back to its start and then forward
 * again. An optional callback fires at most once, guarded by a one-element flag array.
 */
package app.edit.anim;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditView;

import math.MathUtils;

public final class ParamLayoutAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimParamEditView paramEditView;
    public final boolean triggerEarly;
    /**
     * A one-element array, so the fired state survives across frames and can be shared with other
     * listeners given the same array.
     */
    public final boolean[] firedFlag;
    @Nullable
    public final Runnable callback;
    public final boolean reverse;
    @NonNull
    public final ViewGroup.MarginLayoutParams predefParams;
    public final float predefFrom;
    public final float predefTo;
    @NonNull
    public final ViewGroup.MarginLayoutParams typeParams;
    public final float typeFrom;
    public final float typeTo;
    public final boolean hasValue;
    @NonNull
    public final ViewGroup.MarginLayoutParams valueParams;
    public final float valueFrom;
    public final float valueTo;

    public ParamLayoutAnimUpdater(AnimParamEditView paramEditView, boolean triggerEarly, boolean[] firedFlag, @Nullable Runnable callback, boolean reverse, @NonNull ViewGroup.MarginLayoutParams predefParams, float predefFrom, float predefTo, @NonNull ViewGroup.MarginLayoutParams typeParams, float typeFrom, float typeTo, boolean hasValue, @NonNull ViewGroup.MarginLayoutParams valueParams, float valueFrom, float valueTo) {
        this.paramEditView = paramEditView;
        this.triggerEarly = triggerEarly;
        this.firedFlag = firedFlag;
        this.callback = callback;
        this.reverse = reverse;
        this.predefParams = predefParams;
        this.predefFrom = predefFrom;
        this.predefTo = predefTo;
        this.typeParams = typeParams;
        this.typeFrom = typeFrom;
        this.typeTo = typeTo;
        this.hasValue = hasValue;
        this.valueParams = valueParams;
        this.valueFrom = valueFrom;
        this.valueTo = valueTo;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        // Without reverse, the callback fires on the first frame. With reverse, it waits until the
        // fraction reaches 0.5, the point where the remapped value is 0.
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
                // Example: raw 0.25 gives inverseLerp 0.5 and maps to 0.5; raw 0.75 also maps to
                // 0.5; raw 0.5 maps to 0.
                fraction = MathUtils.lerp(1.0F, 0.0F, MathUtils.inverseLerp(fraction, 0.0F, 0.5F));
            } else {
                fraction = MathUtils.lerp(0.0F, 1.0F, MathUtils.inverseLerp(fraction, 0.5F, 1.0F));
            }
        }
        // When triggerEarly and reverse are both set, the predefined container's height is left
        // alone and only the margins move.
        if (!triggerEarly || !reverse) {
            // The int cast drops the fraction, so 10 to 20 at 0.55 gives 15.
            predefParams.height = (int) MathUtils.lerp(predefFrom, predefTo, fraction);
            paramEditView.animEditView.vRvAnimPredefinedContainer.setLayoutParams(predefParams);
        }
        typeParams.topMargin = (int) MathUtils.lerp(typeFrom, typeTo, fraction);
        paramEditView.vAnimParamTypeContainer.setLayoutParams(typeParams);
        if (hasValue) {
            valueParams.topMargin = (int) MathUtils.lerp(valueFrom, valueTo, fraction);
            paramEditView.vAnimParamValueContainer.setLayoutParams(valueParams);
        }
    }
}
