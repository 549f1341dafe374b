package app.connection;

import android.os.IInterface;

import androidx.annotation.Nullable;

/**
 * Client of a bound service; keeps the connection state and the service interface that goes with
 * it (1 = disconnected, with no service).
 */
public class ConnectionClient {
    public int connectionState = 1;
    @Nullable
    public IInterface service;

    public static void setConnectionState(ConnectionClient client, int state, @Nullable IInterface service) {
        synchronized (client) {
            client.connectionState = state;
            client.service = service;
        }
    }
}
