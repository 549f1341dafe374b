/*
 * Home screen view that lists saved projects and drives the opening of one. The constructor
 * inflates the layout, binds its child views and loads project outlines, while a lazily created
 * ProjectMenuPopup shows hint, warning and progress panels. Before a project opens, TaskRunnable
 * fills thirdPartResUrls, hypeTextIds and pendingCount. downloadThenOpen then fetches those
 * resources, counting completions in one array shared by its own callbacks, ProgressTask and
 * DownloadDoneTask. Once the count reaches pendingCount, openComposition starts
 * CompositionActivity for the project chosen by selectedIndex, lastEditPath and reopenLastProject.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.adpter.ProjectsAdapter;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import app.callback2.ActionClickListener;
import app.callback2.DispatchClickListener2;
import app.clicklistener.ViewClickDispatcher;
import com.prinevio.videoeditor.app.htdownload.DownloadResult;
import com.prinevio.videoeditor.app.htdownload.HTResDownloadManager;
import app.stock.UserStockManager;
import app.util.DisplayUtils;
import app.util.DownloadManager;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import com.prinevio.videoeditor.config.billing.BillingEntranceBtnConfig;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.databinding.HomePageBinding;
import editor.listeners.ViewClickListener;
import com.prinevio.videoeditor.model.project.ProjectOutline;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import ui.projectmenu.ProjectMenuPopup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements ProjectMenuPopup.ActionListener so the popup built in getHomePageMenuPanel can report
 * back to this view.
 */
public class HomePageView extends FrameLayout implements ProjectMenuPopup.ActionListener {
    public HomePageBinding binding;
    public Runnable settingClickListener;
    /**
     * Outlines from UserStockManager; when null no adapter is set and the project views stay
     * hidden.
     */
    public List<ProjectOutline> projects;
    public ProjectsAdapter projectsAdapter;

    public MainActivity activity;

    public ProjectMenuPopup homePageMenu;

    /**
     * Index into projects of the entry to open; -1 means none, and any out-of-range value makes
     * the open step skip.
     */
    public volatile int selectedIndex = -1;

    /**
     * Compared with the current time in resetAndRequestLoad to drop taps that come within 700 ms.
     */
    public long lastClickTime;

    /**
     * Starting count shown in the progress text and bar when a download batch begins.
     */
    public static final int initialProgress = 0;

    public String lastEditPath;

    public PermissionHelper callbackHolder;

    /**
     * Each entry is fileName, dir and url joined by the separator that downloadThenOpen splits on;
     * TaskRunnable keeps only resources whose file is missing.
     */
    public final Set<String> thirdPartResUrls = new HashSet<>();

    /**
     * IDs of text-animation configs that TaskRunnable found not yet downloaded.
     */
    public final Set<Integer> hypeTextIds = new HashSet<>();

    /**
     * Number of resources a download batch must finish: the sizes of both sets above added
     * together.
     */
    public int pendingCount = 0;

    /**
     * When true, the end of a download batch opens the project at lastEditPath instead of the
     * selected entry and clears the flag.
     */
    public boolean reopenLastProject = false;

    /**
     * Set by requestLoad just before the permission request is made.
     */
    public boolean loadPending = false;

