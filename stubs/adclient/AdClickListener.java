// Stand-in for the ads SDK click listener (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package adclient;

public interface AdClickListener {
    void onAdClicked();
}
