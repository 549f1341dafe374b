/*
 * Supplies one shared factory whose threads all carry the same fixed name; TextAnimLoader builds
 * its scheduled pool with it.
 */
package app.textedit;

import java.util.concurrent.ThreadFactory;

public final class DownloadThreadFactory implements ThreadFactory {

    public static final DownloadThreadFactory instance = new DownloadThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "HTDownloadResManager");
    }
}
