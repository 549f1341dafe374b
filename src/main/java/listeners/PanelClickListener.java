package listeners;

import android.view.View;

import app.clicklistener.SecondLevelPanel;

/**
 * Click lambdas, chosen by mode.
 * 2: SpeedEditPanel2's back button: closes the panel.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public PanelClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        ((SecondLevelPanel) target).hide();
    }
}
