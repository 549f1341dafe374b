/*
 * A selectable media item, such as a local file or a stock or third-party asset, passed between
 * Android components as a Parcelable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, or every later value is read from the wrong slot. Only the fields
 * listed in writeToParcel survive the trip. isFree, thirdPartyMediaStringId and introProject come
 * back with their defaults: true, null and null.
 */
package com.prinevio.videoeditor.model.mediaselector;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prinevio.videoeditor.model.project.Project;

public class LocalMedia implements Parcelable {

    private String path;
    private String uriString;
    private long duration;
    /**
     * -1 marks no assigned position; the no-argument and other constructors keep this default.
     */
    private int position = -1;
    private int position2 = -1;
    private int num;
    private int mimeType;
    private String pictureType;
    private int width, height;

    public int stockType = 0;
    public String stockId;
    public boolean isFree = true;
    public int gaType = -1;
    public int thirdPartyMediaType;
    public String thirdPartyMediaId, thirdPartVideoCoverPath;
    public String thirdPartyMediaStringId;
    public String thirdPartyMediaDownloadInfo, pjtName, aepjName;
    public int fileColumnsId;

    public Project introProject;
    public boolean isRecentlyStock;

    public LocalMedia(String path, long duration,
                      int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public LocalMedia(String path, String uriString, long duration,
                      int mimeType, String pictureType,int width, int height) {
        this.path = path;
        this.uriString = uriString;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }


    public LocalMedia() {
    }

    /**
     * Order must mirror writeToParcel exactly; when adding a field, add it at the same place in
     * both methods.
     */
    public LocalMedia(Parcel in) {
        path = in.readString();
        uriString = in.readString();
        duration = in.readLong();
        position = in.readInt();
        position2 = in.readInt();
        num = in.readInt();
        mimeType = in.readInt();
        pictureType = in.readString();
        width = in.readInt();
        height = in.readInt();
        stockType = in.readInt();
        stockId = in.readString();
        thirdPartyMediaType = in.readInt();
        thirdPartyMediaId = in.readString();
        thirdPartyMediaDownloadInfo = in.readString();
        pjtName = in.readString();
        aepjName = in.readString();
        thirdPartVideoCoverPath = in.readString();
        gaType = in.readInt();
        fileColumnsId = in.readInt();
        // The boolean travels as an int: 1 means true and any other value false.
        isRecentlyStock = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(uriString);
        dest.writeLong(duration);
        dest.writeInt(position);
        dest.writeInt(position2);
        dest.writeInt(num);
        dest.writeInt(mimeType);
        dest.writeString(pictureType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(stockType);
        dest.writeString(stockId);
        dest.writeInt(thirdPartyMediaType);
        dest.writeString(thirdPartyMediaId);
        dest.writeString(thirdPartyMediaDownloadInfo);
        dest.writeString(pjtName);
        dest.writeString(aepjName);
        dest.writeString(thirdPartVideoCoverPath);
        dest.writeInt(gaType);
        dest.writeInt(fileColumnsId);
        // Written as 1 or 0 because this read/write pair stores the flag as an int.
        dest.writeInt(isRecentlyStock ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * Used by Android to rebuild single items and arrays from a Parcel.
     */
    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition2() {
        return position2;
    }

    public void setPosition2(int position2) {
        this.position2 = position2;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * A null or empty type is replaced with "image/jpeg" and stored back in the field, so the
     * getter itself can change the object's state.
     */
    public String getMediaType() {
        if (TextUtils.isEmpty(pictureType)) {
            pictureType = "image/jpeg";
        }
        return pictureType;
    }

    public void setMediaType(String pictureType) {
        this.pictureType = pictureType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUriString() {
        return uriString;
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }

}
