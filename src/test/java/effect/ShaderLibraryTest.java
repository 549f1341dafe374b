package effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinevio.videoeditor.utils.ResFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Effect shader names map to their e/a files, read with the Shadertoy prelude. */
@RunWith(RobolectricTestRunner.class)
public class ShaderLibraryTest {

    @Test
    public void everyShaderNameLoadsItsFileBehindThePrelude() {
        // As the splash's config load (ConfigAsyncLoader) leaves the asset reader.
        assets.AppContextHolder.getInstance().initialize();
        for (String name : ShaderLibrary.SHADER_NAMES.keySet()) {
            String body = ResFileUtil.INSTANCE.loadString("e/a/" + ShaderLibrary.SHADER_NAMES.get(name));
            assertTrue(name, body != null && body.contains("void main"));
            String src = ShaderLibrary.loadNamedSource(name);
            assertTrue(name, src.startsWith("#define iChannel0 inputImageTexture\n"));
            assertTrue(name, src.contains("#define texture(a,b) texture2D(a,fract(b))\n"));
            assertTrue(name, src.endsWith(body));
        }
        // loadSource takes a full path with the same prelude.
        assertEquals(ShaderLibrary.loadNamedSource("tilt"), ShaderLibrary.loadSource("e/a/" + ShaderLibrary.SHADER_NAMES.get("tilt")));
    }
}
