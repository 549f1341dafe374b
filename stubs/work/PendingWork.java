// Stand-in for an SDK deferred work item (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package work;

public interface PendingWork {
    void perform();
}
