/*
 * Factory that builds a Tracker from a context and a request context.
 */
package hooks;

import android.content.Context;

import androidx.annotation.NonNull;

import tracking.RequestContext;
import tracking.Tracker;

public interface ServiceFactory {
    @NonNull
    Tracker create(@NonNull Context context, @NonNull RequestContext requestContext);
}
