// Stand-in for the Play services parcel helper (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package c4;

public final class c_2 {
    public static final int a = 0;
}
