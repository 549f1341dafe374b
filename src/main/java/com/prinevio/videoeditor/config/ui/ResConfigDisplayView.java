/*
 * Shows resource items split into named groups as a swipeable pager, one page per group, each page
 * a RecyclerView with its own adapter. Four collections hold the group state in page order:
 * groups, groupedItems, groupedItemsList and pageViewHolders. setData, addGroup, removeGroup and
 * updateSpecificGroupData keep these four aligned before notifying the pager adapter. The selected
 * item and current group are stored here; they are pushed into page adapters on page change and in
 * setSelectedItem, and clicks from any page flow back through itemSelectedCb. While attached to a
 * window, the view listens on the app's default event bus to refresh pages, hide the pager and
 * scroll to the selection.
 */
package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.b_2;
import androidx.core.util.Supplier;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.misc.Counter;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.FullscreenEvent;
import com.prinevio.videoeditor.activity.edit.event.ScrollToSelectedItemEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * T must implement IConfigAdapterModel, whose displayIsNone decides which items setData drops when
 * excludeNone is set.
 */
public class ResConfigDisplayView<T extends IConfigAdapterModel> extends RelativeLayout {

    private static final String TAG = ResConfigDisplayView.class.getSimpleName();

    public interface Cb {

        /**
         * Called from onPageSelected with the new page index and its group key, which is null when
         * no key exists at that index.
         */
        void onPageChanged(final int group, final String groupName);
    }

    /**
     * Same list objects as the values in groupedItems, in page order, so entry i here belongs to
     * the i-th key.
     */
    private final List<List<T>> groupedItemsList = new ArrayList<>();
    /**
     * A LinkedHashMap so that iteration order equals page order; onPageSelected,
     * setCurGroupInternal and updateSpecificGroupData turn keys into page indices by walking it.
     */
    private final Map<String, List<T>> groupedItems = new LinkedHashMap<>();
    /**
     * Group keys in page order; removeGroup uses indexOf on it and setSelectedItem pairs it with
     * pageViewHolders by index.
     */
    private final List<String> groups = new ArrayList<>();
    /**
     * These three options are kept so setRvLayoutManagerFactory can rebuild every page with the
     * same settings.
     */
    private boolean excludeNone;
    private String firstPageEmptyTip;
    private boolean disableSelectedState;

    /**
     * Key of the group shown; null until a page is selected or a group is set.
     */
    private String selectedGroupId = null;
    /**
     * One selection shared by all pages: each new page adapter starts with it, and onPageSelected
     * re-applies it to the page that comes into view.
     */
    private T selectedConfigItem = null;
    private ResItemCb<T> itemSelectedCb;

    private ViewPager viewPager;
    private VpAdapter vpAdapter;
    /**
     * One holder per group, built eagerly in setData and addGroup; VpAdapter only attaches and
     * detaches their roots.
     */
    private final List<PageViewHolder<T>> pageViewHolders = new ArrayList<>();
    private boolean preSelectUnDownloadedItemEnabled;
    /**
     * When null, initVPPageHolder falls back to a horizontal LinearLayoutManager.
     */
    private Supplier<RecyclerView.LayoutManager> rvLayoutManagerFactory;
    private Cb pageChangeCb;

    public ResConfigDisplayView(Context context) {
        this(context, null);
    }

