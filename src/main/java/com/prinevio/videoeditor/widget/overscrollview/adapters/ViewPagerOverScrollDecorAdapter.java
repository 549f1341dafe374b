/*
 * Implements ViewPager.OnPageChangeListener with every callback empty, so registering it observes
 * page changes without reacting to them.
 */
package com.prinevio.videoeditor.widget.overscrollview.adapters;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerOverScrollDecorAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
