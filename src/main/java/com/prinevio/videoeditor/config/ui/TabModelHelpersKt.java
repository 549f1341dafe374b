/*
 * Static helpers that take an ITabModel. Priority is fixed at 0 and icon binding does nothing.
 * Both the red-point query and the new-tip query return the model's own shouldShowNewTip. The
 * lock, flag and highlight helpers forward to c_2.
 */
package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.widget.ImageView;

import serialization.Exported;

public final class TabModelHelpersKt {
    @Exported
    public  static int getTabPriority(ITabModel $this) {
        return 0;
    }

    public  static void bindTabIcon(ITabModel $this, Context context, ImageView iv) {
    }

    public  static boolean showRedPoint(ITabModel $this) {
        return $this.shouldShowNewTip();
    }

    public  static boolean shouldShowNewTipTab(ITabModel $this) {
        return $this.shouldShowNewTip();
    }

    public  static boolean isTabLocked(ITabModel $this) {
        return androidx.appcompat.widget.c_2.shouldShowNewTip($this);
    }

    public  static void setTabFlag(ITabModel $this, boolean flag) {
        androidx.appcompat.widget.c_2.setHasBeenUsed($this, flag);
    }

    public  static boolean isTabHighlighted(ITabModel $this) {
        return androidx.appcompat.widget.c_2.hasBeenUsed($this);
    }

    /**
     * The key joins the runtime simple class name and the id, so a model of class FooTab with id 3
     * gives "FooTab_3".
     */
    public  static String getTabKey(ITabModel $this) {
        return $this.getClass().getSimpleName() + "_" + $this.id();
    }
}
