/*
 * Shader filter whose source is loaded from a bundled resource. It carries scratch buffers that
 * ColorInfoFilter fills on each render: four RGBA floats for uColor, two floats for uInfo, and the
 * texture area.
 */
package ui.overlay;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.utils.ResFileUtil;

import app.gl.filter2.AntiAliasTextureFilter;

public class ShaderProgram extends AntiAliasTextureFilter {

    public final float[] colorValues;
    public final float[] infoValues;
    public final AreaF textureArea;

    public ShaderProgram() {
        super(ResFileUtil.INSTANCE.loadString("a/b/bc"));
        this.colorValues = new float[4];
        this.infoValues = new float[2];
        this.textureArea = new AreaF();
    }

}
