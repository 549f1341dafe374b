/*
 * Unrelated static helpers: cancelling a coroutine context's Job, hiding the soft keyboard,
 * detecting the main thread, building small lists, running a suspending block inside a scope, and
 * checking the device manufacturer.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import checks.NullChecks;
import collections.BaseList;
import collections.EmptyList;
import coroutines.CoroutineContext;
import functions.SuspendFunction2;
import intrinsics.SuspendMarker;
import jobs.FailedResult;
import jobs.Job;
import scope.ScopedCoroutine;
import signals.PlayerRef;
import support.StringUtils;
import types.TypeChecks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

public class UiUtils {

    public static UiUtils shared;

    /**
     * Looks up the context's Job element and cancels it with cause; a context without a Job is
     * left alone.
     */
    public static void cancelJob(CoroutineContext context, CancellationException cause, int mask, Object extra) {
        Job job = context.get(Job.Key.INSTANCE);
        if(job != null) {
            job.cancel(cause);
        }

    }

    /**
     * Uses the EditText's window token, so the field must be attached to a window. Flags 0 ask for
     * no special hide behaviour.
     */
    public static void hideKeyboard(EditText editText, Context context) {
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Uses reflection to compare, by identity, the main Looper with the calling thread's Looper. A
     * thread without a Looper, or any reflection failure, yields false.
     */
    public static boolean isMainThread() {
        boolean result = false;
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMyLooper = looperClass.getDeclaredMethod("getMainLooper");
            Object mainLooper = getMyLooper.invoke((Object)null);
            Method getCurrentLooper = looperClass.getDeclaredMethod("myLooper");
            result = (mainLooper != null && mainLooper == getCurrentLooper.invoke((Object)null));
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {}
        return result;
    }

    /**
     * The list must be a BaseList or the cast throws; an empty list gives -1.
     */
    public final static int lastIndex(List list) {
        return ((BaseList)list).size() - 1;
    }

    public static final List singletonList(Object element) {
        List list = Collections.singletonList(element);
        NullChecks.checkNotNullResult(list, "singletonList(element)");
        return list;
    }

    /**
     * Non-empty input yields a fixed-size list backed by the argument array, so writes to one show
     * in the other. No arguments yield the shared EmptyList.
     */
    public static final List listOfAll(Object ... elements) {
        List list;
        if (elements.length > 0) {
            list = Arrays.asList(elements);
            NullChecks.checkNotNullResult(list, "asList(this)");
        } else {
            list = EmptyList.INSTANCE;
        }
        return list;
    }

    /**
     * Size 0 maps to the shared EmptyList and size 1 to a new one-element list holding the same
     * item. Larger lists are returned as they are, so only the first two cases detach the result
     * from the input.
     */
    public static final List compactList(List list) {
        Object compact;
        switch(list.size()) {
            case 0: {
                compact = EmptyList.INSTANCE;
                break;
            }
            case 1: {
                compact = UiUtils.singletonList(list.get(0));
                break;
            }
            default: {
                compact = list;
                break;
            }
        }

        return ((List)compact);
    }

    /**
     * Invokes block with receiver and scope; a thrown error is wrapped in a FailedResult instead
     * of escaping. If the block suspends, the suspension marker is returned at once. Otherwise the
     * result goes to scope.makeCompletingOnce, and the marker is also returned while that call
     * reports waiting children.
     */
    public static final Object callSuspending(ScopedCoroutine scope, Object receiver, SuspendFunction2 block) throws Throwable {
        Object suspended;
        Object result;
        try {
            TypeChecks.checkFunctionArity(block, 2);
            result = block.invoke(receiver, scope);
        }
        catch(Throwable error) {
            result = new FailedResult(error, false, 2);
        }

        suspended = SuspendMarker.COROUTINE_SUSPENDED;
        if(result == suspended) {
            return suspended;
        }

        Object state = scope.makeCompletingOnce(result);
        if(state == StringUtils.COMPLETING_WAITING_CHILDREN) {
            return suspended;
        }

        // A failed final state rethrows its stored cause; any other state is unwrapped and
        // returned.
        if((state instanceof FailedResult)) {
            throw ((FailedResult)state).cause;
        }

        return StringUtils.unboxState(state);
    }

    public static final Object noDecision;

    static {
        noDecision = new PlayerRef("NO_DECISION", 2);
    }

    /**
     * Case-sensitive substring test on Build.MANUFACTURER. A null or empty manufacturer gives
     * false, and a lower- or mixed-case spelling does not match.
     */
    public boolean isHuaweiDevice(){
        String mBrand = Build.MANUFACTURER;
        return !TextUtils.isEmpty(mBrand) && mBrand.contains("HUAWEI");
    }

}
