/*
 * A Consumer whose fixed mode picks the action for each accepted value. Mode 0 ignores the value
 * and shows a string-resource toast, and mode 1 posts a clip global-time-changed event for a
 * ClipBase. Mode 2 calls onError on an OpManager.Cb, and any other mode releases a SceneNode. The
 * value is cast to the type its mode expects, so a mismatch throws ClassCastException.
 */
package app.clicklistener;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.EventBase;
import com.prinevio.videoeditor.activity.edit.event.clip.ClipGlbTimeChangedEvent;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import app.render.SceneNode;
import app.util.ToastUtils;

public final class ActionConsumer implements Consumer {
    public final int mode;

    public final static ActionConsumer TOAST_INSTANCE = new ActionConsumer(0);
    public final static ActionConsumer ERROR_INSTANCE = new ActionConsumer(3);

    public ActionConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object o) {
        switch (mode) {
            case 0:
                ToastUtils.show(MyApplication.context.getString(R.string.tq));
                break;
            case 1:
                ClipBase clip = (ClipBase) o;
                EventBase event = new ClipGlbTimeChangedEvent(clip);
                // The flag is set before posting, so subscribers get the event with it already
                // false.
                event.shouldCallSuperUpdate = false;
                MyApplication.eventBusDef().post(event);
                break;
            case 2:
                OpManager.Cb callback = (OpManager.Cb) o;
                callback.onError();
                break;
            default:
                SceneNode node = (SceneNode) o;
                node.release();
                break;
        }
    }
}
