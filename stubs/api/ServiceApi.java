// Stand-in for the Play services Api (also named gmsapi.ServiceApi): a named API with its client builder (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package api;

import android.content.Context;
import android.os.Looper;

import apicalls.ConnectFailureListener;
import apicalls.ConnectedCallback;
import connection.ClientSettings;

public class ServiceApi<O> {
    public final String name;
    public final ClientBuilder<?, O> builder;
    public final Key<?> key;

    public ServiceApi(String name, ClientBuilder<?, O> builder, Key<?> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    public interface Options {
    }

    public interface Client {
    }

    public interface ApiClient {
    }

    public static class Key<C> {
    }

    public abstract static class ClientBuilder<C, O> {
        public abstract ApiClient createClient(Context context, Looper looper, ClientSettings settings, O options,
                ConnectedCallback connected, ConnectFailureListener failed);
    }
}
