package device.notch;

/**
 * A notch screen helper picked for the device maker (see AppSetIdClient.resolveImpl).
 */
public interface ImmersiveHelper extends NotchScreen {
}
