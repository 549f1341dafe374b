/*
 * Wraps an OpacityShader as a Filter for BlendFilter's filter field.
 */
package blend;

public class BlendShaderHolder implements Filter {

    public final OpacityShader shader;

    public BlendShaderHolder(BlendConfigLoader loader, OpacityShader shader){
        this.shader = shader;
    }
}
