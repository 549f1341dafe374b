/*
 * Base adapter that flattens sections into one RecyclerView position list: each section gives a
 * header, its items and, if hasFooter says so, a footer. rebuildIndex asks the abstract methods
 * for counts and fills four parallel arrays, mapping each position to its section, its item index
 * and its header or footer flag. getItemViewType, onCreateViewHolder and onBindViewHolder read
 * these arrays to dispatch to the header, item or footer methods. The index is rebuilt on attach
 * and on every notify call through the registered observer, so subclasses must notify after
 * changing data.
 */
package com.prinevio.videoeditor.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewSectionAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int sectionIndex);

    public abstract boolean hasFooter(int sectionIndex);

    public abstract H onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract F onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(H holder, int sectionIndex);

    public abstract void onBindItemViewHolder(VH holder, int sectionIndex, int itemIndex);

    public abstract void onBindFooterViewHolder(F holder, int sectionIndex);

    /**
     * Parallel arrays indexed by adapter position, all allocated together by rebuildIndex.
     */
    public int[] sectionIndices = null;
    public int[] itemIndices = null;

    public boolean[] headerFlags = null;
    public boolean[] footerFlags = null;

    /**
     * Cached total; it stays 0 until rebuildIndex runs, so no rows show before attach or a notify.
     */
    public int itemCount = 0;

    public RecyclerViewSectionAdapter() {
        registerAdapterDataObserver(new SectionDataObserver());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // Builds the index lazily if a type is requested before attach.
        if (sectionIndices == null) {
            rebuildIndex();
        }

        int sectionIndex = sectionIndices[position];
        int itemIndex = itemIndices[position];

        if (headerFlags == null) {
            rebuildIndex();
        }

        if (headerFlags[position]) {
            // Headers use type -1, footers -2 and items -3; onCreateViewHolder sends any type
            // other than -1 and -2 to the item factory.
            return -1;
        }

        if (footerFlags == null) {
            rebuildIndex();
        }

        if (footerFlags[position]) {
            return -2;
        }

        return -3;
    }

    /**
     * Header and footer rows store item index 0.
     */
    public final void setItemInfo(int index, boolean header, boolean footer, int sectionIndex, int itemIndex) {
        headerFlags[index] = header;
        footerFlags[index] = footer;

        sectionIndices[index] = sectionIndex;
        itemIndices[index] = itemIndex;
    }

    public final void rebuildIndex() {

        int itemCount = 0;
        // Each section counts one header, its items and 0 or 1 footer: sections with 2 and 1 items
        // and a footer only on the first give 4 + 2 = 6.
        for (int i = 0, section = getSectionCount(); i < section; i++) {
            int header = 1;
            itemCount += header;

            itemCount += getSectionItemCount(i);

            int footer = hasFooter(i) ? 1 : 0;
            itemCount += footer;
        }

        this.itemCount = itemCount;

        sectionIndices = new int[itemCount];
        itemIndices = new int[itemCount];
        headerFlags = new boolean[itemCount];
        footerFlags = new boolean[itemCount];

        int index = 0;

        // Fills positions in the order they were counted; for the sizes above, 0 is the header of
        // section 0, 1–2 its items, 3 its footer, 4 the header of section 1 and 5 its item 0.
        for (int i = 0, section = getSectionCount(); i < section; i++) {

            setItemInfo(index, true, false, i, 0);
            index++;

            for (int j = 0; j < getSectionItemCount(i); j++) {
                setItemInfo(index, false, false, i, j);
                index++;
            }

            if (hasFooter(i)) {
                setItemInfo(index, false, true, i, 0);
                index++;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rebuildIndex();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the arrays directly, relying on the index built at attach.
        int sectionIndex = sectionIndices[position];
        int itemIndex = itemIndices[position];
        if (headerFlags == null) {
            rebuildIndex();
        }
        if (headerFlags[position]) {
            // The casts are unchecked, so the holder created for a position's type must be of the
            // matching generic type.
            onBindHeaderViewHolder((H) holder, sectionIndex);
        } else {
            if (footerFlags == null) {
                rebuildIndex();
            }
            if (footerFlags[position]) {
                onBindFooterViewHolder((F) holder, sectionIndex);
            } else {
                onBindItemViewHolder((VH) holder, sectionIndex, itemIndex);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == -2) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * Every change notification, including the ranged ones, rebuilds the whole index from the
     * abstract counts.
     */
    public class SectionDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            rebuildIndex();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebuildIndex();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebuildIndex();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebuildIndex();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuildIndex();
        }
    }

}
