// Stand-in for the Play services GoogleApi: with no Play services every call fails at once (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package api;

import android.content.Context;

import apicalls.TaskCall;
import tasks.AsyncResult;

public class ApiClientBase<O> {
    public final Context context;
    public final ServiceApi<O> api;
    public final O options;
    public final Settings settings;

    public ApiClientBase(Context context, ServiceApi<O> api, O options, Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }

    public static class Settings {
        public static final Settings DEFAULT = new Settings();
    }

    public <T> AsyncResult<T> runTask(int method, TaskCall call) {
        return new AsyncResult<>(null, new IllegalStateException("Google Play services are not available: " + api.name));
    }
}
