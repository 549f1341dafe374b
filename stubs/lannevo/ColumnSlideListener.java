// Stand-in for the ads SDK client logger (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package lannevo;

import android.util.Log;

public final class ColumnSlideListener {
    public static void logWarning(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void logInfo(String message) {
        Log.i("Ads", message);
    }
}
