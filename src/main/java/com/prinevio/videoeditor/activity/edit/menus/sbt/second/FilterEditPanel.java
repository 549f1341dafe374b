/*
 * Lets the user pick a filter from grouped tabs and set its strength with a seek bar, editing one
 * shared FilterParams. Selecting an item changes params.id, dragging the bar changes
 * params.progress, and each change is passed to FilterChangeListener. A drag also ends with
 * onFilterChangeEnded, which gives the params from before and after it. onPrepare attaches the
 * seek bar listener, reloads the list and scrolls to the current filter. onDismiss detaches that
 * listener again, so the two calls run in pairs. An empty id means no filter, which hides the bar.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.clicklistener.SecondLevelPanel;
import app.clicklistener.ViewClickDispatcher;
import app.editor.listeners.EditMenuBase;
import app.edit.listeners.CallbackDispatcher;
import app.callback2.EditorItemCallbacks;
import app.ui.misc.Counter;
import app.util.DisplayUtils;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.FavoriteResHelper;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.ui.CustomConfigTabLayout;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView3;
import com.prinevio.videoeditor.config.ui.ResItemCb;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class FilterEditPanel extends SecondLevelPanel {
    public static final int DEFAULT_INDEX = 0;
    /**
     * This same instance is handed to every listener call, so receivers see later edits unless
     * they copy it; progress is the bar value divided by 100.
     */
    public final FilterParams params = new FilterParams();

    @BindView(R.id.btn_nav_back)
    public ImageView backBtn;
    @BindView(R.id.tab_layout)
    public CustomConfigTabLayout tabLayout;
    @BindView(R.id.res_display_view)
    public ResConfigDisplayView3<FilterConfig> resConfigDisplayView;
    @BindView(R.id.filter_seek_bar)
    public PopTextSeekBar filterSeekBar;

    public FilterChangeListener listener;
    public ViewGroup rootView;

    /**
     * With isProgressChanging true, only the seek bar is updated and the list reselect and redraw
     * are skipped. Example: progress 0.75 sets the bar to 75.
     */
    public final void refreshSelection(boolean isProgressChanging) {
        if (StringUtils.areEqual(params.id, "")) {
            if (!isProgressChanging) {
                resConfigDisplayView.setSelectedItem(null);
                resConfigDisplayView.notifyDataSetChanged();
            }
            filterSeekBar.setVisibility(View.INVISIBLE);
        } else {
            if (!isProgressChanging) {
                FilterConfig config = FilterConfig.getConfig(params.id);
                resConfigDisplayView.setSelectedItem(config);
                resConfigDisplayView.notifyDataSetChanged();
            }
            filterSeekBar.setVisibility(View.VISIBLE);
            filterSeekBar.setProgress((int) (params.progress * 100));
        }
    }

    /**
     * Runs on the main thread for each posted Counter event and reloads the config list if the
     * view is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvBillingEvent(Counter counter) {
        if (resConfigDisplayView != null) {
            resConfigDisplayView.setData(FilterConfig.getConfigsMap(), false, false, MyApplication.context.getString(R.string.wr));
        }
    }

    public FilterEditPanel(@NonNull Context context, @NonNull EditMenuBase owner) {
        super(owner);
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.db, null);
        ButterKnife.bind(this, rootView);

        tabLayout.setData(FilterConfig.getGroups());
        tabLayout.setCb(new EditorItemCallbacks(this, 2));

        resConfigDisplayView.setData(FilterConfig.getConfigsMap(), true, false, "");
        resConfigDisplayView.setItemSelectedCb(new ResItemCb() {
            @Override
            public void onItemSelected(View itemView, Object o, int pos) {
                FilterConfig item = (FilterConfig) o;
                // Sets the tip flag for FilterConfig the first time an item is picked.
                if (!FavoriteResHelper.hasPopPressAndHoldTip("FilterConfig")) {
                    FavoriteResHelper.setHasPopPressAndHoldTip("FilterConfig", true);
                }

                // Only the id changes; the strength chosen earlier carries over to the new filter.
                FilterParams changedParams = params;
                changedParams.id = item.filterId;
                if (listener != null) {
                    listener.onFilterChanged(changedParams, false);
                }
            }

            @Override
            public void onItemFavoriteChanged(Object o) {
                FilterConfig item = (FilterConfig) o;
                // The Favorite group is rebuilt after every toggle.
                resConfigDisplayView.updateSpecificGroupData("Favorite", FilterConfig.getByCategory("Favorite", true));
                if (!item.isFavorite()) {
                    if (TextUtils.equals(tabLayout.getCurSelectedId(), "Favorite")) {
                        List<FilterConfig> datas = FilterConfig.getByCategory("Favorite", true);
                        // When the last favorite is removed while the Favorite tab is shown, the
                        // view moves to the selected item's group. If nothing with a real id is
                        // selected, it moves to the first Filter entry instead, provided there is
                        // more than one. It then re-syncs the tab and sets page 1.
                        if (datas == null || datas.isEmpty()) {
                            FilterConfig curItem = resConfigDisplayView.getCurSelected();
                            if (curItem == null || StringUtils.areEqual(curItem.filterId, "")) {
                                List<FilterConfig> filterConfigs = FilterConfig.getByCategory("Filter", false);
                                if (filterConfigs != null && filterConfigs.size() > 1) {
                                    resConfigDisplayView.scrollToItem(filterConfigs.get(DEFAULT_INDEX), null);
                                }
                            } else {
                                resConfigDisplayView.scrollToItem(curItem, curItem.groupId);
                            }
                            tabLayout.setSelectedItem(resConfigDisplayView.getCurDisplayGroupId());
                            resConfigDisplayView.setCurVpPage(1);
                        }
                    }
                } else {
                    ToastUtils.show(MyApplication.context.getString(R.string.wp));
                }
            }
        });

        resConfigDisplayView.setPageChangeCb(new CallbackDispatcher(this, 3));
        backBtn.setOnClickListener(new ViewClickDispatcher(this, 0));
    }

    @Override
    public void onDismiss() {
        // Detached so bar changes made while hidden reach no listener; onPrepare attaches a new
        // one.
        filterSeekBar.setOnProgressChangedListener(null);
        filterSeekBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPrepare() {
        filterSeekBar.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
            private FilterParams startParams;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                // The params as they are when the drag starts, later passed as the old value.
                startParams = new FilterParams(params);
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progressF, float progress01, boolean fromUser) {

            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progressF, float progress01, boolean fromUser) {
                // Only changes marked fromUser edit params. Example: progressF 40 sets progress to
                // 0.4, reported with isProgressChanging true.
                if (fromUser) {
                    params.progress = progressF / 100f;
                    if (listener != null) {
                        listener.onFilterChanged(params, true);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progressF, float progress01) {
                // Null when no drag has begun on this listener, so no end event is sent.
                if (startParams != null) {
                    if (listener != null) {
                        listener.onFilterChangeEnded(startParams, params);
                    }
                }
            }
        });
        resConfigDisplayView.setData(FilterConfig.getConfigsMap(), true, false, MyApplication.context.getString(R.string.wr));
        refreshSelection(false);

        // Looked up by params.id; if an equal entry exists in the Filter list, that list's
        // instance replaces it so the selection matches the list's item.
        FilterConfig[] filterConfig = {FilterConfig.getConfig(params.id)};
        List<FilterConfig> datas = FilterConfig.getByCategory("Filter", false);
        if (datas != null) {
            int pos = datas.indexOf(filterConfig[0]);
            if (pos >= 0) {
                filterConfig[0] = datas.get(pos);
            }
        }
        // Posted, so it runs after scrollToItem below and reads the group that the scroll made
        // current.
        tabLayout.post(() -> tabLayout.setSelectedItem(resConfigDisplayView.getCurDisplayGroupId()));
        resConfigDisplayView.setSelectedItem(filterConfig[0]);

        // Skipped when no config was found for params.id.
        if (filterConfig[0] != null) {
            resConfigDisplayView.scrollToItem(filterConfig[0], filterConfig[0].groupId);
        }
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(100);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    /**
     * onFilterChanged fires for each pick and each drag step; onFilterChangeEnded fires once per
     * drag with the before and after params.
     */
    public interface FilterChangeListener {
        void onFilterChanged(FilterParams params, boolean isProgressChanging);

        void onFilterChangeEnded(FilterParams oldParams, FilterParams newParams);
    }
}
