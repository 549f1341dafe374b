/*
 * Reacts to the clip keyframe button through the clip menu's shared keyFrameSelected and
 * keyFrameTime fields. onDeselect stores the playhead's source time as the keyframe time, marks it
 * selected and executes a keyframe op with flag true. onSelect acts only when a keyframe is
 * selected: it executes the op with flag false and a snapshot of the clip, then clears the flag.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.KeyFrameView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.op.clip.SetClipItemKeyFrameOp;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import app.feature.TimelineEditor;

public class ClipKeyFrameListener implements KeyFrameView.KeyFrameCallback {
    public final ClipEditMenu menu;

    public ClipKeyFrameListener(ClipEditMenu clipEditMenu) {
        this.menu = clipEditMenu;
    }

    @Override
    public void onSelect() {
        ClipBase clipBase;
        ClipEditMenu clipEditMenu = this.menu;
        if (clipEditMenu.keyFrameSelected) {
            // The clone is a separate object for getVAtSrcTime to receive the clip's values at the
            // keyframe time, and it becomes the op's snapshot.
            try {
                clipBase = clipEditMenu.currentClip.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
            ClipEditMenu clipEditMenu2 = this.menu;
            clipEditMenu2.currentClip.getVAtSrcTime(clipBase, clipEditMenu2.keyFrameTime);
            ClipEditMenu clipEditMenu3 = this.menu;
            clipEditMenu3.opManager.execute(new SetClipItemKeyFrameOp(clipEditMenu3.currentClip.id, clipEditMenu3.keyFrameTime, false, clipBase));
            this.menu.keyFrameSelected = false;
        }
        this.menu.activity.refreshKeyFrameControls();
    }

    @Override
    public void onDeselect() {
        ClipEditMenu clipEditMenu = this.menu;
        // The playhead's global time is mapped to the clip's source time, clamped to the clip,
        // before the op is built, so the op and the menu hold the same time.
        clipEditMenu.keyFrameTime = TimelineEditor.glbTimeToSrcTimeClamped(clipEditMenu.currentClip, clipEditMenu.activity.timeLineView.getCurrentTime(), true);
        ClipEditMenu clipEditMenu2 = this.menu;
        clipEditMenu2.keyFrameSelected = true;
        clipEditMenu2.opManager.execute(new SetClipItemKeyFrameOp(clipEditMenu2.currentClip.id, clipEditMenu2.keyFrameTime, true, null));
    }
}
