/*
 * Shows CustomToast messages one at a time: each call cancels the previous toast and builds a new
 * one. On API 25 only, the static block looks up the private Toast fields mTN and mHandler by
 * reflection. hookHandler then wraps the toast's handler in SafeHandler, so exceptions thrown
 * while handling its messages are printed instead of propagating.
 */
package toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastHelper {
    /**
     * Holds the most recent toast so the next show can cancel it before creating another.
     */
    public static CustomToast lastToast;
    public static Toast toast;

    public static void show(final Context context, final CharSequence s, int time, int top) {
        if (lastToast == null) {
            lastToast = new CustomToast(context, s.toString(), time, top);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                hookHandler(lastToast);
            }
        } else {
            lastToast.cancel();
            lastToast = new CustomToast(context, s.toString(), time, top);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                hookHandler(lastToast);
            }
            lastToast.setText(s);
            lastToast.setDuration(time);
        }
        lastToast.show();
    }

    public static Field tnField;
    public static Field handlerField;

    static {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // If the lookup fails, the fields stay null; hookHandler's exception is then
                // caught and the toast is shown unwrapped.
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            } catch (Exception ignored) {
            }
        }
    }

    public static void hookHandler(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            // Replaces mHandler with a wrapper that passes each message on to the original
            // handler.
            handlerField.set(tn, new SafeHandler(preHandler));
        } catch (Exception e) {
        }
    }

    public static class SafeHandler extends Handler {
        public Handler delegate;

        public SafeHandler(Handler t) {
            delegate = t;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Exceptions from the original handler are printed and swallowed, so the message
                // is simply dropped.
                delegate.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
