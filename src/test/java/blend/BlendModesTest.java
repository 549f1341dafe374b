package blend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prinevio.videoeditor.config.blend.BlendConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** Every blend mode the menu offers has a config entry whose shader ships in assets. */
@RunWith(RobolectricTestRunner.class)
public class BlendModesTest {

    @Test
    public void everyBlendModeHasAConfigAndShader() throws Exception {
        for (BlendMode mode : BlendMode.values()) {
            BlendConfig config = BlendConfig.getConfigByBlendId(mode.id);
            assertNotNull(mode.name(), config);
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(config.path)) {
                String src = new String(in.readAllBytes());
                assertTrue(mode.name(), src.contains("inputImageTexture2") && src.contains("opacity"));
            }
        }
    }
}
