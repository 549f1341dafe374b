/*
 * Base for tasks that act on an editor session, holding that session and its project as non-null
 * final references.
 */
package app.feature;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.Project;

public abstract class FeatureTask {

    @NonNull
    public final EditorSession session;
    @NonNull
    public final Project project;

    public FeatureTask(@NonNull EditorSession session, @NonNull Project project) {
        this.session = session;
        this.project = project;
    }
}
