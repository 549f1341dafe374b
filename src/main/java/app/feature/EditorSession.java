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

    // The same editors under the names their callers use.
    public ClipManager clipManager;
    public ClipManager clipIndex;
    public AttachmentEditor attachmentEditor;
    public AttachmentEditor attachmentManager;
    public AttachmentEditor attachments;
    public AttachmentEditor itemRepository;
    public TimelineEditor projectEditor;
    public TimelineEditor timeline;

    public EditorSession(@NonNull Project project) {
        this.project = project;

        // Created first because the timeline and overlay editors take it. Each editor gets this
        // session before filterEditor is set.
        playbackState = new AreaTransform(this, GlUtils.getTextureSize(false));

        timelineEditor = new TimelineEditor(this, project, playbackState);
        overlayEditor = new ClipManager(this, project, playbackState);
        filterEditor = new AttachmentEditor(this, project);
        clipManager = clipIndex = overlayEditor;
        attachmentEditor = attachmentManager = attachments = itemRepository = filterEditor;
        projectEditor = timeline = timelineEditor;
    }
}
