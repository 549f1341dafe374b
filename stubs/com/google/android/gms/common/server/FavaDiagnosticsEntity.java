// Stand-in for Play services FavaDiagnosticsEntity (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.common.server;

public class FavaDiagnosticsEntity {
    public final int versionCode;
    public final String zapa;
    public final int zapb;

    public FavaDiagnosticsEntity(int versionCode, String zapa, int zapb) {
        this.versionCode = versionCode;
        this.zapa = zapa;
        this.zapb = zapb;
    }
}
