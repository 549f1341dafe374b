/*
 * Static helpers: a three-way int compare, null-safe equality, null checks whose
 * NullPointerException trace is cut by trimStackTrace to start outside this class, a seconds
 * formatter and an integer floor log2. computeLevel maps a position near the preview-width bounds
 * onto a level. selectRateMode sorts a count into one of 18 numbered bands, and computeRate
 * applies the factor for a mode number. As a TypedAmount, apply turns a binder into an
 * OutOfContextTesterCreatorProxy.
 */
package ads.loader;

import android.os.IBinder;
import android.os.IInterface;

import app.timeline.TimelineLayout;
import app.util.DisplayUtils;
import java.util.Arrays;
import lannevo.TypedAmount;

public class CommonUtils implements TypedAmount {
    public static CommonUtils instance;

    /**
     * Returns the sign of a minus b without subtracting. So compare(Integer.MIN_VALUE, 1) gives
     * -1, where a - b would overflow to a positive number.
     */
    public static int compare(int a, int b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    /**
     * Two nulls are equal and a null against a non-null is unequal. Otherwise first.equals
     * decides, so symmetry rests on that equals.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Both bounds must be non-null. The message shows the range half-open, e.g. from 5 and until 5
     * give "Random range is empty: [5, 5).".
     */
    public static final String emptyRangeMessage(Object from, Object until) {
        checkNotNullParameter(from, "from");
        checkNotNullParameter(until, "until");
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    // Maps a position to a value between 5 and 40
    public static int computeLevel(float x, boolean nearRightEdge) {
        float level;
        // nearRightEdge picks the formula. The right-edge one rises from MAX_PREVIEW_WIDTH toward
        // the screen width, and the other falls from the left edge toward MIN_PREVIEW_WIDTH.
        if (nearRightEdge) {
            int offset = TimelineLayout.MAX_PREVIEW_WIDTH;
            // Example: x equal to MAX_PREVIEW_WIDTH gives 5, and x at the screen width gives
            // 40. Positions outside that span give values outside 5 to 40.
            level = (((x - offset) / (DisplayUtils.getScreenWidth() - offset)) * 35.0f) + 5.0f;
        } else {
            int offset = TimelineLayout.MIN_PREVIEW_WIDTH;
            // Falls as x grows: x 0 gives 40 and x equal to MIN_PREVIEW_WIDTH gives 5.
            level = (((offset - x) / offset) * 35.0f) + 5.0f;
        }
        // Math.round rounds halves up, so a midpoint giving 22.5 returns 23. It maps NaN to 0 and
        // infinities to the int limits, which covers a zero-width span in either branch.
        return Math.round(level);
    }

    // Scales the count per second (duration given in microseconds) by the factor of the given mode
    public static float computeRate(int mode, int width, long durationUs, double frameRate) {
        // Microseconds to seconds, e.g. 2,500,000 becomes 2.5. A zero durationUs makes seconds zero, so every
        // branch yields infinity or NaN.
        float seconds = (((float) durationUs) * 1.0f) / 1000000.0f;
        // loaded but not used below
        int previewWidth = TimelineLayout.DEFAULT_PREVIEW_WIDTH;
        // Mode numbers pair with selectRateMode. Mode 7 has no case and takes the default.
        // Example: width 10 over 2.5 s is 4 per second, so mode 14 gives 4, mode 8 gives 160 and the
        // default gives 240.
        switch (mode) {
            // Modes 1 to 6 multiply the per-second count by 60 and then by 60, 40, 20, 10, 5 or 3.
            // Modes 8 to 13 multiply by 40 down to 2, mode 14 leaves it, and 15 to 17 divide by 2,
            // 3 or 5. Example: width 10 over 2.5 s in mode 1 gives 4 × 3600 = 14400.
            case 1:
                return ((float) width) / seconds * 60.0f * 60.0f;
            case 2:
                return ((float) width) / seconds * 60.0f * 40.0f;
            case 3:
                return ((float) width) / seconds * 60.0f * 20.0f;
            case 4:
                return ((float) width) / seconds * 60.0f * 10.0f;
            case 5:
                return ((float) width) / seconds * 60.0f * 5.0f;
            case 6:
                return ((float) width) / seconds * 60.0f * 3.0f;
            case 8:
                return ((float) width) / seconds * 40.0f;
            case 9:
                return ((float) width) / seconds * 20.0f;
            case 10:
                return ((float) width) / seconds * 10.0f;
            case 11:
                return ((float) width) / seconds * 5.0f;
            case 12:
                return ((float) width) / seconds * 3.0f;
            case 13:
                return ((float) width) / seconds * 2.0f;
            case 14:
                return ((float) width) / seconds;
            case 15:
                return ((float) width) / seconds / 2.0f;
            case 16:
                return ((float) width) / seconds / 3.0f;
            case 17:
                return ((float) width) / seconds / 5.0f;
            case 18:
                // Mode 18 divides by the caller's frameRate instead of a fixed factor.
                return (float) (((float) width) / seconds / frameRate);
            // Besides mode 7, any number outside 1 to 18, including 0 and negatives, lands here
            // and gets the factor 60.
            default:
                return ((float) width) / seconds * 60.0f;
        }
    }

    /**
     * trimStackTrace with this class's name drops checkNotNull's own frame, so the thrown trace
     * begins at the caller.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException();
            trimStackTrace(nullPointerException, CommonUtils.class.getName());
            throw nullPointerException;
        }
    }

    /**
     * Like checkNotNull, but the exception carries the given message.
     */
    public static void checkNotNullWithMessage(Object value, String message) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException(message);
            trimStackTrace(nullPointerException, CommonUtils.class.getName());
            throw nullPointerException;
        }
    }

