package androidx.appcompat.widget;

import android.graphics.Paint;
import android.util.Log;

import com.prinevio.videoeditor.ui.PopTextSeekBar;

/**
 * Outlined helpers shared by the app's code (decompiler split).
 */
public final class c_2 {
    /** (a - b) / c * d, e.g. a 0..1 value as a 0..100 progress. */
    public static float rescale(float a, float b, float c, float d) {
        return (a - b) / c * d;
    }

    /** Styles the paint and returns the next index (index + step). */
    public static int setStyleAndStep(Paint paint, Paint.Style style, boolean antiAlias, int index, int step) {
        paint.setStyle(style);
        paint.setAntiAlias(antiAlias);
        return index + step;
    }

    public static String appendAndToString(StringBuilder builder, String text, int value) {
        builder.append(text);
        builder.append(value);
        return builder.toString();
    }

    public static StringBuilder builderOf(String prefix, int value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    /** Sets the seek bar to the given 0..1 fraction of its min..max range. */
    public static void setProgressFraction(PopTextSeekBar bar, double fraction, float min, PopTextSeekBar target) {
        target.setProgress((float) (fraction * (bar.getMax() - min)) + min);
    }

    /** Appends the value and logs the message under the tag. */
    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }

    /** center - (a - b) / divisor. */
    public static float subtractDividedDiff(float a, float b, float divisor, float center) {
        return center - (a - b) / divisor;
    }

    /** ITabModel.hasBeenUsed: the used flag FeatureTipManager keeps for the tab. */
    public static boolean hasBeenUsed(com.prinevio.videoeditor.config.ui.ITabModel model) {
        return app.feature.FeatureTipManager.getInstance().isFeatureUsed(model);
    }

    /** ITabModel.setHasBeenUsed. */
    public static void setHasBeenUsed(com.prinevio.videoeditor.config.ui.ITabModel model, boolean used) {
        app.feature.FeatureTipManager.getInstance().setFeatureUsed(model, used);
    }

    /** ITabModel.shouldShowNewTip: new since its version and not used yet. */
    public static boolean shouldShowNewTip(com.prinevio.videoeditor.config.ui.ITabModel model) {
        return model.isNewNow() && !model.hasBeenUsed();
    }

    public static String appendAndToString(StringBuilder builder, String text, long value) {
        builder.append(text);
        builder.append(value);
        return builder.toString();
    }

    public static StringBuilder builderOf(String prefix, long value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }
}
