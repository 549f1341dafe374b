/*
 * Copies an input stream to an output stream in chunks of bufferSize bytes and returns the number
 * of bytes copied, optionally closing both streams.
 */
package util;

import androidx.annotation.NonNull;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Deprecated
public final class StreamUtils {

    @ResultIgnorabilityUnspecified
    @Deprecated
    public static long copy(@NonNull InputStream inputStream, @NonNull OutputStream outputStream, boolean closeStreams, int bufferSize) throws IOException {
        long total = 0;
        byte[] buffer = new byte[bufferSize];
        try {
            int read = inputStream.read(buffer, 0, bufferSize);
            // Only -1 ends the loop, and each chunk is written before the next read, so total
            // equals the number of bytes written.
            while (read != -1) {
                total += (long) read;
                outputStream.write(buffer, 0, read);
                read = inputStream.read(buffer, 0, bufferSize);
            }
            return total;
        } finally {
            // Closing happens in finally, so both streams close even when a read or write throws;
            // close errors are ignored, and the output stream is still closed if closing the input
            // fails.
            if (closeStreams) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e2) {
                    }
                }
            }
        }
    }
}
