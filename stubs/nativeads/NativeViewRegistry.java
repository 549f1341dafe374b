// Stand-in for the ads SDK registry of native ad views (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package nativeads;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class NativeViewRegistry {
    public static final Map<View, Object> viewMap = new WeakHashMap<>();
}
