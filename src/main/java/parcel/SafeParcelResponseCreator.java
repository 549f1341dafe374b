/*
 * Rebuilds a SafeParcelResponse from a parcel. It reads field headers until the end position given
 * by the object header. Field 1 is an int, field 2 a nested parcel and field 3 the field mappings.
 * Unknown ids are skipped, and the reader must finish exactly at the end position.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

import safeparcel.ParcelReader;

public final class SafeParcelResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the data position where this object's fields stop, and the loop reads up to it.
        int end = ParcelReader.readHeader(parcel);
        Parcel parcel2 = null;
        zan fieldMappings = null;
        // Fields absent from the parcel keep these defaults of 0 and null.
        int i = 0;
        while (parcel.dataPosition() < end) {
            int n = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            char c = (char) n;
            // For example, a header of 0x00100002 gives id 2, so the nested parcel is read.
            if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        // Other ids are skipped, so parcels carrying extra fields still parse.
                        ParcelReader.skipField(parcel, n);
                    } else {
                        fieldMappings = ParcelReader.readParcelable(parcel, n, zan.CREATOR);
                    }
                } else {
                    parcel2 = ParcelReader.readParcel(parcel, n);
                }
            } else {
                i = ParcelReader.readInt(parcel, n);
            }
        }
        // Checks that reading ended exactly at end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new SafeParcelResponse(i, parcel2, fieldMappings);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array factory required by Parcelable.Creator; its elements start as null.
        return new SafeParcelResponse[i];
    }
}
