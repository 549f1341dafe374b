/*
 * Lists the blend modes, each pairing a config id string with a display-name string resource, and
 * offers a lookup from id to mode that is built on first use.
 */
package blend;

import com.prinevio.videoeditor.R;

import java.util.HashMap;
import java.util.Map;

public enum BlendMode {

    NORMAL("mix_mode_1", R.string.fk),
    MULTIPLY("mix_mode_14", R.string.fj),
    SCREEN("mix_mode_2", R.string.fo),
    OVERLAY("mix_mode_15", R.string.fl),
    DARKEN("mix_mode_3", R.string.f6),
    LIGHTEN("mix_mode_16", R.string.fd),
    COLORDODGE("mix_mode_4", R.string.f5),
    COLORBURN("mix_mode_17", R.string.f4),
    HARDLIGHT("mix_mode_5", R.string.fa),
    DIFFERENCE("mix_mode_18", R.string.f8),
    EXCLUSION("mix_mode_6", R.string.f_),
    LINEARDODGE("mix_mode_19", R.string.fg),
    LINEARBURN("mix_mode_7", R.string.ff),
    DARKERCOLOR("mix_mode_20", R.string.f7),
    LIGHTERCOLOR("mix_mode_8", R.string.fe),
    SOFTLIGHT("mix_mode_21", R.string.fp),
    VIVIDLIGHT("mix_mode_9", R.string.fr),
    LINEARLIGHT("mix_mode_22", R.string.fh),
    PINLIGHT("mix_mode_10", R.string.fm),
    HARDMIX("mix_mode_23", R.string.fb),
    SUBTRACT("mix_mode_11", R.string.fq),
    DIVIDE("mix_mode_24", R.string.f9),
    HUE("mix_mode_12",  R.string.fc),
    SATURATION("mix_mode_25", R.string.fn),
    COLOR("mix_mode_13", R.string.f3),
    LUMINOSITY("mix_mode_26", R.string.fi);

    /**
     * Matched against BlendFilter's blendId and used as the key for the BlendConfig lookup.
     */
    public final String id;

    public final int nameResId;

    BlendMode(String id, int nameResId) {
        this.id = id;
        this.nameResId = nameResId;
    }

    /**
     * Stays empty until the first getBlendModeById call fills it.
     */
    public static final Map<String, BlendMode> modesById = new HashMap<>();

    /**
     * Returns null for an unknown id. The map is filled only while it is empty, so the first call
     * copies all 26 modes and later calls just look them up.
     */
    public static BlendMode getBlendModeById(String id) {
        if (modesById.size() == 0) {
            for (BlendMode mode : BlendMode.values()) {
                modesById.put(mode.id, mode);
            }
        }
        return modesById.get(id);
    }
}
