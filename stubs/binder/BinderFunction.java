// Stand-in for an ads SDK binder converter (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package binder;

public interface BinderFunction {
    /** Turns a binder into the interface it carries. */
    Object unwrapBinder(Object value);
}
