/*
 * Relays the text-animation load callback to the main thread: whatever the success flag, it posts
 * a task built from this adapter with a 16 ms delay.
 */
package app.textedit.listener;

import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;

import app.assets.MainThread;
import app.textedit.TextAnimCache;

public class ActivityCallbackAdapter implements TextAnimCache.TextAnimLoadListener {
    public final HTTextEditActivity activity;

    public ActivityCallbackAdapter(final HTTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(boolean success) {
        MainThread.post(new androidx.activity.c_2(this, 8), 16L);
    }
}
