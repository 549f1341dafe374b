package com.prinevio.videoeditor.config.manager;

/**
 * Config loading; here only the thread the config work runs on (app.thread.factory.ExecThreadFactory).
 */
public final class ConfigManager {
    private ConfigManager() {
    }

    public static Thread createConfigThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("RM configExec");
        return thread;
    }
}
