/*
 * Receives each rendered export frame with its timestamp, output size changes, and a final
 * release.
 */
package app.export2;

import gl.RenderTarget;

public interface ExportListener2
{

    void onFrameAvailable(ExportConfig exportConfig, RenderTarget target, long presentationTimeUs);

    void onSizeChanged(ExportConfig exportConfig, int width, int height);

    void release();
}
