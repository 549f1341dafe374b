/*
 * A horizontally scrolling strip of config items, grouped by a string key and shown in a
 * RecyclerView centered inside this RelativeLayout. setData copies each group, optionally dropping
 * items whose displayIsNone is true, and keeps the groups in input order both as a map and as one
 * flattened list given to the adapter. An item's adapter position is therefore the sum of the
 * sizes of earlier groups plus its index within its group. The scroll listener maps the middle
 * visible position back to a group and reports group changes through Cb, while scrollToItem maps
 * an item to a position. Adapter selection and favorite events are forwarded to an outside
 * ResItemCb, and EventBus registration follows window attach and detach.
 */
package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.event.FullscreenEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.misc.Counter;
import org.greenrobot.eventbus.Subscribe;

public class ResConfigDisplayView2<T extends IConfigAdapterModel> extends RelativeLayout {
    private static final String TAG = "ResConfigDisplayView2";
    /**
     * All groups joined in groupedItems order; the adapter receives this list, so an index here
     * equals an adapter position.
     */
    private final List<T> flattedList = new ArrayList<>();
    private final List<List<T>> groupedItemsList = new ArrayList<>();
    /**
     * Insertion order must match flattedList, because both onScrolled and scrollToItem rebuild
     * positions by summing group sizes in map iteration order.
     */
    private final Map<String, List<T>> groupedItems = new LinkedHashMap<>();

    private ResItemCb<T> itemSelectedCb;
    private RecyclerView recyclerView;
    private ResConfigRvAdapter<T> rvAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Written both by adapter taps and by setSelectedItem; setData does not reset it.
     */
    private T selectedConfigItem = null;

    /**
     * Reset to the first key by setData, then moved by user scrolling and by scrollToItem.
     */
    private String curDisplayGroupId;
    private Cb pageChangeCb;
    private boolean excludeNone;

