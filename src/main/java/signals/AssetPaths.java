package signals;

/** Marker values kept in state fields. */
public final class AssetPaths {
    /** Stands for a null value where null means "no value yet". */
    public static final Object nullMarker = new PlayerRef("NULL", 2);

    private AssetPaths() {
    }
}
