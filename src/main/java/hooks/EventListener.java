/*
 * Listener called with a request context and two payloads; the annotation restricts its use to
 * library scopes and subclasses.
 */
package hooks;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import rank.Payload;
import tracking.RequestContext;

public interface EventListener {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onEvent(@NonNull RequestContext requestContext, @NonNull Payload payload, @NonNull Payload bundle2);
}
