/*
 * Factory that builds a TelemetryServiceClient for the ServiceApi, passing the context, looper,
 * settings and both connection callbacks through. The options argument is cast to ClientOptions,
 * so any other type fails with ClassCastException.
 */
package telemetry.client;

import android.content.Context;
import android.os.Looper;

import api.ServiceApi;
import apicalls.ConnectFailureListener;
import apicalls.ConnectedCallback;
import connection.ClientOptions;
import connection.ClientSettings;

public final class TelemetryClientBuilder extends ServiceApi.ClientBuilder {

  @Override
  public final ServiceApi.ApiClient createClient(Context context,
      Looper looper, ClientSettings connectionAware,
      Object telemetryAware, ConnectedCallback googleApiClientConnectionCallbacks,
      ConnectFailureListener googleApiClientConnectionFailedListener) {
    return new TelemetryServiceClient(context, looper, connectionAware,
      (ClientOptions) telemetryAware,
        googleApiClientConnectionCallbacks,
        googleApiClientConnectionFailedListener);
  }
}
