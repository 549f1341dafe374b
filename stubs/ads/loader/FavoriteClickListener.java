// Stand-in for the SDK IAdListener (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads.loader;

import android.os.RemoteException;

public interface FavoriteClickListener {
    void onAdFailedToLoad(int errorCode) throws RemoteException;
}
