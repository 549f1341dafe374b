// Stand-in for Play services field mapping pair (field id 2 is its key) (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public class zam {
    public static final Parcelable.Creator<zam> CREATOR = new Parcelable.Creator<zam>() {
        @Override
        public zam createFromParcel(Parcel parcel) {
            int end = ParcelReader.readObjectEnd(parcel);
            String key = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((char) header == 2) {
                    key = ParcelReader.readString(parcel, header);
                } else {
                    ParcelReader.skipField(parcel, header);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new zam(key);
        }

        @Override
        public zam[] newArray(int size) {
            return new zam[size];
        }
    };

    public final String key;

    public zam(String key) {
        this.key = key;
    }
}
