/*
 * Supplies threads for two executors. Kind 0 hands creation to ConfigManager, and every other kind
 * gets a plain thread named "RM responseExec".
 */
package app.thread.factory;

import com.prinevio.videoeditor.config.manager.ConfigManager;

import java.util.concurrent.ThreadFactory;

public final class ExecThreadFactory implements ThreadFactory {
    public static final ExecThreadFactory configThread = new ExecThreadFactory(0);
    public static final ExecThreadFactory responseThread = new ExecThreadFactory(1);
    /**
     * Selects the branch in newThread; the constructor is public, so any kind other than 0 takes
     * the default branch.
     */
    public final int kind;

    public ExecThreadFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                return ConfigManager.createConfigThread(runnable);
            default:
                Thread thread = new Thread(runnable);
                thread.setName("RM responseExec");
                return thread;
        }
    }
}
