/*
 * Binder interface with two getters, one returning a zzen and one a zzbom.
 */
package ads.loader;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzen;
import com.google.android.gms.internal.ads.zzbom;

public interface AdServiceInfo extends IInterface
{
    zzen getLiteSdkVersion();

    zzbom getAdapterCreator();
}