    public ResConfigDisplayView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the RecyclerView and adapter exist before any setter;
        // setData and setSelectedItem use rvAdapter without a null check.
        initRv();
    }

    public ResConfigDisplayView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResConfigDisplayView2(Context context) {
        this(context, null);
    }

    private void initRv() {
        recyclerView = new RecyclerView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(recyclerView, layoutParams);

        rvAdapter = new ResConfigRvAdapter<>(getContext());
        recyclerView.setAdapter(rvAdapter);
        rvAdapter.setRv(recyclerView);
        rvAdapter.setCb(new ResItemCb<T>() {
            @Override
            public void onItemSelected(View v, T item, int position) {
                // The field is stored before forwarding, so getCurSelected called from the outer
                // callback already returns the new item.
                selectedConfigItem = item;
                if (itemSelectedCb != null) {
                    itemSelectedCb.onItemSelected(v, selectedConfigItem, position);
                }
            }

            @Override
            public void onItemFavoriteChanged(T model) {
                if (itemSelectedCb != null) {
                    itemSelectedCb.onItemFavoriteChanged(model);
                }
            }
        });

        layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // While the user drags, report the group that contains the middle of the visible range.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean userScrolling;
            public int preState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only an IDLE to DRAGGING transition marks a user gesture, and a fling after the
                // drag keeps the flag until the state returns to IDLE. Scrolls that never enter
                // DRAGGING, such as scrollToPositionWithOffset, leave it false.
                if (preState == RecyclerView.SCROLL_STATE_IDLE &&
                        newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                } else if (preState != RecyclerView.SCROLL_STATE_IDLE &&
                        newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false;
                }
                preState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!userScrolling) {
                    return;
                }

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Example: first 3 and last 9 give 6. With groups of sizes 4 and 5, the ranges are
                // 0..3 and 4..8, so 6 falls in the second group and onPageChanged gets i = 4. With
                // no visible items both are -1, the result is -1, and no group matches.
                int firstVisibleItemCenterPosition = (firstVisibleItemPosition + lastVisibleItemPosition) / 2;
                Set<Map.Entry<String, List<T>>> entrySet = groupedItems.entrySet();
                int i = 0;
                for (Map.Entry<String, List<T>> entry : entrySet) {
                    List<T> itemList = entry.getValue();
                    int endPosition = i + itemList.size();
                    // This is a half-open range, so an empty group never matches and the position
                    // is taken by the next non-empty group.
                    if (i <= firstVisibleItemCenterPosition && firstVisibleItemCenterPosition < endPosition) {
                        String entryKey = entry.getKey();
                        // The callback fires only on a change, so repeated onScrolled calls inside
                        // one group report it once.
                        if (!TextUtils.equals(curDisplayGroupId, entryKey)) {
                            curDisplayGroupId = entryKey;
                            if (pageChangeCb != null) {
                                pageChangeCb.onPageChanged(i, entryKey);
                            }
                        }
                        break;
                    }
                    i += itemList.size();
                }
            }
        });
    }

    public void setItemSelectedCb(ResItemCb<T> itemSelectedCb) {
        this.itemSelectedCb = itemSelectedCb;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBillingEvent(Counter data) {
        // Only the arrival of the event matters; the adapter rebinds everything and the payload is
        // unused.
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // greenrobot EventBus throws if the same subscriber registers twice, so a repeated attach
        // is guarded.
        if (!MyApplication.eventBusDef().isRegistered(this)) {
            MyApplication.eventBusDef().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        MyApplication.eventBusDef().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFullscreenEvent(FullscreenEvent event) {
        // Only the list is hidden; this layout itself keeps its visibility.
        recyclerView.setVisibility(event.fullscreen ? GONE : VISIBLE);
    }

    public interface Cb {
        void onPageChanged(int position, String groupId);
    }

    public void setPageChangeCb(Cb pageChangeCb) {
        this.pageChangeCb = pageChangeCb;
    }

    public void setSelectedItem(T targetItem) {
        selectedConfigItem = targetItem;
        // The highlight is redrawn through a full refresh, but the list is not scrolled to the
        // item.
        rvAdapter.setSelected(targetItem);
        rvAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (rvAdapter == null) {
            return;
        }
        rvAdapter.notifyDataSetChanged();
    }

    public String getCurDisplayGroupId() {
        return curDisplayGroupId;
    }

    public void scrollToItem(T targetItem) {
        scrollToItem(targetItem, null);
    }

    public void scrollToItem(T targetItem, String preferGroupId) {
        if (targetItem == null) {
            return;
        }

        // Running offset of the current group's first item within flattedList.
        int flattedItemCount = 0;
        boolean first = false;
        for (Map.Entry<String, List<T>> entry : groupedItems.entrySet()) {
            // Groups that are neither the preferred group nor the item's own group are skipped;
            // only their size is added to the offset.
            if (!TextUtils.equals(preferGroupId, entry.getKey()) &&
                    !TextUtils.equals(targetItem.groupId(), entry.getKey())) {
                flattedItemCount += entry.getValue().size();
                continue;
            }

            if (TextUtils.equals(preferGroupId, entry.getKey())) {
                first = true;
            }
            int index = entry.getValue().indexOf(targetItem);
            if (index == -1) {
                flattedItemCount += entry.getValue().size();
                continue;
            }

            // Example: groups "fav" (3 items) then "filters", with the item in "filters" and also
            // in "fav". With preferGroupId "fav" it scrolls to its index in "fav" and stops. With
            // no preference "fav" is skipped, and it scrolls to 3 plus its index in "filters".
            layoutManager.scrollToPositionWithOffset(flattedItemCount + index, 0);
            curDisplayGroupId = entry.getKey();
            rvAdapter.notifyDataSetChanged();
            // Stop once the preferred group has been reached.
            if (first) {
                break;
            }

            // After a match in a group that is not preferred, the offset still advances, so a
            // later preferred group that also holds the item scrolls again to the correct
            // position.
            flattedItemCount += entry.getValue().size();
        }
    }

    public void setData(Map<String, List<T>> data) {
        setData(data, false);
    }

    public void setData(Map<String, List<T>> data, boolean excludeNone) {
        flattedList.clear();
        groupedItems.clear();
        groupedItemsList.clear();
        this.excludeNone = excludeNone;
        curDisplayGroupId = null;

        if (data != null) {
            for (Map.Entry<String, List<T>> entry : data.entrySet()) {
                // The copy lets "none" items be removed without touching the caller's lists. A
                // group emptied by filtering keeps its key but takes no positions.
                List<T> itemList = new ArrayList<>(entry.getValue());
                if (excludeNone) {
                    Iterator<T> iterator = itemList.iterator();
                    while (iterator.hasNext()) {
                        T next = iterator.next();
                        if (!next.displayIsNone()) {
                            continue;
                        }

                        iterator.remove();
                    }
                }

                // The first key of the input becomes the current group even if its list is empty.
                if (curDisplayGroupId == null) {
                    curDisplayGroupId = entry.getKey();
                }
                groupedItems.put(entry.getKey(), itemList);
                groupedItemsList.add(itemList);
                flattedList.addAll(itemList);
            }
        }
        // The same flattedList instance is passed on every call; with null data it is empty.
        rvAdapter.setData(flattedList);
    }

    public T getCurSelected() {
        // After setData this may be an item that is no longer in the data, because selection is
        // kept.
        return selectedConfigItem;
    }
}
