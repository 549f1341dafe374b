/*
 * Posted to HomePageView once for each finished text-animation item. It adds one to the counter
 * shared with DownloadDoneTask and shows the new count against total in the menu panel's progress.
 */
package app.home;

public final class ProgressTask implements Runnable {
    public final HomePageView callback;
    public final int[] counter;
    public final int total;


    @Override
    public final void run() {
        HomePageView callback = this.callback;
        int[] counter = this.counter;
        int total = this.total;
        counter[0] = counter[0] + 1;
        HomePageView.menuPanelOf(callback).updateDownloadProgress(counter[0], total);
    }

    public ProgressTask(HomePageView homePageView, int[] counter, int total) {
        this.callback = homePageView;
        this.counter = counter;
        this.total = total;
    }
}
