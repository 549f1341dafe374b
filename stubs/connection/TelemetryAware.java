// Stand-in for the Play services TelemetryLoggingClient interface (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package connection;

public interface TelemetryAware {
}
