/*
 * Groups the editing state for one project. The shared AreaTransform is built first, and the
 * timeline, clip and attachment editors are then created around the session and the project.
 */
package app.feature;

import androidx.annotation.NonNull;

import egl.GlUtils;
import app.timeline3.ClipManager;
import editor.area.AreaTransform;
import editor.attachment.AttachmentEditor;

import com.prinevio.videoeditor.model.project.Project;

public final class EditorSession {


    public TimelineEditor timelineEditor;
    public ClipManager overlayEditor;
    public AttachmentEditor filterEditor;
    public AreaTransform playbackState;

    public Project project;

    public EditorSession(@NonNull Project project) {
        this.project = project;

        // The texture size is built here, before the editors, because TimelineEditor and
        // ClipManager receive this instance in their constructors.
        playbackState = new AreaTransform(this, GlUtils.getTextureSize(false));

        timelineEditor = new TimelineEditor(this, project, playbackState);
        overlayEditor = new ClipManager(this, project, playbackState);
        filterEditor = new AttachmentEditor(this, project);
    }
}