    public ResConfigDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResConfigDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor chains to this one, so the pager and its adapter exist before any
        // setData call.
        initVp();
    }

    private void initVp() {
        viewPager = new ViewPager(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(viewPager, lp);

        vpAdapter = new VpAdapter();
        viewPager.setAdapter(vpAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing.
            }

            @Override
            public void onPageSelected(int position) {
                // Turns the position back into a key by walking groupedItems in order; if the
                // position is past the last key, the id stays null.
                selectedGroupId = null;
                int index = 0;
                for (String key : groupedItems.keySet()) {
                    if (index == position) {
                        selectedGroupId = key;
                        break;
                    }
                    index++;
                }

                // Image loading is cleared on every page's adapter before the newly shown page is
                // refreshed.
                int size = pageViewHolders.size();
                for (int i = 0;i < size;++i) {
                    pageViewHolders.get(i).rvAdapter.glideClear();
                }

                ResConfigRvAdapter<T> rvAdapter = pageViewHolders.get(position).rvAdapter;
                // The incoming page may have been built or last bound before the selection
                // changed, so it gets the current item and a full rebind to redraw its highlight.
                rvAdapter.setSelected(selectedConfigItem);
                rvAdapter.notifyDataSetChanged();

                if (null != pageChangeCb) {
                    pageChangeCb.onPageChanged(position, selectedGroupId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing.
            }
        });
        // No pages exist yet at construction, so this only fixes the starting index.
        viewPager.setCurrentItem(0);
    }

    private PageViewHolder<T> initVPPageHolder() {
        // Builds one page and seeds its adapter with the current disable flag, selection and
        // pre-select flag, so options set before this call are applied; the adapter's callback
        // records the clicked item before forwarding it.
        RecyclerView.LayoutManager rvLayoutManager = null == rvLayoutManagerFactory ? new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) : rvLayoutManagerFactory.get();
        PageViewHolder<T> pageViewHolder = new PageViewHolder<>(this, rvLayoutManager);
        ResConfigRvAdapter<T> rvAdapter = pageViewHolder.rvAdapter;
        rvAdapter.setDisableSelectedState(disableSelectedState);
        rvAdapter.setSelected(selectedConfigItem);
        rvAdapter.setCb(new ResItemCb<T>() {
            @Override
            public void onItemFavoriteChanged(T data) {
                if (null != itemSelectedCb) {
                    itemSelectedCb.onItemFavoriteChanged(data);
                }
            }

            @Override
            public void onItemSelected(View anchor, T data, int position) {
                // Stored here so that a later page switch re-highlights this item on the new page
                // too.
                selectedConfigItem = data;
                if (null != itemSelectedCb) {
                    itemSelectedCb.onItemSelected(anchor, selectedConfigItem, position);
                }
            }
        });
        rvAdapter.setPreSelectUnDownloadItemEnabled(preSelectUnDownloadedItemEnabled);
        return pageViewHolder;
    }

    public void setData(Map<String, List<T>> groupedData, String firstPageEmptyTip) {
        setData(groupedData, false, firstPageEmptyTip, false);
    }

    /**
     * Replaces all groups. Each list is copied, so removing none items never changes the caller's
     * list; for example {"a":[none,x],"b":[y]} with excludeNone gives pages [x] and [y]. Neither
     * the current page nor the selection is reset.
     */
    public void setData(Map<String, List<T>> groupedData, boolean excludeNone, String firstPageEmptyTip, boolean disableSelectedState) {
        // 先清理，后面支持多次调用
        groupedItems.clear();
        groupedItemsList.clear();
        groups.clear();
        // Old holders are dropped; because VpAdapter returns POSITION_NONE, the pager throws away
        // their views on the notify below.
        pageViewHolders.clear();

        this.excludeNone = excludeNone;
        this.firstPageEmptyTip = firstPageEmptyTip;
        this.disableSelectedState = disableSelectedState;

        if (null != groupedData) {
            int index = 0;
            for (Map.Entry<String, List<T>> entry : groupedData.entrySet()) {
                List<T> mutableList = new ArrayList<>(entry.getValue());

                if (excludeNone) {
                    // 去除 none 项
                    Iterator<T> it = mutableList.iterator();
                    while (it.hasNext()) {
                        if (it.next().displayIsNone()) {
                            it.remove();
                        }
                    }
                }

                groups.add(entry.getKey());
                groupedItems.put(entry.getKey(), mutableList);
                groupedItemsList.add(mutableList);

                // 创建页面，可以直接 set data
                PageViewHolder<T> pageViewHolder = initVPPageHolder();
                // index equals groupedItemsList.size() - 1 at this point, so this is the list just
                // added.
                List<T> subItems = groupedItemsList.get(index);
                pageViewHolder.rvAdapter.setData(subItems);
                pageViewHolders.add(pageViewHolder);

                index++;
            }
        }

        // Pages must be built before the pager is notified, since instantiateItem reads
        // pageViewHolders.
        checkFirstPageShowEmptyTip();

        vpAdapter.notifyDataSetChanged();
    }

    /**
     * Only page 0 can show the tip; other empty pages simply show an empty list. It is re-run
     * after each structural change because the first group can change.
     */
    private void checkFirstPageShowEmptyTip() {
        if (groups.isEmpty()) {
            return;
        }

        // 第一页没有数据时在第一页显示 emptyTip
        PageViewHolder<T> viewHolder = pageViewHolders.get(0);
        List<T> subItems = groupedItems.get(groups.get(0));
        // A missing list and an empty list are treated alike.
        if (null == subItems || subItems.isEmpty()) {
            viewHolder.rv.setVisibility(View.GONE);
            viewHolder.tvEmptyTip.setVisibility(View.VISIBLE);
            viewHolder.tvEmptyTip.setText(this.firstPageEmptyTip);
        } else {
            viewHolder.rv.setVisibility(View.VISIBLE);
            viewHolder.tvEmptyTip.setVisibility(View.GONE);
        }
    }

    /**
     * 在指定位置添加一组数据
     *
     * @param position 插入位置
     * @param group 一级分组对应的 key
     * @param subItems 该分组的数据
     */
    public void addGroup(int position, String group, List<T> subItems) {
        // Duplicate keys are ignored, so each key maps to exactly one page.
        if (groupedItems.containsKey(group)) {
            return;
        }

        // position must lie in 0..groups.size() or List.add throws; the list is stored as given,
        // without copying or none filtering.
        groups.add(position, group);
        PageViewHolder<T> viewHolder = initVPPageHolder();
        viewHolder.rvAdapter.setData(subItems);
        pageViewHolders.add(position, viewHolder);
        groupedItemsList.add(position, subItems);

        // A LinkedHashMap cannot insert at an index, so it is rebuilt from a copy, placing the new
        // key before the entry now at position. With keys [a,b,c] and position 1, index reaches 1
        // at b, giving [a,new,b,c]; for position 0 the key goes in first and index starts at 1 so
        // the loop never matches.
        Map<String, List<T>> groupedItemsCache = new LinkedHashMap<>(groupedItems);
        groupedItems.clear();
        int index = 0;
        if (position == 0) {
            groupedItems.put(group, subItems);
            index = 1;
        }
        for (Map.Entry<String, List<T>> entry : groupedItemsCache.entrySet()) {
            if (index == position) {
                groupedItems.put(group, subItems);
            }
            groupedItems.put(entry.getKey(), entry.getValue());
            index++;
        }
        // 插入到末尾时循环中不会放入
        if (!groupedItems.containsKey(group)) {
            groupedItems.put(group, subItems);
        }

        vpAdapter.notifyDataSetChanged();

        // 判断当前选中页面的位置
        int curPageIndex = viewPager.getCurrentItem();
        if (curPageIndex >= position) {
            viewPager.setCurrentItem(curPageIndex + 1, false);
        }

        checkFirstPageShowEmptyTip();
    }

    public void removeGroup(String key) {
        // An unknown key leaves everything unchanged.
        int index = groups.indexOf(key);
        if (index < 0) {
            return;
        }

        // Removes by key value here, while the two lists below are trimmed by index.
        groups.remove(key);
        pageViewHolders.remove(index);
        groupedItems.remove(key);
        groupedItemsList.remove(index);
        vpAdapter.notifyDataSetChanged();

        // Removing a page before the current one shifts the current group one step left; removing
        // the current page itself leaves the index unchanged.
        if (index < viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
        }

        checkFirstPageShowEmptyTip();
    }

    public void setCurGroup(String key) {
        // TextUtils.equals treats two nulls as equal, so re-setting the same group, including
        // null, does nothing.
        if (TextUtils.equals(selectedGroupId, key)) {
            return;
        }

        setCurGroupInternal(key);
    }

    private void setCurGroupInternal(String key) {
        // The id is stored even when no key matches; the pager then stays where it is.
        selectedGroupId = key;

        int index = 0;
        for (Map.Entry<String, List<T>> entry : groupedItems.entrySet()) {
            if (TextUtils.equals(selectedGroupId, entry.getKey())) {
                viewPager.setCurrentItem(index, true);
                break;
            }
            index++;
        }
    }

    public String getCurGroupId() {
        return selectedGroupId;
    }

    public List<T> getCurGroupItems() {
        // Returns null when no group is current or its key is gone.
        return groupedItems.get(selectedGroupId);
    }

    public int getGroupSize() {
        return groupedItems.keySet().size();
    }

    public Map<String, List<T>> getGroupedItems() {
        // The live map is returned; changing it bypasses the page holders and the other three
        // collections.
        return groupedItems;
    }

    public void setSelectedItem(T item) {
        setSelectedItem(item, false, null);
    }

    public void setSelectedItem(T item, boolean allowChangeGroupIfNeeded, String group) {
        // Without permission to change group, or with no group, only the current page is updated,
        // and it scrolls to the item only when allowChangeGroupIfNeeded is true. Otherwise pages
        // are scanned in order, each visited page marks the item, and every page holding it
        // scrolls to it and becomes selectedGroupId until one at or after the requested group is
        // found. With groups [a,b,c], the item in a and c, and group b, the id ends as c; the
        // pager itself is not moved.
        selectedConfigItem = item;
        if (!allowChangeGroupIfNeeded || TextUtils.isEmpty(group)) {
            int curPageIndex = viewPager.getCurrentItem();
            if (curPageIndex < 0 || curPageIndex >= pageViewHolders.size()) {
                return;
            }
            ResConfigRvAdapter<T> rvAdapter = pageViewHolders.get(curPageIndex).rvAdapter;
            rvAdapter.setSelected(selectedConfigItem);

            int index = rvAdapter.indexOf(selectedConfigItem);
            if (index >= 0 && allowChangeGroupIfNeeded) {
                rvAdapter.scrollToPositionCenter(index, false);
            }
        } else {
            boolean curGroupSet = false;
            int size = pageViewHolders.size();
            for (int i = 0;i < size;++i) {
                PageViewHolder<T> pageViewHolder = pageViewHolders.get(i);
                ResConfigRvAdapter<T> rvAdapter = pageViewHolder.rvAdapter;
                rvAdapter.setSelected(selectedConfigItem);
                int index = rvAdapter.indexOf(selectedConfigItem);
                String curGroup = groups.get(i);

                // 加速退出循环
                if (!TextUtils.equals(group, curGroup) && index < 0) {
                    continue;
                }
                if (TextUtils.equals(group, curGroup)) {
                    curGroupSet = true;
                }

                if (index >= 0) {
                    rvAdapter.scrollToPositionCenter(index, false);

                    selectedGroupId = curGroup;

                    if (curGroupSet) {
                        break;
                    }
                }
            }
        }
    }

    /** A page's item-selected callback, for the callback objects that forward it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void dispatchItemSelected(ResConfigDisplayView self, View view, IConfigAdapterModel item, int position) {
        // Same effect as the page callback built in initVPPageHolder: record the item, then
        // forward it; raw types let callers without T use it.
        self.selectedConfigItem = item;
        if (self.itemSelectedCb != null) {
            self.itemSelectedCb.onItemSelected(view, item, position);
        }
    }

    public void setItemSelectedCb(ResItemCb<T> itemSelectedCb) {
        this.itemSelectedCb = itemSelectedCb;
    }

    public void setPageChangeCb(Cb pageChangeCb) {
        this.pageChangeCb = pageChangeCb;
    }

    public void setPreSelectUnDownloadedItemEnabled(boolean preSelectUnDownloadedItemEnabled) {
        this.preSelectUnDownloadedItemEnabled = preSelectUnDownloadedItemEnabled;

        // Pages read this flag only when built, so the ones that already exist are updated too.
        for (PageViewHolder<T> pageViewHolder : pageViewHolders) {
            pageViewHolder.rvAdapter.setPreSelectUnDownloadItemEnabled(this.preSelectUnDownloadedItemEnabled);
        }
    }

    public void updateSpecificGroupData(String groupKey, List<T> newSubItems) {
        // Swaps one group's list while keeping its key and page; an unknown key is a no-op. The
        // new list is not copied or filtered for none items.
        List<T> groupData = groupedItems.get(groupKey);
        if (null == groupData) {
            return;
        }

        int index = -1;
        int position = 0;
        // The page index is found by walking the map, whose order matches page order.
        for (Map.Entry<String, List<T>> entry : groupedItems.entrySet()) {
            if (TextUtils.equals(groupKey, entry.getKey())) {
                index = position;
                break;
            }
            position++;
        }
        if (index == -1) {
            return;
        }

        List<T> previous = groupedItems.put(groupKey, newSubItems);
        int previousIndex = index;
        groupedItemsList.remove(previousIndex);
        groupedItemsList.add(previousIndex, newSubItems);
        pageViewHolders.get(index).rvAdapter.setData(newSubItems);

        // Only page 0 shows the empty tip, so only then does it need a re-check.
        if (index == 0) {
            checkFirstPageShowEmptyTip();
        }
    }

    public void setRvLayoutManagerFactory(Supplier<RecyclerView.LayoutManager> rvLayoutManagerFactory) {
        // Existing pages already own a layout manager, so all pages are rebuilt through setData,
        // then the previous group and selection are applied again.
        this.rvLayoutManagerFactory = rvLayoutManagerFactory;

        // setData 会先清空 groupedItems，这里传入副本
        setData(new LinkedHashMap<>(groupedItems), excludeNone, firstPageEmptyTip, disableSelectedState);
        // setData keeps selectedGroupId and selectedConfigItem, so both can be restored here.
        setCurGroupInternal(selectedGroupId);
        setSelectedItem(selectedConfigItem);
    }

    public void notifyDataSetChanged() {
        vpAdapter.notifyDataSetChanged();
        for (PageViewHolder<T> pageViewHolder : pageViewHolders) {
            pageViewHolder.rvAdapter.notifyDataSetChanged();
        }
    }

    public T getCurSelected() {
        return selectedConfigItem;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus register throws for a subscriber that is already registered, hence the check.
        if (!MyApplication.eventBusDef().isRegistered(this)) {
            MyApplication.eventBusDef().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering on detach stops the bus from delivering events to, and holding on to, a
        // detached view.
        MyApplication.eventBusDef().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBillingEvent(Counter counter) {
        // Any Counter event rebinds every page; the event's contents are not read.
        for (PageViewHolder<T> pageViewHolder : pageViewHolders) {
            pageViewHolder.rvAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFullscreenEvent(final FullscreenEvent event) {
        // Only the pager is hidden, not this view.
        viewPager.setVisibility(event.fullscreen ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveScrollToSelectedItemEvent(final ScrollToSelectedItemEvent event) {
        // Scrolls the current page to that adapter's own selected item, which may differ from
        // selectedConfigItem.
        int index = viewPager.getCurrentItem();
        if (index >= 0 && index < pageViewHolders.size()) {
            ResConfigRvAdapter<T> rvAdapter = pageViewHolders.get(index).rvAdapter;
            rvAdapter.scrollToPositionCenter(rvAdapter.indexOf(rvAdapter.getSelectedItem()), false);
        }
    }

    /**
     * Count comes from groupedItems and pages from pageViewHolders, so the two must always have
     * the same length.
     */
    public class VpAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return groupedItems.size();
        }

        //判断instantiateItem返回的Object和加载的page是否是同一个
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((PageViewHolder<T>) object).root;
        }

        //销毁page
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((PageViewHolder<T>) object).root);
        }

        //初始化页面
        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the prebuilt holder, and the holder object itself is the key the pager passes
            // back to the other methods.
            PageViewHolder<T> pageViewHolder = pageViewHolders.get(position);
            container.addView(pageViewHolder.root);
            return pageViewHolder;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes each notifyDataSetChanged destroy and re-create all attached
            // pages, so inserted, removed or rebuilt holders show at their new positions.
            return POSITION_NONE;
        }

    }

    /**
     * View references for one page, built once and reused each time the pager attaches that page.
     */
    public static class PageViewHolder<T extends IConfigAdapterModel> {
        public View root;
        public RecyclerView rv;
        public ResConfigRvAdapter<T> rvAdapter;
        public TextView tvEmptyTip;

        public PageViewHolder(ViewGroup parent, RecyclerView.LayoutManager layoutManager) {
            root = b_2.inflate(parent, R.layout.a6, parent, false);
            // The list and the empty-tip views are found by id in the inflated root;
            // checkFirstPageShowEmptyTip switches between them on page 0.
            rv = root.findViewById(R.id.rv);
            rv.setLayoutManager(layoutManager);
            rvAdapter = new ResConfigRvAdapter<>(parent.getContext());
            rv.setAdapter(rvAdapter);
            // The adapter is handed its RecyclerView in addition to being set on it.
            rvAdapter.setRv(rv);
            tvEmptyTip = root.findViewById(R.id.tv_empty_tip);
        }
    }
}
