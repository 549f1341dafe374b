package app.connection;

/**
 * A result to hand to a listener of a ConnectionClient once; deliver() passes the listener to
 * deliverResult, or calls onDeliverFailed when the listener is gone.
 */
public abstract class ConnectionCallbackBase {
    public final ConnectionClient client;
    public Object listener;

    public ConnectionCallbackBase(ConnectionClient client, Object listener) {
        this.client = client;
        this.listener = listener;
    }

    public abstract void deliverResult(Object result);

    public abstract void onDeliverFailed();

    public void deliver() {
        Object current;
        synchronized (this) {
            current = listener;
        }
        if (current == null) {
            onDeliverFailed();
        } else {
            deliverResult(current);
        }
    }

}
