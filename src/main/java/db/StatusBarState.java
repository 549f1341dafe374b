package db;

/**
 * Result of a notch check for one window: whether a notch is there, its size in pixels, and the
 * device maker the check was made for.
 */
public class StatusBarState {
    public String manufacturer;
    public boolean hasNotch;
    public int notchWidth;
    public int notchHeight;
}
