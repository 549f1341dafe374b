/*
 * Shared factory that gives each Runnable a new, unstarted thread named "Export Event", otherwise
 * left at Thread defaults.
 */
package app.export2;

import java.util.concurrent.ThreadFactory;

public final class ExportThreadFactory implements ThreadFactory {

    public static final ExportThreadFactory INSTANCE = new ExportThreadFactory();

    @SuppressWarnings("all")
    @Override
    public final Thread newThread(Runnable r) {
        boolean fenceSyncSupported = VideoExporter.fenceSyncSupported;
        Thread t = new Thread(r);
        t.setName("Export Event");
        return t;
    }

}
