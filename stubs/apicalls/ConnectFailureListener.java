// Stand-in for the Play services OnConnectionFailedListener (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package apicalls;

public interface ConnectFailureListener {
}
