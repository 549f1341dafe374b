/*
 * Holds the five fit-mode constants and two lookup tables indexed by OrdinalLookup.ordinal, filled
 * once in static blocks. scaleAndCrop reads fitModeIndices[mode - 1] to choose between fill,
 * fit-inside and corner crops.
 */
package app.assets;

import enums.OrdinalLookup;

public class TransformModeMap {

    public static final int ALL_IN = 1;
    public static final int CROP_TO_FIT = 2;
    public static final int FIT_CENTER = 3;
    public static final int CROP_BOTTOM_LEFT = 4;
    public static final int FIT_XY = 5;
    public static final int[] scaleTypeIndices = new int[androidx.appcompat.widget.d_2.transformModes().length];
    public static final int[] fitModeIndices;
    static {
        scaleTypeIndices[OrdinalLookup.ordinal(1)] = ALL_IN;
        scaleTypeIndices[OrdinalLookup.ordinal(2)] = CROP_TO_FIT;
        scaleTypeIndices[OrdinalLookup.ordinal(3)] = FIT_CENTER;
        scaleTypeIndices[OrdinalLookup.ordinal(4)] = CROP_BOTTOM_LEFT;
        scaleTypeIndices[OrdinalLookup.ordinal(5)] = FIT_XY;
    }
    static {
        // Only four entries are set here, and none gets FIT_XY. Any slot left unset holds 0, which
        // scaleAndCrop scales like the fill case and returns uncropped.
        fitModeIndices = new int[androidx.constraintlayout.solver.a_2.fitModes().length];
        fitModeIndices[OrdinalLookup.ordinal(1)] = ALL_IN;
        fitModeIndices[OrdinalLookup.ordinal(2)] = CROP_TO_FIT;
        fitModeIndices[OrdinalLookup.ordinal(5)] = FIT_CENTER;
        fitModeIndices[OrdinalLookup.ordinal(3)] = CROP_BOTTOM_LEFT;
    }
}
