package listeners;

/**
 * One entry of a TabMainAdapter tab bar.
 */
public class TabItem {
    /**
     * Drawable resource of the tab's icon.
     */
    public int iconRes;

    /**
     * String resource of the tab's name.
     */
    public int nameRes;

    /**
     * Count shown on the tab's badge; the badge hides at 0 or less.
     */
    public int newItemNumber;

    /**
     * Selected child inside this tab; reset to 0 when another tab is picked.
     */
    public int childPosition;
}
