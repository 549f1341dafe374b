/*
 * Supplies bytes one at a time, for format detection, through the nested StreamByteSource. In
 * array mode it reads a fixed window of a given array. In stream mode it pulls more data from an
 * InputStream into the buffer whenever the readable bytes run out. Both modes share pos as the
 * next read index and limit as the end of the valid bytes.
 */
package media.detect;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public interface ByteSource {

    /**
     * {@link ByteSource} implementation backed by an {@link InputStream} or a fixed byte array.
     */
    class StreamByteSource implements ByteSource {

        public final InputStream stream;
        public final byte[] buffer;
        public int pos;
        public int limit;
        public final int start;

        public StreamByteSource(InputStream stream, byte[] buffer) {
            this.stream = stream;
            this.buffer = buffer;
            start = 0;
            pos = 0;
            limit = 0;
        }

        public StreamByteSource(byte[] buffer, int start, int length) {
            this.stream = null;
            this.buffer = buffer;
            this.start = start;
            pos = start;
            // Array mode: limit equals start plus length. With stream null, fillBuffer returns
            // false at that limit and readByte throws EOFException.
            limit = start + length;
        }

        // Reads more bytes into the buffer when none are left; false if nothing more can be read.
        public boolean fillBuffer() throws IOException {
            if (pos < limit)
                return true;
            if (stream == null)
                return false;

            // Stream mode appends at pos and never compacts the buffer, so at most buffer.length
            // bytes can be read in total. For example, with a 4096-byte buffer the 4097th readByte
            // throws.
            int free = buffer.length - pos;
            if (free < 1)
                return false;

            int n = stream.read(buffer, pos, free);

            // A read result of -1 (end of stream) or 0 is treated as no more data.
            if (n <= 0)
                return false;

            limit += n;
            return true;
        }

        public byte readByte() throws IOException {
            if (pos >= limit)
                if (!fillBuffer())
                    throw new EOFException("Failed auto-detect: could not read more than "
                            + pos + " bytes (max buffer size: " + buffer.length + ")");
            return buffer[pos++];
        }
    }

}
