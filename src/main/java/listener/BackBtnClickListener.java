package listener;

import android.view.View;

import app.clicklistener.SecondLevelPanel;

/**
 * Click lambdas, chosen by mode.
 * 1: AnimEditPanel2's back button: closes the panel.
 */
public final class BackBtnClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public BackBtnClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        ((SecondLevelPanel) target).hide();
    }
}
