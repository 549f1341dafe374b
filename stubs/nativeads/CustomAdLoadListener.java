// Stand-in for an ads SDK native ad listener interface (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package nativeads;

public interface CustomAdLoadListener {
}
