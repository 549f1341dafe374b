// Stand-in for the Play services ConnectionCallbacks (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package apicalls;

public interface ConnectedCallback {
}
