/*
 * Marker interface that extends ServiceApi.Client and adds no members.
 */
package auth.scopes;

import api.ServiceApi;

public interface AuthOptionsApi extends ServiceApi.Client {
}
