/*
 * A Consumer whose fixed mode picks the action for each value. Mode 0 ignores the value and shows
 * a string-resource toast, and mode 1 posts a clip global-time-changed event for a ClipBase with
 * shouldCallSuperUpdate cleared. Every other mode calls onError on an OpManager.Cb. Each branch
 * casts the value to its expected type, so the wrong type throws ClassCastException.
 */
package app.clicklistener;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipGlbTimeChangedEvent;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import app.util.ToastUtils;

public final class ClipEventConsumer implements Consumer {
    public final int mode;

    public final static ClipEventConsumer TOAST_INSTANCE = new ClipEventConsumer(0);

    public ClipEventConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object o) {
        switch (mode) {
            case 0:
                ToastUtils.show(MyApplication.context.getString(R.string.to));
                break;
            case 1:
                ClipBase clip = (ClipBase) o;
                EventBase event = new ClipGlbTimeChangedEvent(clip);
                event.shouldCallSuperUpdate = false;
                MyApplication.eventBusDef().post(event);
                break;
            default:
                OpManager.Cb callback = (OpManager.Cb) o;
                callback.onError();
                break;
        }
    }
}
