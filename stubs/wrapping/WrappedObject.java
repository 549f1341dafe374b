// Stand-in for the SDK ObjectWrapper (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package wrapping;

public class WrappedObject<T> {
    public final T value;

    public WrappedObject(T value) {
        this.value = value;
    }
}
