package listeners.crash;

import java.util.List;

/**
 * Puts a loaded list into the resolved adapter and sets that adapter on the RecyclerView; it runs
 * on the UI thread after LoadCallbackG posts it.
 */
public class ListUpdateTaskG implements Runnable {
    public final LoadCallbackG owner;
    public final List list;

    public ListUpdateTaskG(LoadCallbackG owner, List list) {
        this.owner = owner;
        this.list = list;
    }


    @Override
    public void run() {
        // The tab may have changed while the load ran, so a result for a tab that is no longer
        // selected is dropped, as is a null list.
        if (owner.activity.anrResolvedTab.isSelected() && list != null) {
            owner.activity.resolvedAdapter.items = list;
            owner.activity.resolvedAdapter.notifyDataSetChanged();
            owner.activity.recyclerView.setAdapter(owner.activity.resolvedAdapter);
        }
    }
}
