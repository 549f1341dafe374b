// Stand-in for the ads SDK AdRequest (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package adsdk;

public class AdLoadRequest {
    public Object data;
}
