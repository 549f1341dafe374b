package app.click;

/**
 * Drops repeated taps: a click within 800 ms of the last accepted one counts as fast and is to
 * be ignored. Rejected taps leave the last click time unchanged.
 */
public final class ClickGuard {
    public static final long MIN_INTERVAL_MS = 800L;
    public static long lastClickTime;

    private ClickGuard() {
    }

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
