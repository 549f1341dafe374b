/*
 * Creates threads for export work in one of two modes, with a shared instance for each. Mode 0
 * hands thread creation to FavoriteResHelper.newThread. Any other mode builds a plain thread named
 * "Export Mux".
 */
package app.export;

import com.prinevio.videoeditor.config.FavoriteResHelper;

import java.util.concurrent.ThreadFactory;

import app.export2.VideoExporter;

public final class ExportMuxThreadFactory implements ThreadFactory {

    public static final ExportMuxThreadFactory favoriteFactory = new ExportMuxThreadFactory(0);
    public static final ExportMuxThreadFactory muxFactory = new ExportMuxThreadFactory(1);
    /**
     * Only 0 is matched explicitly; every other value takes the default branch.
     */
    public final int mode;

    public ExportMuxThreadFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (mode) {
            case 0: return FavoriteResHelper.newThread(r);
            default:
                // the flag's value is not used here
                boolean fenceSyncSupported = VideoExporter.fenceSyncSupported;
                Thread thread = new Thread(r);
                thread.setName("Export Mux");
                return thread;
        }
    }
}
