/*
 * Click handler shared by three screens; kind decides how target and arg are cast. Kind 0 selects
 * an adjust type in AdjustEditMenu. Kind 1 selects a hype-text group in HTSelectActivity. Any
 * other kind selects a text view in HTTextShadowLayout. A target or arg whose type does not match
 * its kind causes a ClassCastException.
 */
package editor.listeners2;

import android.text.TextUtils;
import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.adjust.AdjustEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTSelectActivity;
import com.prinevio.videoeditor.config.hypetext.HTGroupConfigWrapper;
import com.prinevio.videoeditor.model.op.att.UpdateAttAdjustOpReset;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.textset.textedit.shadow.HTTextShadowLayout;
import com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView;

import app.feature.TimelineEditor;

import java.util.List;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * The arguments come in the order target, arg, kind, which differs from the order of the
     * fields.
     */
    public ClickListener(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AdjustEditMenu.AdjustRvAdapter adjustRvAdapter = (AdjustEditMenu.AdjustRvAdapter) this.target;
                String adjustType = (String) this.arg;
                // Clicking the type that is already selected does nothing.
                if (!TextUtils.equals(adjustRvAdapter.editMenu.selectedKey, adjustType)) {
                    String prevType = adjustRvAdapter.editMenu.selectedKey;
                    AdjustEditMenu adjustEditMenu = adjustRvAdapter.editMenu;
                    adjustEditMenu.selectedKey = adjustType;
                    // Selecting None first saves the previous type in lastKey. It then reads the
                    // current parameters at the active time and compares them with a default
                    // AdjustParams to find the ids that differ. Those ids go into an
                    // UpdateAttAdjustOpReset, together with the keyframe info. Afterwards the
                    // timeline is redrawn and the seek bar is hidden.
                    if (TextUtils.equals(adjustType, "None")) {
                        adjustRvAdapter.editMenu.lastKey = prevType;
                        AdjustParams adjustParams = new AdjustParams();
                        AdjustEditMenu timeMenu = adjustRvAdapter.editMenu;
                        // The time is keyFrameTime mapped to global time when keyFrameActive is set.
                        // Otherwise it is the timeline cursor.
                        AdjustParams.getAPAtGlbTime(adjustParams, timeMenu.selectedAdjust, timeMenu.keyFrameActive ? TimelineEditor.srcTimeToGlbTime(timeMenu.selectedAdjust, timeMenu.keyFrameTime) : timeMenu.activity.timeLineView.getCurrentTime());
                        AdjustParams resetParams = new AdjustParams();
                        List<String> diffIds = AdjustParams.getDiffVAdjustIdList(adjustParams, resetParams);
                        AdjustEditMenu opMenu = adjustRvAdapter.editMenu;
                        opMenu.opManager.execute(new UpdateAttAdjustOpReset(opMenu.selectedAdjust.id, adjustParams, opMenu.selectedAdjust.keyFrameInfo, resetParams, diffIds));
                        adjustRvAdapter.editMenu.activity.timeLineView.refreshView();
                        adjustRvAdapter.editMenu.adjustSeekBar.setVisibility(View.INVISIBLE);
                    } else {
                        // Any other type only makes the seek bar visible; no op is run.
                        adjustRvAdapter.editMenu.adjustSeekBar.setVisibility(View.VISIBLE);
                    }
                    // The refresh runs after selectedKey and the seek bar have been updated, so it
                    // sees the new selection.
                    adjustRvAdapter.editMenu.refreshAll();
                    // Stores the new type in the activity map under the selectedAdjust id.
                    adjustRvAdapter.editMenu.activity.adjustTypeMap.put(adjustRvAdapter.editMenu.selectedAdjust.id, adjustRvAdapter.editMenu.selectedKey);
                    return;
                }
                return;
            case 1:
                HTSelectActivity.RvGroupAdapter rvGroupAdapter = (HTSelectActivity.RvGroupAdapter) this.target;
                HTGroupConfigWrapper groupConfig = (HTGroupConfigWrapper) this.arg;
                HTSelectActivity activity = rvGroupAdapter.listener;
                // A group id that is already selected is ignored. Otherwise selectedId is stored
                // before notifyDataSetChanged, so the rebind shows the new selection, and the
                // display view switches to the group's id().
                if (activity.selectedId != groupConfig.realConfig.id) {
                    activity.selectedId = groupConfig.realConfig.id;
                    rvGroupAdapter.notifyDataSetChanged();
                    rvGroupAdapter.listener.resConfigDisplayView.setCurGroup(groupConfig.id());
                    return;
                }
                return;
            default:
                // The clicked view is passed along with the target layout and the text view.
                HTTextShadowLayout.selectTextView((HTTextShadowLayout) this.target, (HTCustomTextView) this.arg, view);
                return;
        }
    }
}
