// Stand-in for the Play services sign-in client (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package signin;

import api.ServiceApi;

public class AuthClient implements ServiceApi.ApiClient {
}
