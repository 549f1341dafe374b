// Stand-in for the Play services TaskApiCall (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package apicalls;

import com.google.android.gms.common.Feature;

import n3.j_2;

public class TaskCall<A, R> {
    public final Feature[] features;
    public final boolean autoResolve;
    public final j_2 remoteCall;

    public TaskCall(Feature[] features, boolean autoResolve, j_2 remoteCall) {
        this.features = features;
        this.autoResolve = autoResolve;
        this.remoteCall = remoteCall;
    }

    public static class Builder<A, R> {
        public Feature[] features;
        public boolean autoResolve = true;
        public j_2 remoteCall;

        public TaskCall<A, R> build() {
            return new TaskCall<>(features, autoResolve, remoteCall);
        }
    }
}
