/*
 * Adapts any filter.Filter to the ShaderFilter and app.effect.Filter types by forwarding each
 * overridden call, from setup and sizing to drawing, targets and release, to the wrapped delegate.
 * Only runOnDraw and setTime add logic: the first checks that a delegate is set, and the second
 * passes time only to delegates that implement TimedFilter.
 */
package app.effect;

import androidx.annotation.NonNull;

import filter.TimedFilter;
import glutil.FrameBuffer;

public class DelegatingFilter extends ShaderFilter {
  public filter.Filter delegate;

  public DelegatingFilter(@NonNull filter.Filter delegate) {
    // The superclass is built with the string "nothing" as its fragment source, but the overridden
    // methods here work on the delegate instead.
    super("nothing");

    this.delegate = delegate;
    // Hand over tasks queued before the delegate was set
    synchronized (runOnDraw) {
      for (Runnable runnable : runOnDraw) {
        this.delegate.runOnDraw(runnable);
      }
      runOnDraw.clear();
    }
  }

  @Override
  public void reset() {
    delegate.reset();
  }

  @Override
  public boolean isReady() {
    return delegate.isReady();
  }

  @Override
  public void setRotation(int rotation) {
    delegate.setRotation(rotation);
  }

  @Override
  public void destroy() {
    delegate.destroy();
  }

  @Override
  public void markInputReady(int index) {
    delegate.markInputReady(index);
  }

  @Override
  public void onInit() {
    delegate.onInit();
  }

  @Override
  public void draw(FrameBuffer context) {
    delegate.draw(context);
  }

  @Override
  public void onDraw() {
    delegate.onDraw();
  }

  @Override
  public void onOutputSizeChanged(int width, int height) {
    delegate.onOutputSizeChanged(width, height);
  }

  @Override
  public void addTarget(filter.Filter output, int originOutputIndex) {
    delegate.addTarget(output, originOutputIndex);
  }

  @Override
  public void setSize(int frameWidth, int frameHeight) {
    delegate.setSize(frameWidth, frameHeight);
  }

  @Override
  public void runOnDraw(Runnable runnable) {
    // Before delegate is assigned, a task passed here is not forwarded anywhere. The constructor
    // separately moves tasks left in the superclass's own runOnDraw list.
    if (delegate != null) {
      delegate.runOnDraw(runnable);
    }
  }

  @Override
  public void setTime(float time) {
    // Delegates that do not implement TimedFilter ignore time updates, so setTime calls made on
    // them have no effect.
    if (delegate instanceof TimedFilter) {
      ((TimedFilter) delegate).setTime(time);
    }
  }

  @Override
  public void release() {
    delegate.release();
  }

  @Override
  public void onInitialized() {
    delegate.onInitialized();
  }
}
