// Stand-in for the ads SDK signal request holder (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public class zzbvb {
    public Bundle zzm;
}
