// Stand-in for Play services DynamiteModule: there are no Play services here, so loading a module always fails (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.dynamite;

import android.content.Context;
import android.os.IBinder;

public final class DynamiteModule {
    public static final Object b = new Object();

    public static DynamiteModule d(Context context, Object strategy, String moduleId) throws Exception {
        throw new Exception("No loadable module found: " + moduleId);
    }

    public IBinder c(String className) {
        return null;
    }
}
