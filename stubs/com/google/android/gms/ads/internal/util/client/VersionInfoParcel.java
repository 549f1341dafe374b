// Stand-in for the ads SDK VersionInfoParcel (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package com.google.android.gms.ads.internal.util.client;

public class VersionInfoParcel {
    public final String e;
    public final int buddyApkVersion;
    public final int clientJarVersion;
    public final boolean isClientJar;
    public final boolean isLiteSdk;

    public VersionInfoParcel(String version, int buddyApkVersion, int clientJarVersion, boolean isClientJar, boolean isLiteSdk) {
        this.e = version;
        this.buddyApkVersion = buddyApkVersion;
        this.clientJarVersion = clientJarVersion;
        this.isClientJar = isClientJar;
        this.isLiteSdk = isLiteSdk;
    }
}
