/*
 * Runs each delivered message's obj as a Runnable on the handler's looper thread, after the
 * default handling. A message whose obj is not a Runnable throws ClassCastException at the cast,
 * and a null obj throws NullPointerException when run.
 */
package app.timeline2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RunnableHandler extends Handler {
	public final Map<Object, Object> pendingCallbacks = new HashMap<>();
	public AtomicInteger nextToken = new AtomicInteger(1);

	public RunnableHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Runnable r = (Runnable) msg.obj;
		r.run();
	}
}
