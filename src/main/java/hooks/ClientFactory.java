/*
 * Factory that builds a Session from a context and a request context.
 */
package hooks;

import android.content.Context;

import androidx.annotation.NonNull;

import tracking.RequestContext;
import tracking.Session;

public interface ClientFactory {
    @NonNull
    Session create(@NonNull Context context, @NonNull RequestContext requestContext);
}
