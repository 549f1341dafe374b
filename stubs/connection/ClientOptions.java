// Stand-in for the Play services TelemetryLoggingOptions (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package connection;

import api.ServiceApi;

public class ClientOptions implements ServiceApi.Options {
}
