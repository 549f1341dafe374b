/*
 * Listens for the text-animation cache to finish loading and, whatever the success flag says,
 * posts a runnable built with this listener to the main thread with zero delay.
 */
package app.textanim4;

import com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity;

import app.assets.MainThread;
import app.textedit.TextAnimCache;

public class DelayedRefreshListener implements TextAnimCache.TextAnimLoadListener {
    public final HTTextAnimSelectorActivity activity;

    public DelayedRefreshListener(HTTextAnimSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(boolean success) {
        MainThread.postDelayed(new androidx.activity.c_2(this, 9), 0L);
    }
}
