package app.download;

import gc.v_2;

import java.util.concurrent.TimeUnit;

/**
 * Holds the client that every DownloadHelper shares.
 */
public class ClientHolder {
    /** Lazily builds the shared client with 120-second timeouts. */
    public v_2 getClient() {
        // Built on the first call; later calls return the same client.
        if (client == null) {
            v_2.b_2 builder = new v_2.b_2();
            builder.r = true;
            TimeUnit unit = TimeUnit.SECONDS;
            builder.a(120L, unit);
            builder.b(120L, unit);
            builder.c(120L, unit);
            client = new v_2(builder);
        }
        return client;
    }

    public v_2 client;
    public static ClientHolder instance = null;
}
