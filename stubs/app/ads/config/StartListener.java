// Stand-in for an ads SDK client configuration object (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package app.ads.config;

public class StartListener {
}
