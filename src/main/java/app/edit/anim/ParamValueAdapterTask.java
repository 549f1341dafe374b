/*
 * Task that gives the owner's value adapter a new item list and makes the given option its
 * selection, redrawing the list after each change.
 */
package app.edit.anim;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimEditView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditView;

import java.util.List;

public final class ParamValueAdapterTask implements Runnable {
    public final AnimParamEditView.AnimParamTypeRvAdapter adapter;
    public final List items;
    public final AnimEditView.AnimOption listener;

    public ParamValueAdapterTask(AnimParamEditView.AnimParamTypeRvAdapter adapter, List items, AnimEditView.AnimOption listener) {
        this.adapter = adapter;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void run() {
        AnimParamEditView.AnimParamValueRvAdapter valueAdapter = adapter.owner.valueAdapter;
        // The adapter keeps the same List object that was passed in.
        valueAdapter.items = items;
        valueAdapter.notifyDataSetChanged();
        AnimParamEditView.AnimParamValueRvAdapter current = adapter.owner.valueAdapter;
        // The options are compared by identity; a second redraw happens only when the selected
        // option object differs.
        if (current.selectedItem != listener) {
            current.selectedItem = listener;
            current.notifyDataSetChanged();
        }
    }
}
