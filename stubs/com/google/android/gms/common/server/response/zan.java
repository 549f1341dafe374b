// Stand-in for Play services FieldMappingDictionary (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.common.server.response;

import android.os.Parcelable;

import java.util.ArrayList;

import parcel.ZanCreator;

public class zan {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zan> CREATOR = new ZanCreator();

    public final int versionCode;
    public final ArrayList<zal> entries;
    public final String rootClassName;

    public zan(int versionCode, ArrayList<zal> entries, String rootClassName) {
        this.versionCode = versionCode;
        this.entries = entries;
        this.rootClassName = rootClassName;
    }
}
