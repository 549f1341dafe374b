package app.editor.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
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
 * activity's root. Subclasses hand over their panel, its height and the lifecycle hooks; the
 * decompiled subclasses name the same hook differently (getPanelView / getContentView /
 * getRootView / getContainer, onShow / onOpen / onEnter, ...), so every name has an empty default
 * here and the base asks all of them.
 */
public abstract class EditMenuBase {

    /** Told when the menu's edits changed the timeline (TextStyleCallback kind 0). */
    public interface Listener extends editactions.EditMenuNavCallback {
        void refreshTimeline();
    }

    public static final String TAG_FIRST_LEVEL_PANEL_VIEW = "TAG_FIRST_LEVEL_PANEL_VIEW";

    public CompositionActivity activity;
    public final Context context;
    // The activity under the names the panels reach it by.
    public final CompositionActivity compositionActivity;
    public final CompositionActivity touchController;
    public final CompositionActivity itemRepository;
    public final CompositionActivity editActivity;

    public Listener callback;

    public boolean showing;
    public boolean active;
    public boolean pendingEdit;
    public boolean editViewHidden;
    public boolean resumePlayOnHide;

    // Whether hiding returns the activity to its main screen; set by each hide call. The
    // subclasses read it under these names.
    public boolean fullscreen;
    public boolean isActive;
    public boolean restoreOnHide;
    public boolean needRestoreOnHide;

    // True while the menu is not showing; the subclasses read it under these names.
    public boolean isHidden = true;
    public boolean inactive = true;
    public boolean ignoreEvents = true;

    public Animator animator;

    public EditMenuBase(CompositionActivity activity) {
        this.activity = activity;
        this.context = activity;
        this.compositionActivity = activity;
        this.touchController = activity;
        this.itemRepository = activity;
        this.editActivity = activity;
    }

    // ---- panel ----

    public ViewGroup getPanelView() { return null; }

    public ViewGroup getContentView() { return null; }

    public ViewGroup getRootView() { return null; }

    /**
     * The menu's own content, the first child of its panel, which the second-level panels (added
     * after it to the same panel) cover; they hide it while they show.
     */
    public ViewGroup getParentView() {
        ViewGroup v = panelView();
        return v != null && v.getChildCount() > 0 && v.getChildAt(0) instanceof ViewGroup ? (ViewGroup) v.getChildAt(0) : v;
    }

    public ViewGroup getContainer() { return null; }

    /** The menu's panel under whichever name the subclass gives it. */
    public final ViewGroup panelView() {
        ViewGroup v = getPanelView();
        if (v == null) v = getContentView();
        if (v == null) v = getRootView();
        if (v == null) v = getContainer();
        return v;
    }

    /** Where second-level panels are added: the menu's own panel. */
    public ViewGroup getPanelContainer() {
        return panelView();
    }

    public int getPanelHeight() { return 0; }

    public int getMenuHeight() { return 0; }

    public final int panelHeight() {
        return Math.max(getPanelHeight(), getMenuHeight());
    }

    public int getPanelIndex() { return 0; }
    public int getMenuId() { return 0; }
    public int getMenuType() { return 0; }
    public int getMenuFlag() { return 0; }
    public int getPanelMode() { return 0; }
    public int getPanelType() { return 0; }
    public int getDefaultIndex() { return 0; }
    public int getMainMenuIconsResId() { return -1; }
    public int getTitleResId() { return 0; }

    public PopTextSeekBar getTopSeekBar() { return null; }

    public PopTextSeekBar getSeekBar() { return getTopSeekBar(); }

    public SpeedTabView getSpeedTabView() { return null; }

    public SpeedTabView getTabView() { return getSpeedTabView(); }

    public TextView getMuteView() { return null; }

    public TextView getVolumeMuteButton() { return getMuteView(); }

    public View getResetView() { return null; }

    public View getProgressLayout() { return getResetView(); }

    public UndoRedoView getUndoRedoView() { return null; }

    public View getHideableView() { return getUndoRedoView(); }

    // ---- pro resources: the items of this menu that need a purchase ----

