/*
 * Static helpers that take an IConfigAdapterModel as their first argument, and every one ignores
 * its arguments. The three boolean queries always return false, and the three bind methods leave
 * the given views and text untouched. Callers therefore always get a model that is unselected,
 * unchecked and not hidden.
 */
package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import serialization.Exported;

public final class ConfigAdapterHelpersKt {

    @Exported
    public  static boolean isSelectable(IConfigAdapterModel $this) {
        return false;
    }

    public  static boolean isChecked(IConfigAdapterModel $this) {
        return false;
    }

    public  static boolean isHidden(IConfigAdapterModel $this) {
        return false;
    }

    public  static void bindIcon(IConfigAdapterModel $this, Context context, ImageView iv) {
    }

    public  static void bindIconAndLabel(IConfigAdapterModel $this, Context context, ImageView iv, TextView tv) {
    }

    public  static void bindAnimText(IConfigAdapterModel $this, AnimTextView tv) {
    }
}
