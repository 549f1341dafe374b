/*
 * Rebuilds a zan from a parcel. It reads field headers until the end position given by the object
 * header. Field 1 is an int, field 2 a typed list of zal and field 3 a string. Unknown ids are
 * skipped, and the reader must finish exactly at the end position.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class ZanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the data position where this object's fields stop, and the loop reads up to it.
        int end = ParcelReader.readHeader(parcel);
        ArrayList<zal> arrayList = null;
        String str = null;
        // Fields absent from the parcel keep these defaults of 0 and null.
        int i = 0;
        while (parcel.dataPosition() < end) {
            int n = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            char c = (char) n;
            if (c != 1) {
                if (c != 2) {
                    // Ids other than 1, 2 and 3 are skipped, so parcels carrying extra fields
                    // still parse.
                    if (c != 3) {
                        ParcelReader.skipField(parcel, n);
                    } else {
                        str = ParcelReader.readString(parcel, n);
                    }
                } else {
                    arrayList = ParcelReader.readTypedList(parcel, n, zal.CREATOR);
                }
            } else {
                i = ParcelReader.readInt(parcel, n);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes the list before the string, unlike the field order in zal.
        return new zan(i, arrayList, str);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array factory required by Parcelable.Creator; its elements start as null.
        return new zan[i];
    }
}
