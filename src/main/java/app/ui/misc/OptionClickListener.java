/*
 * Dispatches clicks for rows that carry both an owning adapter and a clicked option, choosing the
 * branch by type code. Code 0 only null-checks a billing adapter, and code 1 selects an animation
 * type and randomizes its parameters. Any other code toggles which FAQ entry is expanded.
 */
package app.ui.misc;

import android.text.TextUtils;
import android.view.View;

import com.prinevio.videoeditor.activity.billing.BillingBRvAdapter;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimEditView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditView;
import com.prinevio.videoeditor.activity.faq.FAQFolderView;
import com.prinevio.videoeditor.config.faq.Model;

import java.util.Objects;

public final class OptionClickListener implements View.OnClickListener {
    public final int handlerType;
    public final Object widget;
    public final Object option;
    
    public OptionClickListener(Object obj, Object opt, int type){
        this.handlerType = type;
        this.widget = obj;
        this.option = opt;
    }
    
    @Override
    public final void onClick(View v) {
        switch(this.handlerType){
            case 0:
                Objects.requireNonNull((BillingBRvAdapter)this.widget);
                break;
            case 1: {
                AnimParamEditView.AnimParamTypeRvAdapter adapter = (AnimParamEditView.AnimParamTypeRvAdapter)this.widget;
                AnimEditView.AnimType type = (AnimEditView.AnimType)this.option;
                // The callback fires only when the tapped type differs from the current selection,
                // but the parameters are randomized on every tap, including a repeat tap on the
                // same type.
                if(adapter.owner.animEditView.callback != null && adapter.owner.animEditView.selectedType != type){
                    adapter.owner.animEditView.callback.onAnimTypeSelected(type.name);
                }
                adapter.owner.randomizeParam();
                break;
            }
            default: {
                FAQFolderView.RvAdapter folderAdapter = (FAQFolderView.RvAdapter)this.widget;
                Model model = (Model)this.option;
                // Entries are matched by title rather than identity, so two entries that share a
                // title toggle each other.
                Model expanded = folderAdapter.folderView.curSelected;
                // clicking the expanded item collapses it, otherwise the clicked item expands
                if(expanded != null && TextUtils.equals(expanded.title, model.title)){
                    folderAdapter.folderView.curSelected = null;
                }else{
                    folderAdapter.folderView.curSelected = model;
                }
                // Rebinds every row so the previous and new expanded entries both redraw.
                folderAdapter.notifyDataSetChanged();
            }
        }
    }
}
