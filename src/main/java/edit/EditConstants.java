package edit;

import app.feature.TimelineEditor;

/** Constants of timeline edits. */
public final class EditConstants {
    /** The id of "no clip" (an attachment locked to no clip). */
    public static final int INVALID_ID = TimelineEditor.NO_TARGET_CLIP_ID;

    private EditConstants() {
    }
}