    /**
     * The permission helper's granted and denied actions are set before the view tree is built, so
     * they exist before any request can be made.
     */
    public HomePageView(@NonNull Context context, MainActivity mainActivity) {
        super(context);
        this.activity = mainActivity;
        callbackHolder = new PermissionHelper();
        callbackHolder.grantedAction = new androidx.core.widget.a_2(this, 8);
        callbackHolder.deniedAction = new androidx.core.app.a_2(this, 8);
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.b0, this, false);
        addView(parent);
        // id always holds the resource currently being looked up, so a null lookup falls through
        // the nested checks to the throw with that exact id.
        int id = R.id.addPFlag;
        ImageView addPFlag = ViewBindings.findChildViewById(parent, id);
        if (addPFlag != null) {
            id = R.id.des_tv;
            TextView desTv = ViewBindings.findChildViewById(parent, id);
            if (desTv != null) {
                id = R.id.emptyView;
                RelativeLayout emptyView = ViewBindings.findChildViewById(parent, id);
                if (emptyView != null) {
                    id = R.id.name_tv;
                    TextView projectsHeader = ViewBindings.findChildViewById(parent, id);
                    if (projectsHeader != null) {
                        id = R.id.new_project_btn;
                        TextView newProjectBtn = ViewBindings.findChildViewById(parent, id);
                        if (newProjectBtn != null) {
                            id = R.id.new_project_btn_with_projects;
                            TextView newProjectBtnWithProjects = ViewBindings.findChildViewById(parent, id);
                            if (newProjectBtnWithProjects != null) {
                                id = R.id.pro_btn;
                                ImageView proBtn = ViewBindings.findChildViewById(parent, id);
                                if (proBtn != null) {
                                    id = R.id.projects_list;
                                    RecyclerView projectsList = ViewBindings.findChildViewById(parent, id);
                                    if (projectsList != null) {
                                        RelativeLayout rootLayout = (RelativeLayout) parent;
                                        id = R.id.setting_btn;
                                        ImageView settingBtn = ViewBindings.findChildViewById(parent, id);
                                        if (settingBtn != null) {
                                            // binding is assigned only on this path, and the
                                            // constructor either reaches it or throws, so later
                                            // methods can rely on it.
                                            binding = new HomePageBinding(rootLayout, addPFlag, desTv, emptyView, projectsHeader, newProjectBtn, newProjectBtnWithProjects, proBtn, projectsList, rootLayout, settingBtn);
                                            settingBtn.setOnClickListener(new ViewClickDispatcher(this, 2));
                                            binding.newProjectBtn.setOnClickListener(new ActionClickListener(this, 2));
                                            binding.newProjectBtnWithProjects.setOnClickListener(new DispatchClickListener2(this, 5));
                                            binding.proBtn.setOnClickListener(new ViewClickListener(this, 4));

                                            BillingEntranceBtnConfig.setAcEntranceBtnStyle(binding.proBtn);
                                            projects = UserStockManager.getInstance().getProjectOutlines();
                                            // The adapter and layout manager are attached only
                                            // when outlines were returned.
                                            if (projects != null) {
                                                projectsAdapter = new ProjectsAdapter(getContext(), projects,
                                                        new ProjectItemHandler(this));
                                                binding.projectsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                                                binding.projectsList.setAdapter(projectsAdapter);
                                            }
                                            // A null or empty list hides the list, its header and
                                            // the second new-project button.
                                            if (projects != null && !projects.isEmpty()) {
                                                showProjectViews();
                                            } else {
                                                hideProjectViews();
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required views above is missing.
        String missingId = parent.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    /**
     * Shows the popup with the permission hint text and slides its permission view from -270 dp to
     * 200 dp of vertical translation over 300 ms.
     */
    public static void showHintPanel(HomePageView view) {
        ProjectMenuPopup panel = view.getHomePageMenuPanel();
        Resources r = view.getResources();
        String content = r.getString(R.string.ls);
        panel.rootView.setVisibility(View.VISIBLE);
        panel.permissionContent.setText(content);
        // The mask fades in only when it is not already visible, so opening this over another
        // panel does not restart the fade.
        if (panel.bgMask.getVisibility() != View.VISIBLE) {
            panel.fadeInMask();
        }

        ObjectAnimator startAnim = null;
        panel.permissionView.setVisibility(View.VISIBLE);
        startAnim = ObjectAnimator.ofFloat(panel.permissionView, View.TRANSLATION_Y, -DisplayUtils.dpToPx(270.0F), DisplayUtils.dpToPx(200.0F));

        if (startAnim != null) {
            startAnim.setDuration(300);
            startAnim.start();
        }
    }

    public static void showSecondPanel(HomePageView view) {

        // Nothing is shown for a missing or finishing activity, which also keeps the bottom-bar
        // call off a dead activity.
        if (view.activity == null || view.activity.isFinishing()) {
            return;
        }
        ObjectAnimator startAnim = null;
        // The bottom bar is hidden before the warning panel is shown.
        view.activity.setBottomBarVisible(false);
        ProjectMenuPopup panel = view.getHomePageMenuPanel();
        panel.rootView.setVisibility(View.VISIBLE);
        if (panel.bgMask.getVisibility() != View.VISIBLE) {
            panel.fadeInMask();
        }

        if (panel.bgMask.getVisibility() != View.VISIBLE) {
            panel.fadeInMask();
        }
        // Same slide as the hint panel, -270 dp to 200 dp in 300 ms, applied to the download
        // warning view.
        panel.downloadWarningView.setVisibility(View.VISIBLE);
        startAnim = ObjectAnimator.ofFloat(panel.downloadWarningView, View.TRANSLATION_Y, -DisplayUtils.dpToPx(270.0F), DisplayUtils.dpToPx(200.0F));

        if (startAnim != null) {
            startAnim.setDuration(300);
            startAnim.start();
        }
    }

    public static ProjectMenuPopup menuPanelOf(HomePageView view) {
        return view.getHomePageMenuPanel();
    }

    /**
     * Created on first use and reused afterwards, so panel state such as progress persists between
     * calls; it needs binding for its root layout.
     */
    private ProjectMenuPopup getHomePageMenuPanel() {
        if (homePageMenu == null) {
            homePageMenu = new ProjectMenuPopup(getContext(), binding.rootLayout, this);
        }
        return homePageMenu;
    }

    public void setLastEditPath(String path) {
        this.lastEditPath = path;
    }

    /**
     * Records that a load is pending, then asks for media permissions; the granted and denied
     * actions set in the constructor carry on from there.
     */
    public final void requestLoad() {
        loadPending = true;
        if (activity != null && !activity.isFinishing()) {
            callbackHolder.request(activity, PermissionHelper.mediaPermissions);
        }
    }

    /**
     * Returns false when the popup root is INVISIBLE so the caller handles Back; with any other
     * visibility it closes all panels and consumes the press.
     */
    public boolean handleBack() {


        boolean backHandled = menuPanelOf(this).rootView.getVisibility() == View.INVISIBLE;
        if (backHandled) {
            return false;
        }

        menuPanelOf(this).hideAll();
        return true;
    }

    /**
     * Passes the save path and cover path as the two extras CompositionActivity is started with;
     * does nothing without an activity.
     */
    public final void openComposition(String savePath, String coverPath) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CompositionActivity.class);
        intent.putExtra("composition_key1", savePath);
        intent.putExtra("composition_key2", coverPath);

        activity.startActivity(intent);
    }

    /**
     * Starts the download batch prepared by TaskRunnable and opens the project when every resource
     * is in. total and oldIndex are captured first, so later changes to pendingCount or
     * selectedIndex do not alter this batch.
     */
    public void downloadThenOpen() {
        int total = pendingCount;
        int oldIndex = selectedIndex;
        // One-element array so the anonymous callbacks and the posted tasks all increment the same
        // count.
        int[] done = new int[]{0};
        ObjectAnimator startAnim = null;
        menuPanelOf(this).showDownloadWarning();
        String hint = String.format(MyApplication.context.getResources().getString(R.string.lr), initialProgress, total);
        menuPanelOf(this).downloadProgressText.setText(hint);
        menuPanelOf(this).downloadProgressBar.setProgress(initialProgress);
        menuPanelOf(this).downloadProgressView.setVisibility(View.VISIBLE);
        // Slide distance is the popup root's height, or the screen height when there is no root.
        int dy = menuPanelOf(this).rootView == null ? DisplayUtils.getScreenHeight() : menuPanelOf(this).rootView.getHeight();
        // Example: with dy 2000 and a 400 px progress view, the view moves from 2000 to (2000 -
        // 400) / -2 = -800.
        startAnim = ObjectAnimator.ofFloat(menuPanelOf(this).downloadProgressView, View.TRANSLATION_Y, dy, (dy - menuPanelOf(this).downloadProgressView.getHeight()) / -2f);

        if (startAnim != null) {
            startAnim.setDuration(300);
            startAnim.start();
        }
        // The sets are copied into lists, so the loops below walk a fixed snapshot.
        List<String> resUrl = new ArrayList<>(thirdPartResUrls);

        List<Integer> ids = new ArrayList<>(hypeTextIds);

        for (String s : resUrl) {
            String[] infos = s.split("#G#Z#Y#");
            // Entries that do not split into exactly three non-empty parts are skipped.
            if (infos == null || infos.length != 3) {
                continue;
            }
            String fileName = infos[0];
            String dir = infos[1];
            String url = infos[2];
            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(dir) || TextUtils.isEmpty(url)) {
                continue;
            }
            DownloadManager.getInstance().download(url, dir, fileName, new DownloadManager.DownloadCallback() {
                @Override
                public void onSuccess(String path) {
                    // Completions count only while a last-edit path is set or the selection is
                    // still oldIndex; after the user picks another entry with no last-edit path,
                    // results from this batch are ignored.
                    if (!TextUtils.isEmpty(lastEditPath) || selectedIndex == oldIndex) {
                        done[0]++;
                        menuPanelOf(HomePageView.this).updateDownloadProgress(done[0], total);
                        // Whichever kind of download finishes last opens the project: this check
                        // handles third-party files, and DownloadDoneTask repeats it for text
                        // animations.
                        if (done[0] == total) {
                            menuPanelOf(HomePageView.this).hideAll();
                            if (reopenLastProject) {
                                reopenLastProject = false; //reset
                                if (!TextUtils.isEmpty(lastEditPath)) {
                                    ProjectOutline outline = UserStockManager.getInstance().findProjectOutline(lastEditPath);
                                    if (outline != null) {
                                        openComposition(outline.savedPath, outline.coverPath);
                                    }
                                }
                            } else {
                                if (projects != null && selectedIndex >= 0 && selectedIndex <= projects.size() - 1) {
                                    ProjectOutline outline = projects.get(selectedIndex);
                                    openComposition(outline.savedPath, outline.coverPath);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(int code) {
                    // Same staleness rule as onSuccess: results for a batch the user has moved
                    // away from are dropped.
                    if (TextUtils.isEmpty(lastEditPath) && selectedIndex != oldIndex) {
                        return;
                    }
                    menuPanelOf(HomePageView.this).hideAll();
                    // Error code 3 closes the panel without a toast.
                    if (code != 3) {
                        ToastUtils.show(getResources().getString(R.string.j5));
                    }
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }

        // IDs with no config from HTConfigWrapper are skipped.
        List<HTTextAnimItem> needDownload = new ArrayList<>();
        for (Integer id : ids) {
            HTConfigWrapper wrapper = HTConfigWrapper.getById(id);
            if (wrapper == null) {
                continue;
            }
            needDownload.add(wrapper.realConfig);
        }

        HTResDownloadManager.Callback callback = new HTResDownloadManager.Callback() {
            @Override
            public void onComplete(List<HTTextAnimItem> doneItems, DownloadResult result) {
                // Each finished item counts towards done first (ProgressTask), then the result is
                // posted so DownloadDoneTask runs on the view's thread.
                for (HTTextAnimItem item : doneItems) {
                    // One ProgressTask is posted per finished item, and each adds one to done on
                    // the view's thread.
                    post(new ProgressTask(HomePageView.this, done, total));
                }
                post(new DownloadDoneTask(HomePageView.this, result, done, total));
            }
        };

        HTResDownloadManager inst = HTResDownloadManager.inst;
        // With nothing to download, a success result is still posted, so DownloadDoneTask opens
        // the project if the third-party downloads have already brought done to total.
        if (needDownload.isEmpty()) {
            DownloadResult result = new DownloadResult(1, "nothing downloaded", null);
            post(new DownloadDoneTask(HomePageView.this, result, done, total));
        } else {
            // A separate counter array goes to the manager, so done advances only through the
            // ProgressTask posts in the callback above.
            inst.download(needDownload, new int[]{0}, callback);
        }
    }

    public View getProBtn() {
        // Returns null if binding was never set.
        return binding == null ? null : binding.proBtn;
    }


    /**
     * MainActivity.currentProject is cleared before the 700 ms check, so even an ignored tap drops
     * it. Example: lastClickTime 1000 and now 1500 give 500 < 700, so it returns.
     */
    public final void resetAndRequestLoad() {
        MainActivity.currentProject = null;
        if (System.currentTimeMillis() - lastClickTime < 700) {
            return;
        }
        // The button is disabled here and this method does not re-enable it; selectedIndex -1
        // means no list entry is targeted.
        binding.newProjectBtn.setEnabled(false);
        selectedIndex = -1;
        requestLoad();
    }


    /**
     * INVISIBLE hides these views but keeps their layout space.
     */
    public final void hideProjectViews() {
        binding.projectsList.setVisibility(View.INVISIBLE);
        binding.newProjectBtnWithProjects.setVisibility(View.INVISIBLE);
        binding.projectsHeader.setVisibility(View.INVISIBLE);
    }

    public final void showProjectViews() {
        binding.projectsList.setVisibility(View.VISIBLE);
        binding.newProjectBtnWithProjects.setVisibility(View.VISIBLE);
        binding.projectsHeader.setVisibility(View.VISIBLE);
    }


    public void setOnSettingClicked(Runnable runnable) {
        this.settingClickListener = runnable;
    }

}
