/*
 * Runnable that performs one of three actions chosen by kind. Kind 0 reports a failed load with
 * code 1 to the listener held by a ListenerHost. Kind 1 sets a StateMachine's state to 4 and calls
 * applyState. Any other kind calls perform on a PendingWork. payload must have the type its kind
 * expects, or the cast throws ClassCastException.
 */
package ads.loader;

import android.os.RemoteException;

import state.StateMachine;
import lannevo.AdLog;
import work.PendingWork;

public final class DeferredAction implements Runnable {
    public final int kind;

    public final Object payload;

    public DeferredAction(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ListenerHost host = (ListenerHost) this.payload;
                FavoriteClickListener listener = host.listener;
                if (listener != null) {
                    try {
                        listener.onAdFailedToLoad(1);
                        return;
                    } catch (RemoteException e) {
                        // The RemoteException is logged and swallowed, so run does not propagate
                        // it.
                        AdLog.log("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                }
                return;
            case 1:
                StateMachine machine = (StateMachine) this.payload;
                machine.state = 4;
                machine.applyState();
                return;
            default:
                ((PendingWork) this.payload).perform();
                return;
        }
    }
}
