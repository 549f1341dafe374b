package listeners.crash;

import java.util.List;

/**
 * Puts a loaded list into the unresolved adapter and sets that adapter on the RecyclerView; it
 * runs on the UI thread after LoadCallbackF posts it.
 */
public class ListUpdateTaskF implements Runnable {
    public final LoadCallbackF owner;
    public final List list;

    public ListUpdateTaskF(LoadCallbackF owner, List list) {
        this.owner = owner;
        this.list = list;
    }


    @Override
    public void run() {
        // The tab may have changed while the load ran, so a result for a tab that is no longer
        // selected is dropped, as is a null list.
        if (owner.activity.unresolvedTab.isSelected() && list != null) {
            owner.activity.unresolvedAdapter.items = list;
            owner.activity.unresolvedAdapter.notifyDataSetChanged();
            owner.activity.recyclerView.setAdapter(owner.activity.unresolvedAdapter);
        }
    }
}
