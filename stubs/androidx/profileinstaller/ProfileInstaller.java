// Stand-in for androidx ProfileInstaller (not on the class path; no ART profile is written under the host) (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package androidx.profileinstaller;

import android.util.Log;

public class ProfileInstaller {
    public interface DiagnosticsCallback {
        void onResultReceived(int code, Object data);
    }

    /** Reports an install result to the callback. */
    public static void b(DiagnosticsCallback callback, int code, Object data) {
        if (callback != null) {
            callback.onResultReceived(code, data);
        } else {
            Log.d("ProfileInstaller", "result " + code);
        }
    }
}
