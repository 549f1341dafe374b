package app.editor.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.UndoRedoView;
import com.prinevio.videoeditor.ui.PopTextSeekBar;
import com.prinevio.videoeditor.widget.curve.SpeedTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-level edit menu of CompositionActivity: a panel that slides up from the bottom of the
 * activity's root. Subclasses hand over their panel, its height and the lifecycle hooks.
 */
public abstract class EditMenuBase {

    /** Told when the menu's edits changed the timeline (TextStyleCallback kind 0). */
    public interface Listener extends editactions.EditMenuNavCallback {
        void refreshTimeline();
    }

    public static final String TAG_FIRST_LEVEL_PANEL_VIEW = "TAG_FIRST_LEVEL_PANEL_VIEW";

    public CompositionActivity activity;

    public Listener callback;

    public boolean showing;
    public boolean pendingEdit;
    public boolean editViewHidden;
    public boolean resumePlayOnHide;

    // Whether hiding returns the activity to its main screen; set by each hide call.
    public boolean restoreOnHide;

    // True while the menu is not showing.
    public boolean isHidden = true;

    public Animator animator;

    public EditMenuBase(CompositionActivity activity) {
        this.activity = activity;
    }

    // ---- panel ----

    public ViewGroup getPanelView() { return null; }

    /**
     * The menu's own content, the first child of its panel, which the second-level panels (added
     * after it to the same panel) cover; they hide it while they show.
     */
    public ViewGroup getParentView() {
        ViewGroup v = getPanelView();
        return v != null && v.getChildCount() > 0 && v.getChildAt(0) instanceof ViewGroup ? (ViewGroup) v.getChildAt(0) : v;
    }

    public int getPanelHeight() { return 0; }

    public int getMainMenuIconsResId() { return -1; }

    public PopTextSeekBar getTopSeekBar() { return null; }

    public SpeedTabView getSpeedTabView() { return null; }

    public TextView getVolumeMuteButton() { return null; }

    public View getResetView() { return null; }

    public UndoRedoView getUndoRedoView() { return null; }

    // ---- pro resources: the items of this menu that need a purchase ----

    public ArrayList<String> collectUnavailableProRes(List<String> skus, ArrayList<String> resIds, ArrayList<String> names) { return null; }

    public void removeUnavailableProRes() {}

    // ---- lifecycle hooks ----

    public void onShow() {}
    /** FreeCropEditMenu's set-up, run after onShow. */
    public void onEnter() {}
    public void onHide() {}
    public void onReset() {}
    public void refreshUI() {}
    public void onRelease() {}
    public void onDelete() {}
    public void onItemFuncBtnClick() {}

    // ---- show / hide ----

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        isHidden = false;
        // While shown, the menu's @Subscribe handlers (close on delete, fullscreen seek, ...) hear the bus.
        if (hasSubscribers() && !MyApplication.eventBusDef().isRegistered(this)) MyApplication.eventBusDef().register(this);
        ViewGroup panel = getPanelView();
        if (panel != null) {
            RelativeLayout root = activity.root;
            if (panel.getParent() != null && panel.getParent() != root) {
                ((ViewGroup) panel.getParent()).removeView(panel);
            }
            int height = getPanelHeight();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            panel.setLayoutParams(lp);
            panel.setTag(TAG_FIRST_LEVEL_PANEL_VIEW);
            panel.setVisibility(View.VISIBLE);
            if (panel.getParent() == null) {
                root.addView(panel);
            }
            panel.bringToFront();
            if (animator != null) {
                animator.end();
            }
            animator = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, Math.max(height, 0), 0);
            animator.setDuration(200);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animator = null;
                }
            });
            animator.start();
        }
        activity.onMenuShown(this);
        onShow();
        onEnter();
    }

    public void hide() {
        hide(null, null, true);
    }

    /**
     * Slides the panel away. onStart runs before the hooks, onEnd once the panel is removed;
     * restore tells the hooks whether to bring the activity back to its main screen.
     */
    public void hide(Runnable onStart, Runnable onEnd, boolean restore) {
        if (!showing) {
            if (onStart != null) onStart.run();
            if (onEnd != null) onEnd.run();
            return;
        }
        showing = false;
        isHidden = true;
        if (MyApplication.eventBusDef().isRegistered(this)) MyApplication.eventBusDef().unregister(this);
        restoreOnHide = restore;
        if (onStart != null) onStart.run();
        onHide();
        activity.onMenuHidden(this);
        final ViewGroup panel = getPanelView();
        if (panel == null) {
            if (onEnd != null) onEnd.run();
            return;
        }
        if (animator != null) {
            animator.end();
        }
        animator = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, 0, Math.max(getPanelHeight(), panel.getHeight()));
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (!showing && panel.getParent() instanceof ViewGroup) {
                    ((ViewGroup) panel.getParent()).removeView(panel);
                }
                if (onEnd != null) onEnd.run();
            }
        });
        animator.start();
    }

    /**
     * Runs a function's action once the playback is stopped; extra, when another runnable than
     * action, runs after it. hypeText tells the action targets a title.
     */
    public void runAction(Runnable action, Runnable extra, boolean hypeText) {
        if (activity.playbackController != null && activity.playbackController.isPlaying()) {
            activity.playbackController.pause();
        }
        if (action != null) action.run();
        if (extra != null && extra != action) extra.run();
    }

    /**
     * The form the edit frame's buttons use: the menu is left (the item stays selected), then
     * action runs; it is handed no picture.
     */
    public void runAction(java.util.function.BiConsumer<Object, Object> action, Runnable extra, boolean hypeText) {
        hide(null, null, false);
        if (action != null) action.accept(null, null);
        if (extra != null) extra.run();
    }

    /** EventBus refuses a class without @Subscribe methods: only menus that have handlers register. */
    private boolean hasSubscribers() {
        for (java.lang.reflect.Method m : getClass().getMethods()) {
            if (m.isAnnotationPresent(org.greenrobot.eventbus.Subscribe.class)) return true;
        }
        return false;
    }

    /** Drops the menu for good (the activity is going away). */
    public void release() {
        if (MyApplication.eventBusDef().isRegistered(this)) MyApplication.eventBusDef().unregister(this);
        onRelease();
    }
}
