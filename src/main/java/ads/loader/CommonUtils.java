package ads.loader;

import android.os.IBinder;
import android.os.IInterface;

import app.timeline.TimelineLayout;
import app.util.DisplayUtils;
import java.util.Arrays;
import lannevo.TypedAmount;

/**
 * Static helpers for comparison, null checks, time formatting and rate modes. As a TypedAmount,
 * apply also turns a binder into a proxy.
 */
public class CommonUtils implements TypedAmount {
    public static CommonUtils instance;

    /**
     * Compares instead of subtracting, so extreme values cannot overflow into the wrong sign.
     */
    public static int compare(int i, int i2) {
        return i < i2 ? -1 : i == i2 ? 0 : 1;
    }

    public static boolean areEqual(Object obj, Object obj2) {
        // Null equals only null. Otherwise the first argument's equals decides.
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    public static final String emptyRangeMessage(Object obj, Object obj2) {
        checkNotNullParameter(obj, "from");
        checkNotNullParameter(obj2, "until");
        return "Random range is empty: [" + obj + ", " + obj2 + ").";
    }

    // Maps a position to a value between 5 and 40
    public static int computeLevel(float f10, boolean z) {
        float level;
        if (z) {
            int offset = TimelineLayout.MAX_PREVIEW_WIDTH;
            // Example: f10 equal to MAX_PREVIEW_WIDTH gives 5, and f10 at the screen width gives
            // 40. Positions outside that span give values outside 5 to 40.
            level = (((f10 - offset) / (DisplayUtils.getScreenWidth() - offset)) * 35.0f) + 5.0f;
        } else {
            int offset = TimelineLayout.MIN_PREVIEW_WIDTH;
            // Falls as f10 grows: f10 0 gives 40 and f10 equal to MIN_PREVIEW_WIDTH gives 5.
            level = (((offset - f10) / offset) * 35.0f) + 5.0f;
        }
        // Halves round up, e.g. 22.5 becomes 23.
        return Math.round(level);
    }

    // Scales the count per second (duration given in microseconds) by the factor of the given mode
    public static float computeRate(int i, int i2, long j, double d10) {
        // Microseconds to seconds, e.g. 2,500,000 becomes 2.5. A zero j makes f10 zero, so every
        // branch yields infinity or NaN.
        float f10 = (((float) j) * 1.0f) / 1000000.0f;
        // loaded but not used below
        int previewWidth = TimelineLayout.DEFAULT_PREVIEW_WIDTH;
        // Mode numbers pair with selectRateMode. Mode 7 has no case and takes the default.
        // Example: i2 10 over 2.5 s is 4 per second, so mode 14 gives 4, mode 8 gives 160 and the
        // default gives 240.
        switch (i) {
            case 1:
                return ((float) i2) / f10 * 60.0f * 60.0f;
            case 2:
                return ((float) i2) / f10 * 60.0f * 40.0f;
            case 3:
                return ((float) i2) / f10 * 60.0f * 20.0f;
            case 4:
                return ((float) i2) / f10 * 60.0f * 10.0f;
            case 5:
                return ((float) i2) / f10 * 60.0f * 5.0f;
            case 6:
                return ((float) i2) / f10 * 60.0f * 3.0f;
            case 8:
                return ((float) i2) / f10 * 40.0f;
            case 9:
                return ((float) i2) / f10 * 20.0f;
            case 10:
                return ((float) i2) / f10 * 10.0f;
            case 11:
                return ((float) i2) / f10 * 5.0f;
            case 12:
                return ((float) i2) / f10 * 3.0f;
            case 13:
                return ((float) i2) / f10 * 2.0f;
            case 14:
                return ((float) i2) / f10;
            case 15:
                return ((float) i2) / f10 / 2.0f;
            case 16:
                return ((float) i2) / f10 / 3.0f;
            case 17:
                return ((float) i2) / f10 / 5.0f;
            case 18:
                // Mode 18 divides by the caller's d10 instead of a fixed factor.
                return (float) (((float) i2) / f10 / d10);
            default:
                return ((float) i2) / f10 * 60.0f;
        }
    }

    /**
     * The thrown exception's trace starts at the caller, not inside this class.
     */
    public static void checkNotNull(Object obj) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException();
            trimStackTrace(nullPointerException, CommonUtils.class.getName());
            throw nullPointerException;
        }
    }

    public static void checkNotNullWithMessage(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException(str);
            trimStackTrace(nullPointerException, CommonUtils.class.getName());
            throw nullPointerException;
        }
    }

    public static void checkNotNullValue(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException(str + " must not be null");
            trimStackTrace(nullPointerException, CommonUtils.class.getName());
            throw nullPointerException;
        }
    }

    public static void checkNotNullParameter(Object obj, String str) {
        if (obj == null) {
            // The message names the first frame after this class's own frames, which is the method
            // that received the null.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String name = CommonUtils.class.getName();
            int i10 = 0;
            // skip frames up to and through this class to find the caller
            while (!stackTrace[i10].getClassName().equals(name)) {
                i10++;
            }
            while (stackTrace[i10].getClassName().equals(name)) {
                i10++;
            }
            StackTraceElement element = stackTrace[i10];
            NullPointerException nullPointerException = new NullPointerException("Parameter specified as non-null is null: method " + element.getClassName() + "." + element.getMethodName() + ", parameter " + str);
            trimStackTrace(nullPointerException, CommonUtils.class.getName());
            throw nullPointerException;
        }
    }

    public static final int floorLog2(int n10) {
        // Example: 1 gives 0, 8 and 9 give 3. Zero gives -1 and any negative number gives 31.
        return 31 - Integer.numberOfLeadingZeros(n10);
    }

    /**
     * Seconds become mm:ss below an hour and hh:mm:ss from 3600 on. Every field is padded to two
     * digits, and hours may grow past two. Examples: 5 gives "00:05", 75 gives "01:15", 3725 gives
     * "01:02:05". A negative v takes the first branch.
     */
    public static String formatDuration(long v) {
        if (v < 10) {
            return "00:0" + v;
        }
        if (v < 60) {
            return "00:" + v;
        }
        if (v < 3600) {
            long minutes = v / 60;
            long seconds = v - (minutes * 60);
            StringBuilder sb = new StringBuilder();
            if (minutes < 10) {
                if (seconds < 10) {
                    sb.append("0");
                    sb.append(minutes);
                    sb.append(":0");
                    sb.append(seconds);
                    return sb.toString();
                }
                sb.append("0");
                sb.append(minutes);
                sb.append(":");
                sb.append(seconds);
                return sb.toString();
            }
            if (seconds < 10) {
                sb.append(minutes);
                sb.append(":0");
                sb.append(seconds);
                return sb.toString();
            }
            sb.append(minutes);
            sb.append(":");
            sb.append(seconds);
            return sb.toString();
        }
        long hours = v / 3600;
        long remainder = v - (3600 * hours);
        long minutes2 = remainder / 60;
        long seconds2 = remainder - (minutes2 * 60);
        StringBuilder sb2 = new StringBuilder();
        if (hours < 10) {
            if (minutes2 < 10) {
                if (seconds2 < 10) {
                    sb2.append("0");
                    sb2.append(hours);
                    sb2.append(":0");
                    sb2.append(minutes2);
                    sb2.append(":0");
                    sb2.append(seconds2);
                    return sb2.toString();
                }
                sb2.append("0");
                sb2.append(hours);
                sb2.append(":0");
                sb2.append(minutes2);
                sb2.append(":");
                sb2.append(seconds2);
                return sb2.toString();
            }
            if (seconds2 < 10) {
                sb2.append("0");
                sb2.append(hours);
                sb2.append(":");
                sb2.append(minutes2);
                sb2.append(":0");
                sb2.append(seconds2);
                return sb2.toString();
            }
            sb2.append("0");
            sb2.append(hours);
            sb2.append(":");
            sb2.append(minutes2);
            sb2.append(":");
            sb2.append(seconds2);
            return sb2.toString();
        }
        if (minutes2 < 10) {
            if (seconds2 < 10) {
                sb2.append(hours);
                sb2.append(":0");
                sb2.append(minutes2);
                sb2.append(":0");
                sb2.append(seconds2);
                return sb2.toString();
            }
            sb2.append(hours);
            sb2.append(":0");
            sb2.append(minutes2);
            sb2.append(":");
            sb2.append(seconds2);
            return sb2.toString();
        }
        if (seconds2 < 10) {
            sb2.append(hours);
            sb2.append(":");
            sb2.append(minutes2);
            sb2.append(":0");
            sb2.append(seconds2);
            return sb2.toString();
        }
        sb2.append(hours);
        sb2.append(":");
        sb2.append(minutes2);
        sb2.append(":");
        sb2.append(seconds2);
        return sb2.toString();
    }

    /**
     * Always throws.
     */
    public static void unsupportedReified() {
        throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    // Drops all frames up to and including the last one of the given class
    public static Throwable trimStackTrace(Throwable throwable, String str) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        // If no frame matches, i10 stays -1 and the whole trace is kept.
        int i10 = -1;
        for (int i11 = 0; i11 < length; i11++) {
            if (str.equals(stackTrace[i11].getClassName())) {
                i10 = i11;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, i10 + 1, length));
        return throwable;
    }

    // Wraps the binder in a proxy unless it already is a local implementation
    @Override
    public Object apply(Object obj) {
        OutOfContextTesterCreatorProxy proxy;
        // A null binder gives null. Any other object must be an IBinder or the cast throws.
        if (obj == null) {
            proxy = null;
        } else {
            IInterface queryLocalInterface = ((IBinder) obj)
                    .queryLocalInterface("com.google.android.gms.ads.internal.client.IOutOfContextTesterCreator");
            proxy = queryLocalInterface instanceof OutOfContextTesterCreatorProxy ? (OutOfContextTesterCreatorProxy) queryLocalInterface : new OutOfContextTesterCreatorProxy((IBinder) obj);
        }
        return proxy;
    }

    // Picks the mode (1 to 18) whose range around f10 / d10 contains the count
    public static int selectRateMode(int i, double d10, float f10) {
        // Clamps the count to f10, so any larger count falls into mode 18.
        if (i > f10) {
            i = (int) f10;
        }
        if (i <= f10 && i > f10 / d10 * 5.0) {
            return 18;
        }
        double count = i;
        double base = f10 / d10;
        // Adjacent bands share their edges. Checks run from high to low, so an edge value takes
        // the higher mode, e.g. count exactly base * 3 gives 17. Example: f10 60 and d10 1 give
        // base 60, and count 4 lands in mode 10.
        if (count <= base * 5.0 && count >= base * 3.0) {
            return 17;
        }
        if (count <= base * 3.0 && count >= base * 2.0) {
            return 16;
        }
        if (count <= base * 2.0 && count >= base) {
            return 15;
        }
        if (count <= base && count >= base / 2.0) {
            return 14;
        }
        if (count <= base / 2.0 && count >= base / 3.0) {
            return 13;
        }
        if (count <= base / 3.0 && count >= base / 5.0) {
            return 12;
        }
        if (count <= base / 5.0 && count >= base / 10.0) {
            return 11;
        }
        if (count <= base / 10.0 && count >= base / 20.0) {
            return 10;
        }
        if (count <= base / 20.0 && count >= base / 40.0) {
            return 9;
        }
        if (count <= base / 40.0 && count >= base / 60.0) {
            return 8;
        }
        double perMinute = base / 60.0;
        if (count <= perMinute && count >= perMinute / 3.0) {
            return 7;
        }
        if (count <= perMinute / 3.0 && count >= perMinute / 5.0) {
            return 6;
        }
        if (count <= perMinute / 5.0 && count >= perMinute / 10.0) {
            return 5;
        }
        if (count <= perMinute / 10.0 && count >= perMinute / 20.0) {
            return 4;
        }
        if (count <= perMinute / 20.0 && count >= perMinute / 40.0) {
            return 3;
        }
        if (count <= perMinute / 40.0 && count >= perMinute / 60.0) {
            return 2;
        }
        if (count <= perMinute / 60.0) {
            return 1;
        }
        // Reached only when every comparison fails, such as with a NaN base.
        return 7;
    }
}
