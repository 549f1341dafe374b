// Stand-in for Play services sign-in RecordConsentResponse (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zag {
    public static final Parcelable.Creator<zag> CREATOR = new Parcelable.Creator<zag>() {
        @Override
        public zag createFromParcel(Parcel parcel) {
            return new zag(parcel.readInt());
        }

        @Override
        public zag[] newArray(int size) {
            return new zag[size];
        }
    };

    public final int statusCode;

    public zag(int statusCode) {
        this.statusCode = statusCode;
    }
}
