/*
 * Holds one process-wide set of picker options in public mutable fields that callers write and
 * read directly, with no locking. The private constructor and getCleanInstance both run reset, so
 * the static instance starts at the defaults and can be set back to them before a new session,
 * while getInstance returns it unchanged. The Parcel constructor, reached through CREATOR, builds
 * a separate object instead of refilling the shared one, so restoring a saved config does not
 * change what getInstance returns.
 */
package com.prinevio.videoeditor.config.mediaselector;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one media-library session (what may be picked, how many, how the grid looks),
 * set by MediaSelectionModel's builder methods and read by MediaLibraryActivity. One shared
 * instance; getCleanInstance resets it to the defaults for a new session. It is saved with the
 * activity's state as a Parcelable (all but the camera handler).
 */
public final class MediaSelectionConfig implements Parcelable {
    /** Lets the caller take the picture/video itself when the library's camera item is tapped. */
    public interface SelfCameraHandler {
        /**
         * Called with the activity showing the library; the handler is never written to the
         * Parcel, so a config rebuilt from one has it null.
         */
        void onSelfShot(Activity activity);
    }

    public int mimeType;
    public boolean camera;
    public boolean circleDimmedLayer;
    public int imageSpanCount;
    public boolean isAudioSelect;
    public boolean isCamera;
    public boolean isDragFrame;
    public boolean isGif;
    public boolean isReplaceSelect;
    public boolean isMixerSelect;
    public boolean isShowTutorial;
    public boolean isFirstDiy;
    public boolean isShowJumpToStock;
    public int maxSelectNum;
    public int minSelectNum;
    public boolean needCheckAudioTracker;
    public int recordVideoSecond;
    public List<LocalMedia> selectionMedias;
    /** 1 single, 2 multiple. */
    public int selectionMode;
    public String outputCameraPath;
    public SelfCameraHandler selfCameraHandler;
    public float sizeMultiplier;
    public boolean synOrAsy;
    public int themeStyleId;
    public String suffixType;
    /** In milliseconds. */
    public int videoMaxSecond;
    public int videoMinSecond;
    public int videoQuality;

    /**
     * Created when the class loads; its constructor runs reset, so the fields hold the defaults
     * from the start.
     */
    private static final MediaSelectionConfig INSTANCE = new MediaSelectionConfig();

    private MediaSelectionConfig() {
        reset();
    }

    public static MediaSelectionConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Resets in place and returns the same object, so a reference taken earlier from getInstance
     * sees the defaults too.
     */
    public static MediaSelectionConfig getCleanInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with each boolean as one
     * byte where any non-zero value is true; adding or moving a field in one method but not the
     * other shifts every later value.
     */
    private MediaSelectionConfig(Parcel in) {
        mimeType = in.readInt();
        camera = in.readByte() != 0;
        circleDimmedLayer = in.readByte() != 0;
        imageSpanCount = in.readInt();
        isAudioSelect = in.readByte() != 0;
        isCamera = in.readByte() != 0;
        isDragFrame = in.readByte() != 0;
        isGif = in.readByte() != 0;
        isReplaceSelect = in.readByte() != 0;
        isMixerSelect = in.readByte() != 0;
        isShowTutorial = in.readByte() != 0;
        isFirstDiy = in.readByte() != 0;
        isShowJumpToStock = in.readByte() != 0;
        maxSelectNum = in.readInt();
        minSelectNum = in.readInt();
        needCheckAudioTracker = in.readByte() != 0;
        recordVideoSecond = in.readInt();
        // Pairs with writeTypedList and rebuilds each item with LocalMedia's creator; a list
        // written as null comes back null rather than empty.
        selectionMedias = in.createTypedArrayList(LocalMedia.CREATOR);
        selectionMode = in.readInt();
        outputCameraPath = in.readString();
        sizeMultiplier = in.readFloat();
        synOrAsy = in.readByte() != 0;
        themeStyleId = in.readInt();
        suffixType = in.readString();
        videoMaxSecond = in.readInt();
        videoMinSecond = in.readInt();
        videoQuality = in.readInt();
    }

    /**
     * Booleans go out as byte 1 or 0 to match the reads above; selfCameraHandler is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mimeType);
        dest.writeByte((byte) (camera ? 1 : 0));
        dest.writeByte((byte) (circleDimmedLayer ? 1 : 0));
        dest.writeInt(imageSpanCount);
        dest.writeByte((byte) (isAudioSelect ? 1 : 0));
        dest.writeByte((byte) (isCamera ? 1 : 0));
        dest.writeByte((byte) (isDragFrame ? 1 : 0));
        dest.writeByte((byte) (isGif ? 1 : 0));
        dest.writeByte((byte) (isReplaceSelect ? 1 : 0));
        dest.writeByte((byte) (isMixerSelect ? 1 : 0));
        dest.writeByte((byte) (isShowTutorial ? 1 : 0));
        dest.writeByte((byte) (isFirstDiy ? 1 : 0));
        dest.writeByte((byte) (isShowJumpToStock ? 1 : 0));
        dest.writeInt(maxSelectNum);
        dest.writeInt(minSelectNum);
        dest.writeByte((byte) (needCheckAudioTracker ? 1 : 0));
        dest.writeInt(recordVideoSecond);
        dest.writeTypedList(selectionMedias);
        dest.writeInt(selectionMode);
        dest.writeString(outputCameraPath);
        dest.writeFloat(sizeMultiplier);
        dest.writeByte((byte) (synOrAsy ? 1 : 0));
        dest.writeInt(themeStyleId);
        dest.writeString(suffixType);
        dest.writeInt(videoMaxSecond);
        dest.writeInt(videoMinSecond);
        dest.writeInt(videoQuality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaSelectionConfig> CREATOR = new Creator<MediaSelectionConfig>() {
        @Override
        public MediaSelectionConfig createFromParcel(Parcel in) {
            // Always a new object, separate from the shared instance.
            return new MediaSelectionConfig(in);
        }

        @Override
        public MediaSelectionConfig[] newArray(int size) {
            return new MediaSelectionConfig[size];
        }
    };

    /**
     * Defaults: a 4-column grid, multiple mode (2) with up to 9 picks and no minimum, 60-second
     * recording, the camera item and drag frame on, ".jpg" as suffix and the theme style resource.
     */
    private void reset() {
        mimeType = 0;
        camera = false;
        circleDimmedLayer = false;
        imageSpanCount = 4;
        isAudioSelect = false;
        isCamera = true;
        isDragFrame = true;
        isGif = false;
        isReplaceSelect = false;
        isMixerSelect = false;
        isShowTutorial = false;
        isFirstDiy = false;
        isShowJumpToStock = false;
        maxSelectNum = 9;
        minSelectNum = 0;
        needCheckAudioTracker = false;
        recordVideoSecond = 60;
        // A new list rather than clearing the old one, so a list handed out earlier keeps its
        // items and earlier picks never carry into the new session.
        selectionMedias = new ArrayList<>();
        selectionMode = 2;
        outputCameraPath = "";
        selfCameraHandler = null;
        sizeMultiplier = 1f;
        synOrAsy = true;
        themeStyleId = R.style.sj;
        suffixType = ".jpg";
        videoMaxSecond = 0;
        videoMinSecond = 0;
        videoQuality = 1;
    }
}
