package actions;

import android.view.View;

import app.clicklistener.SecondLevelPanel;

/**
 * Click lambdas, chosen by mode.
 * 4: ChromaEditPanel's back button: closes the panel.
 */
public final class AddClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public AddClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        ((SecondLevelPanel) target).hide();
    }
}
