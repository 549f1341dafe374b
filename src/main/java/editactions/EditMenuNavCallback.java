package editactions;

/**
 * Callback of an edit menu toward the editor screen: when the menu is closed with its back button
 * the editor refreshes its timeline.
 */
public interface EditMenuNavCallback {
    void refreshTimeline();
}
