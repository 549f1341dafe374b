/*
 * Animates a float between two values over 200 ms, writing each frame to the view's vertical
 * translation and sending lifecycle events to the given listener.
 */
package app.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimatorUtils {

    public static void animateFloat(View view, float from, float to, AnimatorListenerAdapter adapter){
        ValueAnimator animation = ValueAnimator.ofFloat(from,to);
        animation.setDuration(200);
        animation.addUpdateListener(new TranslationUpdater(view));
        animation.addListener(adapter);
        animation.start();
    }

}
