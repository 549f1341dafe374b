package feature;

import com.prinevio.videoeditor.model.project.params.SpeedParam;

import app.feature.TimelineEditor;

/**
 * Prepares a SpeedParam whose curve type was just changed (the speed curve menu's type list).
 */
public final class SpeedParamUtils {
    private SpeedParamUtils() {
    }

    /** Curve type 0, constant speed: its nodes are reset to the flat default at stdSpeed. */
    public static void applyNormalSpeed(SpeedParam param) {
        TimelineEditor.initCurveNodes(param);
    }

    /** A curve preset: nodes the user already edited for this type are kept, else the defaults. */
    public static void applyCurveSpeed(SpeedParam param) {
        TimelineEditor.initCurveNodesIfMissing(param);
    }
}
