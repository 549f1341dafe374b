/*
 * Serves pages directly from the list it receives. The count is the list size and page i is
 * element i. The list is kept by reference, so later changes by the caller are seen here.
 */
package com.prinevio.videoeditor.activity.edit.audio;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AudioViewPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public AudioViewPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        // Returns the same stored instance on every call rather than creating a new fragment.
        return fragments.get(i);
    }
}
