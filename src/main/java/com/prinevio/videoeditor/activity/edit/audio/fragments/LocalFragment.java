/*
 * Inflates the local music layout and fills a ViewPager with two LocalAudioItemFragment pages,
 * built from newInstance(true) and then newInstance(false), through AudioViewPagerAdapter. It also
 * hooks a page-change listener and click handlers onto the two title views. Each listener is
 * handed this fragment, which is why viewPager, indicator and pages are public fields.
 */
package com.prinevio.videoeditor.activity.edit.audio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AudioViewPagerAdapter;
import com.prinevio.videoeditor.audio.SoundInfo;

import app.callback2.DispatchClickListener2;
import editor.listeners.LocalPagerPageListener;
import editor.listeners.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The local music page of AudioGroupActivity: two lists, recently added music (page 0) and the
 * music on the device (page 1), with a sliding indicator under their titles.
 */
public class LocalFragment extends Fragment {
    /** Gets the sound the user picked in one of the lists. */
    public interface SoundSelectListener {
        void onSoundSelected(SoundInfo soundInfo);
    }

    public ViewPager viewPager;
    public View indicator;
    public final List<Fragment> pages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here as well would add it twice.
        View root = inflater.inflate(R.layout.ma_local_fragment, container, false);
        viewPager = root.findViewById(R.id.local_viewpager);
        indicator = root.findViewById(R.id.local_indicator);
        // onCreateView runs again whenever the view is recreated, for example on return from the
        // back stack, while the field keeps its contents. Clearing it first keeps the list at
        // exactly two pages instead of growing by two on each pass.
        pages.clear();
        pages.add(LocalAudioItemFragment.newInstance(true));
        pages.add(LocalAudioItemFragment.newInstance(false));
        // The child fragment manager owns the nested pages, so they follow this fragment's
        // lifecycle rather than the activity's.
        viewPager.setAdapter(new AudioViewPagerAdapter(getChildFragmentManager(), pages));
        viewPager.addOnPageChangeListener(new LocalPagerPageListener(this));
        root.findViewById(R.id.tv_recent_music).setOnClickListener(new DispatchClickListener2(this, 1));
        root.findViewById(R.id.tv_device_music).setOnClickListener(new ViewClickListener(this, 0));
        return root;
    }
}
