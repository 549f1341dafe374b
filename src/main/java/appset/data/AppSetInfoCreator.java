/*
 * Rebuilds a zza object from a Parcel by reading tagged fields up to the object's end position.
 * Field 1 and field 2 each supply a string, and any other field is skipped.
 */
package appset.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;

import safeparcel.ParcelReader;

public final class AppSetInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String firstString = null;
        String secondString = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast keeps the low 16 bits of the header. For example, a header whose low bits
            // are 0x0002 fills secondString. A field that never appears leaves its string null.
            char fieldId = (char) header;
            if (fieldId == 1) {
                firstString = ParcelReader.readString(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                secondString = ParcelReader.readString(parcel, header);
            }
        }
        // Called after the loop so that the parcel position is checked against the declared end.
        ParcelReader.checkEnd(parcel, end);
        return new zza(firstString, secondString);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zza[size];
    }
}
