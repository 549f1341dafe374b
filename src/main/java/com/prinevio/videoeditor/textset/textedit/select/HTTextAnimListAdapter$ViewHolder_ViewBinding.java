/*
 * Fills the six view fields of an HTTextAnimListAdapter ViewHolder from its item view, and clears
 * them again in unbind. Each lookup is required, so a missing id or a view of the wrong type fails
 * at construction with the field named. unbind may be called once; a second call throws
 * IllegalStateException because holder is nulled the first time.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevio.videoeditor.R;

public class HTTextAnimListAdapter$ViewHolder_ViewBinding implements Unbinder {

    public HTTextAnimListAdapter.ViewHolder holder;

    @UiThread
    public HTTextAnimListAdapter$ViewHolder_ViewBinding(HTTextAnimListAdapter.ViewHolder holder, View view) {
        this.holder = holder;
        // The ids here must match the holder's @BindView annotations, because this class, not the
        // annotations, performs the lookup.
        holder.tabShow = Utils.findRequiredViewAsType(view, R.id.tabShow, "field 'tabShow'", FrameLayout.class);
        holder.ivSelect = Utils.findRequiredViewAsType(view, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
        holder.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        holder.tvHint = Utils.findRequiredViewAsType(view, R.id.tvHint, "field 'tvHint'", TextView.class);
        holder.ivNew = Utils.findRequiredViewAsType(view, R.id.iv_new, "field 'ivNew'", ImageView.class);
        holder.ivPreview = Utils.findRequiredViewAsType(view, R.id.ivPreview, "field 'ivPreview'", ImageView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        HTTextAnimListAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // holder is cleared before the fields are, which makes any later unbind fail fast.
        this.holder = null;

        holder.tabShow = null;
        holder.ivSelect = null;
        holder.ivIcon = null;
        holder.tvHint = null;
        holder.ivNew = null;
        holder.ivPreview = null;
    }
}
