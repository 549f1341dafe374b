/*
 * Holds one shared loader instance whose no-argument constructor runs BlendConfig.loadConfigs; the
 * three-argument constructor does nothing.
 */
package blend;

import com.prinevio.videoeditor.config.blend.BlendConfig;

public class BlendConfigLoader {

    public static BlendConfigLoader instance;

    public BlendConfigLoader() {
        BlendConfig.loadConfigs();
    }

    public BlendConfigLoader(int number, String text, long value) {
    }
}
