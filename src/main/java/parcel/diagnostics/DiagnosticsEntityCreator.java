package parcel.diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import safeparcel.ParcelReader;

/**
 * An object to create instances of {@link FavaDiagnosticsEntity} from a Parcel.
 */
public final class DiagnosticsEntityCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(final Parcel parcel) {
    final int parcelEnd = ParcelReader.readObjectEnd(parcel);
    int versionCode = 0;
    String conversionTrackingId = null;
    int windowIndex = 0;
    while (parcel.dataPosition() < parcelEnd) {
      final int parcelHeader = parcel.readInt();
      switch ((char) parcelHeader) {
        case '\u0001':
          versionCode = ParcelReader.readInt(parcel, parcelHeader);
          break;
        case '\u0002':
          conversionTrackingId = ParcelReader.readString(parcel, parcelHeader);
          break;
        case '\u0003':
          windowIndex = ParcelReader.readInt(parcel, parcelHeader);
          break;
        default:
          ParcelReader.skipField(parcel, parcelHeader);
          break;
      }
    }
    ParcelReader.ensureAtEnd(parcel, parcelEnd);

    return new FavaDiagnosticsEntity(versionCode, conversionTrackingId, windowIndex);
  }

  @Override
  public final Object[] newArray(final int size) {
    return new FavaDiagnosticsEntity[size];
  }
}
