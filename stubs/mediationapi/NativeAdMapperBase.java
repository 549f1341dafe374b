// Stand-in for the mediation native ad mapper (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package mediationapi;

import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class NativeAdMapperBase {
    public String headline;
    public List<?> images;
    public String body;
    public Object icon;
    public String callToAction;
    public String advertiser;
    public Double starRating;
    public String store;
    public String price;
    public Object videoController;
    public boolean overrideImpressions;
    public boolean overrideClickHandling;
    public float mediaAspectRatio;

    public void trackViews(View view, Map<String, View> clickableAssetViews, Map<String, View> nonclickableAssetViews) {
    }
}
