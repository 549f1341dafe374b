// Stand-in for Play services TelemetryData (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.common.internal;

import android.os.Parcel;

public class TelemetryData {
    public final int telemetryConfigVersion;

    public TelemetryData(int telemetryConfigVersion) {
        this.telemetryConfigVersion = telemetryConfigVersion;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(telemetryConfigVersion);
    }
}
