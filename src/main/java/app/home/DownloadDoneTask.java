/*
 * Runs on the home view's thread after a batch of text-animation downloads ends;
 * HomePageView.downloadThenOpen posts it. On success it opens a project only once the shared
 * counter reaches total, preferring the last edited project when reopenLastProject is set and
 * otherwise the selected list entry. On failure it closes the menu panel and shows an error toast.
 */
package app.home;

import android.text.TextUtils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.app.htdownload.DownloadResult;
import app.stock.UserStockManager;
import app.util.ToastUtils;
import com.prinevio.videoeditor.model.project.ProjectOutline;

public final class DownloadDoneTask implements Runnable {
    public final HomePageView callback;
    public final DownloadResult result;
    /**
     * One-element array shared with ProgressTask and the third-party download callbacks, so each
     * of their increments is seen here.
     */
    public final int[] counter;
    public final int total;

    @Override
    public final void run() {
        HomePageView callback = this.callback;
        DownloadResult result = this.result;
        int[] done = this.counter;
        int total = this.total;
        // Only code 1 counts as success; any other code takes the failure branch.
        if (result.code == 1) {
            // With work still outstanding, e.g. done 2 of total 3, nothing happens here and the
            // later completion opens the project.
            if (done[0] == total) {
                HomePageView.menuPanelOf(callback).hideAll();
                if (callback.reopenLastProject) {
                    callback.reopenLastProject = false; //reset
                    if (!TextUtils.isEmpty(callback.lastEditPath)) {
                        ProjectOutline outline = UserStockManager.getInstance().findProjectOutline(callback.lastEditPath);
                        if (outline != null) {
                            callback.openComposition(outline.savedPath, outline.coverPath);
                        }
                    }
                } else {
                    // The bounds check skips the open when selectedIndex is -1 or past the end of
                    // the list.
                    if (callback.projects != null && callback.selectedIndex >= 0 && callback.selectedIndex <= callback.projects.size() - 1) {
                        ProjectOutline outline = callback.projects.get(callback.selectedIndex);
                        callback.openComposition(outline.savedPath, outline.coverPath);
                    }
                }
            }
        } else {
            HomePageView.menuPanelOf(callback).hideAll();
            ToastUtils.show(callback.getResources().getString(R.string.j5));
        }
    }

    public DownloadDoneTask(HomePageView homePageView, DownloadResult downloadResult, int[] counter, int total) {
        this.callback = homePageView;
        this.result = downloadResult;
        this.counter = counter;
        this.total = total;
    }

}
