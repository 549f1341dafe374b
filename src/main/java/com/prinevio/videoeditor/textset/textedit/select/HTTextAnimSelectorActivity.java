/*
 * Shows text-animation groups in a group RecyclerView and a ViewPager whose pages are two-column
 * grids of animated previews. onCreate inflates the layout and checks it by hand, then binds the
 * ButterKnife views. On API 26+ it lowers the top bar below any notch before queuing an ExportTask
 * on the shared executor. onResume starts Speeds with a SwitchCallback and refreshes every page's
 * adapter; onPause stops Speeds. Pages read category, selectedGroupIndex and the saved scroll from
 * this activity, and animateVisibleItems steps preview frames through the flat per-item arrays
 * lastFrameTimes, frameCounts and itemCounts.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.databinding.XdsBinding;
import com.prinevio.videoeditor.textset.textedit.common.adapter.HTBaseAdapter;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimCategory;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimGroup;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.texteditassist.common.HTBaseEvent;

import ads.AdLoaderCreator;
import anim.view.TextAnimView;
import app.assets.DensityUtils;
import app.assets.MainThread;
import app.callback2.ExportTask;
import app.statusbar.StatusBarHelper;
import app.textanim3.SwitchCallback;
import db.StatusBarState;
import dialog.AnimSelectHandler;
import device.notch.NotchCallback;
import timing.Speeds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


public class HTTextAnimSelectorActivity extends AppCompatActivity {

    public static final int defaultIndex = 0;
    public boolean initialized = false;
    /**
     * Page i shows category.items.get(i). While this is null, onResume skips the flag reset, and
     * pages cannot be created.
     */
    public HTTextAnimCategory category;
    /**
     * Position and pixel offset that createView restores, only on the page whose index equals
     * selectedGroupIndex.
     */
    public int scrollPosition = 0;
    public int scrollOffset = 0;
    public HTTextAnimItem selectedItem;
    public int selectedGroupIndex;
    public HTTextAnimGroupAdapter groupAdapter;
    public int pageIndex;
    public int pendingState;
    /**
     * Indexed by the flat item index built in animateVisibleItems. Each entry holds the
     * millisecond time that preview last landed on its still frame.
     */
    public long[] lastFrameTimes;
    /**
     * Running frame counter per preview, on the same flat index as lastFrameTimes.
     */
    public int[] frameCounts;
    /**
     * Item count of each group, indexed by page. It bounds the visible positions and gives the
     * flat offset of each group.
     */
    public int[] itemCounts;
    /**
     * Built by hand in onCreate. Pages also read the ViewPager's current size from it.
     */
    public XdsBinding binding;

    @BindView(R.id.top_bar)
    public RelativeLayout topBar;
    @BindView(R.id.back_btn)
    public ImageView backBtn;

    /**
     * ButterKnife's binding calls this through a debounced listener. The id check limits the
     * action to the back button.
     */
    @OnClick(R.id.back_btn)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        }
    }

    @OnClick(R.id.iv_close_pro)
    public void onClickCloseVip() {
        binding.layoutPlayPause.setVisibility(View.GONE);
    }

    /**
     * Tapping the pro banner only posts HTBaseEvent(null, 3) to MyApplication's default event bus;
     * this activity does nothing else on the tap.
     */
    @OnClick(R.id.rl_pro)
    public void onClickVipSus() {
        com.prinevio.videoeditor.MyApplication.eventBusDef().post(new HTBaseEvent(null, 3));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent and attached later by setContentView.
        View root = getLayoutInflater().inflate(R.layout.j0, null, false);
        ImageView backButton = ViewBindings.findChildViewById(root, R.id.back_btn);
        ImageView closeProButton = ViewBindings.findChildViewById(root, R.id.iv_close_pro);
        RelativeLayout proLayout = ViewBindings.findChildViewById(root, R.id.rl_pro);
        RecyclerView groupList = ViewBindings.findChildViewById(root, R.id.rv_group);
        RelativeLayout topBarLayout = ViewBindings.findChildViewById(root, R.id.top_bar);
        TextView proHintFirst = ViewBindings.findChildViewById(root, R.id.tv_pro_hint_1);
        TextView proHintSecond = ViewBindings.findChildViewById(root, R.id.tv_pro_hint_2);
        ViewPager viewPager = ViewBindings.findChildViewById(root, R.id.viewPager);
        // The first missing view (in layout order) is reported
        int missingId = 0;
        if (backButton == null) {
            missingId = R.id.back_btn;
        } else if (closeProButton == null) {
            missingId = R.id.iv_close_pro;
        } else if (proLayout == null) {
            missingId = R.id.rl_pro;
        } else if (groupList == null) {
            missingId = R.id.rv_group;
        } else if (topBarLayout == null) {
            missingId = R.id.top_bar;
        } else if (proHintFirst == null) {
            missingId = R.id.tv_pro_hint_1;
        } else if (proHintSecond == null) {
            missingId = R.id.tv_pro_hint_2;
        } else if (viewPager == null) {
            missingId = R.id.viewPager;
        }
        // A zero id means every view was found. Otherwise the message names the first missing view
        // in the order checked above, e.g. a layout missing both rv_group and top_bar reports
        // rv_group.
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        // The root is cast to RelativeLayout, so the j0 layout's root must be one.
        binding = new XdsBinding((RelativeLayout) root, backButton, closeProButton, proLayout, groupList, topBarLayout,
                proHintFirst, proHintSecond, viewPager);
        setContentView(root);
        // Binding comes after setContentView because ButterKnife looks the views up in the
        // window's decor view. Before that, the required-view lookups would throw.
        ButterKnife.bind(this);

        // Below API 26 the notch query is skipped and the ExportTask is queued at once. On 26+ it
        // is queued only from the notch callback, after any top-bar change.
        if (Build.VERSION.SDK_INT < 26) {
            MainThread.executor.execute(new ExportTask(this, 7));
        } else {
            StatusBarHelper.apply(this, 1, new NotchCallback() {
                @Override
                public void onNotchResult(StatusBarState statusBarParams) {
                    // Only a reported notch with positive height moves the bar. The top margin
                    // then becomes the notch height, replacing the layout's margin; e.g.
                    // notchHeight 80 gives topMargin 80.
                    if (statusBarParams.hasNotch && statusBarParams.notchHeight > 0) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                        lp.topMargin = statusBarParams.notchHeight;
                        topBar.setLayoutParams(lp);
                    }
                    MainThread.executor.execute(new ExportTask(HTTextAnimSelectorActivity.this, 7));
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the start in onResume, so Speeds runs only while the activity is resumed.
        Speeds.instance.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hands over a new SwitchCallback.
        Speeds.instance.start(new SwitchCallback(this, 29));
        List<HTTextAnimItem> items = null;
        // Only the current page's items get hasSendFirebaseSelectPage cleared. The pager's current
        // index must be valid for category.items, since get runs outside the try block.
        if (category != null) {
            items = category.items.get(binding.viewPager.getCurrentItem()).getAnimItemList();
        }
        // Exceptions in the flag reset are caught, so the adapter refresh below still runs.
        try {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).hasSendFirebaseSelectPage = false;
                }
            }

        } catch (Exception e) {
            e.toString();
        }
        // Every page is refreshed, not only the current one. Pages whose view was never created
        // still have a null listAdapter and are skipped.
        if (binding.viewPager.getAdapter() != null) {
            List<ViewPagerFragment> lists = ((ViewPagerAdapter) binding.viewPager.getAdapter()).fragments;
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).listAdapter != null) {
                    lists.get(i).listAdapter.notifyDataSetChanged();
                }
            }
        }
        if (groupAdapter != null) {
            groupAdapter.clearFirebaseFlags();
        }

        // Objects.requireNonNull throws NullPointerException if AdLoaderCreator.getInstance
        // returns null.
        Objects.requireNonNull(AdLoaderCreator.getInstance());
    }

    /**
     * Creates one ViewPagerFragment per group up front and keeps them in a public list. getItem
     * therefore returns the same instance for a position each time, and the activity can read each
     * page's fields.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        public List<ViewPagerFragment> fragments = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm, @NonNull HTTextAnimCategory category) {
            super(fm);
            fragments.clear();
            for (int i = 0; i < category.items.size(); i++) {
                fragments.add(new ViewPagerFragment(i));
            }
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * One page: a two-column grid of one group's items. Its RecyclerView, adapter and layout
     * manager are public fields that onResume and animateVisibleItems read.
     */
    public static class ViewPagerFragment extends Fragment {

        public static final int DEFAULT_INDEX = 0;
        public RecyclerView recyclerView;
        /**
         * -1 marks a fragment made with the no-argument constructor, as the system does when it
         * recreates fragments; such a fragment returns no view.
         */
        public int groupIndex = -1;
        public HTTextAnimListAdapter listAdapter;
        public GridLayoutManager layoutManager;

        public ViewPagerFragment() {

        }

        public ViewPagerFragment(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // A page also returns no view when it has no container or is not attached to an
            // activity.
            if (groupIndex == -1 || container == null || getActivity() == null) {
                return null;
            }
            HTTextAnimSelectorActivity activity = (HTTextAnimSelectorActivity) getActivity();
            HTTextAnimGroup group = activity.category.items.get(groupIndex);
            layoutManager = new GridLayoutManager(getActivity(), 2);

            // Mode 1 is the mode ListItemClickListener checks before letting a pro item through.
            listAdapter = new HTTextAnimListAdapter(getActivity(), 1);
            listAdapter.items = group.getAnimItemList();
            listAdapter.notifyDataSetChanged();
            // One preview slot per item. The array is sized from items, so the list has to be
            // assigned first.
            listAdapter.previewViews = new TextAnimView[listAdapter.items.size()];
            listAdapter.selectListener = new AnimSelectHandler(activity);

            RecyclerView recyclerView = createView(activity, listAdapter, layoutManager, groupIndex);
            this.recyclerView = recyclerView;
            return recyclerView;
        }


        /**
         * Builds the grid in code, sized to the ViewPager's current width and height. A pager not
         * yet laid out gives 0 by 0.
         */
        RecyclerView createView(HTTextAnimSelectorActivity activity, HTBaseAdapter adapter, GridLayoutManager layoutManager, int groupIndex) {
            RecyclerView recyclerView = new RecyclerView(activity);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(activity.binding.viewPager.getWidth(), activity.binding.viewPager.getHeight()));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // The 150 dp bottom padding, with clipToPadding off, lets the last rows scroll 150 dp
            // past the list end while children still draw in the padding.
            int margin = DensityUtils.dpToPx(150.0F);
            recyclerView.setPadding(0, 0, 0, margin);
            recyclerView.setClipToPadding(false);
            // Only the previously selected group's page restores the saved scroll; the other pages
            // start at the top.
            if (groupIndex == activity.selectedGroupIndex) {
                layoutManager.scrollToPositionWithOffset(activity.scrollPosition, activity.scrollOffset);
            }
            return recyclerView;
        }
    }

    /**
     * Steps the preview frame of each visible cell on page currentItem that has no sequence
     * frames. After more than 2000 ms since a cell's lastFrameTimes entry, its counter rises by
     * one per call. When the counter modulo getTotalFrame equals getStillFrame, a new 2000 ms hold
     * starts. During the hold, resetToKeepFrame gets the elapsed time in microseconds (ms × 1000)
     * against a limit of 2,000,000, which is the same 2 s.
     */
    public final void animateVisibleItems(int currentItem) {
        ViewPagerAdapter viewPagerAdapter = (ViewPagerAdapter) binding.viewPager.getAdapter();
        if (viewPagerAdapter == null) return;
        if (currentItem < 0 || currentItem >= viewPagerAdapter.getCount()) return;

        ViewPagerFragment f = (ViewPagerFragment) viewPagerAdapter.getItem(currentItem);
        if (f == null) return;

        GridLayoutManager fragmentLayoutManager = f.layoutManager;
        if (fragmentLayoutManager == null) return;

        RecyclerView fragmentRecyclerView = f.recyclerView;
        if (fragmentRecyclerView == null) return;

        int firstVisibleItem = fragmentLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = fragmentLayoutManager.findLastVisibleItemPosition();
        // Child views count from 0 while adapter positions start at firstVisibleItem, so child i
        // is item firstVisibleItem + i.
        for (int itemPosition = 0; itemPosition <= lastVisibleItem - firstVisibleItem; itemPosition++) {
            if (fragmentRecyclerView.getChildAt(itemPosition) != null) {
                HTTextAnimListAdapter.ViewHolder fragmentListAdapterViewHolder = (HTTextAnimListAdapter.ViewHolder) fragmentRecyclerView.getChildViewHolder(fragmentRecyclerView.getChildAt(itemPosition));
                // A missing holder or preview view ends the whole pass, not just that cell.
                if (fragmentListAdapterViewHolder == null) return;

                if (fragmentListAdapterViewHolder.previewView == null) return;

                // Cells whose item has sequence-frame data are left alone here.
                if (fragmentListAdapterViewHolder.previewView.animItem != null && fragmentListAdapterViewHolder.previewView.animItem.seqFrameItems != null && fragmentListAdapterViewHolder.previewView.animItem.seqFrameItems.size() > 0) {
                    continue;
                }

                // Positions at or past this group's item count are skipped. itemCounts must
                // already be set when any cell reaches this check.
                if (firstVisibleItem + itemPosition >= itemCounts[currentItem]) {
                    continue;
                }

                // Index into the frame arrays, counted across all preceding groups
                int index = 0;
                if (itemCounts == null) {
                    index = 0;
                } else {
                    // Example: itemCounts {6, 4, 8}, currentItem 2, firstVisibleItem 3 and child 1
                    // give index 6 + 4 + 3 + 1 = 14.
                    for (int i = 0; i < currentItem; i++) {
                        index += itemCounts[i];
                    }
                    index += firstVisibleItem + itemPosition;
                }

                long now = System.currentTimeMillis();
                // Math.abs means a clock moved back by more than 2000 ms also restarts stepping.
                if (Math.abs(now - lastFrameTimes[index]) > 2000L) {
                    frameCounts[index]++;
                    // Example: with totalFrame 60 and stillFrame 0, the counts 60, 120 and so on
                    // each start a new hold.
                    if (frameCounts[index] % fragmentListAdapterViewHolder.previewView.getTotalFrame() == fragmentListAdapterViewHolder.previewView.getStillFrame()) {
                        lastFrameTimes[index] = now;
                    }
                    fragmentListAdapterViewHolder.previewView.setCurrentFrame(frameCounts[index]);
                } else {
                    fragmentListAdapterViewHolder.previewView.resetToKeepFrame((now - lastFrameTimes[index]) * 1000L, 2000000L);
                }
                // Redraw is requested for stepping and holding cells alike.
                fragmentListAdapterViewHolder.previewView.invalidate();
            }
        }
    }

    /**
     * Empty marker type. ActivityDialogHolder implements it, and FontCallbackAdapter casts it back
     * to that class.
     */
    public interface TextAnimCallback {
    }
}
