/*
 * API client registered under the name ClientTelemetry.API, with TelemetryClientBuilder creating
 * its service client. sendTelemetry wraps the data in an AppSetIdClient remote call that requires
 * BinderFeatures.FEATURE and has autoResolve off. It hands the built call to runTask with 2 and
 * returns the asynchronous result.
 */
package telemetry.client;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;

import api.ApiClientBase;
import api.ServiceApi;
import apicalls.TaskCall;
import binder.BinderFeatures;
import connection.ClientOptions;
import connection.TelemetryAware;
import device.notch.AppSetIdClient;
import tasks.AsyncResult;

public final class TelemetryClient extends ApiClientBase<ClientOptions> implements
  TelemetryAware {

  public static final ServiceApi<ClientOptions> API =
    new ServiceApi<>("ClientTelemetry.API",
      new TelemetryClientBuilder(), new ServiceApi.Key<>());

  public TelemetryClient(Context context,
      ClientOptions connectionAware) {
    super(context, API, connectionAware, ApiClientBase.Settings.DEFAULT);
  }

  public final AsyncResult<Void> sendTelemetry(TelemetryData telemetryData) {
    TaskCall.Builder taskBuilder =
      new TaskCall.Builder<>();
    taskBuilder.features =
      new Feature[]{BinderFeatures.FEATURE};
    taskBuilder.autoResolve = false;
    taskBuilder.remoteCall =
      new AppSetIdClient(telemetryData);
    return runTask(2, taskBuilder.build());
  }
}
