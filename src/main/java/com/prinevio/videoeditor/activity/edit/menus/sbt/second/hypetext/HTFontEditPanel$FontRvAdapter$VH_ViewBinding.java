/*
 * Binds the eight view fields of the font grid's view holder to the child views of one grid cell,
 * and clears them again. The constructor looks up each id under source with ButterKnife's Utils
 * and stores the view on the holder. unbind nulls those fields and drops the holder reference, so
 * this binding object can be cleared only once.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.ui.RoundRectImageView;

public class HTFontEditPanel$FontRvAdapter$VH_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind; a null value marks the binding as already
     * cleared.
     */
    public HTFontEditPanel.FontRvAdapter.VH target;

    @UiThread
    public HTFontEditPanel$FontRvAdapter$VH_ViewBinding(HTFontEditPanel.FontRvAdapter.VH target, View source) {
        this.target = target;

        // A missing id makes findRequiredViewAsType throw, and the message includes the quoted
        // field description.
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", RoundRectImageView.class);
        // The mask and the name background are fetched as plain View, so no cast is checked for
        // them.
        target.selectedRoundRectMask = Utils.findRequiredView(source, R.id.selected_round_rect_mask, "field 'selectedRoundRectMask'");
        target.vNameBg = Utils.findRequiredView(source, R.id.v_name_bg, "field 'vNameBg'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivIconDownload = Utils.findRequiredViewAsType(source, R.id.iv_icon_download, "field 'ivIconDownload'", ImageView.class);
        target.ivIconDownloading = Utils.findRequiredViewAsType(source, R.id.iv_icon_downloading, "field 'ivIconDownloading'", ImageView.class);
        target.iconPro = Utils.findRequiredViewAsType(source, R.id.iv_icon_pro, "field 'iconPro'", ImageView.class);
        target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HTFontEditPanel.FontRvAdapter.VH target = this.target;
        // A second unbind call fails here instead of silently nulling the holder's fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivPreview = null;
        target.selectedRoundRectMask = null;
        target.vNameBg = null;
        target.tvName = null;
        target.ivIconDownload = null;
        target.ivIconDownloading = null;
        target.iconPro = null;
        target.tvPreview = null;
    }
}
