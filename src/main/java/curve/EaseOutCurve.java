package curve;

/**
 * Holder of the Callback that dialog.AnimSelectHandler is handed around as.
 */
public final class EaseOutCurve {
    private EaseOutCurve() {
    }

    /**
     * Marks a receiver of curve callbacks; no member is called through it.
     */
    public interface Callback {
    }
}
