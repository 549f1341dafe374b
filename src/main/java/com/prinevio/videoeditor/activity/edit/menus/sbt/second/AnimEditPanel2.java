/*
 * Hosts a second-level panel with three pages, one AnimEditView each for in, out and loop
 * animation, shown in a ViewPager and mirrored by a tab layout. setParams copies the clip's
 * AnimParams and time into the panel and feeds them to every page. It then uses updateInAnim,
 * updateOutAnim and updateLoopAnim to decide which pages stay in tabViews, the list the pager
 * adapter reads. Tab ids and pager positions are mapped only through tabIndexOf and tabIdAt, so
 * positions shift whenever a page is removed or re-added. Page edits are forwarded to the
 * EditCallback, and onPrepare and onDismiss set up and restore the host's parent visibility and
 * overlay references.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.g_2;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimEditView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditRandomTutorialView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.CustomViewPager;
import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.config.animation.AnimationGroupConfig;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.model.project.params.AnimParams;

import app.callback2.ClickDispatcher;

import app.animator.AnimatorManager;

import app.clicklistener.ActionConsumer;
import app.clicklistener.ClipEventConsumer;
import app.clicklistener.MediaLoadRunnable;
import app.clicklistener.RemoveTutorialClickListener;
import app.clicklistener.SecondLevelPanel;
import app.clicklistener.ToastConsumer;

import app.editor.listeners.EditMenuBase;

import app.feature.TimelineEditor;

import app.preview.PreviewPlayer;

import app.util.DisplayUtils;

import listener.BackBtnClickListener;

import tablayout.TabLayoutCallback;

import util.StringUtils;

import app.threading.MainHandlerHolder;

import java.util.ArrayList;
import java.util.List;

public class AnimEditPanel2 extends SecondLevelPanel {
    /**
     * Opened once when the class loads; it holds the flag that limits the loop-animation tutorial
     * to a single showing.
     */
    public static final SharedPreferences GUIDE_PREFS = MyApplication.context.getSharedPreferences("SP_GUIDE", Context.MODE_PRIVATE);
    /**
     * Pages currently in the pager, in display order; the adapter's count and positions come
     * straight from this list, so removing a view here removes its page.
     */
    public final List<View> tabViews = new ArrayList<>();
    /**
     * Time passed to setParams; compared against TimelineEditor.MIN_ANIM_DURATION_US to decide
     * whether the in and out pages exist.
     */
    public long time;

    /**
     * setParams overwrites this with copyValue, so the final field always refers to the same
     * instance.
     */
    public final AnimParams animParams = new AnimParams();
    public final AnimEditView animInView;
    public final AnimEditView animOutView;
    public final AnimEditView animLoopView;

    @BindView(R.id.tab_layout)
    public CustomConfigTabLayout tabLayout;
    @BindView(R.id.v_disable_touch_tab_layout_mask)
    public View vDisableTouchTabLayoutMask;
    @BindView(R.id.vp)
    public CustomViewPager vp;
    @BindView(R.id.btn_nav_back)
    public ImageView backBtn;

    /**
     * The activity's overlayMask, captured in onPrepare and written back in onDismiss.
     */
    public View savedOverlay;
    /**
     * Inflated panel layout; ButterKnife binds the annotated fields from it, and getPanelView
     * returns it.
     */
    public ViewGroup root;

    /**
     * Events reported to the owner: onAnimEdited for each live change on a page, onAnimChanged
     * when a page commits with old and new values, onAnimSelected for a type pick, onTabChanged on
     * page switch.
     */
    public interface EditCallback {
        void onTabChanged(String oldTab, String newTab);
        void onAnimChanged(AnimParams oldVal, AnimParams newVal, String tag);
        void onAnimEdited(AnimParams newVal, boolean keepAlpha, String tag);
        void onAnimSelected(String tag);
    }

    /**
     * May be null; every call site checks it first.
     */
    public EditCallback cb;
    public TabPagerAdapter adapter;
    /**
     * Visibility of the host's parent view before onPrepare hid it; onDismiss restores it.
     */
    public int savedVisibility;
    /**
     * One of "Anim In", "Anim Out" or "Anim Loop"; it is kept when pages are removed, so it can
     * name a tab whose page is absent from tabViews.
     */
    public String currentTab = "Anim In";

    public AnimEditPanel2(@NonNull Context context, @NonNull EditMenuBase editMenu) {
        super(editMenu);
        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ae, null);
        // Binding must happen before the constructor touches vp, tabLayout or backBtn, which are
        // null until then.
        ButterKnife.bind(this, root);

        animInView = new AnimEditView(context);
        animInView.setAnimType("Anim In");
        animInView.setCb(new AnimEditView.AnimEditListener() {
            @Override
            public void onAnimTypeSelected(String tag) {
                if (cb != null) {
                    cb.onAnimSelected(tag);
                }
            }

            @Override
            public void onParamsChanged(AnimParams newParams, boolean keepAlpha, String showTips) {
                if (cb != null) {
                    cb.onAnimEdited(newParams, keepAlpha, showTips);
                }
                // Runs after forwarding, so the one-time tutorial check follows a live edit on the
                // in or out page.
                showTutorialIfNeeded();
            }

            @Override
            public void onParamsCommitted(AnimParams oldParams, AnimParams newParams, String showTips) {
                if (cb != null) {
                    cb.onAnimChanged(oldParams, newParams, showTips);
                }
            }

            @Override
            public void onAnimCleared() {
                // Preview touch is blocked while a page reports a cleared animation and enabled
                // again in onDismissed.
                host.activity.setPreviewTouchEnabled(false);
            }

            @Override
            public void onDismissed() {
                // The touch area is recomputed first, because whether the page shows its value
                // controls may have changed.
                updateTouchArea();
                host.activity.setPreviewTouchEnabled(true);
            }
        });
        animOutView = new AnimEditView(context);
        animOutView.setAnimType("Anim Out");
        animOutView.setCb(new AnimEditView.AnimEditListener() {
            @Override
            public void onAnimTypeSelected(String tag) {
                if (cb != null) {
                    cb.onAnimSelected(tag);
                }
            }

            @Override
            public void onParamsChanged(AnimParams newParams, boolean keepAlpha, String showTips) {
                if (cb != null) {
                    cb.onAnimEdited(newParams, keepAlpha, showTips);
                }
                showTutorialIfNeeded();
            }

            @Override
            public void onParamsCommitted(AnimParams oldParams, AnimParams newParams, String showTips) {
                if (cb != null) {
                    cb.onAnimChanged(oldParams, newParams, showTips);
                }
            }

            @Override
            public void onAnimCleared() {
                host.activity.setPreviewTouchEnabled(false);
            }

            @Override
            public void onDismissed() {
                updateTouchArea();
                host.activity.setPreviewTouchEnabled(true);
            }
        });
        animLoopView = new AnimEditView(context);
        animLoopView.setAnimType("Anim Loop");
        animLoopView.setCb(new AnimEditView.AnimEditListener() {
            @Override
            public void onAnimTypeSelected(String tag) {
                if (cb != null) {
                    cb.onAnimSelected(tag);
                }
            }

            // Unlike the in and out pages, no tutorial check follows here; showTutorialIfNeeded
            // only acts on the in and out tabs anyway.
            @Override
            public void onParamsChanged(AnimParams newParams, boolean keepAlpha, String showTips) {
                if (cb != null) {
                    cb.onAnimEdited(newParams, keepAlpha, showTips);
                }
            }

            @Override
            public void onParamsCommitted(AnimParams oldParams, AnimParams newParams, String showTips) {
                if (cb != null) {
                    cb.onAnimChanged(oldParams, newParams, showTips);
                }
            }

            @Override
            public void onAnimCleared() {
                host.activity.setPreviewTouchEnabled(false);
            }

            @Override
            public void onDismissed() {
                updateTouchArea();
                host.activity.setPreviewTouchEnabled(true);
            }
        });
        // Initial order In, Out, Loop; the update methods re-insert pages relative to this order.
        tabViews.add(animInView);
        tabViews.add(animOutView);
        tabViews.add(animLoopView);

        adapter = new TabPagerAdapter();
        vp.setAdapter(adapter);

        // A copy of the configured groups, so the tab layout gets its own list.
        List<AnimationGroupConfig> tabs = new ArrayList<>(AnimationConfig.getGroups());
        tabLayout.setData(tabs);
        tabLayout.setCb(new TabLayoutCallback(this, 1));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Read before currentTab changes, so oldTab is the previous tab even when a swipe
                // caused the change.
                String oldTab = tabLayout.getCurSelectedId();
                currentTab = tabIdAt(position);
                if (!TextUtils.equals(oldTab, currentTab)) {
                    tabLayout.setSelectedItem(currentTab);
                }

                if (AnimEditPanel2.this.cb != null) {
                    AnimEditPanel2.this.cb.onTabChanged(oldTab, currentTab);
                    // The tutorial check runs only when a callback is set.
                    showTutorialIfNeeded();
                }
                updateTouchArea();
                // The page now showing reloads the panel's params and time and refreshes its list
                // and value views.
                View view = tabViews.get(position);
                if (view instanceof AnimEditView) {
                    AnimEditView aeView = (AnimEditView) view;
                    aeView.loadParams(animParams, time);
                    aeView.refreshAdapter();
                    aeView.refreshParamView();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        backBtn.setOnClickListener(new BackBtnClickListener(this, 1));
    }

    public void setParams(@NonNull AnimParams animParams, long time) {
        // Equal params and time return early, skipping the reload of all three pages.
        if (StringUtils.isEqual(this.animParams, animParams) && this.time == time) return;

        this.animParams.copyValue(animParams);
        this.time = time;

        // All three pages load, including ones removed from tabViews, so a page re-added by the
        // update calls below already holds current values.
        animInView.loadParams(this.animParams, time);
        animOutView.loadParams(this.animParams, time);
        animLoopView.loadParams(this.animParams, time);
        // Order matters: updateOutAnim inserts after the in page's index and updateLoopAnim after
        // the out page's, so In must be settled before Out, and Out before Loop.
        updateInAnim();
        updateOutAnim();
        updateLoopAnim();

        // the selected tab may have been removed; fall back to the first remaining one
        boolean isNeedJump2FirstTab = false;
        if (TextUtils.equals(currentTab, "Anim In")) {
            isNeedJump2FirstTab = !tabViews.contains(animInView);
        } else if (TextUtils.equals(currentTab, "Anim Out")) {
            isNeedJump2FirstTab = !tabViews.contains(animOutView);
        } else if (TextUtils.equals(currentTab, "Anim Loop")) {
            isNeedJump2FirstTab = !tabViews.contains(animLoopView);
        }
        if (isNeedJump2FirstTab) {
            // With all three pages removed there is no first tab to fall back to.
            if (tabViews.isEmpty()) {
                throw new RuntimeException("???");
            }
            // With only Out and Loop left, for example, position 0 maps to "Anim Out"; moving the
            // pager fires onPageSelected, which updates currentTab.
            String firstTab = tabIdAt(0);
            if (!TextUtils.equals(firstTab, tabLayout.getCurSelectedId())) {
                tabLayout.setSelectedItem(firstTab);
            }
            if (vp.getCurrentItem() != 0) {
                vp.setCurrentItem(0);
            }
        }

        updateTouchArea();
        // Red points are refreshed after every params change, once per tab.
        updateTabRedPoint("Anim In");
        updateTabRedPoint("Anim Out");
        updateTabRedPoint("Anim Loop");
    }

    /**
     * Removes the in page when time is below the minimum and re-adds it otherwise, acting only
     * when its presence must change, so repeated calls do nothing.
     */
    public final void updateInAnim() {
        if (time < TimelineEditor.MIN_ANIM_DURATION_US) {
            if (tabViews.contains(animInView)) {
                // Disables the tab in the tab layout, passing a handler object along with the
                // disabled state; enabling passes null instead.
                tabLayout.setTabEnabledState("Anim In", false, ClipEventConsumer.TOAST_INSTANCE);
                tabViews.remove(animInView);
                // getItemPosition returns POSITION_NONE, so this rebuilds every page at its new
                // index.
                adapter.notifyDataSetChanged();
                // If the removed page was current, the pager stays where it lands and setParams
                // handles the fallback; otherwise the pager follows the current tab, e.g. Out at
                // index 1 moves to 0.
                if (!TextUtils.equals(currentTab, "Anim In")) {
                    int i = tabIndexOf(currentTab);
                    if (vp.getCurrentItem() != i) {
                        // Jumps without a smooth scroll.
                        vp.setCurrentItem(i, false);
                    }
                }
            }
        } else {
            if (!tabViews.contains(animInView)) {
                tabLayout.setTabEnabledState("Anim In", true, null);
                // The in page always goes first.
                tabViews.add(0, animInView);
                adapter.notifyDataSetChanged();
                int i = tabIndexOf(currentTab);
                if (vp.getCurrentItem() != i) {
                    vp.setCurrentItem(i, false);
                }
            }
        }
    }

    public final void updateOutAnim() {
        if (time < TimelineEditor.MIN_ANIM_DURATION_US) {
            if (tabViews.contains(animOutView)) {
                tabLayout.setTabEnabledState("Anim Out", false, ActionConsumer.TOAST_INSTANCE);
                tabViews.remove(animOutView);
                adapter.notifyDataSetChanged();
                if (!TextUtils.equals(currentTab, "Anim Out")) {
                    int i = tabIndexOf(currentTab);
                    if (vp.getCurrentItem() != i) {
                        vp.setCurrentItem(i, false);
                    }
                }
            }
        } else {
            if (!tabViews.contains(animOutView)) {
                tabLayout.setTabEnabledState("Anim Out", true, null);
                // Goes right after the in page, or at 0 when In is absent, since -1 + 1 = 0.
                tabViews.add(tabIndexOf("Anim In") + 1, animOutView);
                adapter.notifyDataSetChanged();
                int i = tabIndexOf(currentTab);
                if (vp.getCurrentItem() != i) {
                    vp.setCurrentItem(i, false);
                }
            }
        }
    }

    public final void updateLoopAnim() {
        // The loop page depends on the loop time derived from params and time, so it can disappear
        // while the in and out pages remain.
        if (TimelineEditor.getAnimLoopTimeUs(animParams, time) < TimelineEditor.MIN_ANIM_DURATION_US) {
            if (tabViews.contains(animLoopView)) {
                tabLayout.setTabEnabledState("Anim Loop", false, ToastConsumer.INSTANCE);
                tabViews.remove(animLoopView);
                adapter.notifyDataSetChanged();
                if (!TextUtils.equals(currentTab, "Anim Loop")) {
                    int i = tabIndexOf(currentTab);
                    if (vp.getCurrentItem() != i) {
                        vp.setCurrentItem(i, false);
                    }
                }
            }
        } else {
            if (!tabViews.contains(animLoopView)) {
                tabLayout.setTabEnabledState("Anim Loop", true, null);
                // In and Out share the same time test, so when Out is absent In is too, and -1 + 1
                // puts the loop page at 0.
                tabViews.add(tabIndexOf("Anim Out") + 1, animLoopView);
                adapter.notifyDataSetChanged();
                int i = tabIndexOf(currentTab);
                if (vp.getCurrentItem() != i) {
                    vp.setCurrentItem(i, false);
                }
            }
        }
    }

    /**
     * When the current page hides its value controls, the pager ignores events in a full-width
     * strip ending 70 dp from its top and as tall as the value container; otherwise nothing is
     * ignored. Example: 70 dp = 210 px at density 3 with a 50 px container gives top 160, bottom
     * 210.
     */
    public final void updateTouchArea() {
        boolean isShown = false;
        if (TextUtils.equals(currentTab, "Anim In")) {
            isShown = animInView.isValueShown();
        } else if (TextUtils.equals(currentTab, "Anim Out")) {
            isShown = animOutView.isValueShown();
        } else if (TextUtils.equals(currentTab, "Anim Loop")) {
            isShown = animLoopView.isValueShown();
        }
        if (!isShown) {
            int emptyHeight = DisplayUtils.dpToPx(70.0F);

            RectF rectF = new RectF();
            rectF.left = 0;
            rectF.right = DisplayUtils.getScreenWidth();
            rectF.bottom = emptyHeight;

            rectF.top = rectF.bottom - AnimEditView.getAnimParamValueContainerHeight();
            vp.setIgnoreEventRectF(rectF);
        } else {
            vp.setIgnoreEventRectF(null);
        }
    }

    @Override
    public void onPrepare() {
        // Saved before hiding, so onDismiss can restore the exact previous visibility.
        savedVisibility = host.getParentView().getVisibility();
        host.getParentView().setVisibility(View.GONE);

        root.setClickable(false);
        // onDismiss restores overlayMask and clears secondaryOverlay, which here points at the
        // mask view covering the tab layout.
        savedOverlay = host.activity.overlayMask;
        host.activity.secondaryOverlay = vDisableTouchTabLayoutMask;

        int index = tabIndexOf(currentTab);
        // The index is -1 when the current tab's page is removed, and then the pager is left
        // alone.
        if (index >= 0 && vp.getCurrentItem() != index) {
            vp.setCurrentItem(index);
        }
        if (!TextUtils.equals(tabLayout.getCurSelectedId(), currentTab)) {
            tabLayout.setSelectedItem(currentTab);
        }

        // The page set is re-evaluated with the stored time before the pages refresh.
        updateInAnim();
        updateOutAnim();
        updateLoopAnim();

        animInView.scrollToSelected();
        animInView.refreshAdapter();
        animInView.refreshParamView();
        animOutView.scrollToSelected();
        animOutView.refreshAdapter();
        animOutView.refreshParamView();
        animLoopView.scrollToSelected();
        animLoopView.refreshAdapter();
        animLoopView.refreshParamView();

        updateTouchArea();

        // Posts a runnable built from this panel to the main handler, 500 ms after preparing.
        MainHandlerHolder.handler.postDelayed(new g_2(this, 5), 500L);
    }

    /**
     * Acts only on the in or out tab, and only when that tab's animation id is one AnimatorManager
     * reports as a loop animator.
     */
    public final void showTutorialIfNeeded() {
        if (TextUtils.equals(currentTab, "Anim In") || TextUtils.equals(currentTab, "Anim Out")) {
            String animId = animParams.animIdOfAnimType(currentTab);
            boolean isLoopAnim = AnimatorManager.getInstance().isLoopAnimator(animId);
            if (isLoopAnim) {
                if (!GUIDE_PREFS.getBoolean("SP_KEY_HAS_ENTER_ANIM_IN_OUT_BEFORE", false)) {
                    // The flag is stored before the view is added, so later calls never show the
                    // tutorial again.
                    GUIDE_PREFS.edit().putBoolean("SP_KEY_HAS_ENTER_ANIM_IN_OUT_BEFORE", true).apply();
                    final CompositionActivity compositionActivity = host.activity;
                    final AnimParamEditRandomTutorialView arvTutorial = new AnimParamEditRandomTutorialView(compositionActivity);
                    final RelativeLayout root = compositionActivity.root;
                    // Added to the activity root at full size and brought to front so it covers
                    // the other children.
                    root.addView(arvTutorial, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    arvTutorial.bringToFront();
                    arvTutorial.setOnClickListener(new ClickDispatcher(root, arvTutorial, 2));
                    arvTutorial.ivBtnRandom.setOnClickListener(new RemoveTutorialClickListener(this, root, arvTutorial));
                    // A runnable holding the activity, root and tutorial view runs 3000 ms later.
                    MainHandlerHolder.handler.postDelayed(new MediaLoadRunnable(compositionActivity, root, arvTutorial, 0), 3000L);
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // Each page's snapshots and caches are cleared before the host state is restored.
        animInView.snapshots.clear();
        animOutView.snapshots.clear();
        animLoopView.snapshots.clear();
        animInView.clearCaches();
        animOutView.clearCaches();
        animLoopView.clearCaches();

        // Reverses onPrepare: parent visibility and overlayMask go back to their saved values.
        host.getParentView().setVisibility(savedVisibility);
        CompositionActivity activity = host.activity;
        activity.overlayMask = savedOverlay;
        activity.secondaryOverlay = null;

        PreviewPlayer previewPlayer = activity.playbackController;
        // The preview is refreshed only when a playback controller exists.
        if (previewPlayer != null) {
            previewPlayer.refresh();
        }
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(100.0F);
    }

    @Override
    public ViewGroup getPanelView() {
        return root;
    }

    @Override
    public int getBottomMargin() {
        return 0;
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Compares the position with each page's current index; an absent page gives -1 and never
     * matches, and a position with no page throws.
     */
    public final String tabIdAt(int index) {
        if (index == tabIndexOf("Anim In")) {
            return "Anim In";
        } else if (index == tabIndexOf("Anim Out")) {
            return "Anim Out";
        } else if (index == tabIndexOf("Anim Loop")) {
            return "Anim Loop";
        } else {
            throw new RuntimeException("should not reach here.");
        }
    }

    /**
     * Index of the tab's page in tabViews, -1 when that page is removed; any other id throws.
     */
    public final int tabIndexOf(String tabId) {
        if (TextUtils.equals(tabId, "Anim In")) {
            return tabViews.indexOf(animInView);
        } else if (TextUtils.equals(tabId, "Anim Out")) {
            return tabViews.indexOf(animOutView);
        } else if (TextUtils.equals(tabId, "Anim Loop")) {
            return tabViews.indexOf(animLoopView);
        } else {
            throw new RuntimeException("should not reach here.");
        }
    }

    /**
     * Sets the tab's red point from the animation id the params hold for that type and pushes it
     * to the tab layout only when the stored flag differs.
     */
    public final void updateTabRedPoint(String animTag) {
        AnimationGroupConfig cfg = (AnimationGroupConfig) tabLayout.getTabModel(animTag);
        // Returns when the tab layout has no model for this tag.
        if (cfg == null) return;

        boolean showRedDot = animParams.animIdOfAnimType(animTag) != "";
        if (cfg.showTabRedPoint != showRedDot) {
            cfg.showTabRedPoint = showRedDot;
            tabLayout.setTabRedPoint(cfg);
        }
    }

    /**
     * Serves the three existing page views in tabViews order; it never creates views, only
     * attaches and detaches them.
     */
    public class TabPagerAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces the pager to re-instantiate every page after notifyDataSetChanged, since
            // insertions and removals shift positions.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View child;
            // Maps the position back to a page through tabIndexOf, matching the order in tabViews.
            if (position == tabIndexOf("Anim In")) {
                child = animInView;
            } else if (position == tabIndexOf("Anim Out")) {
                child = animOutView;
            } else if (position == tabIndexOf("Anim Loop")) {
                child = animLoopView;
            } else {
                throw new RuntimeException("should not reach here.");
            }
            container.addView(child);
            // The page view is its own key, which isViewFromObject checks by identity.
            return child;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
