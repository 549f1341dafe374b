package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.widget.ImageView;

import app.feature.FeatureTipManager;

/**
 * A tab of a resource panel (a config group): its id and name, its icon, and its "new" tip
 * (new since a version and not used yet, the used flag kept by FeatureTipManager).
 */
public interface ITabModel extends FeatureTipManager.Feature2 {
    String id();

    String displayName();

    /** 0: the tab shows its name, 1: its icon. */
    int getDisplayType();

    void displayLoadIcon(Context context, ImageView imageView);

    boolean shouldShowNewTip();

    boolean showRedPoint();
}
