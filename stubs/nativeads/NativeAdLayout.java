// Stand-in for the ads SDK NativeAdView (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package nativeads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
