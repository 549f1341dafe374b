package com.prinevio.videoeditor.config.hypetext;

import android.content.Context;
import android.widget.ImageView;

import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.TabModelHelpersKt;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimGroup;

/**
 * A group of hype-text templates (a group of c/ct/a.json) as a tab of the editor's lists.
 */
public class HTGroupConfigWrapper implements ITabModel {
    public final HTTextAnimGroup realConfig;

    public HTGroupConfigWrapper(HTTextAnimGroup realConfig) {
        this.realConfig = realConfig;
    }

    @Override
    public String id() {
        return String.valueOf(realConfig.id);
    }

    @Override
    public String displayName() {
        return realConfig.title;
    }

    @Override
    public int getDisplayType() {
        return 0;
    }

    @Override
    public void displayLoadIcon(Context context, ImageView imageView) {
    }

    /** The group shows its "new" mark until it has been opened (NewStateCache). */
    @Override
    public boolean shouldShowNewTip() {
        return realConfig.hasNew();
    }

    @Override
    public boolean showRedPoint() {
        return realConfig.hasNew();
    }

    @Override
    public boolean hasBeenUsed() {
        return !realConfig.hasNew();
    }

    /** Opening the group records it as seen. */
    @Override
    public void setHasBeenUsed(boolean hasBeenUsed) {
        if (hasBeenUsed) app.textedit.NewStateCache.getInstance().markGroupNew(realConfig);
    }

    @Override
    public boolean isNewNow() {
        return realConfig.hasNew();
    }

    @Override
    public String featureName() {
        return TabModelHelpersKt.getTabKey(this);
    }
}
