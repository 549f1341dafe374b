/*
 * A click listener with two behaviours selected by mode. Mode 0 makes the given key the selected
 * adjust key, refreshes the panel and calls the panel listener's onReset. Any other mode handles a
 * local font pick by loading the typeface at the item's path. It shows a toast if the font loads
 * only as Typeface.DEFAULT or if the path already has an imported-typeface config. Otherwise it
 * returns the path to the font activity.
 */
package app.clicklistener;

import android.graphics.Typeface;
import android.view.View;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AdjustEditPanel;
import com.prinevio.videoeditor.activity.local.fonts.FontClickListener;
import com.prinevio.videoeditor.activity.local.fonts.LocalFontAdapter;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;

import app.util.ToastUtils;
import model.KeyValue;
import typeface.LocalFontLoader;

public final class ModeClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;

    /**
     * target and payload are cast in onClick to types that depend on mode; a mismatch throws
     * ClassCastException.
     */
    public ModeClickListener(Object target, Object payload, int mode) {
        this.target = target;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // an adjust item was selected
                AdjustEditPanel.AdjustRvAdapter target = (AdjustEditPanel.AdjustRvAdapter) this.target;
                String payload = (String) this.payload;

                AdjustEditPanel panel = target.panel;
                panel.selectedKey = payload;
                panel.refreshState(false);
                if (panel.listener != null)
                    panel.listener.onReset();
                break;
            default:
                // a local font was picked for import
                LocalFontAdapter.LocalFontHolder target2 = (LocalFontAdapter.LocalFontHolder) this.target;
                KeyValue payload2 = (KeyValue) this.payload;

                // Without an adapter click listener the pick does nothing; the listener is cast to
                // FontClickListener to reach its activity.
                if (target2.adapter.clickListener != null) {
                    String localTypefacePath = payload2.value;
                    FontClickListener listener = (FontClickListener) target2.adapter.clickListener;
                    // This is a reference comparison: the loader returning DEFAULT is treated as a
                    // failed load.
                    if (LocalFontLoader.getInstance().getTypeface(localTypefacePath) == Typeface.DEFAULT) {
                        ToastUtils.show(listener.activity.getString(R.string.a03));
                    } else {
                        if (TypefaceConfig.getUserImportLocalTypefaceConfig(localTypefacePath) != null) {
                            ToastUtils.show(listener.activity.getString(R.string.dj));
                        } else {
                            listener.activity.returnFont(localTypefacePath);
                        }
                    }
                }
                break;
        }
    }
}
