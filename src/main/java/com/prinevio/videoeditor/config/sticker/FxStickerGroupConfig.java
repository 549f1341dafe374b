/*
 * Describes one effects sticker group shown as a tab, identified by id, and draws its tab icon.
 * displayLoadIcon uses a fixed drawable for the Favorite group. For any other group it builds a
 * thumbnail path from id and dnId and loads it with Glide, from the bundled assets when the group
 * id appears in the asset folder listing and from the server otherwise. That listing is read once
 * and cached in a static set shared by every instance. Equality and hashing use id alone, and the
 * remaining tab methods delegate to shared helpers.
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

public class FxStickerGroupConfig implements ITabModel {

    private static final String TAG = "FxStickerGroupConfig";
    /**
     * TextUtils.equals accepts this CharSequence when comparing it with id; the matching group
     * gets an extra background behind its thumbnail.
     */
    public static final CharSequence GROUP_ID_LINEART = "Lineart";
    public String id;
    public String dnId;
    @FieldKey("pv")
    public String publishV;
    /**
     * Entry names directly under the fx thumbnail asset folder. It is null until the first
     * non-Favorite icon load, and stays null if the listing returns null, so every thumbnail then
     * comes from the server.
     */
    private static Set<String> localThumbPath;

    @Override
    public void displayLoadIcon(Context context, ImageView view) {
        view.setVisibility(View.VISIBLE);
        if (TextUtils.equals(id, "Favorite")) {
            view.setImageResource(R.drawable.yy);
        } else {
            if (TextUtils.equals(id, GROUP_ID_LINEART)) {
                view.setBackgroundResource(R.drawable.in);
            }
            // For example, id "A" and dnId "3" give
            // thumbnail/stickerGroup/fx/A/preview_item_3.webp.
            String filePath = TextBuilder.newBuilder("thumbnail/stickerGroup/fx/")
                    .append(id).append("/preview_item_").append(dnId).append(".webp").toString();
            if (localThumbPath == null) {
                try {
                    String[] local_thumb = MyApplication.context.getAssets().list("thumbnail/stickerGroup/fx");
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
            // The lookup uses the group id, which is matched against the folder names in the
            // listing, not against the full file path.
            if (localThumbPath == null || !localThumbPath.contains(id)) {
                loadObject = ApiConfig.getInstance().url(filePath);
            } else {
                // The same relative path that would be appended to the server URL is resolved
                // inside the app's bundled assets.
                loadObject = "file:///android_asset/" + filePath;
            }
            Glide.with(context).load(loadObject).apply(new ImageOptions().placeholder(R.drawable.a46)).into(view);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FxStickerGroupConfig that = (FxStickerGroupConfig) o;
        // Only id decides equality, so configs that share an id but differ in dnId or publishV are
        // equal; hashCode follows the same single field.
        return StringUtils.isEqual(id, that.id);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id});
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public boolean isNewNow() {
        // Whether the group counts as new depends only on its publishV value.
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
