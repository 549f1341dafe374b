/*
 * Holds the home page's views as final fields. They are set only through the public constructor,
 * from views the caller has already found, and no lookup or null check happens here. getRoot hands
 * back rootView.
 */
package com.prinevio.videoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the home page layout (b0). The root is passed twice: as the root and as rootLayout,
 * the parent the project menu is added to.
 */
public final class HomePageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView addPFlag;

    @NonNull
    public final TextView desTv;

    @NonNull
    public final RelativeLayout emptyView;

    /**
     * The "projects" title above the list (name_tv).
     */
    @NonNull
    public final TextView projectsHeader;

    @NonNull
    public final TextView newProjectBtn;

    @NonNull
    public final TextView newProjectBtnWithProjects;

    @NonNull
    public final ImageView proBtn;

    @NonNull
    public final RecyclerView projectsList;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView settingBtn;

    /**
     * Arguments are matched by position, and several parameters share a type (four TextViews,
     * three ImageViews, three RelativeLayouts), so swapping two of them still compiles and only
     * shows up at runtime.
     */
    public HomePageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addPFlag, @NonNull TextView desTv,
            @NonNull RelativeLayout emptyView, @NonNull TextView projectsHeader, @NonNull TextView newProjectBtn,
            @NonNull TextView newProjectBtnWithProjects, @NonNull ImageView proBtn, @NonNull RecyclerView projectsList,
            @NonNull RelativeLayout rootLayout, @NonNull ImageView settingBtn) {
        this.rootView = rootView;
        this.addPFlag = addPFlag;
        this.desTv = desTv;
        this.emptyView = emptyView;
        this.projectsHeader = projectsHeader;
        this.newProjectBtn = newProjectBtn;
        this.newProjectBtnWithProjects = newProjectBtnWithProjects;
        this.proBtn = proBtn;
        this.projectsList = projectsList;
        this.rootLayout = rootLayout;
        this.settingBtn = settingBtn;
    }

    /**
     * Returns the rootView argument, typed as View; rootLayout is kept as a separate field and is
     * not used here.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
