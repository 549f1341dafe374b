/*
 * Listener handed to ProjectsAdapter that holds the HomePageView whose project list it serves.
 */
package app.home;

import com.prinevio.videoeditor.activity.adpter.ProjectsAdapter;

public class ProjectItemHandler implements ProjectsAdapter.ProjectListener {
    public final HomePageView homePage;

    public ProjectItemHandler(HomePageView homePage) {
        this.homePage = homePage;
    }

}
