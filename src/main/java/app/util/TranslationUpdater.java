/*
 * Listener that moves a view vertically to each animated value, reading the value through its
 * string form. A null view is skipped, and any exception is swallowed, leaving the view as it was
 * for that frame.
 */
package app.util;

import android.animation.ValueAnimator;
import android.view.View;

public class TranslationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public TranslationUpdater(View v) {
        this.view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            if (view == null){
                return;
            }
            String strFloat = animation.getAnimatedValue().toString();
            float floatVal = Float.parseFloat(strFloat);
            view.setTranslationY(floatVal);
        }catch (Exception e){
            e.toString();
        }
    }
}
