/*
 * Dual-texture filter whose shader source is read from a bundled resource string when it is
 * constructed.
 */
package app.filter.crop;

import app.gl.filter2.DualTextureFilter;

import com.prinevio.videoeditor.utils.ResFileUtil;

public class ComputeShader extends DualTextureFilter {
    public ComputeShader() {
        super(ResFileUtil.INSTANCE.loadString("r/c/cs.glsl"));
    }
}
