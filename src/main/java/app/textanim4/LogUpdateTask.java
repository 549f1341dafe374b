/*
 * Runnable that checks that its owner is not null, throwing NullPointerException if it is, and
 * then writes the index and count at error level to the log under the selector activity's tag.
 */
package app.textanim4;

import android.util.Log;

import com.prinevio.videoeditor.textset.textedit.select.FontCallbackAdapter;

import java.util.Objects;

public final class LogUpdateTask implements Runnable {
    public final FontCallbackAdapter owner;
    public final int index;
    public final int count;

    public LogUpdateTask(FontCallbackAdapter owner, int index, int count, float percent) {
        this.owner = owner;
        this.index = index;
        this.count = count;
    }

    public final void run() {
        FontCallbackAdapter owner = this.owner;
        int index = this.index;
        int count = this.count;

        Objects.requireNonNull(owner);
        Log.e("HTTextAnimSelectorActiv", "onUpdate All: " + index + ", " + count);
    }
}
