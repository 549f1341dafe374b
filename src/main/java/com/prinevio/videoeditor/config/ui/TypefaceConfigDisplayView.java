/*
 * A RelativeLayout that hosts a ViewPager with one page per font group, each page holding a
 * horizontal list of TypefaceConfig items. setData copies the grouped map and builds one
 * PageViewHolder per group, keeping groupedItems, groupedItemsList and pageViewHolders
 * index-aligned with the map's key order. It then replaces the pager. Taps on any page go through
 * handleItemSelected, which stores a single selection shared by all pages, while page swipes turn
 * the position back into a group key. The view registers with the event bus while attached to the
 * window and unregisters on detach.
 */
package com.prinevio.videoeditor.config.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.b_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.misc.Counter;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.FullscreenEvent;
import com.prinevio.videoeditor.activity.edit.event.ScrollToSelectedItemEvent;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class TypefaceConfigDisplayView extends RelativeLayout {
    private       ViewPager                                    vp;
    /**
     * Entry i is the same list object as the i-th value of groupedItems and is the list shown by
     * pageViewHolders.get(i).
     */
    private final List<List<TypefaceConfig>>                   groupedItemsList  = new ArrayList<>();
    /**
     * Insertion order is the page order, so positions are found by walking the keys.
     */
    private final Map<String, List<TypefaceConfig>>            groupedItems      = new LinkedHashMap<>();
    private       TypefaceConfigDisplayView.VpAdapter          vpAdapter;
    private       boolean                                      excludeNone;
    private final List<TypefaceConfigDisplayView.PageViewHolder> pageViewHolders   = new ArrayList<>();
    /**
     * Null when no group key matches the current page.
     */
    @Nullable
    private       String                                       selectedGroupId   = null;
    /**
     * One selection across all groups; setData does not reset it, so it survives a data reload.
     */
    @Nullable
    private       TypefaceConfig                               selectedConfigItem = null;

    public TypefaceConfigDisplayView(final Context context) {
        this(context, null);
    }

    public TypefaceConfigDisplayView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypefaceConfigDisplayView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVp();
    }

    private void initVp() {
        // A fresh pager is made on each call, and setData removes the old one first so that two
        // pagers are never stacked in the layout.
        vp = new ViewPager(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(vp, lp);
        vp.setAdapter(vpAdapter = new VpAdapter());
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @SuppressWarnings("AlibabaUndefineMagicConstant")
            @Override
            public void onPageSelected(final int position) {
                // The key at the given position is found by counting keys in order; for example,
                // keys [Local, Sans, Serif] and position 2 give "Serif".
                selectedGroupId = null;
                int pos = 0;
                for (String s : groupedItems.keySet()) {
                    if(pos==position){
                        selectedGroupId = s;
                        break;
                    }
                    else
                        pos++;
                }
                // This relies on a holder existing for each page, which setData guarantees because
                // it builds one per map entry.
                TypefaceConfigDisplayView.PageViewHolder vh = pageViewHolders.get(position);
                // Pages not visible during setSelectedItem pick up the shared selection here when
                // they are swiped to.
                vh.rvAdapter.setSelected(selectedConfigItem);
                vh.checkShowImportBtn(selectedGroupId);
                if (cb != null) {
                    cb.onPageChanged(position, selectedGroupId);
                }
            }
        });
        vp.setCurrentItem(0);
    }

    /** The item-selected callback of the pages' adapters, for the callback objects that forward it. */
    public static void dispatchItemSelected(TypefaceConfigDisplayView self, View view, TypefaceConfig item, int pos) {
        self.handleItemSelected(view, item, pos);
    }

    /** The add-button callback of the pages' adapters, for the callback objects that forward it. */
    public static void dispatchImportClick(TypefaceConfigDisplayView self) {
        self.handleImportClick();
    }

    /**
     * Every page is refreshed, not just the tapped one, so the old highlight on another page is
     * cleared.
     */
    private void handleItemSelected(View view, TypefaceConfig item, int pos) {
        selectedConfigItem = item;
        notifyDataSetChanged();

        if (itemSelectedCb != null) {
            itemSelectedCb.onItemSelected(view, selectedConfigItem, pos);
        }
    }

    private void handleImportClick() {
        if (cb != null) {
            cb.onImportYourFontsBtnClicked();
        }
    }

    /**
     * May be null; each use checks it first.
     */
    private Cb cb;

    public void setCb(Cb cb) {
        this.cb = cb;
    }

    private ResItemCb<TypefaceConfig> itemSelectedCb;

    public void setItemSelectedCb(ResItemCb<TypefaceConfig> itemSelectedCb) {
        this.itemSelectedCb = itemSelectedCb;
    }

    /**
     * The id is stored even when no key matches, and in that case the pager stays where it is. A
     * null id matches no non-null key.
     */
    private void setCurGroupInternal(@Nullable String groupId) {
        selectedGroupId = groupId;

        int pos = 0;
        for (Map.Entry<String, List<TypefaceConfig>> gi : groupedItems.entrySet()) {
            if (TextUtils.equals(selectedGroupId, gi.getKey())) {
                vp.setCurrentItem(pos, true);
                break;
            } else {
                pos++;
            }
        }
    }


    public String getCurGroupId() {
        return selectedGroupId;
    }

    public List<TypefaceConfig> getCurGroupItems() {
        // The lookup returns null when no group is selected or the id is not a key.
        return groupedItems.get(selectedGroupId);
    }


    public TypefaceConfig getCurSelected() {
        return selectedConfigItem;
    }

    public int getGroupSize() {
        return groupedItems.keySet().size();
    }

    public void notifyDataSetChanged() {
        for (PageViewHolder vh : pageViewHolders) {
            vh.rvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // EventBus throws when an object is registered twice, so a repeated attach is guarded
        // here.
        if (!MyApplication.eventBusDef().isRegistered(this)) {
            MyApplication.eventBusDef().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering on detach stops the bus from delivering events to, and holding, a view
        // that is off screen.
        MyApplication.eventBusDef().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBillingEvent(final Counter tmpCounter) {
        for (PageViewHolder vh : pageViewHolders) {
            vh.rvAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFullscreenEvent(FullscreenEvent e) {
        vp.setVisibility(e.fullscreen ? GONE : VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveScrollToSelectedItemEvent(ScrollToSelectedItemEvent e) {
        final int pos = vp.getCurrentItem();
        // Checks the bounds because with no groups the pager still reports position 0 while the
        // holder list is empty.
        if (pos < 0 || pos >= pageViewHolders.size()) {
            return;
        }
        PageViewHolder pvh = pageViewHolders.get(pos);
        pvh.rvAdapter.scrollToPositionCenter(pvh.rvAdapter.indexOf(pvh.rvAdapter.getSelectedItem()), false);
    }

    public void setCurGroup(@Nullable String groupId) {
        // Asking for the current group again returns early, so the pager does not re-scroll.
        if (TextUtils.equals(selectedGroupId, groupId)) {
            return;
        }
        setCurGroupInternal(groupId);
    }

    public void setData(Map<String, List<TypefaceConfig>> groupedItems1) {
        setData(groupedItems1, false);
    }

    /**
     * All three aligned collections are cleared together, and each incoming list is copied so that
     * filtering never changes the caller's lists.
     */
    public void setData(Map<String, List<TypefaceConfig>> groupedItems1, boolean excludeNone) {
        groupedItems.clear();
        groupedItemsList.clear();
        pageViewHolders.clear();
        this.excludeNone = excludeNone;
        if (groupedItems1 != null) {
            int index = 0;
            for (Map.Entry<String, List<TypefaceConfig>> entry : groupedItems1.entrySet()) {
                List<TypefaceConfig> srcList    = entry.getValue();
                List<TypefaceConfig> targetList = new ArrayList<>(srcList);
                // Removes items whose displayIsNone is true from this group's copy only.
                if (excludeNone) {
                    final Iterator<TypefaceConfig> it = targetList.iterator();
                    while (it.hasNext()) {
                        if (it.next().displayIsNone()) {
                            it.remove();
                        }
                    }
                }
                groupedItems.put(entry.getKey(), targetList);
                groupedItemsList.add(targetList);

                TypefaceConfigDisplayView.PageViewHolder pvh = new TypefaceConfigDisplayView.PageViewHolder(this);
                // Index i of groupedItemsList is the list just added, so the page shows the
                // filtered copy.
                pvh.rvAdapter.setData(groupedItemsList.get(index));
                pvh.rvAdapter.setSelected(selectedConfigItem);
                // Item taps and add-button taps from each page are routed to this view's handlers.
                pvh.rvAdapter.setCb((view, item, pos) -> handleItemSelected(view, item, pos));
                pvh.rvAdapter.setAddBtnCb(() -> handleImportClick());
                pvh.checkShowImportBtn(entry.getKey());

                pageViewHolders.add(pvh);

                index++;
            }
        }

        // The old pager is detached before initVp adds a new one with a fresh adapter sized to the
        // new data.
        ViewGroup parent = (ViewGroup) vp.getParent();
        if (parent != null) {
            parent.removeView(vp);
        }

        initVp();
        // initVp reset the page to 0, so this moves the new pager back to the previous group if
        // that key still exists.
        setCurGroupInternal(selectedGroupId);
    }

    public void setSelectedItem(@Nullable TypefaceConfig item) {
        setSelectedItem(item, false);
    }

    /**
     * The item is stored even when there are no pages, and only the current page's adapter is
     * updated here.
     */
    public void setSelectedItem(@Nullable TypefaceConfig item, boolean scrollToCenter) {
        selectedConfigItem = item;

        if (vp.getCurrentItem() < 0 || vp.getCurrentItem() >= pageViewHolders.size()) {
            return;
        }
        PageViewHolder vh = pageViewHolders.get(vp.getCurrentItem());
        vh.rvAdapter.setSelected(selectedConfigItem);
        int pos = vh.rvAdapter.indexOf(selectedConfigItem);
        // Scrolls only when the item is in the current page's list, since indexOf gives a negative
        // value otherwise.
        if(pos>=0 && scrollToCenter) {
            vh.rvAdapter.scrollToPositionCenter(pos, false);
        }
    }


    public void updateSpecificGroupData(String groupId, List<TypefaceConfig> items) {
        // Unknown groups are ignored; only existing pages can be updated.
        List<TypefaceConfig> previousList = groupedItems.get(groupId);
        if (previousList == null) {
            return;
        }

        Set<Map.Entry<String, List<TypefaceConfig>>> entryset = groupedItems.entrySet();
        // The key's page position is found by walking the keys. Replacing a value in a
        // LinkedHashMap keeps the key's position, so the page order does not change.
        int index = -1;
        int pos = 0;
        for (Map.Entry<String, List<TypefaceConfig>> item : entryset) {
            if (TextUtils.equals(item.getKey(), groupId)) {
                index = pos;
                break;
            }
            pos++;
        }

        if (index == -1) {
            return;
        }

        List<TypefaceConfig> targetList = groupedItems.put(groupId, items);
        // The lists are index-aligned, so the entry at the key's position is the one
        // replaced.
        int pagerIndex = index;
        groupedItemsList.remove(pagerIndex);
        groupedItemsList.add(pagerIndex, items);

        PageViewHolder pvh = pageViewHolders.get(index);
        // The page gets the new list, and the Local layout is re-checked because it depends on how
        // many local fonts exist.
        pvh.rvAdapter.setData(items);
        pvh.checkShowImportBtn(groupId);
    }

    public interface Cb {
        void onPageChanged(int position, @Nullable String selectedGroupId);

        void onImportYourFontsBtnClicked();

        void onHowToBtnClicked();
    }


    /**
     * One page's views, inflated into this layout. Its buttons report to the outer view's cb, and
     * both btnAdd and btnImportYourFonts raise the same import callback.
     */
    public class PageViewHolder {
        public       View                            root;
        public       RecyclerView                    rv;
        public       LinearLayoutManager             rvLm;
        public       ResConfigRvAdapter<TypefaceConfig> rvAdapter;

        public       View                            btnAdd;
        public       View                            btnImportYourFonts;
        public       View                            tvBtnHowTo;

        public PageViewHolder(ViewGroup vg) {
            root = b_2.inflate(vg, R.layout.ah, vg, false);
            rv = root.findViewById(R.id.rv);
            rv.setLayoutManager(rvLm = new LinearLayoutManager(vg.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rv.setAdapter(rvAdapter = new ResConfigRvAdapter<>(vg.getContext()));
            rvAdapter.setRv(rv);

            btnAdd = root.findViewById(R.id.btn_add);
            btnAdd.setOnClickListener(f -> {
                if (cb != null) {
                    cb.onImportYourFontsBtnClicked();
                }
            });
            btnImportYourFonts = root.findViewById(R.id.btn_import_your_fonts);
            btnImportYourFonts.setOnClickListener(f -> {
                if (cb != null) {
                    cb.onImportYourFontsBtnClicked();
                }
            });
            tvBtnHowTo = root.findViewById(R.id.tv_how_to);
            tvBtnHowTo.setOnClickListener(f -> {
                if (cb != null) {
                    cb.onHowToBtnClicked();
                }
            });
        }

        /**
         * For groups other than Local only the add button is hidden, and the other views keep
         * their inflated visibility. In the Local branch the how-to view is hidden in both cases.
         */
        public void checkShowImportBtn(String groupId) {
            // The local group shows the import button until the user has imported fonts.
            if (TextUtils.equals(groupId, "Local")) {
                int localSize = TypefaceConfig.getUserImportLocalTypefaceList(false).size();
                if (localSize == 0) {
                    rv.setVisibility(GONE);
                    btnAdd.setVisibility(GONE);
                    btnImportYourFonts.setVisibility(VISIBLE);
                    tvBtnHowTo.setVisibility(GONE);
                } else {
                    rv.setVisibility(VISIBLE);
                    btnAdd.setVisibility(VISIBLE);
                    btnImportYourFonts.setVisibility(GONE);
                    tvBtnHowTo.setVisibility(GONE);
                }
            } else {
                btnAdd.setVisibility(GONE);
            }
        }
    }

    /**
     * Pages are the prebuilt holder roots from setData; this adapter only attaches and detaches
     * them.
     */
    public class VpAdapter extends PagerAdapter {
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TypefaceConfigDisplayView.PageViewHolder vh    = pageViewHolders.get(position);
            // When a page is attached, its list is scrolled to center the shared selection if that
            // page contains it.
            int                        index = vh.rvAdapter.indexOf(selectedConfigItem);
            if(index>=0) {
                vh.rvAdapter.scrollToPositionCenter(index, false);
            }
            container.addView(vh.root);
            return vh.root;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is only detached; its holder stays in pageViewHolders and is reused if the
            // page comes back.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The count equals the number of holders because setData builds one per map entry.
            return groupedItems.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page root itself, so identity comparison is enough.
            return view == object;
        }
    }
}
