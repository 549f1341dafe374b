package listeners;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MaskEditPanel;
import com.prinevio.videoeditor.widget.colorselect.ColorSelectPanel;

/**
 * Click lambdas, chosen by mode.
 * 1: MaskEditPanel's back button: closes the panel.
 * 5: ColorSelectPanel's RGB tab: shows the red/green/blue sliders.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public MultiClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 1:
                ((MaskEditPanel) target).hide();
                break;
            case 5:
            default:
                ((ColorSelectPanel) target).setMode(1);
                break;
        }
    }
}
