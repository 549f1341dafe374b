package netutil;

import java.io.IOException;
import java.net.Socket;

/** I/O helpers. */
public final class IoUtils {
    private IoUtils() {
    }

    /** Closes the socket, ignoring a null socket and any failure to close. */
    public static void closeQuietly(Socket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
