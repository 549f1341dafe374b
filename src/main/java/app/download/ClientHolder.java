/*
 * Holds one OkHttpClient, built on the first getClient call and reused after that; DownloadHelper
 * creates the holder instance and sends all of its requests through this client.
 */
package app.download;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class ClientHolder {
    /** Lazily builds the shared client with 120-second timeouts. */
    public OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp retries a failed connection itself before a call reaches onFailure.
            builder.retryOnConnectionFailure(true);
            TimeUnit unit = TimeUnit.SECONDS;
            builder.connectTimeout(120L, unit);
            builder.readTimeout(120L, unit);
            builder.writeTimeout(120L, unit);
            client = builder.build();
        }
        return client;
    }

    public OkHttpClient client;
    public static ClientHolder instance = null;
}
