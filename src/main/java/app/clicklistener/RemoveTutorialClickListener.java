/*
 * A tap removes the tutorial view from its container, then randomizes the primary parameter of the
 * animation view for the current tab, "Anim In" or "Anim Out"; any other tab only removes the
 * view.
 */
package app.clicklistener;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AnimEditPanel2;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditRandomTutorialView;

public final class RemoveTutorialClickListener implements View.OnClickListener {
    public final AnimEditPanel2 panel;
    public final RelativeLayout container;
    public final AnimParamEditRandomTutorialView tutorialView;

    public RemoveTutorialClickListener(AnimEditPanel2 panel, RelativeLayout container, AnimParamEditRandomTutorialView tutorialView) {
        this.panel = panel;

        this.container = container;
        this.tutorialView = tutorialView;
    }

    @Override
    public void onClick(View v) {
        final AnimEditPanel2 panelThis = this.panel;
        RelativeLayout container = this.container;
        View tutorialView = this.tutorialView;
        container.removeView(tutorialView);
        // TextUtils.equals returns false for null, so a null currentTab falls through both checks
        // without throwing.
        if (TextUtils.equals(panelThis.currentTab, "Anim In")) {
            panelThis.animInView.primaryParamView.randomizeParam();
        } else if (TextUtils.equals(panelThis.currentTab, "Anim Out")) {
            panelThis.animOutView.primaryParamView.randomizeParam();
        }
    }
}
