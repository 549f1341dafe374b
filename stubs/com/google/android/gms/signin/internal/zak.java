// Stand-in for Play services sign-in SignInResponse (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zak {
    public static final Parcelable.Creator<zak> CREATOR = new Parcelable.Creator<zak>() {
        @Override
        public zak createFromParcel(Parcel parcel) {
            return new zak(parcel.readInt());
        }

        @Override
        public zak[] newArray(int size) {
            return new zak[size];
        }
    };

    public final int statusCode;

    public zak(int statusCode) {
        this.statusCode = statusCode;
    }
}
