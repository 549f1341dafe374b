// Stand-in for Play services SafeParcelReader under its obfuscated member names (see ParcelReader) (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package safeparcel;

import android.os.Parcel;

public final class SafeParcelReader {
    public static int u(Parcel parcel) {
        return ParcelReader.readObjectEnd(parcel);
    }

    public static String h(Parcel parcel, int header) {
        return ParcelReader.readString(parcel, header);
    }

    public static int q(Parcel parcel, int header) {
        return ParcelReader.readInt(parcel, header);
    }

    public static boolean n(Parcel parcel, int header) {
        return ParcelReader.readBoolean(parcel, header);
    }

    public static void t(Parcel parcel, int header) {
        ParcelReader.skipField(parcel, header);
    }

    public static void m(Parcel parcel, int end) {
        ParcelReader.ensureAtEnd(parcel, end);
    }
}
