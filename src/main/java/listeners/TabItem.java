package listeners;

/**
 * One entry of a TabMainAdapter tab bar.
 */
public class TabItem {
    /**
     * Count shown on the tab's badge; the badge hides at 0 or less.
     */
    public int newItemNumber;

    /**
     * Selected child inside this tab; reset to 0 when another tab is picked.
     */
    public int childPosition;
}
