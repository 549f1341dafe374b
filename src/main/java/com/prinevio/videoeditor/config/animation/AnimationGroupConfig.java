/*
 * Tab model for one animation group, named by a string id and shown in a tabbed picker through
 * ITabModel. Its label comes from three fixed ids mapped to app strings. Priority, key and icon
 * binding are handed to TabModelHelpersKt, and used and new-tip state to c_2. The red point joins
 * the new-tip check with a flag set from outside.
 */
package com.prinevio.videoeditor.config.animation;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.c_2;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.TabModelHelpersKt;

import serialization.Exported;
import serialization.FieldKey;

import app.feature.FeatureTipManager;

public class AnimationGroupConfig implements ITabModel {
    /**
     * Raised from outside to force the tab's red point on, even when no new tip applies.
     */
    @Exported
    public boolean showTabRedPoint;
    public String id;

    @FieldKey("pv")
    public String publishV;

    public AnimationGroupConfig(String id) {
        this.id = id;
    }

    @Override
    public String displayName() {
        // Only "Anim In", "Anim Out" and "Anim Loop" get a label, read from the application
        // context; any other id, or null, returns an empty string.
        if (TextUtils.equals(id, "Anim In"))
            return MyApplication.context.getString(R.string.ti);
        if (TextUtils.equals(id, "Anim Out"))
            return MyApplication.context.getString(R.string.tk);
        if (TextUtils.equals(id, "Anim Loop"))
            return MyApplication.context.getString(R.string.tj);
        return "";
    }

    @Override
    public String id() {
        return this.id;
    }

    @Override
    public boolean isNewNow() {
        // Newness depends only on publishV, which may be null if it was never set.
        return FeatureTipManager.isBeforeVersion(publishV);
    }

    @Override
    public boolean showRedPoint() {
        // The new-tip check runs first; the flag adds red points that the check alone would not
        // give.
        return shouldShowNewTip() || showTabRedPoint;
    }

    @Override
    public int getDisplayType() {
        return TabModelHelpersKt.getTabPriority(this);
    }

    @Override
    public String featureName() {
        return TabModelHelpersKt.getTabKey(this);
    }

    @Override
    public void displayLoadIcon(final Context context, final ImageView imageView) {
        TabModelHelpersKt.bindTabIcon(this, context, imageView);
    }

    @Override
    public boolean hasBeenUsed() {
        return c_2.hasBeenUsed(this);
    }

    @Override
    public void setHasBeenUsed(boolean used) {
        c_2.setHasBeenUsed(this, used);
    }

    @Override
    public boolean shouldShowNewTip() {
        return c_2.shouldShowNewTip(this);
    }
}
