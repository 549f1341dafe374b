package listeners.crash;

import java.util.List;

/**
 * Puts a loaded list into the unresolved adapter and sets that adapter on the RecyclerView; it
 * runs on the UI thread after LoadCallbackH posts it.
 */
public class ListUpdateTask implements Runnable {
    public final LoadCallbackH owner;
    public final List list;

    public ListUpdateTask(LoadCallbackH owner, List list) {
        this.owner = owner;
        this.list = list;
    }


    @Override
    public void run() {
        // The tab may have changed while the load ran, so a result for a tab that is no longer
        // selected is dropped, as is a null list.
        if (owner.activity.anrUnresolvedTab.isSelected() && list != null) {
            owner.activity.unresolvedAdapter.items = list;
            owner.activity.unresolvedAdapter.notifyDataSetChanged();
            owner.activity.recyclerView.setAdapter(owner.activity.unresolvedAdapter);
        }
    }
}