    /**
     * Builds the message from the name, e.g. name "token" gives "token must not be null".
     */
    public static void checkNotNullValue(Object value, String name) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException(name + " must not be null");
            trimStackTrace(nullPointerException, CommonUtils.class.getName());
            throw nullPointerException;
        }
    }

    /**
     * The stack is walked only on null, so the non-null path costs one comparison.
     */
    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            // The first loop passes over any frames above this class, such as those of the stack
            // walk itself, before reaching a CommonUtils frame.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String name = CommonUtils.class.getName();
            int frame = 0;
            // skip frames up to and through this class to find the caller
            while (!stackTrace[frame].getClassName().equals(name)) {
                frame++;
            }
            // Every consecutive frame of this class is skipped. A call made through
            // emptyRangeMessage therefore reports emptyRangeMessage's caller, not
            // emptyRangeMessage.
            while (stackTrace[frame].getClassName().equals(name)) {
                frame++;
            }
            StackTraceElement element = stackTrace[frame];
            // Example: Foo.bar calling emptyRangeMessage(null, 3) gives "Parameter specified as
            // non-null is null: method Foo.bar, parameter from".
            NullPointerException nullPointerException = new NullPointerException("Parameter specified as non-null is null: method " + element.getClassName() + "." + element.getMethodName() + ", parameter " + paramName);
            trimStackTrace(nullPointerException, CommonUtils.class.getName());
            throw nullPointerException;
        }
    }

    /**
     * Index of the highest set bit: 1 gives 0, 8 and 10 both give 3. 0 gives -1, because all 32
     * bits are leading zeros, and any negative n gives 31.
     */
    public static final int floorLog2(int n) {
        return 31 - Integer.numberOfLeadingZeros(n);
    }

    /**
     * Formats a count of seconds as MM:SS below an hour and as H:MM:SS from an hour up. Minutes
     * and seconds are padded to two digits and hours to at least two, e.g. 5 gives 00:05 and 42
     * gives 00:42.
     */
    public static String formatDuration(long v) {
        if (v < 10) {
            return "00:0" + v;
        }
        if (v < 60) {
            return "00:" + v;
        }
        // Under an hour, e.g. 754 splits into 12 minutes and 34 seconds, giving 12:34. Any part
        // below 10 gets a leading 0, so 125 gives 02:05.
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
        // 3725 gives hours 1, remainder 125, minutes 2 and seconds 5, so the result is 01:02:05.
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
        // Hours of 10 or more are written unpadded, e.g. 36000 gives 10:00:00 and 360000 gives
        // 100:00:00.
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
     * Always throws UnsupportedOperationException and never returns normally.
     */
    public static void unsupportedReified() {
        throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    // Drops all frames up to and including the last one of the given class
    public static Throwable trimStackTrace(Throwable throwable, String className) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        // If no frame matches, lastIndex stays -1 and the whole trace is kept.
        int lastIndex = -1;
        // The scan covers the whole trace and keeps the last match, so everything above the
        // deepest frame of the class is cut too.
        for (int i = 0; i < length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                lastIndex = i;
            }
        }
        // Example: a trace of CommonUtils.checkNotNull, Foo.bar, Main.main gives lastIndex 0 and
        // keeps Foo.bar and Main.main. The same throwable is returned so callers can throw it
        // directly.
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex + 1, length));
        return throwable;
    }

    // Wraps the binder in a proxy unless it already is a local implementation
    @Override
    public Object apply(Object binder) {
        OutOfContextTesterCreatorProxy proxy;
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            proxy = null;
        } else {
            // queryLocalInterface returns the binder's in-process object registered under that
            // descriptor, or null. Only an OutOfContextTesterCreatorProxy found there is reused;
            // otherwise a new proxy wraps the binder.
            IInterface queryLocalInterface = ((IBinder) binder)
                    .queryLocalInterface("com.google.android.gms.ads.internal.client.IOutOfContextTesterCreator");
            proxy = queryLocalInterface instanceof OutOfContextTesterCreatorProxy ? (OutOfContextTesterCreatorProxy) queryLocalInterface : new OutOfContextTesterCreatorProxy((IBinder) binder);
        }
        return proxy;
    }

    // Picks the mode (1 to 18) whose range around pixelsPerSecond / frameRate contains the count
    public static int selectRateMode(int width, double frameRate, float pixelsPerSecond) {
        // Clamps the count to pixelsPerSecond, so any larger count falls into mode 18.
        if (width > pixelsPerSecond) {
            // The cast truncates, e.g. pixelsPerSecond 59.7 clamps width to 59.
            width = (int) pixelsPerSecond;
        }
        // Mode 18 covers counts above five times pixelsPerSecond / frameRate. Example:
        // pixelsPerSecond 60 and frameRate 30 give a threshold of 10, so width 20 returns 18.
        if (width <= pixelsPerSecond && width > pixelsPerSecond / frameRate * 5.0) {
            return 18;
        }
        double count = width;
        // A frameRate of 0 makes base infinite. Then every lower bound fails for a finite count,
        // and the count ends in mode 1.
        double base = pixelsPerSecond / frameRate;
        // Adjacent bands share their edges. Checks run from high to low, so an edge value takes
        // the higher mode, e.g. count exactly base * 3 gives 17. Example: pixelsPerSecond 60 and frameRate 1 give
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
        // Below base / 60 the bands repeat using perMinute divided by 3, 5, 10, 20, 40 and 60. A
        // count of exactly base / 60 is already taken by mode 8 above.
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
        // With a positive base, anything at or below perMinute / 60, including 0 and negative
        // counts, is mode 1.
        if (count <= perMinute / 60.0) {
            return 1;
        }
        // Reached only when every comparison fails, as when base is NaN.
        return 7;
    }
}
