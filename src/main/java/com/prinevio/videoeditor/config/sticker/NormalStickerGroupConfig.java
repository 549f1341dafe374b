/*
 * Describes one regular sticker group shown as a tab and loads its icon. NormalStickerConfig
 * parses these groups from the group index asset and builds the Favorite group by hand.
 * displayLoadIcon sets a fixed drawable for Favorite. Otherwise it builds a webp path from groupId
 * and dnId and loads it through Glide, from bundled assets when groupId is in the cached listing
 * of the normal thumbnail folder, and from the server otherwise. Equality, hashing and id() all
 * use groupId.
 */
package com.prinevio.videoeditor.config.sticker;

import app.media.TextBuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.TabModelHelpersKt;

import serialization.Exported;
import serialization.FieldKey;

import util.StringUtils;

import app.util.ApiConfig;

import app.feature.FeatureTipManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import app.image.ImageOptions;

public class NormalStickerGroupConfig implements ITabModel {

    /**
     * Read from the JSON key "id". The value also names the group's sticker asset and its
     * thumbnail folder.
     */
    @FieldKey("id")
    public String groupId;
    public String dnId;
    @FieldKey("pv")
    public String publishV;
    /**
     * Cached once for every instance of this class; it is separate from the fx group cache because
     * it lists a different folder.
     */
    private static Set<String> localThumbPath;

    @Override
    public void displayLoadIcon(Context context, ImageView view) {
        // The Favorite icon is a fixed drawable and needs no path lookup or network load.
        if (TextUtils.equals(groupId, "Favorite")) {
            view.setImageResource(R.drawable.yy);
        } else {
            view.setVisibility(View.VISIBLE);
            // For example, groupId "B" and dnId "2" give
            // thumbnail/stickerGroup/normal/B/preview_item_2.webp.
            String filePath = TextBuilder.newBuilder("thumbnail/stickerGroup/normal/")
                    .append(groupId).append("/preview_item_").append(dnId)
                    .append(".webp").toString();
            if (localThumbPath == null) {
                try {
                    String[] local_thumb = MyApplication.context.getAssets().list("thumbnail/stickerGroup/normal");
                    if (local_thumb != null) {
                        localThumbPath = new HashSet<>(Arrays.asList(local_thumb));
                    }
                } catch (IOException e) {
                    // A failed asset listing is rethrown unchecked, so the icon load fails here
                    // rather than falling back to the server.
                    throw new RuntimeException(e);
                }
            }
            String loadObject;
            // The group id is matched against the folder names in the listing, not against the
            // full file path.
            if (localThumbPath == null || !localThumbPath.contains(groupId)) {
                loadObject = ApiConfig.getInstance().url(filePath);
            } else {
                loadObject = "file:///android_asset/" + filePath;
            }
            Glide.with(context).load(loadObject).apply(new ImageOptions().placeholder(R.drawable.a46)).into(view);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NormalStickerGroupConfig that = (NormalStickerGroupConfig) o;
        // Only groupId decides equality, so two groups with the same groupId but different dnId or
        // publishV are equal; hashCode matches this.
        return StringUtils.isEqual(groupId, that.groupId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{groupId});
    }

    @Override
    public String id() {
        return groupId;
    }

    @Override
    public boolean isNewNow() {
        // The hand-built Favorite group sets publishV to "1.0.0" in the loader, so its new state
        // also comes from this check.
        return FeatureTipManager.isBeforeVersion(publishV);
    }

    @Override
    public String displayName() {
        return "";
    }

    @Override
    public String featureName() {
        return TabModelHelpersKt.getTabKey(this);
    }

    @Exported
    @Override
    public int getDisplayType() {
        return 1;
    }

    @Override
    public boolean hasBeenUsed() {
        return androidx.appcompat.widget.c_2.hasBeenUsed(this);
    }

    @Override
    public void setHasBeenUsed(boolean used) {
        androidx.appcompat.widget.c_2.setHasBeenUsed(this, used);
    }

    @Override
    public boolean shouldShowNewTip() {
        return androidx.appcompat.widget.c_2.shouldShowNewTip(this);
    }

    @Override
    public boolean showRedPoint() {
        return TabModelHelpersKt.showRedPoint(this);
    }
}
