/*
 * Shows a list of ITabModel as tabs and keeps the selected model's id across rebuilds. setData
 * stores the models with an id-to-index map and calls refreshUI. refreshUI adds or removes tabs to
 * match the count, restyles each tab from its model (text or icon, enabled text, red point) and
 * reselects the tab whose id matches curSelectedId. The selection listener updates curSelectedId
 * and curSelectedModel and reports user selections to the callback, while selectTabCalledBySelf
 * keeps refreshUI's own reselection from reaching it. Disabled tabs swallow all touches and pass
 * single taps to a consumer instead of selecting.
 */
package com.prinevio.videoeditor.config.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.google.android.material.tabs.TabLayout;
import com.prinevio.videoeditor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomConfigTabLayout extends TabLayout {
    private final List<ITabModel> tabModels = new ArrayList<>();
    private final Map<String, Integer> tabModelIndexMap = new HashMap<>(); // 加速model查找的辅助map, key是id, value是数组index.
    /**
     * Per-id enabled flags; an id with no entry counts as enabled. setData clears them.
     */
    private final Map<String, TabEnabledState> tabEnabledState = new HashMap<>();
    private TabSelectedCb cb;
    private String curSelectedId;
    private ITabModel curSelectedModel;
    /**
     * Set just before refreshUI selects a tab and cleared by the next selection event, so that
     * event skips the TabSelectedCb.
     */
    private boolean selectTabCalledBySelf;

    public CustomConfigTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public CustomConfigTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomConfigTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reselecting the current tab takes the same path as a new selection, so it also reaches
        // the callback.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabReselected(Tab tab) {
                doOnTabSelected(tab);
            }

            @Override
            public void onTabSelected(Tab tab) {
                doOnTabSelected(tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                ITabModel m = (ITabModel) tab.getTag();
                // Only the unselect of the current tab clears the selection; another tab's
                // unselect leaves it alone.
                if (m != null && TextUtils.equals(m.id(), CustomConfigTabLayout.this.curSelectedId)) {
                    CustomConfigTabLayout.this.curSelectedId = null;
                    CustomConfigTabLayout.this.curSelectedModel = null;
                }
                View customView = tab.getCustomView();
                if (customView != null && null != m) {
                    View viewRedPoint = customView.findViewById(R.id.iv_red_point);
                    if (viewRedPoint != null) {
                        viewRedPoint.setVisibility(m.showRedPoint() ? VISIBLE : INVISIBLE);
                    }
                }
            }

            public void doOnTabSelected(Tab tab) {
                curSelectedModel = (ITabModel) tab.getTag();
                if (null != curSelectedModel) {
                    // The model is marked used before its red-point state is read below.
                    curSelectedModel.setHasBeenUsed(true);
                }
                curSelectedId = curSelectedModel == null ? null : curSelectedModel.id();
                View customView = tab.getCustomView();
                if (customView != null && null != curSelectedModel) {
                    View viewRedPoint = customView.findViewById(R.id.iv_red_point);
                    if (viewRedPoint != null) {
                        viewRedPoint.setVisibility(curSelectedModel.showRedPoint() ? VISIBLE : INVISIBLE);
                    }
                }

                // The flag is cleared on every selection event, whether or not it held back the
                // callback.
                if (cb != null && !selectTabCalledBySelf) {
                    CustomConfigTabLayout.this.cb.onItemSelected(curSelectedModel);
                }
                selectTabCalledBySelf = false;
            }
        });
    }

    public String getCurSelectedId() {
        return curSelectedId;
    }

    /**
     * Returns -1 when nothing is selected or the selected id is not among the current models.
     */
    public int getCurSelectedTabIndex() {
        if (null == curSelectedId) {
            return -1;
        }
        Integer index = tabModelIndexMap.get(curSelectedId);
        return index != null ? index : -1;
    }

    public boolean getTabEnabledState(String id) {
        TabEnabledState ebs = tabEnabledState.get(id);
        return null == ebs || ebs.enabled;
    }

    public ITabModel getTabModel(String id) {
        Integer i = tabModelIndexMap.get(id);
        if (null == i || i < 0) {
            return null;
        }
        return tabModels.get(i);
    }

    public void refreshUI() {
        final int btmCount = tabModels.size();
        // 添加tab
        while (btmCount > getTabCount()) {
            View customView = LayoutInflater.from(getContext()).inflate(R.layout.cw, null);
            // Tabs are added unselected, so growing the list never changes the selection.
            addTab(newTab().setCustomView(customView), false);
        }
        // 移除tab
        String keptId = curSelectedId;
        ITabModel keptModel = curSelectedModel;
        // A selected tab past the new end is deselected first. With 5 tabs, the 5th selected and 3
        // models, the selection is dropped and then tabs 5 and 4 are removed.
        if (getSelectedTabPosition() >= btmCount) {
            selectTab(null);
        }
        while (btmCount < getTabCount()) {
            removeTabAt(getTabCount() - 1);
        }
        curSelectedId = keptId;
        curSelectedModel = keptModel;
        // If the saved id is no longer among the models, no tab is reselected, and curSelectedId
        // still holds that id.
        for (int i = 0; i < btmCount; i++) {
            setTabStyle(i);
            Tab t = getTabAt(i);
            ITabModel m = tabModels.get(i);
            if (null != curSelectedId && TextUtils.equals(curSelectedId, m.id())) {
                // Marks this selection as internal, so doOnTabSelected does not report it.
                selectTabCalledBySelf = true;
                selectTab(t, true);
            }
        }
    }

    public void setCb(TabSelectedCb cb) {
        this.cb = cb;
    }

    /**
     * 设置所有显示出来的tab元素.
     */
    public void setData(List<? extends ITabModel> items) {
        // Enabled states are dropped too, so every tab comes back enabled after new data. With
        // duplicate ids, the map keeps the later index.
        tabModels.clear();
        tabEnabledState.clear();
        tabModelIndexMap.clear();
        if (items != null) {
            tabModels.addAll(items);
            // 初始化index map.
            final int btmCount = items.size();
            for (int i = 0; i < btmCount; i++) {
                tabModelIndexMap.put(items.get(i).id(), i);
            }
        }
        refreshUI();
    }

    public void setSelectedItem(String id) {
        // The id is stored before refreshUI, which then selects the matching tab without notifying
        // the callback.
        curSelectedId = id;
        for (ITabModel m : tabModels) {
            if (TextUtils.equals(m.id(), curSelectedId)) {
                curSelectedModel = m;
                break;
            }
        }
        refreshUI();
    }

    public void setSelectedItem(ITabModel m) {
        if (null == m) {
            curSelectedId = null;
            curSelectedModel = null;
        } else {
            curSelectedId = m.id();
            curSelectedModel = m;
        }
        refreshUI();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setTabEnabledState(String id, boolean enabled, Consumer<ITabModel> onClickListener) {
        if (null == tabModels) {
            return;
        }
        // A one-slot array lets the gesture listener read the model found in the loop.
        final ITabModel[] targetTabModel = new ITabModel[]{null};
        View tabView = null;
        int index = -1;
        final int count = tabModels.size();
        for (int i = 0; i < count; i++) {
            ITabModel model = tabModels.get(i);
            if (TextUtils.equals(model.id(), id)) {
                index = i;
                targetTabModel[0] = model;
                break;
            }
        }
        // An unknown id returns before any state is recorded.
        if (-1 == index) {
            return;
        }
        {
            // Tab views are read from the layout's first child, at the same index as the model.
            LinearLayout childAsGroup = (LinearLayout) getChildAt(0);
            tabView = childAsGroup.getChildAt(index);
        }
        final View finalTabView = tabView;
        if (enabled) {
            // Removing the touch listener restores normal touch handling and selection.
            finalTabView.setOnTouchListener(null);
        } else {
            final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // A single tap goes to the consumer with the model found above, instead of
                    // selecting the tab.
                    if (null != onClickListener) {
                        onClickListener.accept(targetTabModel[0]);
                    }
                    finalTabView.post(() -> finalTabView.setPressed(false));
                    return true;
                }
            };
            GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
            final View.OnTouchListener listener = (v, event) -> {
                // listener.onTouch方法永远返回true, 表示消耗此次消息. 这样, 其他全部消息都被截断.
                gestureDetector.onTouchEvent(event);
                return true;
            };
            // The tab keeps this listener until a later call enables it.
            finalTabView.setOnTouchListener(listener);
        }
        {
            TabEnabledState ebs = tabEnabledState.get(id);
            if (null == ebs) {
                ebs = new TabEnabledState();
                tabEnabledState.put(id, ebs);
            }
            ebs.enabled = enabled;
            // The consumer is kept only while the tab is disabled.
            ebs.onClickListener = enabled ? null : onClickListener;
        }
        // Restyles all tabs, so the text's enabled look follows the new state.
        refreshUI();
    }

    public void setTabRedPoint(ITabModel m) {
        if (null == m) {
            return;
        }
        // Null models and ids not in the map are ignored; a match restyles only that tab.
        Integer i = tabModelIndexMap.get(m.id());
        if (null == i || i < 0) {
            return;
        }
        setTabStyle(i);
    }

    private void setTabStyle(int i) {
        Tab t = getTabAt(i);
        ITabModel m = tabModels.get(i);
        // The tag is the model that the selection listener reads back.
        t.setTag(m);
        View tabView = t.getCustomView();
        if (null != tabView) {
            // Display type 0 shows the name as text and type 1 loads an icon; any other value
            // throws.
            final int displayType = m.getDisplayType();
            TextView textView = tabView.findViewById(R.id.tv);
            ImageView imageView = tabView.findViewById(R.id.iv);
            switch (displayType) {
                case 0:
                    if (null != textView) {
                        textView.setVisibility(VISIBLE);
                        textView.setText(m.displayName());
                        TabEnabledState ebs = tabEnabledState.get(m.id());
                        // A disabled tab's text is drawn disabled; a missing state counts as
                        // enabled.
                        textView.setEnabled(ebs == null || ebs.enabled);
                    }
                    if (null != imageView) {
                        imageView.setVisibility(GONE);
                    }
                    break;
                case 1:
                    if (null != textView) {
                        textView.setVisibility(GONE);
                    }
                    if (null != imageView) {
                        imageView.setVisibility(VISIBLE);
                        m.displayLoadIcon(getContext(), imageView);
                    }
                    break;
                default:
                    throw new RuntimeException("???");
            }
            View viewRedPoint = tabView.findViewById(R.id.iv_red_point);
            if (viewRedPoint != null) {
                viewRedPoint.setVisibility(m.showRedPoint() ? VISIBLE : INVISIBLE);
            }
        }
    }

    /**
     * The no-argument form means enabled, with no click consumer.
     */
    public static class TabEnabledState {
        public boolean enabled;
        public Consumer<ITabModel> onClickListener;

        public TabEnabledState() {
            this(true, null);
        }

        public TabEnabledState(boolean enabled, Consumer<ITabModel> onClickListener) {
            this.enabled = enabled;
            this.onClickListener = onClickListener;
        }
    }
}
