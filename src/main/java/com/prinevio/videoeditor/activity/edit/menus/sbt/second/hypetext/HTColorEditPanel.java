/*
 * Lets the user recolour a hype-text item from named colour presets or with custom colours, shown
 * as two pages of a pager with a matching two-tab strip. Tab and page selection are kept in step
 * both ways, and each page reloads its view from the shared textAnimItem when it becomes current.
 * onPrepare hides the host's parent view, chooses the starting page through selectPage and sizes
 * the panel; onDismiss restores the parent's saved visibility, so the two must run as a pair.
 * Changes from either page end up in textAnimItem and are reported through listener.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.textedit.ColorPresetCache;
import app.editor.listeners.EditMenuBase;
import app.clicklistener.SecondLevelPanel;
import app.util.DisplayUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTColorPresetItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.ui.UnScrollableViewPager;

public class HTColorEditPanel extends SecondLevelPanel {
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.vp)
    public UnScrollableViewPager vp;

    public ViewGroup rootView;

    public final HTPresetsColorView presetsView;
    public final TabLayout.Tab presetsTab;
    public final HTCustomColorView customView;
    public final TabLayout.Tab customTab;

    /**
     * Starts at the multi-item height; onPrepare lowers it to 85dp when there is at most one text
     * or shape.
     */
    public int panelHeight = DisplayUtils.dpToPx(200.0f);
    public final HTTextAnimItem textAnimItem = new HTTextAnimItem();
    public ColorEditListener listener;

    /**
     * Visibility of the host's parent view from before onPrepare hid it; onDismiss puts it back.
     */
    public int savedVisibility;
    public HTColorEditPanel(@NonNull Context context, @NonNull EditMenuBase editMenuBase) {
        super(editMenuBase);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.gi, null);
        ButterKnife.bind(this, rootView);

        presetsTab = tabLayout.newTab().setText(R.string.uw);
        tabLayout.addTab(presetsTab);
        customTab = tabLayout.newTab().setText(R.string.uv);
        tabLayout.addTab(customTab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The page check stops a loop with onPageSelected, which selects the tab for the
                // page it has just moved to.
                if (tab == presetsTab) {
                    if (vp.getCurrentItem() != 0) {
                        vp.setCurrentItem(0);
                        // Coming back to presets drops the previous highlight, so no preset looks
                        // picked.
                        presetsView.selectedColors.clear();
                        presetsView.adapter.notifyDataSetChanged();
                    }
                } else if (tab == customTab) {
                    if (vp.getCurrentItem() != 1) {
                        vp.setCurrentItem(1);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        presetsView = new HTPresetsColorView(context);
        // A picked preset is applied to textAnimItem by ClickDispatcher case 3 (it reads this panel
        // as the PresetColorCallback's target); a custom colour is copied in here. Both tell listener.
        presetsView.setCb(new app.callback2.PresetColorCallback(this));
        customView = new HTCustomColorView(context);
        // listener must implement HypeTextAnimListener for this cast to succeed.
        customView.setCb(item -> { textAnimItem.copyFullValueFromEntity(item); if (listener != null) ((app.edit.listeners.HypeTextAnimListener) listener).onAnimItemChanged(textAnimItem); });

        ColorPagerAdapter pagerAdapter = new ColorPagerAdapter();
        vp.setAdapter(pagerAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // Reloads the preset from the cache by the current item's preset name each
                    // time the presets page comes up.
                    HTColorPresetItem presetItem = ColorPresetCache.getInstance().getColorPreset(textAnimItem.showItem.colorPreset.name);
                    presetsView.updatePreset(presetItem, true);
                } else {
                    customView.setData(textAnimItem);
                }

                // Keeps the tab strip on the page reached by a swipe or a setCurrentItem call.
                if (tabLayout.getSelectedTabPosition() != position) {
                    if (position == 0) presetsTab.select();
                    else if (position == 1) customTab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onPrepare() {
        savedVisibility = host.getParentView().getVisibility();
        host.getParentView().setVisibility(View.GONE);

        selectPage(0, true);
        // Texts and shapes are counted together, e.g. one text and one shape give 2 and so 200dp,
        // while a single text gives 85dp.
        int count = (textAnimItem.textItems == null ? 0 : textAnimItem.textItems.size()) + (textAnimItem.shapeItems == null ? 0 : textAnimItem.shapeItems.size());
        int targetHeight = count > 1 ? DisplayUtils.dpToPx(200.0f) : DisplayUtils.dpToPx(85.0f);
        if (panelHeight != targetHeight) {
            panelHeight = targetHeight;
            updateLayout();
        }
    }

    @Override
    public void onDismiss() {
        host.getParentView().setVisibility(savedVisibility);
    }

    @Override
    public int getPanelHeight() {
        return panelHeight;
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    @Override
    public int getBottomMargin() {
        return DisplayUtils.dpToPx(55.0f);
    }

    /**
     * Chooses the pager page for the current item; page is used only when the item has a colour
     * preset, and cache is passed on to the presets view.
     */
    public final void selectPage(int page, boolean cache) {
        //no color preset
        if (textAnimItem.showItem.colorPreset == null) {
            tabLayout.setVisibility(View.GONE);
            customView.setData(textAnimItem);
            // Without a preset only the custom page is shown, switched to without animation and
            // with swiping turned off.
            if (vp.getCurrentItem() != 1) vp.setCurrentItem(1, false);
            vp.setPagingEnabled(false);
        } else {
            tabLayout.setVisibility(View.VISIBLE);

            HTColorPresetItem presetItem = ColorPresetCache.getInstance().getColorPreset(textAnimItem.showItem.colorPreset.name);
            presetsView.updatePreset(presetItem, cache);
            customView.setData(textAnimItem);
            if (vp.getCurrentItem() != page) vp.setCurrentItem(page);
            vp.setPagingEnabled(true);
        }
    }

    public interface ColorEditListener {
    }

    public class ColorPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Always two pages: presets at 0, custom at 1.
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (position == 0) {
                // Both pages are the single views created in the constructor, added to the
                // container rather than built again.
                container.addView(presetsView);
                return presetsView;
            } else {
                container.addView(customView);
                return customView;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            // Removing the view lets instantiateItem add the same instance again when the page
            // comes back.
            container.removeView((View) object);
        }
    }
}
