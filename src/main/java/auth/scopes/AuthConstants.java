package auth.scopes;

import com.google.android.gms.common.api.Scope;

import api.ServiceApi;

import signin.AuthClient;

public final class AuthConstants {

  /**
   * Builder for the client of this API.
   */
  public static final ServiceApi.ClientBuilder<AuthClient, NoOptions> clientKey =
          new AuthClientBuilder();

  // Profile and email scopes.
  static {
    // These scopes are constructed and immediately discarded, never stored.
    new Scope(1, "profile");
    new Scope(1, "email");
  }
}
