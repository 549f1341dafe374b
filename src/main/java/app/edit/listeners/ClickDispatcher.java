/*
 * Handles a click on a list item by one of two paths chosen by kind. Kind 0 treats adapter and
 * item as an SbtEditMenu function adapter and FuncItem, and shows a toast only for the animation
 * or motion-blur item. Every other kind hands the ResConfigRvAdapter, its model item and the
 * clicked view to selectUnDownloadedItem.
 */
package app.edit.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.config.ui.IConfigAdapterModel;
import com.prinevio.videoeditor.config.ui.ResConfigRvAdapter;

import app.util.ToastUtils;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object adapter;
    public final Object item;
    public final int kind;
    public ClickDispatcher(RecyclerView.Adapter adapter, Object item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            default:
                ResConfigRvAdapter.selectUnDownloadedItem((ResConfigRvAdapter) adapter, (IConfigAdapterModel) item, v);
                break;
            case 0: {
                SbtEditMenu.SbtEditFuncAdapter a = (SbtEditMenu.SbtEditFuncAdapter) adapter;
                SbtEditMenu.FuncItem item1a = (SbtEditMenu.FuncItem) item;
                // Items are matched by reference against the static menu items, so any other item,
                // even an equal copy, shows nothing.
                if (item1a == SbtEditMenu.animationItem) {
                    ToastUtils.show(a.outer.activity.getString(R.string.th));
                } else if (item1a == SbtEditMenu.motionBlurItem) {
                    ToastUtils.show(a.outer.activity.getString(R.string.o9));
                }
                break;
            }
        }
    }
}
