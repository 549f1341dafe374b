/*
 * A base class for a panel that slides up from the bottom of a host menu's panel container, with a
 * view tag marking the one panel currently shown. show() hides any other tagged panel, prepares
 * and lays out its own view, tags and adds it, then animates it up. hide() dismisses the tagged
 * panel, clears its tag and slides this panel down, removing the tagged view when the animation
 * ends. Touch on the host activity is turned off for each 200 ms animation and turned back on in
 * its end listener.
 */
package app.clicklistener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.TouchDownEventAndOneTouchLimitLinearLayout;

import app.editor.listeners.EditMenuBase;
import app.edit.listeners.CallbackDispatcher;
import app.util.DisplayUtils;

public abstract class SecondLevelPanel {

    /**
     * This is zero dp, computed once at class load; a subclass that needs a gap overrides
     * getBottomMargin.
     */
    public static final int bottomMargin = DisplayUtils.dpToPx(0.0F);
    public final EditMenuBase host;
    /**
     * Holds the running show or hide animation, or null; it is ended before another starts and
     * cleared in its end listener.
     */
    public Animator animator;

    public SecondLevelPanel(@NonNull EditMenuBase host) {
        this.host = host;
    }

    public abstract int getPanelWidth();

    public abstract int getPanelHeight();

    public abstract ViewGroup getPanelView();

    public void onPrepare() {
    }

    public void onDismiss() {
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public final void updateLayout() {
        final ViewGroup panelView = getPanelView();
        if (panelView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = panelView.getLayoutParams();
        // Params from another parent type are replaced; width and height are then overwritten, so
        // the MATCH_PARENT values never survive.
        if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
        relLayoutParams.width = getPanelWidth();
        relLayoutParams.height = getPanelHeight();
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLayoutParams.bottomMargin = getBottomMargin();
        panelView.setLayoutParams(relLayoutParams);
    }

    public void show() {
        final ViewGroup container = host.getPanelView();
        // The string tag finds the shown view, and the keyed tag holds its SecondLevelPanel
        // object.
        View oldPanel = container.findViewWithTag("VIEW_TAG_SECOND_LEVEL_FUNC_PANEL");
        if (oldPanel != null) {
            SecondLevelPanel secondLevelPanel = (SecondLevelPanel) oldPanel.getTag(R.string.VIEW_TAG_FOR_FUNCTION_PANEL_2);
            // Showing the panel that is already on screen returns at once, with no new animation.
            if (secondLevelPanel == this) {
                return;
            } else {
                secondLevelPanel.hide();
            }
        }
        onPrepare();
        ViewGroup panel = getPanelView();
        if (panel instanceof TouchDownEventAndOneTouchLimitLinearLayout) {
            TouchDownEventAndOneTouchLimitLinearLayout panel2 = (TouchDownEventAndOneTouchLimitLinearLayout) panel;
            panel2.setOnInterceptTouchEvent(new CallbackDispatcher(this, 2));
        }
        updateLayout();
        panel.setTag("VIEW_TAG_SECOND_LEVEL_FUNC_PANEL");
        panel.setTag(R.string.VIEW_TAG_FOR_FUNCTION_PANEL_2, this);
        // Adding a child that is already in this container would throw, so the panel is added only
        // when absent.
        if (container.indexOfChild(panel) < 0) {
            container.addView(panel);
        }
        if (animator != null) {
            // end() jumps the old animation to its final value and runs its end listener before
            // the new animation is built.
            animator.end();
            animator = null;
        }
        // Example: with a height of 600, translationY runs from 600 to 0, moving the panel up from
        // just below its laid-out place.
        animator = ObjectAnimator.ofFloat(getPanelView(), View.TRANSLATION_Y, getPanelHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator = null;
                host.activity.setTouchEnabled(true);
            }
        });
        animator.setDuration(200);
        host.activity.setTouchEnabled(false);
        animator.start();
    }

    public void hide() {
        final ViewGroup container = host.getPanelView();
        View oldPanel = container.findViewWithTag("VIEW_TAG_SECOND_LEVEL_FUNC_PANEL");
        if (oldPanel != null) {
            SecondLevelPanel secondLevelPanel = (SecondLevelPanel) oldPanel.getTag(R.string.VIEW_TAG_FOR_FUNCTION_PANEL_2);
            if (secondLevelPanel != null) {
                secondLevelPanel.onDismiss();
            }
            // Untagged at once, so the next panel's show() does not dismiss it a second time.
            oldPanel.setTag(null);
        }
        if (animator != null) {
            animator.end();
            animator = null;
        }
        // Slides the view from its place down by its height, for example from 0 to 600; the tagged
        // view is removed only when the animation ends.
        animator = ObjectAnimator.ofFloat(getPanelView(), View.TRANSLATION_Y, 0, getPanelHeight());
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.removeView(oldPanel);
                animator = null;
                host.activity.setTouchEnabled(true);
            }
        });
        host.activity.setTouchEnabled(false);
        animator.start();
    }
}
