package androidx.core.app;

import com.prinevio.videoeditor.activity.homepage.MainActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.activity.adpter.ProjectsAdapter;

import app.home.HomePageView;
import app.home.ProjectItemHandler;
import app.stock.UserStockManager;

/**
 * Lambda holder shared by several classes: mode picks the body and the type target is cast to.
 * Modes in use: 3 QuickEditMenu, 7 MainActivity (project list changed), 8 HomePageView (media
 * permission denied), 9 GLRenderer, 12 sequence frames downloaded, 13 their download failed
 * (progress dialog). Each part adds the case of its own class.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int mode;

    public a_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 3: {
                // QuickEditMenu's delete: the deleted clip leaves nothing for the quick bar to act on.
                com.prinevio.videoeditor.activity.edit.menus.QuickEditMenu menu =
                        (com.prinevio.videoeditor.activity.edit.menus.QuickEditMenu) target;
                menu.selectedItem = null;
                menu.activity.hideQuickEditMenu();
                return;
            }
            case 7: {
                // Runs on the UI thread after the saved project list changed.
                MainActivity activity = (MainActivity) target;
                HomePageView view = activity.homePageView;
                if (view == null || activity.isFinishing()) {
                    return;
                }
                view.projects = UserStockManager.getInstance().getProjectOutlines();
                if (view.projectsAdapter == null) {
                    view.projectsAdapter = new ProjectsAdapter(view.getContext(), view.projects, new ProjectItemHandler(view));
                    view.binding.projectsList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
                    view.binding.projectsList.setAdapter(view.projectsAdapter);
                } else {
                    view.projectsAdapter.projects = view.projects;
                    view.projectsAdapter.notifyDataSetChanged();
                }
                if (view.projects.isEmpty()) {
                    view.hideProjectViews();
                } else {
                    view.showProjectViews();
                }
                return;
            }
            case 8: {
                // Media permission denied: re-enable the new project button and explain why.
                HomePageView view = (HomePageView) target;
                view.loadPending = false;
                view.binding.newProjectBtn.setEnabled(true);
                HomePageView.showHintPanel(view);
                return;
            }
            case 9: {
                // First seek of a new video renderer, sent on its player thread after setup.
                render.GLRenderer renderer = (render.GLRenderer) target;
                new render.SeekTask(renderer, renderer.seekOffset, true).run();
                return;
            }
            case 12: {
                // ResourceDownloadRunnable: every sequence frame of the template (the key) is on
                // disk; the loads waiting for it hear so once.
                app.textedit.TextAnimLoader.finishListeners((String) target, true);
                return;
            }
            case 13: {
                // ProgressDialogCallback: the template's frames could not be fetched; the progress
                // dialog closes with the message the font stage gives for its failure.
                com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog dialog =
                        (com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog) target;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    app.assets.SnackbarUtils.showMessage(com.prinevio.videoeditor.R.string.q);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("a_2 mode " + mode);
        }
    }
}
