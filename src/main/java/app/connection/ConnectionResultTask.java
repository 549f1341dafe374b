package app.connection;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.annotation.BinderThread;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

/**
 * Turns a connection result code into a failure report and updates the client state.
 */
public abstract class ConnectionResultTask extends ConnectionCallbackBase {
    public final int resultCode;

    @Nullable
    public final Bundle extras;

    public final ConnectionClient client;

    private void deliverResult() {
        // Zero is not reported as is: a fallback takes over, or else it becomes a ConnectionResult
        // with code 8 and no intent.
        if (resultCode == 0) {
            if (hasFallback()) return;

            ConnectionClient.setConnectionState(this.client, 1, null);
            this.setFailure(new ConnectionResult(8, null));
            return;
        }

        // As in the zero branch, the client state is set to 1 before setFailure runs.
        ConnectionClient.setConnectionState(this.client, 1, null);

        PendingIntent pendingIntent = null;
        // Extras are optional; without them the result carries no PendingIntent.
        if (this.extras != null) {
            pendingIntent = this.extras.getParcelable("pendingIntent");
        }
        this.setFailure(new ConnectionResult(this.resultCode, pendingIntent));
    }

    /**
     * Stores the client, the result code and the optional extras of a connection result.
     *
     * @param client client whose connection state is updated
     * @param resultCode result code, 0 on success
     * @param extras optional extras that may hold a "pendingIntent"
     */
    @BinderThread public ConnectionResultTask(ConnectionClient client, int resultCode, Bundle extras) {
        super(client, Boolean.TRUE);
        this.client = client;
        this.resultCode = resultCode;
        this.extras = extras;
    }

    public abstract void setFailure(ConnectionResult result);
    public abstract boolean hasFallback();

    /**
     * The delivered object is ignored; only resultCode and extras decide the outcome.
     */
    @Override public final void deliverResult(Object result) {
        deliverResult();
    }

    @Override public final void onDeliverFailed() {
    }
}
