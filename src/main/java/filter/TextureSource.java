package filter;

/**
 * A filter that draws a given GL texture into the bound frame buffer.
 */
public interface TextureSource {
    void drawTexture(int textureId);
}
