package editing;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtLevelAdjustPanel;

/** The layer panel's listener: the activity whose op manager records the layer swaps. */
public final class LevelAdjustCallback implements SbtLevelAdjustPanel.PanelListener {
    public final CompositionActivity activity;

    public LevelAdjustCallback(CompositionActivity activity) {
        this.activity = activity;
    }
}
