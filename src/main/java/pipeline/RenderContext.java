package pipeline;

/**
 * What every layer, filter and renderer draws with: one GL context's render resources and the
 * canvas size (width x height in pixels). The one implementation is
 * app.render.context.FrameBufferCache, whose frame buffer pool callers reach by casting.
 */
public abstract class RenderContext {
    public int width;
    public int height;

    public RenderContext(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
