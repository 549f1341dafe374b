// Stand-in for the ads SDK LoadAdError (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package adsdk;

public class AdLoadError {
    public final int code;
    public final String message;

    public AdLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
