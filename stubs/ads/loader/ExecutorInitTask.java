// Stand-in for an ads SDK initialisation task (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads.loader;

import android.content.Context;

public class ExecutorInitTask implements Runnable {
    public final AdsSettingManager manager;
    public final Context context;
    public final int mode;

    public ExecutorInitTask(AdsSettingManager manager, Context context, int mode) {
        this.manager = manager;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        manager.startInitialization(context);
    }
}
