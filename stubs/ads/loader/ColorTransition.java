// Stand-in for the SDK IAdLoader interface (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads.loader;

import com.google.android.gms.ads.internal.client.zzl;

public interface ColorTransition {
    void loadAd(zzl request);
}
