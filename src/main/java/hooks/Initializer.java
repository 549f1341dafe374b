/*
 * Single hook that runs setup for a context and a request context.
 */
package hooks;

import android.content.Context;

import androidx.annotation.NonNull;

import tracking.RequestContext;

public interface Initializer {
    void initialize(@NonNull Context context, @NonNull RequestContext requestContext);
}
