/*
 * Carries one progress value fixed at construction and, when run, passes it with the source's
 * total duration to exporter.config.onProgress.
 */
package app.export2;

public final class ProgressNotifier implements Runnable {
    public final VideoExporter exporter;
    public final long progressUs;

    public ProgressNotifier(VideoExporter exporter, long progressUs) {
        this.exporter = exporter;
        this.progressUs = progressUs;
    }

    @Override
    public final void run() {
        VideoExporter exporter = this.exporter;
        long progressUs = this.progressUs;
        exporter.config.onProgress(progressUs, exporter.source.durationUs);
    }
}
