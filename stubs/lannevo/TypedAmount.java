// Stand-in for an SDK binder-to-interface converter (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package lannevo;

public interface TypedAmount {
    /** Converts a binder to its interface; converters that don't override it pass it through. */
    default Object apply(Object binder) {
        return binder;
    }
}
