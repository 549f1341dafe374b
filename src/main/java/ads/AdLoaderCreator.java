/*
 * Shares one lazily built instance that evaluates values through ValueMath and turns a binder into
 * an AdLoaderBuilderProxy. Static helpers handle suppressed exceptions and floor-mod progression
 * arithmetic.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;

import platform.ThrowableSupport;

import values.ValueMath;
import values.ValueProvider;

import loader.AdLoaderBuilderProxy;
import ads.loader.CommonUtils;

import source.StartListener;
import source.ValueException;

import lannevo.TypedAmount;

public class AdLoaderCreator implements TypedAmount, ValueProvider {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile AdLoaderCreator instance;

    public static final AdLoaderCreator DEFAULT = new AdLoaderCreator();

    public static final void addSuppressedException(Throwable throwable, Throwable exception) {
        CommonUtils.checkNotNullParameter(throwable, "<this>");
        CommonUtils.checkNotNullParameter(exception, "exception");
        // Skips the case where both are the same object, so a throwable is never added as its own
        // suppressed exception.
        if (throwable != exception) {
            ThrowableSupport.IMPL.addSuppressed(throwable, exception);
        }
    }

    public static AdLoaderCreator getInstance() {
        // The unlocked check avoids locking once the instance exists, and the locked re-check
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (AdLoaderCreator.class) {
                if (instance == null) {
                    instance = new AdLoaderCreator();
                }
            }
        }
        return instance;
    }

    // Last element reached when stepping from start towards end by step.
    public static final int getProgressionLastElement(int start, int end, int step) {
        // With step 3 from 0 to 10, floorMod(10,3)=1 and floorMod(0,3)=0, so end drops by 1 to 9,
        // the last of 0,3,6,9; if start is not below end, end is returned unchanged.
        if (step > 0) {
            if (start < end) {
                end -= floorModInt(floorModInt(end, step) - floorModInt(start, step), step);
            }
        } else if (step >= 0) {
            throw new IllegalArgumentException("Step is zero.");
        } else if (start > end) {
            int negatedStep = -step;
            end += floorModInt(floorModInt(start, negatedStep) - floorModInt(end, negatedStep), negatedStep);
        }
        return end;
    }

    public static final int floorModInt(int value, int other) {
        // Java's % keeps the sign of value, so -7 and 3 give -1, shifted to 2; a zero divisor
        // throws ArithmeticException.
        int mod = value % other;
        return mod >= 0 ? mod : mod + other;
    }

    public static final long floorModLong(long value, long other) {
        long mod = value % other;
        return mod >= 0 ? mod : mod + other;
    }

    @Override
    public Object createAd(StartListener reader, float value) throws ValueException {
        return ValueMath.evaluate(reader, value);
    }

    @Override
    public Object fromBinder(Object value) {
        AdLoaderBuilderProxy adLoaderBuilderProxy;
        if (value == null) {
            adLoaderBuilderProxy = null;
        } else {
            // An object that is not an IBinder fails this cast; a matching local object is reused,
            // otherwise the binder is wrapped in a new proxy.
            IInterface queryLocalInterface = ((IBinder) value).queryLocalInterface("com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
            if (queryLocalInterface instanceof AdLoaderBuilderProxy) {
                adLoaderBuilderProxy = (AdLoaderBuilderProxy) queryLocalInterface;
            } else {
                adLoaderBuilderProxy = new AdLoaderBuilderProxy((IBinder) value);
            }
        }
        return adLoaderBuilderProxy;
    }
}
