/*
 * Creates threads for export work in one of two modes, with a shared instance for each. Mode 0
 * hands thread creation to ConfigAsyncLoader.newThread. Any other mode builds a plain thread named
 * "Export Render".
 */
package app.export;

import com.prinevio.videoeditor.config.ConfigAsyncLoader;

import java.util.concurrent.ThreadFactory;

import app.export2.VideoExporter;

public final class ExportRenderThreadFactory implements ThreadFactory {

    public static final ExportRenderThreadFactory loaderFactory = new ExportRenderThreadFactory(0);
    public static final ExportRenderThreadFactory renderFactory = new ExportRenderThreadFactory(1);
    /**
     * Only 0 is matched explicitly; every other value takes the default branch.
     */
    public final int mode;

    public ExportRenderThreadFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (mode) {
            case 0: return ConfigAsyncLoader.newThread(r);
            default:
                // the flag's value is not used here
                boolean fenceSyncSupported = VideoExporter.fenceSyncSupported;
                Thread thread = new Thread(r);
                thread.setName("Export Render");
                return thread;
        }
    }
}
