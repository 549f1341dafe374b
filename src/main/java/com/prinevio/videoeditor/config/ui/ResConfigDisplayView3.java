/*
 * Shows grouped config items in a ViewPager whose pages each hold one horizontal RecyclerView.
 * When displayFirstGroupInFirstPageVH is set there are two pages: the map's first group fills page
 * 0 and all later groups are concatenated into page 1. Otherwise a single page holds every group
 * concatenated. setData builds groupedItems, groups, groupedItemsList and secondPageFlattedList,
 * and the scroll listener, scrollToItem, setSelectedItem and updateSpecificGroupData all rely on
 * that same map order, summing earlier group sizes to turn a group into a flat adapter position.
 * Selection is mirrored between the two adapters, curDisplayGroupId tracks the group in view and
 * is reported through Cb, and EventBus registration follows window attach and detach.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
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
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 配置展示控件
 * @param <T> 配置model类型, 而展示的item则为IConfigAdapterModel的实现子类
 */
public class ResConfigDisplayView3<T extends IConfigAdapterModel> extends RelativeLayout {
    private static final String TAG = "ResConfigDisplayView3";

    /**
     * Built in code by initVp rather than inflated, then centred in this RelativeLayout.
     */
    private ViewPager vp;
    private ResConfigDisplayView3<T>.VpAdapter vpAdapter;
    /**
     * Both holders are created once in the constructor and reused for the whole life of the view,
     * so they are non-null after construction; the pager re-adds the same root views instead of
     * inflating new pages.
     */
    private PageViewHolder<T> firstPageVH, secondPageVH;

    /**
     * Holds the same list objects that are the values of groupedItems, in map order;
     * updateSpecificGroupData locates a group's slot here by indexOf on the replaced list.
     */
    private final List<List<T>> groupedItemsList = new ArrayList<>();
    /**
     * The LinkedHashMap keeps setData's insertion order, which every flat-position calculation
     * depends on; re-putting an existing key keeps its position.
     */
    private final Map<String, List<T>> groupedItems = new LinkedHashMap<>();
    /**
     * Group keys in map order; groups.get(0) is what the code treats as the first group
     * everywhere.
     */
    private final List<String> groups = new ArrayList<>();
    /**
     * Concatenation, in map order, of exactly the groups shown in secondPageVH, so an item's
     * adapter position equals its index in its group plus the sizes of the groups before it.
     */
    private final List<T> secondPageFlattedList = new ArrayList<>();

    // 是否将第一个group显示在第一个页面的ViewHolder中, 如果是true, 则会显示在第一页中
    private boolean displayFirstGroupInFirstPageVH;
    /**
     * Kept so the one-argument setData can pass the last tip again.
     */
    private String firstPageEmptyTip;

    /**
     * Null until the first setData; setData only fills it while it is still null, so a later
     * setData keeps the previous id.
     */
    private String curDisplayGroupId = null;
    private T selectedConfigItem = null;

    private Cb pageChangeCb;
    private ResItemCb<T> itemSelectedCb;

    public ResConfigDisplayView3(Context context) {
        this(context, null);
    }