    public ArrayList<String> collectProSkus(List<String> skus, ArrayList<String> resIds, ArrayList<String> names) { return null; }
    public ArrayList<String> buildItems(List<String> skus, ArrayList<String> resIds, ArrayList<String> names) { return null; }
    public ArrayList<String> collectProFeatures(List<String> skus, ArrayList<String> resIds, ArrayList<String> names) { return null; }
    public ArrayList<String> collectSkus(List<String> skus, ArrayList<String> resIds, ArrayList<String> names) { return null; }
    public ArrayList<String> createEmptyList(List<String> skus, ArrayList<String> resIds, ArrayList<String> names) { return null; }
    public ArrayList<String> createExtraList(List<String> skus, ArrayList<String> resIds, ArrayList<String> names) { return null; }
    public ArrayList<String> filterPanelItems(List<String> skus, ArrayList<String> resIds, ArrayList<String> names) { return null; }
    public ArrayList<String> getMenuItems(List<String> skus, ArrayList<String> resIds, ArrayList<String> names) { return null; }
    public ArrayList<String> getUnavailableProFeatures(List<String> skus, ArrayList<String> resIds, ArrayList<String> names) { return null; }

    /** Fills the three lists from whichever collector the subclass has and returns the skus. */
    public final ArrayList<String> collectUnavailableProRes(List<String> skus, ArrayList<String> resIds, ArrayList<String> names) {
        ArrayList<String> out = new ArrayList<>();
        List<ArrayList<String>> results = new ArrayList<>();
        results.add(collectProSkus(skus, resIds, names));
        results.add(buildItems(skus, resIds, names));
        results.add(collectProFeatures(skus, resIds, names));
        results.add(collectSkus(skus, resIds, names));
        results.add(createEmptyList(skus, resIds, names));
        results.add(createExtraList(skus, resIds, names));
        results.add(filterPanelItems(skus, resIds, names));
        results.add(getMenuItems(skus, resIds, names));
        results.add(getUnavailableProFeatures(skus, resIds, names));
        for (ArrayList<String> r : results) {
            if (r != null) out.addAll(r);
        }
        return out;
    }

    public void removeUnavailableProRes() {}

    // ---- lifecycle hooks ----

    public void onShow() {}
    public void onOpen() {}
    public void onEnter() {}
    public void onHide() {}
    public void onClose() {}
    public void onReset() {}
    public void refreshUI() {}
    public void onDestroy() {}
    public void onRelease() {}
    public void onDelete() {}
    public void onItemFuncBtnClick() {}

    // ---- show / hide ----

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        active = true;
        isHidden = inactive = ignoreEvents = false;
        // While shown, the menu's @Subscribe handlers (close on delete, fullscreen seek, ...) hear the bus.
        if (hasSubscribers() && !MyApplication.eventBusDef().isRegistered(this)) MyApplication.eventBusDef().register(this);
        ViewGroup panel = panelView();
        if (panel != null) {
            RelativeLayout root = activity.root;
            if (panel.getParent() != null && panel.getParent() != root) {
                ((ViewGroup) panel.getParent()).removeView(panel);
            }
            int height = panelHeight();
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
        onOpen();
        onEnter();
    }

    public void hide() {
        hide(null, null, true);
    }

    public void hideMenu() {
        hide();
    }

    public void dismiss() {
        hide();
    }

    public void closeMenu() {
        hide();
    }

    public void close() {
        hide();
    }

    public void hideWithCallback(Runnable onStart, Runnable onEnd, boolean restore) {
        hide(onStart, onEnd, restore);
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
        active = false;
        isHidden = inactive = ignoreEvents = true;
        if (MyApplication.eventBusDef().isRegistered(this)) MyApplication.eventBusDef().unregister(this);
        fullscreen = isActive = restoreOnHide = needRestoreOnHide = restore;
        if (onStart != null) onStart.run();
        onHide();
        onClose();
        activity.onMenuHidden(this);
        final ViewGroup panel = panelView();
        if (panel == null) {
            if (onEnd != null) onEnd.run();
            return;
        }
        if (animator != null) {
            animator.end();
        }
        animator = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, 0, Math.max(panelHeight(), panel.getHeight()));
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
        if (activity.player != null && activity.player.isPlaying()) {
            activity.player.pause();
        }
        if (action != null) action.run();
        if (extra != null && extra != action) extra.run();
    }

    public void runOperation(Runnable action, Runnable extra, boolean hypeText) {
        runAction(action, extra, hypeText);
    }

    /** The form a preview tap uses: nothing to run but the menu's refresh. */
    public void runAction(java.util.function.BiConsumer<Object, Object> action, Runnable extra, boolean hypeText) {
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
        onDestroy();
        onRelease();
    }
}
