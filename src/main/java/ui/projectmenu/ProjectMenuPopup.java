/*
 * Inflates a popup layout into the given parent and controls a background mask and several panels:
 * the project menu, the delete and download warnings, rename, download progress and the permission
 * prompt. Panels move with 300 ms TRANSLATION_Y animations and the mask fades in and out. Every
 * button routes to onClick, which treats the listener as a HomePageView and reads its
 * selectedIndex and projects. From those it duplicates, deletes or renames the chosen
 * ProjectOutline through the UserStockManager singleton, holding that manager's lock. showHomeMenu
 * opens the flow, and later panels expect the root and mask to be visible already. fadeOutMask's
 * end step or hideAll is what hides the root again.
 */
package ui.projectmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.databinding.HomePageBinding;
import com.prinevio.videoeditor.model.project.ProjectOutline;

import app.media.AppHelper;
import app.util.DisplayUtils;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.ToastUtils;
import app.util.UiUtils;

import app.home.HomePageView;

import app.stock.UserStockManager;

import event.ProjectListChangedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public so RenameKeyboardListener and other code can reach the views directly; the
 * popup owns no data beyond these references.
 */
public class ProjectMenuPopup implements View.OnClickListener {

    public RelativeLayout rootView;
    public LinearLayout homeMenuView;
    public RelativeLayout deleteWarningView;
    public RelativeLayout renameView;
    public RelativeLayout downloadWarningView;
    public RelativeLayout downloadProgressView;
    public RelativeLayout permissionView;
    public View renameLine;
    public View deleteLine;
    public TextView renameButton;
    public TextView deleteButton;
    public TextView permissionContent;
    public TextView downloadProgressText;
    public ProgressBar downloadProgressBar;
    public EditText renameEditText;
    public View bgMask;
    /**
     * When non-null this must be a HomePageView, because onClick casts it directly; any other
     * ActionListener throws ClassCastException on the first click that uses it.
     */
    public ActionListener listener;

    /**
     * Declares no methods; it serves only as the constructor's parameter type, and the working
     * contract is the HomePageView cast in onClick.
     */
    public interface ActionListener {

    }

