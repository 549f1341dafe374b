package appset.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;

import safeparcel.ParcelReader;

/**
 * Parcelable.Creator for {@link zzc}.
 */
public final class AppSetScopeCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int length = ParcelReader.readObjectEnd(in);
    String id = null;
    int scope = 0;
    while (in.dataPosition() < length) {
      int position = in.readInt();
      char idType = (char) position;
      switch (idType) {
        case '\u0001':
          id = ParcelReader.readString(in, position);
          break;
        case '\u0002':
          scope = ParcelReader.readInt(in, position);
          break;
        default:
          ParcelReader.skipField(in, position);
      }
    }
    ParcelReader.checkEnd(in, length);

    return new zzc(id, scope);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzc[size];
  }
}
