// Stand-in for the ads SDK globals (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads;

import adlaunch.ClickIntentLauncher;
import adutil.AdActivityLauncher;

public final class AdsGlobals {
    public static final AdsGlobals instance = new AdsGlobals();

    public final ClickIntentLauncher clickLauncher = new ClickIntentLauncher();
    public final AdActivityLauncher activityLauncher = new AdActivityLauncher();

    private AdsGlobals() {
    }
}