    public ProjectMenuPopup(Context context, RelativeLayout parentView, ActionListener listener) {
        this.listener = listener;

        // Inflated without a root, so the layout params come from addView; after addView they are
        // the parent's RelativeLayout.LayoutParams, which is why the cast just after it works and
        // both sizes can be set to match the parent.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.e2, null, false);
        rootView.setVisibility(View.INVISIBLE);
        parentView.addView(rootView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bgMask = rootView.findViewById(R.id.bg_mask);
        homeMenuView = (LinearLayout) rootView.findViewById(R.id.home_menu_view);
        deleteWarningView = (RelativeLayout) rootView.findViewById(R.id.delete_warning_view);
        renameView = (RelativeLayout) rootView.findViewById(R.id.rename_view);
        downloadWarningView = (RelativeLayout) rootView.findViewById(R.id.download_warning_view);
        downloadProgressView = (RelativeLayout) rootView.findViewById(R.id.download_propress_view);
        permissionView = (RelativeLayout) rootView.findViewById(R.id.home_permission_view);
        TextView duplicateBtn = (TextView) rootView.findViewById(R.id.duplicate_btn);
        renameButton = (TextView) rootView.findViewById(R.id.rename_btn);
        deleteButton = (TextView) rootView.findViewById(R.id.delete_btn);
        // Searched from parentView, whose subtree already includes rootView after addView, so
        // these dividers can be found in the popup layout or elsewhere in the parent.
        renameLine = parentView.findViewById(R.id.rename_line);
        deleteLine = parentView.findViewById(R.id.delete_line);
        TextView homeMenuViewCancel = (TextView) rootView.findViewById(R.id.cancel_btn);
        TextView deleteWarningCancel = (TextView) rootView.findViewById(R.id.delete_cancel_btn);
        TextView deleteWarningOK = (TextView) rootView.findViewById(R.id.delete_ok_btn);
        TextView renameCancel = (TextView) rootView.findViewById(R.id.rename_cancel_btn);
        TextView renameOK = (TextView) rootView.findViewById(R.id.rename_ok_btn);
        TextView downloadWarningCancel = (TextView) rootView.findViewById(R.id.download_cancel_btn);
        TextView downloadWarningOK = (TextView) rootView.findViewById(R.id.download_ok_btn);
        TextView downloadingCancel = (TextView) rootView.findViewById(R.id.downloading_cancel_btn);
        permissionContent = (TextView) rootView.findViewById(R.id.permission_content);
        TextView permissionCancel = (TextView) rootView.findViewById(R.id.permission_cancel);
        TextView permissionOk = (TextView) rootView.findViewById(R.id.permission_setting);
        downloadProgressText = (TextView) rootView.findViewById(R.id.download_progress_tv);
        downloadProgressBar = (ProgressBar) rootView.findViewById(R.id.download_progress_bar);
        renameEditText = (EditText) rootView.findViewById(R.id.rename_edittext);

        // The popup is the single click handler for all buttons and the mask; onClick tells them
        // apart by view id.
        bgMask.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        duplicateBtn.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        homeMenuViewCancel.setOnClickListener(this);
        deleteWarningCancel.setOnClickListener(this);
        deleteWarningOK.setOnClickListener(this);
        renameCancel.setOnClickListener(this);
        renameOK.setOnClickListener(this);
        downloadWarningCancel.setOnClickListener(this);
        downloadWarningOK.setOnClickListener(this);
        downloadingCancel.setOnClickListener(this);
        permissionCancel.setOnClickListener(this);
        permissionOk.setOnClickListener(this);

        // Every panel starts hidden, mask included, so the first showHomeMenu sees a non-visible
        // mask and fades it in.
        bgMask.setVisibility(View.INVISIBLE);
        homeMenuView.setVisibility(View.INVISIBLE);
        deleteWarningView.setVisibility(View.INVISIBLE);
        renameView.setVisibility(View.INVISIBLE);
        downloadWarningView.setVisibility(View.INVISIBLE);
        downloadProgressView.setVisibility(View.INVISIBLE);
        permissionView.setVisibility(View.INVISIBLE);
    }

    /**
     * The bar gets a whole percentage, truncated: 3 of 8 gives 0.375 and progress 37. The division
     * is in float, so totalSize 0 yields NaN (cast to 0) when finishSize is 0, and Infinity (cast
     * to Integer.MAX_VALUE) otherwise.
     */
    public void updateDownloadProgress(int finishSize, int totalSize) {
        String ft = String.format(MyApplication.context.getResources().getString(R.string.lr), finishSize, totalSize);
        downloadProgressText.setText(ft);
        float rat = (float) finishSize / totalSize;
        downloadProgressBar.setProgress((int) (rat * 100));
    }

    /**
     * Fades the mask from 1 to 0 over 300 ms, with FadeOutListener receiving each frame. At the
     * end it forces alpha 0 and hides the mask, the root and the download progress panel, so this
     * call also closes the whole popup once the fade finishes.
     */
    public final void fadeOutMask() {
        ValueAnimator animOutMask = ValueAnimator.ofFloat(1f, 0f);
        animOutMask.setDuration(300);
        animOutMask.addUpdateListener(new FadeOutListener(this));
        animOutMask.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bgMask.setAlpha(0);
                bgMask.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.INVISIBLE);
                downloadProgressView.setVisibility(View.INVISIBLE);
            }
        });
        animOutMask.start();
    }

    /**
     * Slides the delete warning from 200 dp to -300 dp, the reverse of the slide-in the delete
     * button runs. The view is left VISIBLE and only moved.
     */
    public final void showDeleteWarning() {
        deleteWarningView.setVisibility(View.VISIBLE);
        ObjectAnimator deleteWarningAnim = ObjectAnimator.ofFloat(deleteWarningView, View.TRANSLATION_Y, DisplayUtils.dpToPx(200f), -DisplayUtils.dpToPx(300f));
        if (deleteWarningAnim == null) {
            return;
        }
        deleteWarningAnim.setDuration(300);
        deleteWarningAnim.start();
    }

    /**
     * Same kind of slide for the download warning, from 200 dp to -270 dp; no code in this class
     * animates that panel toward 200 dp.
     */
    public final void showDownloadWarning() {
        downloadWarningView.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(downloadWarningView, View.TRANSLATION_Y, DisplayUtils.dpToPx(200f), -DisplayUtils.dpToPx(270f));
        if (anim == null) {
            return;
        }
        anim.setDuration(300);
        anim.start();
    }

    /**
     * Slides the menu down by half its own height plus half the screen height, then hides it when
     * the slide ends. Example: a 400 px menu on a 2000 px screen ends 1200 px below its resting
     * place. Before the first layout getHeight is 0, which leaves only the half-screen offset.
     */
    public final void hideHomeMenu() {
        ObjectAnimator homeMenuAnim = ObjectAnimator.ofFloat(homeMenuView, View.TRANSLATION_Y, DisplayUtils.dpToPx(0f), homeMenuView.getHeight() / 2f + DisplayUtils.getScreenHeight() / 2f);
        if (homeMenuAnim == null) {
            return;
        }
        homeMenuAnim.setDuration(300);
        homeMenuAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                homeMenuView.setVisibility(View.INVISIBLE);
            }
        });
        homeMenuAnim.start();
    }

    /**
     * Hides every panel and the root at once, without animation; the permission panel's visibility
     * is left unchanged.
     */
    public void hideAll() {
        bgMask.setVisibility(View.INVISIBLE);
        homeMenuView.setVisibility(View.INVISIBLE);
        deleteWarningView.setVisibility(View.INVISIBLE);
        renameView.setVisibility(View.INVISIBLE);
        downloadWarningView.setVisibility(View.INVISIBLE);
        downloadProgressView.setVisibility(View.INVISIBLE);
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Slides the permission panel from 200 dp to -270 dp and starts the mask fade, whose end step
     * then hides the root as well.
     */
    public final void showPermissionView() {
        permissionView.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(permissionView, View.TRANSLATION_Y, DisplayUtils.dpToPx(200f), -DisplayUtils.dpToPx(270f));
        if (anim == null) {
            return;
        }
        anim.setDuration(300);
        anim.start();
        fadeOutMask();
    }

    /**
     * Fades the mask in only when it is not already visible, so repeated calls don't restart the
     * fade. It then slides the rename panel from 130 dp to -270 dp, the reverse of the rename
     * button's slide-in.
     */
    public final void showRenameView() {
        if (bgMask.getVisibility() != View.VISIBLE) {
            fadeInMask();
        }
        renameView.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(renameView, View.TRANSLATION_Y, DisplayUtils.dpToPx(130f), -DisplayUtils.dpToPx(270f));
        if (anim == null) {
            return;
        }
        anim.setDuration(300);
        anim.start();
    }

    /**
     * The mask is made visible before the 0-to-1 animation so that FadeInListener's updates land
     * on a shown view. No end listener is added, and the root must already be visible for the mask
     * to appear.
     */
    public final void fadeInMask() {
        bgMask.setVisibility(View.VISIBLE);
        ValueAnimator bgMaskAppear = ValueAnimator.ofFloat(0f, 1f);
        bgMaskAppear.setDuration(300);
        bgMaskAppear.addUpdateListener(new FadeInListener(this));
        bgMaskAppear.start();
    }

    /**
     * Resets the rename button and its divider to visible, preloads the rename field, shows the
     * root and fades the mask in if needed. It then slides the menu up to 0 from the same offset
     * hideHomeMenu slides it down to.
     */
    public void showHomeMenu(String projectName) {
        renameButton.setVisibility(View.VISIBLE);
        renameLine.setVisibility(View.VISIBLE);

        // A null or empty name keeps the field's current text; the cancel paths rely on this by
        // passing null.
        if (!TextUtils.isEmpty(projectName)) {
            renameEditText.setText(projectName);
        }

        rootView.setVisibility(View.VISIBLE);
        if (bgMask.getVisibility() != View.VISIBLE) {
            fadeInMask();
        }
        homeMenuView.setVisibility(View.VISIBLE);
        ObjectAnimator homeMenuAnim = ObjectAnimator.ofFloat(homeMenuView, View.TRANSLATION_Y, homeMenuView.getHeight() / 2f + DisplayUtils.getScreenHeight() / 2f, DisplayUtils.dpToPx(0f));
        if (homeMenuAnim == null) {
            return;
        }
        homeMenuAnim.setDuration(300);
        homeMenuAnim.start();
    }

    @Override
    public void onClick(View v) {
        // Clicks that AppHelper reports as too rapid are dropped before any dispatch.
        if (AppHelper.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bg_mask:
                // A mask tap closes only the open menu; while a warning, rename or progress panel
                // is showing, the tap does nothing.
                if (homeMenuView.getVisibility() == View.VISIBLE) {
                    hideHomeMenu();
                    fadeOutMask();
                }
                break;
            case R.id.cancel_btn: {
                hideHomeMenu();
                fadeOutMask();
            }
            break;
            // The mask normally stays on from showHomeMenu, and the warning slides from -300 dp
            // into place at 200 dp.
            case R.id.delete_btn: {
                hideHomeMenu();
                if (bgMask.getVisibility() != View.VISIBLE) {
                    fadeInMask();
                }
                deleteWarningView.setVisibility(View.VISIBLE);
                ObjectAnimator homeMenuAnim = ObjectAnimator.ofFloat(deleteWarningView, View.TRANSLATION_Y, -DisplayUtils.dpToPx(300f), DisplayUtils.dpToPx(200f));
                if (homeMenuAnim == null) {
                    return;
                }
                homeMenuAnim.setDuration(300);
                homeMenuAnim.start();
            }
            break;

            // Copies the project file, its companion and the cover under new timestamped names. It
            // builds an outline with the same duration and edit time and a suffixed name, puts it
            // at the head of the manager's list, saves, and announces the change.
            case R.id.duplicate_btn: {
                if (listener != null) {
                    HomePageView homePage = (HomePageView) listener;
                    // The index must lie within projects, and -1 means no selection.
                    if (homePage.selectedIndex >= 0 && homePage.selectedIndex <= homePage.projects.size() - 1) {
                        ProjectOutline outline = homePage.projects.get(homePage.selectedIndex);
                        if (outline != null) {
                            UserStockManager manager = UserStockManager.getInstance();
                            // The existence check and the copies run under the manager's lock so
                            // its list cannot change between check and insert; the inner
                            // synchronized block re-enters the same lock.
                            synchronized (manager) {
                                String savedPath = outline.savedPath;
                                if (!TextUtils.isEmpty(savedPath) && manager.projectFileExists(savedPath)) {
                                    // each project file has a companion "p_1.ecv" file that is copied with it
                                    String companionPath = savedPath.replace("p.ecv", "p_1.ecv");
                                    // Example: savedPath .../a_p.ecv gives the companion
                                    // .../a_p_1.ecv. The copy becomes user_copy_<millis>_p.ecv,
                                    // with companion user_copy_<millis>_p_1.ecv in dataDir, so the
                                    // pair keeps the naming that the replace depends on.
                                    String copyName = String.format("user_copy_%s_p.ecv", System.currentTimeMillis());
                                    String copyPath = new File(manager.dataDir, copyName).getPath();
                                    FileUtils.copyFile(new File(savedPath), new File(copyPath));
                                    String companionCopyName = copyName.replace("p.ecv", "p_1.ecv");
                                    String companionCopyPath = new File(manager.dataDir, companionCopyName).getPath();
                                    FileUtils.copyFile(new File(companionPath), new File(companionCopyPath));
                                    File cover = new File(outline.coverPath);
                                    // Takes its own currentTimeMillis reading, so the cover's
                                    // timestamp can differ from the project copy's.
                                    File coverCopy = new File(manager.coverDir,
                                            String.format("copy_cover_%s.jpg", System.currentTimeMillis()));
                                    FileUtils.copyFile(cover, coverCopy);
                                    ProjectOutline copy = new ProjectOutline();
                                    copy.coverPath = coverCopy.getPath();
                                    copy.duration = outline.duration;
                                    copy.projectName = outline.projectName
                                            + MyApplication.context.getResources().getString(R.string.m8);
                                    copy.lastEditTime = outline.lastEditTime;
                                    copy.savedPath = copyPath;
                                    synchronized (manager) {
                                        List<ProjectOutline> projects = manager.projectOutlines;
                                        if (projects != null) {
                                            // When the manager has no list, nothing is inserted or
                                            // saved, but the change event is still posted.
                                            projects.add(0, copy);
                                            manager.saveProjectOutlines();
                                        }
                                        MyApplication.eventBusDef().post(new ProjectListChangedEvent());
                                    }
                                }
                            }
                            // Shown whenever a selected outline exists, whether or not the copy
                            // branch ran.
                            ToastUtils.show(homePage.getResources().getString(R.string.lp));
                        }
                    }
                }
                // Menu and mask close on every duplicate click, even when nothing was selected.
                hideHomeMenu();
                fadeOutMask();
            }
            break;

            // Slides the download warning away and fades the mask; the fade's end step also hides
            // the root.
            case R.id.download_cancel_btn: {
                showDownloadWarning();
                fadeOutMask();
            }
            break;

            case R.id.download_ok_btn: {
                // The download is handed to HomePageView; this case leaves the warning and mask as
                // they are.
                if (listener != null) {
                    ((HomePageView) listener).downloadThenOpen();
                }
            }
            break;

            case R.id.downloading_cancel_btn: {
                if (listener != null) {
                    HomePageView homePage = (HomePageView) listener;
                    // The loop works on a snapshot, so it stays valid if cancel changes
                    // thirdPartResUrls.
                    for (String task : new ArrayList<>(homePage.thirdPartResUrls)) {
                        // task entries are joined by "#G#Z#Y#"; the third part is the download key
                        String[] parts = task.split("#G#Z#Y#");
                        // Entries that do not split into exactly three parts are skipped without
                        // cancelling anything.
                        if (parts != null && parts.length == 3) {
                            String downloadKey = parts[2];
                            DownloadManager.getInstance().cancel(downloadKey);
                        }
                    }
                    // Cancelling either drops the pending reopen of the last project and clears
                    // its path, or clears the selection to -1 so later actions find no project.
                    if (homePage.reopenLastProject) {
                        homePage.reopenLastProject = false;
                        homePage.lastEditPath = "";
                    } else {
                        homePage.selectedIndex = -1;
                    }
                }
                downloadProgressView.setVisibility(View.VISIBLE);
                // Slides the progress panel from (400 dp minus screen height) to the screen
                // height; if 400 dp is 800 px on a 2000 px screen, that is -1200 to 2000 px. The
                // mask fade's end step then hides the panel.
                ObjectAnimator homeMenuAnim = ObjectAnimator.ofFloat(downloadProgressView, View.TRANSLATION_Y, DisplayUtils.dpToPx(400f) - DisplayUtils.getScreenHeight(), DisplayUtils.getScreenHeight());
                if (homeMenuAnim == null) {
                    return;
                }
                homeMenuAnim.setDuration(300);
                homeMenuAnim.start();
                fadeOutMask();
            }
            break;

            // Slides the warning away and brings the menu back with its rename text unchanged. It
            // then re-enables the new-project button and notifies the activity, but only when both
            // a binding and an activity exist.
            case R.id.delete_cancel_btn: {
                showDeleteWarning();
                showHomeMenu(null);
                if (listener != null) {
                    HomePageView homePage = (HomePageView) listener;
                    HomePageBinding binding = homePage.binding;
                    if (binding != null && homePage.activity != null) {
                        binding.newProjectBtn.setEnabled(true);
                        homePage.activity.onProjectMenuDismissed();
                    }
                }
            }
            break;

            // Slides the warning away and fades the mask. It then deletes the project file and its
            // companion where they exist and removes the outline through the manager; an empty
            // savedPath leaves both the files and the list untouched.
            case R.id.delete_ok_btn: {
                showDeleteWarning();
                fadeOutMask();
                if (listener != null) {
                    HomePageView homePage = (HomePageView) listener;
                    if (homePage.selectedIndex >= 0 && homePage.selectedIndex <= homePage.projects.size() - 1) {
                        ProjectOutline outline = homePage.projects.get(homePage.selectedIndex);
                        if (outline != null) {
                            UserStockManager manager = UserStockManager.getInstance();
                            synchronized (manager) {
                                String savedPath = outline.savedPath;
                                if (!TextUtils.isEmpty(savedPath)) {
                                    File projectFile = new File(savedPath);
                                    File companionFile = new File(savedPath.replace("p.ecv", "p_1.ecv"));
                                    if (projectFile.exists()) {
                                        projectFile.delete();
                                    }
                                    if (companionFile.exists()) {
                                        companionFile.delete();
                                    }
                                    manager.deleteProjectOutline(outline);
                                }
                            }
                        }
                    }
                }
            }
            break;

            // Slides the permission panel away and fades the mask.
            case R.id.permission_cancel: {
                showPermissionView();
            }
            break;
            // Opens the system app-details settings screen for this package and finishes the
            // activity. The panel slide and mask fade run even when there is no activity.
            case R.id.permission_setting: {
                if (listener != null) {
                    HomePageView homePage = (HomePageView) listener;
                    if (homePage.activity != null) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", homePage.activity.getPackageName(), null));
                        homePage.activity.startActivity(intent);
                        homePage.activity.finish();
                    }
                }
                showPermissionView();
            }
            break;

            // Works like the delete cancel: the rename panel slides away, the menu returns without
            // touching the field, the keyboard is hidden, and the new-project button and activity
            // are updated.
            case R.id.rename_cancel_btn: {
                showRenameView();
                showHomeMenu(null);
                UiUtils.hideKeyboard(renameEditText, renameEditText.getContext());
                if (listener != null) {
                    HomePageView homePage = (HomePageView) listener;
                    HomePageBinding binding = homePage.binding;
                    if (binding != null && homePage.activity != null) {
                        binding.newProjectBtn.setEnabled(true);
                        homePage.activity.onProjectMenuDismissed();
                    }
                }
            }
            break;

            case R.id.rename_ok_btn: {
                String newName = renameEditText.getText().toString();
                // Empty input only shows a toast; the rename panel, mask and keyboard stay as they
                // are.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.show("The input cannot be empty.");
                    return;
                }
                showRenameView();
                fadeOutMask();
                UiUtils.hideKeyboard(renameEditText, renameEditText.getContext());
                if (listener != null) {
                    HomePageView homePage = (HomePageView) listener;
                    // The activity check is part of the index guard, so without an activity the
                    // name is neither changed nor saved.
                    if (homePage.selectedIndex >= 0 && homePage.selectedIndex <= homePage.projects.size() - 1
                            && homePage.activity != null) {
                        ProjectOutline outline = homePage.projects.get(homePage.selectedIndex);
                        if (outline != null) {
                            // The outline is renamed in place before the manager saves and posts
                            // the change under its lock.
                            outline.projectName = newName;
                            UserStockManager manager = UserStockManager.getInstance();
                            synchronized (manager) {
                                manager.saveProjectOutlines();
                                MyApplication.eventBusDef().post(new ProjectListChangedEvent());
                            }
                        }
                        // Called for any valid selection, even when the outline at that index is
                        // null.
                        homePage.activity.onProjectMenuDismissed();
                    }
                }
            }
            break;

            // Hides the menu and slides the rename panel from -270 dp into place at 130 dp.
            // RenameKeyboardListener is attached so the keyboard is requested only after the slide
            // ends.
            case R.id.rename_btn: {
                hideHomeMenu();
                if (bgMask.getVisibility() != View.VISIBLE) {
                    fadeInMask();
                }
                renameView.setVisibility(View.VISIBLE);
                ObjectAnimator homeMenuAnim = ObjectAnimator.ofFloat(renameView, View.TRANSLATION_Y, -DisplayUtils.dpToPx(270f), DisplayUtils.dpToPx(130f));
                if (homeMenuAnim != null) {
                    homeMenuAnim.addListener(new RenameKeyboardListener(this));
                    homeMenuAnim.setDuration(300);
                    homeMenuAnim.start();
                }

                // Focus and selectAll run at once, before the slide ends, so typing replaces the
                // whole current name.
                renameEditText.setFocusable(true);
                renameEditText.setFocusableInTouchMode(true);
                renameEditText.requestFocus();
                renameEditText.selectAll();
            }
            break;

            default:
                break;
        }
    }
}
