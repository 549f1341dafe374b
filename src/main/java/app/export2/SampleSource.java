/*
 * Supplies audio of a stated AudioFormat into an export's buffer on request, with a release step
 * for its resources.
 */
package app.export2;

import com.prinevio.videoeditor.qvs.audio.AudioFormat;

import java.nio.ByteBuffer;

public interface SampleSource {
    AudioFormat getFormat();

    void readSample(ExportConfig config, ByteBuffer destBuf, int[] availableBytes, long availableTimeUs);

    void release();
}
