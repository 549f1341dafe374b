// Stand-in for the ads SDK executors (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package lannevo;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdExecutors {
    public static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    public static final Executor taskExecutor = Executors.newSingleThreadExecutor();
}
