// Stand-in for the ads SDK activity starter (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package adutil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdActivityLauncher {
    /** Starts the ad activity; logs and gives false when none is there (no ads SDK here). */
    public static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("AdActivityLauncher", "No activity for " + intent, e);
            return false;
        }
    }
}
