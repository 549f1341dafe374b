package device.notch;

/**
 * A device's notch handling, as NotchScreenManager hands it out; the helpers of notch/ (through
 * WindowFlagsHelper) are its implementations.
 */
public interface NotchScreen {
}
