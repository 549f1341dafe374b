// Stand-in for the Play services feature list of the telemetry service (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package binder;

import com.google.android.gms.common.Feature;

public final class BinderFeatures {
    public static final Feature FEATURE = new Feature("CLIENT_TELEMETRY", 1L);
}
