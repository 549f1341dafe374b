package api;

/**
 * Marks the header of the pull-to-refresh layout (refresh.HeaderLayout).
 */
public interface Session {
}
