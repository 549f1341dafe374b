/*
 * Groups are matched by id alone in equals and hashCode, and the favorites group takes its name
 * from FavoriteResHelper instead of its own field. The used flag and the new-tip decision are
 * handed to helpers, while isNewNow compares publishV with FeatureTipManager.isBeforeVersion.
 */
package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.widget.ImageView;

import com.prinevio.videoeditor.config.FavoriteResHelper;

import java.util.Objects;

import app.feature.FeatureTipManager;
import serialization.Exported;

/** A tab of a resource panel: a group read from its config (filters, effects, transitions, fonts). */
public class ResGroupConfig implements ITabModel {
    public String id;
    public String displayName;
    /** App version the group was published in; it shows as new before that version is passed. */
    public String publishV;

    @Override
    public String id() {
        return id;
    }

    @Override
    public String displayName() {
        // Only the group with the favorites id gets the shared name; every other group returns its
        // field, which may be null.
        return FavoriteResHelper.GROUP_ID_FAVORITE.equals(id) ? FavoriteResHelper.getGroupFavoriteDn() : displayName;
    }

    @Override
    public String featureName() {
        return TabModelHelpersKt.getTabKey(this);
    }

    @Exported
    @Override
    public int getDisplayType() {
        return 0;
    }

    @Override
    public void displayLoadIcon(Context context, ImageView imageView) {
        TabModelHelpersKt.bindTabIcon(this, context, imageView);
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
    public boolean isNewNow() {
        // A group with no publishV never counts as new.
        return publishV != null && FeatureTipManager.isBeforeVersion(publishV);
    }

    @Override
    public boolean shouldShowNewTip() {
        return androidx.appcompat.widget.c_2.shouldShowNewTip(this);
    }

    @Override
    public boolean showRedPoint() {
        return TabModelHelpersKt.showRedPoint(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Both objects must be of exactly the same class, so a subclass group never equals a plain
        // ResGroupConfig with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(id, ((ResGroupConfig) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
