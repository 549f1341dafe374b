// Stand-in for the SDK logger (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package lannevo;

import android.util.Log;

public final class AdLog {
    public static void log(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
