/*
 * Returns the project duration from the activity's timeline editor, boxed as a Long. Every mode
 * gives the same result, and the value is read fresh on each get, so it follows edits made after
 * construction.
 */
package app.callback2;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

public final class ProjectDurationSupplier implements Supplier {
    public final int mode;
    public final CompositionActivity activity;

    public ProjectDurationSupplier(CompositionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
            return Long.valueOf(this.activity.projectSession.timelineEditor.getProjectDuration());
            default:
            return Long.valueOf(this.activity.projectSession.timelineEditor.getProjectDuration());
        }
    }
}
