// Stand-in for the Play services sign-in client builder (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package auth.scopes;

import android.content.Context;
import android.os.Looper;

import api.ServiceApi;
import apicalls.ConnectFailureListener;
import apicalls.ConnectedCallback;
import connection.ClientSettings;
import signin.AuthClient;

public class AuthClientBuilder extends ServiceApi.ClientBuilder<AuthClient, NoOptions> {
    @Override
    public ServiceApi.ApiClient createClient(Context context, Looper looper, ClientSettings settings, NoOptions options,
            ConnectedCallback connected, ConnectFailureListener failed) {
        return new AuthClient();
    }
}
