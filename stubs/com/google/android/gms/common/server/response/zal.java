// Stand-in for Play services FieldMappingDictionary entry (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.common.server.response;

import android.os.Parcelable;

import java.util.ArrayList;

import parcel.ZalCreator;

public class zal {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zal> CREATOR = new ZalCreator();

    public final int versionCode;
    public final String className;
    public final ArrayList<zam> fields;

    public zal(int versionCode, String className, ArrayList<zam> fields) {
        this.versionCode = versionCode;
        this.className = className;
        this.fields = fields;
    }
}
