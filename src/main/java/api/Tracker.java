package api;

/**
 * Marks the footer of the pull-to-refresh layout (refresh.FooterLayout).
 */
public interface Tracker {
}
