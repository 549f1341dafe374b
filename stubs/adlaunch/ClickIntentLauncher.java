// Stand-in for the ads SDK click-intent launcher (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package adlaunch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

public class ClickIntentLauncher {
    /**
     * Starts the click's intent (or a view of its URL) and tells both listeners; false when there
     * is nothing to start or no activity takes it.
     */
    public static boolean launch(Context context, AdOverlayInfoParcel.IntentInfo info,
                                 AdOverlayInfoParcel.LaunchListener listener,
                                 AdOverlayInfoParcel.LaunchListener infoListener) {
        if (info == null) {
            return false;
        }
        Intent intent = info.intent;
        if (intent == null) {
            if (info.url == null || info.url.isEmpty()) {
                return false;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        if (listener != null) {
            listener.onLaunched();
        }
        if (infoListener != null) {
            infoListener.onLaunched();
        }
        return true;
    }
}
