// Stand-in for the ads SDK's BaseAdView (not rebuilt). No network: a(request) "loads" at once,
// showing a plain placeholder of the ad size and telling the listener onAdLoaded on the main
// thread; without a size or unit id it reports onAdFailedToLoad instead.
package j2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class k_2 extends FrameLayout {
    public d_2 listener;
    public h_2 adSize;
    public String adUnitId;
    public boolean loaded;

    public k_2(Context context) {
        super(context);
    }

    public void setAdListener(d_2 listener) {
        this.listener = listener;
    }

    public void setAdSize(h_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(g_2 request) {
        post(() -> {
            if (adSize == null || adSize.width <= 0 || adUnitId == null) {
                if (listener != null) listener.onAdFailedToLoad(new m_2(1, "Invalid ad size or unit id"));
                return;
            }
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.BLACK);
            placeholder.setBackgroundColor(Color.parseColor("#FFF59D"));
            float density = getResources().getDisplayMetrics().density;
            addView(placeholder, new LayoutParams(Math.round(adSize.width * density),
                    Math.round(adSize.height * density), Gravity.CENTER));
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }
}
