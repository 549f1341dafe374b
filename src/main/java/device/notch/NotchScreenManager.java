package device.notch;

/**
 * Gives the notch handling for this device's manufacturer; the choice is made once, by
 * AppSetIdClient.resolveImpl, and kept there.
 */
public final class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public NotchScreen getScreen() {
        return AppSetIdClient.getInstance().resolveImpl();
    }
}
