// Stand-in for the Play services Task of a value (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package tasks;

public abstract class ResultTask<T> {
}
