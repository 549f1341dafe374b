// Stand-in for the Play services telemetry service client (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package telemetry.client;

import android.content.Context;
import android.os.Looper;

import api.ServiceApi;
import apicalls.ConnectFailureListener;
import apicalls.ConnectedCallback;
import connection.ClientOptions;
import connection.ClientSettings;

public class TelemetryServiceClient implements ServiceApi.ApiClient {
    public final Context context;
    public final ClientOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings, ClientOptions options,
            ConnectedCallback connected, ConnectFailureListener failed) {
        this.context = context;
        this.options = options;
    }
}
