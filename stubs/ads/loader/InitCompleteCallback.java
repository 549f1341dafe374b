// Stand-in for the ads SDK initialisation listener (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads.loader;

public class InitCompleteCallback {
    public final AdsSettingManager manager;

    public InitCompleteCallback(AdsSettingManager manager) {
        this.manager = manager;
    }
}
