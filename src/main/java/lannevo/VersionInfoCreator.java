/*
 * Rebuilds a VersionInfoParcel from a Parcel laid out as a sequence of field headers, and makes
 * arrays of that type. createFromParcel walks the headers up to an end position, keeps the values
 * of the fields it knows, skips the rest and then calls the constructor. Fields absent from the
 * parcel keep their defaults of null, 0 and false.
 */
package lannevo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import safeparcel.SafeParcelReader;

public final class VersionInfoCreator implements Parcelable.Creator<VersionInfoParcel> {
    @Override
    public final VersionInfoParcel createFromParcel(Parcel parcel) {
        int commandInfo = SafeParcelReader.u(parcel);
        String text = null;
        int firstCommand = 0;
        int secondCommand = 0;
        boolean firstFlag = false;
        boolean secondFlag = false;
        // The loop runs until the data position reaches commandInfo; fields are read in parcel
        // order, so a field id that appears twice keeps its last value.
        while (parcel.dataPosition() < commandInfo) {
            // Casting the header to char keeps its low 16 bits, and that is the value the switch
            // compares with the field ids.
            int header = parcel.readInt();
            // Field ids 2 to 6 fill the constructor arguments in order; any other field is skipped
            switch ((char) header) {
                case 2:
                    text = SafeParcelReader.h(parcel, header);
                    break;
                case 3:
                    firstCommand = SafeParcelReader.q(parcel, header);
                    break;
                case 4:
                    secondCommand = SafeParcelReader.q(parcel, header);
                    break;
                case 5:
                    firstFlag = SafeParcelReader.n(parcel, header);
                    break;
                case 6:
                    secondFlag = SafeParcelReader.n(parcel, header);
                    break;
                default:
                    SafeParcelReader.t(parcel, header);
                    break;
            }
        }
        SafeParcelReader.m(parcel, commandInfo);
        return new VersionInfoParcel(text, firstCommand, secondCommand, firstFlag, secondFlag);
    }

    @Override
    public final VersionInfoParcel[] newArray(int size) {
        return new VersionInfoParcel[size];
    }
}
