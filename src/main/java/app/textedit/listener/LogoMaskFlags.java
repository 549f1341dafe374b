package app.textedit.listener;

/**
 * One-time flags of the logo mask panel.
 */
public final class LogoMaskFlags {
    /** Set once a logo/mask item has been tapped. */
    public static boolean itemClicked;

    private LogoMaskFlags() {
    }
}
