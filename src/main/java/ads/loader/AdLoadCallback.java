/*
 * Binder interface with two callbacks: a failed load carrying a zze, and a loaded ad.
 */
package ads.loader;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface AdLoadCallback extends IInterface
{
    void onAdFailed(zze adError);

    void onAdLoaded();
}