    public ResConfigDisplayView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the pager, both page holders and their listeners exist
     * before any setter can be called.
     */
    public ResConfigDisplayView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVp();
    }

    //region function group cb
    public interface Cb {
        /** 当前展示的group发生了变化 */
        void onPageChanged(String fromGroupId);
    }

    /**
     * One pager page: a root view from layout a6 with a horizontal list, its adapter and layout
     * manager, and a text view used as the empty-state tip.
     */
    public static class PageViewHolder<T extends IConfigAdapterModel> {
        public View root;
        public RecyclerView rv;
        public LinearLayoutManager rvLm;
        public ResConfigRvAdapter<T> rvAdapter;
        public TextView tvEmptyTip;

        public PageViewHolder(ViewGroup parent) {
            // attachToRoot is false because the root is added to the pager's container in
            // instantiateItem, not to parent.
            root = b_2.inflate(parent, R.layout.a6, parent, false);
            rv = root.findViewById(R.id.rv);
            rvLm = new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false);
            rv.setLayoutManager(rvLm);
            rv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            rvAdapter = new ResConfigRvAdapter<>(parent.getContext());
            rv.setAdapter(rvAdapter);
            rvAdapter.setRv(rv);

            tvEmptyTip = root.findViewById(R.id.tv_empty_tip);
        }
    }

    /**
     * Hands out the two prebuilt holders as page objects instead of creating views per position.
     */
    public class VpAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is read live from the flag, so the pager only sees a change after
            // vpAdapter.notifyDataSetChanged().
            return displayFirstGroupInFirstPageVH ? 2 : 1;
        }

        /**
         * Because the same holders are reused, re-creating a page just removes its root view and
         * adds it again.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // 返回POSITION_NONE, notifyDataSetChanged时重新创建页面
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the holder, not the view, so the page key is matched through
            // its root.
            return view == ((PageViewHolder<T>)object).root;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // With two pages position 0 is the first-group page and 1 the rest; with one page
            // position 0 is secondPageVH, and firstPageVH is never added.
            if (displayFirstGroupInFirstPageVH) {
                if (position == 0) {
                    container.addView(firstPageVH.root);
                    return firstPageVH;
                } else {
                    container.addView(secondPageVH.root);
                    return secondPageVH;
                }
            } else {
                container.addView(secondPageVH.root);
                return secondPageVH;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; the holder and its adapter stay alive for the next
            // instantiateItem.
            container.removeView(((PageViewHolder<T>)object).root);
        }
    }

    private void initVp() {
        firstPageVH = initVPPageHolder();
        secondPageVH = initVPPageHolder();

        // A pick in the first list is pushed to the second adapter so that only one item looks
        // selected across both pages; the position passed on is the index within the first list.
        firstPageVH.rvAdapter.setCb(new ResItemCb<T>() {
            @Override
            public void onItemSelected(View currentSelected, T model, int position) {
                selectedConfigItem = model;
                secondPageVH.rvAdapter.setSelected(selectedConfigItem);

                if (itemSelectedCb != null) {
                    itemSelectedCb.onItemSelected(currentSelected, selectedConfigItem, position);
                }
            }

            @Override
            public void onItemFavoriteChanged(T model) {
                // The same model may also sit in the other list; when indexOf finds it there, that
                // row is redrawn so its favourite state matches.
                int modelIndex = secondPageVH.rvAdapter.indexOf(model);
                if (modelIndex >= 0) {
                    secondPageVH.rvAdapter.notifyItemChanged(modelIndex);
                }

                if (itemSelectedCb != null) {
                    itemSelectedCb.onItemFavoriteChanged(model);
                }
            }
        });

        // 特殊注意
        // secondPageFlattedList中model的顺序, 与rv中展示的一致
        // 即: groupedItems中各列表(按顺序)拼接起来 == secondPageFlattedList
        secondPageVH.rvAdapter.setCb(new ResItemCb<T>() {
            @Override
            public void onItemSelected(View currentSelected, T model, int position) {
                selectedConfigItem = model;
                firstPageVH.rvAdapter.setSelected(selectedConfigItem);

                if (itemSelectedCb != null) {
                    itemSelectedCb.onItemSelected(currentSelected, selectedConfigItem, position);
                }
            }

            @Override
            public void onItemFavoriteChanged(T model) {
                int modelIndex = firstPageVH.rvAdapter.indexOf(model);
                if (modelIndex >= 0) {
                    firstPageVH.rvAdapter.notifyItemChanged(modelIndex);
                }

                if (itemSelectedCb != null) {
                    itemSelectedCb.onItemFavoriteChanged(model);
                }
            }
        });

        // secondPageVH.rv设置滑动监听, 用户滑动时根据中间可见item更新当前展示的group
        secondPageVH.rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True only from a drag that starts while idle until the list comes back to idle,
            // which includes any fling after the drag; programmatic scrolls never enter DRAGGING,
            // so they leave the current group unchanged.
            public boolean userScrolling = false;
            public int preState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (preState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                } else if (preState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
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

                // The middle visible position decides the group, e.g. first 4 and last 9 give (4 +
                // 9) / 2 = 6.
                int firstVisibleItemPos = secondPageVH.rvLm.findFirstVisibleItemPosition();
                int lastVisibleItemPos = secondPageVH.rvLm.findLastVisibleItemPosition();
                int centerItemPos = (firstVisibleItemPos + lastVisibleItemPos) / 2;

                // Walks the groups in map order, building each one's half-open range in the flat
                // list; the first group is skipped in two-page mode because it is not in this
                // list. With A(3), B(5), C(2) and the flag set, B covers 0..4 and C covers 5..6,
                // so centre 6 selects C.
                int startIndex = 0;
                boolean isFirstGroup = true;
                for (Map.Entry<String, List<T>> entry : groupedItems.entrySet()) {
                    if (isFirstGroup) {
                        isFirstGroup = false;
                        if (displayFirstGroupInFirstPageVH) {
                            continue;
                        }
                    }
                    List<T> group = entry.getValue();
                    int end = startIndex + group.size();
                    if (startIndex <= centerItemPos && centerItemPos < end) {
                        String groupId = entry.getKey();
                        // The callback fires only when the group under the centre actually differs
                        // from the current one, with the id now shown.
                        if (!TextUtils.equals(curDisplayGroupId, groupId)) {
                            curDisplayGroupId = groupId;
                            if (pageChangeCb != null) {
                                pageChangeCb.onPageChanged(groupId);
                            }
                        }
                        break;
                    }
                    startIndex += group.size();
                }
            }
        });
        vp = new ViewPager(getContext());

        // The pager is wrap_content and centred; its pages take their size from the a6 layout.
        LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(CENTER_IN_PARENT);
        addView(vp, layoutParam);

        vpAdapter = new VpAdapter();
        vp.setAdapter(vpAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page events that arrive before setData has produced any group are ignored.
                if (groups.isEmpty()) {
                    return;
                }
                // In two-page mode, page 0 makes the first group current. Page 1 only changes the
                // id when coming from the first group, and then sets it to groups.get(1), the
                // first group of the second list, not the group under that list's centre.
                if (displayFirstGroupInFirstPageVH) {
                    // position的顺序是 0表示第一个vp, 1表示第二个vp
                    if (position == 0) {
                        // 展示第一个vp
                        if (!TextUtils.equals(curDisplayGroupId, groups.get(0))) {
                            curDisplayGroupId = groups.get(0);
                            // 更新第一个page中的rv中每个item的selected状态
                            firstPageVH.rvAdapter.notifyDataSetChanged();

                            if (pageChangeCb != null) {
                                pageChangeCb.onPageChanged(curDisplayGroupId);
                            }
                        }
                    } else if (position == 1) {
                        if (TextUtils.equals(curDisplayGroupId, groups.get(0))) {
                            // 展示第二个vp
                            curDisplayGroupId = groups.get(1);
                            // 刷新整个第二个rv
                            secondPageVH.rvAdapter.notifyDataSetChanged();

                            if (pageChangeCb != null) {
                                pageChangeCb.onPageChanged(curDisplayGroupId);
                            }
                        }
                    }
                } else {
                    // 当前没有展示第一个group, 所以只会有一个位置, 更新rv中item的selected状态即可
                    secondPageVH.rvAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // At construction the flag is still false, so the count is 1 and ViewPager clamps the
        // requested index to 0.
        vp.setCurrentItem(1, false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFullscreenEvent(FullscreenEvent event) {
        // Only the pager is hidden; this view keeps its own visibility and its data.
        vp.setVisibility(event.fullscreen ? View.GONE : View.VISIBLE);
    }

    /** 收到滚动到选中item的事件时, 刷新当前group所在page的rv */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveScrollToSelectedItemEvent(ScrollToSelectedItemEvent event) {
        // Redraws only the list whose page holds the current group: the first list when the first
        // group is current in two-page mode, otherwise the second list.
        if (displayFirstGroupInFirstPageVH) {
            if (!groups.isEmpty()) {
                if (TextUtils.equals(curDisplayGroupId, groups.get(0))) {
                    // 当前是第一个group, 刷新第一个vp的rv
                    if (firstPageVH != null) {
                        firstPageVH.rvAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 否则刷新第二个vp的rv
                    if (secondPageVH != null) {
                        secondPageVH.rvAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            if (secondPageVH != null) {
                secondPageVH.rvAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBillingEvent(Counter msg) {
        if (firstPageVH != null) {
            firstPageVH.rvAdapter.notifyDataSetChanged();
        }
        if (secondPageVH != null) {
            secondPageVH.rvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering again when the view is re-attached.
        if (!MyApplication.eventBusDef().isRegistered(this)) {
            MyApplication.eventBusDef().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering on every detach means the subscribers above only run while the view is
        // attached.
        MyApplication.eventBusDef().unregister(this);
        super.onDetachedFromWindow();
    }

    //endregion

    //region 基础接口
    public String getCurDisplayGroupId() {
        return curDisplayGroupId;
    }

    public List<T> getCurGroupItems() {
        // Returns the stored list itself, or null when no group is current or the id is not a key.
        return groupedItems.get(curDisplayGroupId);
    }

    public T getCurSelected() {
        return selectedConfigItem;
    }

    public int getGroupSize() {
        return groupedItems.keySet().size();
    }

    public Map<String, List<T>> getGroupedItems() {
        // This is the internal map, not a copy; edits through it do not reach
        // secondPageFlattedList or the adapters until setData or updateSpecificGroupData runs.
        return groupedItems;
    }

    public ResItemCb<T> getItemSelectedCb() {
        return itemSelectedCb;
    }

    public boolean isDisplayFirstGroupInFirstPageVH() {
        return displayFirstGroupInFirstPageVH;
    }
    //endregion

    //region setter function group
    /** 数据源发生了改变, 通知展示view更新页面 */
    public void notifyDataSetChanged() {
        // Because getItemPosition returns POSITION_NONE, this re-creates the pages and picks up a
        // changed page count before both lists redraw.
        vpAdapter.notifyDataSetChanged();
        if (firstPageVH != null) {
            firstPageVH.rvAdapter.notifyDataSetChanged();
        }
        if (secondPageVH != null) {
            secondPageVH.rvAdapter.notifyDataSetChanged();
        }
    }

    /** 滚动到某一个item处 */
    public void scrollToItem(T toItem) {
        scrollToItem(toItem, null);
    }

    /** 滚动到某一个item处 */
    public void scrollToItem(T toItem, String groupId) {
        // A null target leaves scroll position, current group and page unchanged.
        if (toItem == null) {
            return;
        }
        // Despite its name, this flag means the scan may stop at the next match. It starts true
        // when groupId is null or empty, so the first group holding the item wins. Otherwise the
        // scan keeps going until it reaches groupId: with the item in B and D and groupId D, the
        // list scrolls to B, then to D, and ends with D current.
        boolean curGroupIsFirstGroup = TextUtils.isEmpty(groupId);
        if (displayFirstGroupInFirstPageVH) {
            if (firstPageVH != null) {
                // In two-page mode a hit in the first list scrolls it there and takes the group id
                // from the item; the later scan can still overwrite that id if the item also
                // appears in the second list.
                int itemModelIndex = firstPageVH.rvAdapter.indexOf(toItem);
                if (itemModelIndex >= 0) {
                    // 在第一个vp的rv中滚动到对应item
                    firstPageVH.rvLm.scrollToPositionWithOffset(itemModelIndex, 0);
                    curDisplayGroupId = toItem.groupId();

                    if (!groups.isEmpty() && TextUtils.equals(groups.get(0), groupId)) {
                        // 如果group是第一个group, 则找到后可直接结束遍历
                        curGroupIsFirstGroup = true;
                    }
                }
            }
        }
        if (secondPageVH != null) {
            // 遍历groupedItems, 累计前面各group的item数量得到在rv中的位置
            boolean isFirstGroup = true;
            int startIndex = 0;
            // Same walk as in the scroll listener: the first group is skipped in two-page mode,
            // and startIndex adds up the sizes of the groups passed.
            for (Map.Entry<String, List<T>> entry : groupedItems.entrySet()) {
                if (!curGroupIsFirstGroup && TextUtils.equals(entry.getKey(), groupId)) {
                    curGroupIsFirstGroup = true;
                }
                if (isFirstGroup) {
                    if (displayFirstGroupInFirstPageVH) {
                        isFirstGroup = false;
                        continue;
                    }
                    isFirstGroup = false;
                }
                // indexOf matches by equals, so an equal but distinct model also counts as a hit.
                int itemModelIndex = entry.getValue().indexOf(toItem);
                if (itemModelIndex == -1) {
                    // 需要统计本group的model数量
                    startIndex += entry.getValue().size();
                } else {
                    // 当前遍历的group存在要滚动到的Item
                    secondPageVH.rvLm.scrollToPositionWithOffset(itemModelIndex + startIndex, 0);
                    curDisplayGroupId = entry.getKey();
                    if (curGroupIsFirstGroup) {
                        break;
                    } else {
                        // 还没到指定的group, 继续统计startIndex
                        startIndex += entry.getValue().size();
                    }
                }
            }
        }
        // The page is then switched to match whichever group the scans left current.
        setCurVpPage(curDisplayGroupId);
    }

    /**
     * In two-page mode index 0 is the first-group page and 1 the rest; in single-page mode only 0
     * is acted on. The list is redrawn only when the page actually changes.
     */
    public void setCurVpPage(int index) {
        if (displayFirstGroupInFirstPageVH) {
            if (index == 0) {
                if (vp.getCurrentItem() != 0) {
                    vp.setCurrentItem(0, false);
                    firstPageVH.rvAdapter.notifyDataSetChanged();
                }
            } else if (index == 1) {
                if (vp.getCurrentItem() != 1) {
                    vp.setCurrentItem(1, false);
                    secondPageVH.rvAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (index == 0) {
                // 当前没有展示第一个group, 所以只会有一个位置, 更新rv中item的selected状态即可
                if (vp.getCurrentItem() != 0) {
                    vp.setCurrentItem(0, false);
                    secondPageVH.rvAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A null id is ignored. The first group maps to page 0 and any other id to page 1. In
     * single-page mode the pager clamps 1 to 0, so getCurrentItem stays 0 and each such call
     * redraws the second list again.
     */
    public void setCurVpPage(String groupId) {
        if (groupId == null) {
            return;
        }
        String firstGroupId = "";
        if (!groups.isEmpty()) {
            firstGroupId = groups.get(0);
        }
        // 如果当前group是第一个group, 则展示第一个page
        if (TextUtils.equals(firstGroupId, groupId)) {
            if (vp.getCurrentItem() != 0) {
                vp.setCurrentItem(0, false);
                firstPageVH.rvAdapter.notifyDataSetChanged();
            }
        } else {
            // 否则，直接判断展示第二个page
            if (vp.getCurrentItem() != 1) {
                vp.setCurrentItem(1, false);
                secondPageVH.rvAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both options are reset to false, so this gives a single page with no filtering, and the last
     * empty tip is reused.
     */
    public void setData(Map<String, List<T>> groupedItems) {
        setData(groupedItems, false, false, firstPageEmptyTip);
    }


    /** @param hideNoneIfHasAnother 是否在除第一个group外的其他group中去掉displayIsNone()为true的item
     * @param displayFirstGroupInFirstPageVH 是否将map中的第一个group显示在vp的第一页中 */
    public void setData(Map<String, List<T>> groupedItems, boolean hideNoneIfHasAnother, boolean displayFirstGroupInFirstPageVH, String firstPageEmptyTip) {
        // Every derived collection is cleared first so repeated calls rebuild from scratch instead
        // of appending.
        this.groupedItems.clear();
        groupedItemsList.clear();
        groups.clear();

        secondPageFlattedList.clear();

        this.displayFirstGroupInFirstPageVH = displayFirstGroupInFirstPageVH;
        this.firstPageEmptyTip = firstPageEmptyTip;

        if (groupedItems != null) {
            Set<Map.Entry<String, List<T>>> entries = groupedItems.entrySet();
            int index = 0;
            for (Map.Entry<String, List<T>> entry : entries) {
                // Each group is copied into a new ArrayList, so the filtering below never alters
                // the caller's lists, and later edits to those lists are not seen here.
                List<T> items = new ArrayList<>(entry.getValue());
                // Filtering applies only to groups after the first: items whose displayIsNone() is
                // true are dropped from those groups.
                if (hideNoneIfHasAnother && index != 0) {
                    Iterator<T> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        T next = iterator.next();
                        if (next.displayIsNone()) {
                            iterator.remove();
                        }
                    }
                }
                if (curDisplayGroupId == null) {
                    curDisplayGroupId = entry.getKey();
                }
                this.groupedItems.put(entry.getKey(), items);
                groupedItemsList.add(items);

                groups.add(entry.getKey());

                // The field just assigned decides the split: in two-page mode the first group
                // feeds page 0's adapter directly and the rest are appended to the flat list.
                if (this.displayFirstGroupInFirstPageVH) {
                    if (index == 0) {
                        firstPageVH.rvAdapter.setData(items);
                    } else {
                        secondPageFlattedList.addAll(items);
                    }
                } else {
                    secondPageFlattedList.addAll(items);
                }

                // Runs once per group, but it only looks at the first group, so after the first
                // pass it repeats the same update.
                checkFirstPageShowEmptyTip();

                ++index;
            }
        }
        // The second adapter receives the flat list after all groups are added, even when that
        // list is empty.
        secondPageVH.rvAdapter.setData(secondPageFlattedList);
    }

    /**
     *
     * @param item selected item
     * @param select 是否将对应的item滚动到选中位置
     */
    public void setSelectedItem(T item, boolean select, String groupId) {
        // The selection is set on both adapters whatever select is; select only decides whether
        // the lists also scroll to the item and the current group follows it.
        selectedConfigItem = item;
        // Same stop rule and worked case as in scrollToItem: with no groupId the first group
        // holding the item wins, otherwise the scan runs until it reaches groupId.
        boolean curGroupIsFirstGroup = TextUtils.isEmpty(groupId);
        if (displayFirstGroupInFirstPageVH) {
            if (firstPageVH != null) {
                firstPageVH.rvAdapter.setSelected(selectedConfigItem);
                if (select) {
                    int itemModelIndex = firstPageVH.rvAdapter.indexOf(selectedConfigItem);
                    if (itemModelIndex >= 0) {
                        // 在第一个vp的rv中滚动到对应item
                        firstPageVH.rvLm.scrollToPositionWithOffset(itemModelIndex, 0);
                        curDisplayGroupId = item.groupId();

                        if (!groups.isEmpty() && TextUtils.equals(groups.get(0), groupId)) {
                            // 如果group是第一个group, 则找到后可直接结束遍历
                            curGroupIsFirstGroup = true;
                        }
                    }
                }
            }
        }
        if (secondPageVH != null) {
            secondPageVH.rvAdapter.setSelected(selectedConfigItem);
            if (select) {
                // 遍历groupedItems, 累计前面各group的item数量得到在rv中的位置
                boolean isFirstGroup = true;
                int startIndex = 0;
                for (Map.Entry<String, List<T>> entry : groupedItems.entrySet()) {
                    if (!curGroupIsFirstGroup && TextUtils.equals(entry.getKey(), groupId)) {
                        curGroupIsFirstGroup = true;
                    }
                    if (isFirstGroup) {
                        if (displayFirstGroupInFirstPageVH) {
                            isFirstGroup = false;
                            continue;
                        }
                        isFirstGroup = false;
                    }
                    int itemModelIndex = entry.getValue().indexOf(selectedConfigItem);
                    if (itemModelIndex == -1) {
                        // 需要统计本group的model数量
                        startIndex += entry.getValue().size();
                    } else {
                        // 当前遍历的group存在要select的Item
                        secondPageVH.rvLm.scrollToPositionWithOffset(itemModelIndex + startIndex, 0);
                        curDisplayGroupId = entry.getKey();
                        if (curGroupIsFirstGroup) {
                            break;
                        } else {
                            // 还没到指定的group, 继续统计startIndex
                            startIndex += entry.getValue().size();
                        }
                    }
                }
            }
        }
        // Runs even when select is false, so the page is re-aligned to the group that was already
        // current.
        setCurVpPage(curDisplayGroupId);
    }

    public void setPageChangeCb(Cb pageChangeCb) {
        this.pageChangeCb = pageChangeCb;
    }

    public void setItemSelectedCb(ResItemCb<T> itemSelectedCb) {
        this.itemSelectedCb = itemSelectedCb;
    }

    /**
     * Selects without scrolling and without a preferred group.
     */
    public void setSelectedItem(T item) {
        setSelectedItem(item, false, null);
    }

    /** 传指定groupId的分组数据进来, 然后再更新 */
    public void updateSpecificGroupData(String groupId, List<T> groupData) {
        // Only replaces a group that setData already created; unknown ids and the state before any
        // data are ignored.
        List<T> origin = groupedItems.get(groupId);
        if (origin == null) {
            return;
        }
        if (groups.isEmpty()) {
            return;
        }

        if (displayFirstGroupInFirstPageVH) {
            if (TextUtils.equals(groupId, groups.get(0))) {
                // 这是第一个group, 更新对应的第一个page中的rv的数据即可
                groupedItems.put(groupId , groupData);
                // 更新第一个page中的rv的数据
                firstPageVH.rvAdapter.setData(groupData);
                // 更新第一页的空数据提示
                checkFirstPageShowEmptyTip();
            } else {
                // 这是其他group, 替换原来的groupData
                List<T> removedData = groupedItems.put(groupId, groupData);
                // put returns the replaced list, whose slot in groupedItemsList is found and
                // overwritten so that list keeps the map order.
                int index = groupedItemsList.indexOf(removedData);
                groupedItemsList.remove(index);
                groupedItemsList.add(index, groupData);

                // 更新secondPageFlattedList列表(跳过第一个group)
                secondPageFlattedList.clear();
                boolean first = true;
                for (Map.Entry<String, List<T>> entry : groupedItems.entrySet()) {
                    if (first) {
                        first = false;
                        continue;
                    }
                    secondPageFlattedList.addAll(entry.getValue());
                }
                secondPageVH.rvAdapter.setData(secondPageFlattedList);
           }
        } else {
            // 第一个group在第二个page中, 所以直接遍历所有的group更新列表数据
            List<T> removedData = groupedItems.put(groupId, groupData);
            int index = groupedItemsList.indexOf(removedData);
            groupedItemsList.remove(index);
            groupedItemsList.add(index, groupData);

            // update secondPageFlattedList列表
            secondPageFlattedList.clear();
            // In single-page mode every group, the first included, goes into the flat list.
            for (Map.Entry<String, List<T>> entry : groupedItems.entrySet()) {
                secondPageFlattedList.addAll(entry.getValue());
            }
            secondPageVH.rvAdapter.setData(secondPageFlattedList);
        }
    }
    //endregion

    //region inner function group
    private void checkFirstPageShowEmptyTip() {
        // Only relevant in two-page mode. With items the first list gets full width and the tip is
        // hidden; with none the list is set to zero width and the tip shows firstPageEmptyTip.
        if (!groups.isEmpty() && displayFirstGroupInFirstPageVH) {
            List<T> ts = groupedItems.get(groups.get(0));
            if (ts != null && !ts.isEmpty()) {
                ViewGroup.LayoutParams lp = firstPageVH.rv.getLayoutParams();
                lp.width = LayoutParams.MATCH_PARENT;
                firstPageVH.rv.setLayoutParams(lp);

                firstPageVH.tvEmptyTip.setVisibility(GONE);
            } else {
                ViewGroup.LayoutParams lp = firstPageVH.rv.getLayoutParams();
                lp.width = 0;
                firstPageVH.rv.setLayoutParams(lp);

                firstPageVH.tvEmptyTip.setVisibility(VISIBLE);
                firstPageVH.tvEmptyTip.setText(firstPageEmptyTip);
            }
        }
    }

    private PageViewHolder<T> initVPPageHolder() {
        // Inflated against this view so the page root gets layout params for a RelativeLayout
        // parent.
        PageViewHolder<T> page = new PageViewHolder<>(this);
        // 将rv的item动画时长都设置为0, 代表没有动画
        RecyclerView.ItemAnimator itemAnimator = page.rv.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
            itemAnimator.setAddDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }

        // At construction selectedConfigItem is still null, so both pages start with nothing
        // selected.
        page.rvAdapter.setSelected(selectedConfigItem);
        return page;
    }

    //endregion
}
