/*
 * Animates a circular progress view from 0 to targetProgress over the given duration. Each frame
 * casts target to AnimSelectHandler and its target field to HTCircleProgressView, so any other
 * ProgressTarget fails with a ClassCastException.
 */
package app.assets;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressView;

import dialog.AnimSelectHandler;

/**
 * Describe:进度动画补间
 */
public class ProgressAnimation extends Animation {
    public float targetProgress;
    public ProgressTarget target;

    public  ProgressAnimation(long duration, float targetProgress, ProgressTarget target){
        super.setDuration(duration);
        this.targetProgress = targetProgress;
        this.target = target;
    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // The progress set is the interpolated fraction times targetProgress: at 0.25 with a
        // target of 80, the view shows 20.
        super.applyTransformation(interpolatedTime, t);
        ((HTCircleProgressView) ((AnimSelectHandler) target).target).setProgress(interpolatedTime * targetProgress);
    }

    public interface ProgressTarget {
    }
}
