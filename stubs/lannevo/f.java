// Stand-in for an obfuscated ads SDK utility class (not rebuilt): only the main-thread Handler
// that BannerAdLoader reads.
package lannevo;

import android.os.Handler;
import android.os.Looper;

public final class f {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
