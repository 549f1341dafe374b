// Stand-in for the ads SDK MobileAdsSettingManager: there is no ads service, so initialisation completes locally (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads.loader;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzboi;

import java.util.ArrayList;
import java.util.List;

import q2.b_2;
import q2.c_2;

public class AdsSettingManager {
    private static AdsSettingManager instance;

    public static synchronized AdsSettingManager getInstance() {
        if (instance == null) instance = new AdsSettingManager();
        return instance;
    }

    public interface Client {
        void zzs(InitCompleteCallback callback) throws RemoteException;

        void zzo(zzboi adapterCreator) throws RemoteException;
    }

    public final Object initLock = new Object();
    public final Object settingManagerLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final List<c_2> listeners = new ArrayList<>();
    public Client client;
    public Object requestConfiguration = new Object();

    public void ensureClient(Context context) {
        if (client == null) {
            client = new Client() {
                @Override
                public void zzs(InitCompleteCallback callback) {
                }

                @Override
                public void zzo(zzboi adapterCreator) {
                }
            };
        }
    }

    /** Status of initialisation: 0 while not done, 1 once done. */
    public Object getInitializationStatus() {
        return initialized ? 1 : 0;
    }

    /** Finishes initialisation and tells every queued listener. */
    public void startInitialization(Context context) {
        List<c_2> toNotify;
        synchronized (initLock) {
            initializing = false;
            initialized = true;
            toNotify = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (c_2 listener : toNotify) {
            listener.a(new b_2());
        }
    }
}
