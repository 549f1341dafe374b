/*
 * Runs the home screen: onCreate inflates activity_main, wraps its views in MainBinding and the
 * side menu's views in MenuBinding, registers on the app's default event bus, then posts the page
 * setup to the main looper. homePageView is only read here, never assigned, so each callback that
 * reaches it first checks it for null. Back presses go to the drawer first, then the home page
 * view, then the platform; permission results and project list changes are handed on to the home
 * page. HomePagerAdapter serves that one view as the pager's only page.
 */
package com.prinevio.videoeditor.activity.homepage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.Project;

import org.greenrobot.eventbus.Subscribe;

import app.anim.effect.MultiTaskRunnable;
import app.home.HomePageView;
import app.util.ToastUtils;
import editor.listeners.UiActionRunnable;
import event.ProjectListChangedEvent;

/**
 * Home page: one ViewPager page holding the HomePageView (saved projects, new project), a side
 * menu (drawer) opened by the setting button, a banner at the bottom and a loading cover shown
 * while a saved project loads. The page is set up by UiActionRunnable 2.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The project being opened in the editor; null for a new project.
     */
    public static Project currentProject;

    /**
     * Holds the root drawer, the pager, the banner container and the loading cover; set in
     * onCreate before anything else reads it.
     */
    public MainBinding binding;
    public MenuBinding menuBinding;
    public HomePageView homePageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so its root must itself be a DrawerLayout,
        // because MainBinding.bind casts it to one.
        binding = MainBinding.bind(getLayoutInflater().inflate(R.layout.activity_main, null, false));
        setContentView(binding.getRoot());
        // The side menu is looked up inside the already inflated root, so home_side_menu must be
        // part of activity_main.
        menuBinding = MenuBinding.bind(binding.getRoot().findViewById(R.id.home_side_menu));
        // Registering is what lets onProjectListChanged be called; onDestroy undoes it.
        MyApplication.eventBusDef().register(this);
        // The home page is set up once onCreate has returned.
        new Handler(Looper.getMainLooper()).post(new UiActionRunnable(this, 2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running when the activity is not registered.
        if (MyApplication.eventBusDef().isRegistered(this)) {
            MyApplication.eventBusDef().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the editor: the new project button works again.
        if (homePageView != null) {
            homePageView.binding.newProjectBtn.setEnabled(true);
        }
    }

    @Subscribe
    public void onProjectListChanged(ProjectListChangedEvent event) {
        // May arrive on any thread; MultiTaskRunnable 2 moves the refresh to the UI thread.
        new MultiTaskRunnable(this, 2).run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (homePageView != null) {
            // Only grantResults are passed on; the request code and permission names are dropped,
            // so the home page must know which request it made.
            homePageView.callbackHolder.onRequestPermissionsResult(grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, so closing the menu never also leaves the
        // page.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // handleBack returning true means the home page used the press; false lets the activity
        // handle it as usual.
        if (homePageView != null && homePageView.handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Covers the page (and swallows touches) while a saved project loads.
     */
    public void showLoading(boolean show) {
        // GONE also keeps the cover from taking touches once the load is over.
        binding.loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setBottomBarVisible(boolean visible) {
        binding.bannerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The project menu closed: the bottom bar comes back.
     */
    public void onProjectMenuDismissed() {
        setBottomBarVisible(true);
    }

    /**
     * Opens the app's page in the store app, or says that none is installed.
     */
    public void gotoRate(View view) {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            // NEW_TASK opens the store page in its own task rather than on this activity's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(getString(R.string.home_no_store));
        }
    }

    /**
     * The one page of the home ViewPager: the home page view.
     */
    public class HomePagerAdapter extends PagerAdapter {

        /**
         * The argument is ignored; the adapter always reads the activity's homePageView.
         */
        public HomePagerAdapter(Object unused) {
        }

        @Override
        public int getCount() {
            // Exactly one page, so position is never checked.
            return 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same view is returned on every call; adding it only when it has no parent avoids
            // the exception addView throws for a view that already has one.
            if (homePageView.getParent() == null) {
                container.addView(homePageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return homePageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing it leaves its parent null, so a later instantiateItem adds it again.
            container.removeView((View) object);
        }
    }

    /**
     * Views of activity_main.
     */
    public static final class MainBinding implements ViewBinding {
        public final DrawerLayout drawerLayout;
        public final ViewPager viewPager;
        public final ViewGroup bannerContainer;
        public final View loadingView;

        public MainBinding(DrawerLayout drawerLayout, ViewPager viewPager, ViewGroup bannerContainer, View loadingView) {
            this.drawerLayout = drawerLayout;
            this.viewPager = viewPager;
            this.bannerContainer = bannerContainer;
            this.loadingView = loadingView;
        }

        public static MainBinding bind(View root) {
            // The root itself is the DrawerLayout; the other three are found by id and are null
            // when an id is missing from the layout.
            return new MainBinding((DrawerLayout) root, root.findViewById(R.id.view_pager),
                    root.findViewById(R.id.banner_container), root.findViewById(R.id.home_loading_view));
        }

        @NonNull
        @Override
        public View getRoot() {
            return drawerLayout;
        }
    }

    /**
     * Views of the side menu (home_side_menu in activity_main).
     */
    public static final class MenuBinding implements ViewBinding {
        public final View root;
        public final View proItem;
        public final View feedbackItem;
        public final View shareItem;
        public final View rateItem;
        public final View privacyItem;
        public final View settingsItem;
        public final TextView versionText;

        public MenuBinding(View root, View proItem, View feedbackItem, View shareItem, View rateItem,
                View privacyItem, View settingsItem, TextView versionText) {
            this.root = root;
            this.proItem = proItem;
            this.feedbackItem = feedbackItem;
            this.shareItem = shareItem;
            this.rateItem = rateItem;
            this.privacyItem = privacyItem;
            this.settingsItem = settingsItem;
            this.versionText = versionText;
        }

        public static MenuBinding bind(View root) {
            // Every view is looked up under the menu root only; versionText relies on the generic
            // findViewById to be typed as a TextView.
            return new MenuBinding(root, root.findViewById(R.id.menu_pro_item), root.findViewById(R.id.menu_feedback_item),
                    root.findViewById(R.id.menu_share_item), root.findViewById(R.id.menu_rate_item),
                    root.findViewById(R.id.menu_privacy_item), root.findViewById(R.id.menu_settings_item),
                    root.findViewById(R.id.menu_version_text));
        }

        @NonNull
        @Override
        public View getRoot() {
            return root;
        }
    }
}
