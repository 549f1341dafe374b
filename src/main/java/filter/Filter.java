/*
 * Declares a filter node's contract: readiness per input slot, sizing and rotation, drawing into a
 * FrameBuffer, linking downstream targets, queued draw-time tasks, and teardown.
 */
package filter;

import glutil.FrameBuffer;

public interface Filter {
    void reset();

    boolean isReady();

    void setRotation(int rotation);

    void destroy();

    void release();

    void markInputReady(int slot);

    void onInitialized();

    void onInit();

    void draw(FrameBuffer fb);

    void onDraw();

    void onOutputSizeChanged(int slot, int glTexture);

    void addTarget(Filter filter, int slot);

    void setSize(int width, int height);

    void runOnDraw(Runnable task);
}
