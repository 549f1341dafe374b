/*
 * Filter that owns a chain of child filters and, once an ordering is set, runs them instead of its
 * own shader. Each pass resets every child and feeds the group's slot 0 texture to the children
 * named by orderIndexes. Ready children then run onInit and pass their results on, and finally the
 * output filter is drawn. With an empty chain or no ordering, the group draws as a plain texture
 * filter.
 */
package filter;

import glutil.FrameBuffer;

import java.util.ArrayList;
import java.util.List;

public class GlFilterGroup extends GlTextureFilter {
  public final List filterChain;
  public int[] orderIndexes;
  public int outputIndex;

  public GlFilterGroup() {
    this.filterChain = new ArrayList();
  }

  /**
   * An empty argument still ends as a zero-length array, which drawing treats like no ordering; an
   * existing array of matching length is reused.
   */
  public void setOrderIndexes(int... orderIndexes) {
    if (orderIndexes.length == 0) {
      this.orderIndexes = null;
    }
    if (this.orderIndexes == null || this.orderIndexes.length != orderIndexes.length) {
      this.orderIndexes = new int[orderIndexes.length];
    }
    System.arraycopy(orderIndexes, 0, this.orderIndexes, 0,
      orderIndexes.length);
  }

  /**
   * Maps filters to chain positions: with chain [A, B, C], the arguments (C, null, A) give {2, -1,
   * 0}; an empty call keeps the old ordering.
   */
  public void setOrderedFilters(Filter... orderedFilters) {
    Filter filter;
    if (orderedFilters.length > 0) {
      int[] filterIndexes = new int[orderedFilters.length];
      for (int i = 0; i < filterIndexes.length; i++) {
        filter = orderedFilters[i];
        if (filter == null) {
          filterIndexes[i] = -1;
        } else {
          filterIndexes[i] = this.filterChain.indexOf(filter);
        }
      }
      setOrderIndexes(filterIndexes);
    }
  }

  public void setOutputFilter(Filter filter) {
    if (this.filterChain.contains(filter)) {
      // outputIndex stays 0 until set, and a null filter or one not in the chain is ignored.
      this.outputIndex = this.filterChain.indexOf(filter);
    }
  }

  @Override // filter.GlTextureFilter
  public void draw(FrameBuffer frameBuffer) {
    if (!this.filterChain.isEmpty() && this.orderIndexes != null && this.orderIndexes.length != 0) {
      for (Filter filter : (List<Filter>) this.filterChain) {
        // Readiness from an earlier pass is cleared, so only inputs given in this pass count.
        filter.reset();
      }
      for (int i = 0; i < this.orderIndexes.length; i++) {
        int filterIndex = this.orderIndexes[i];
        // Entries of -1 or past the end of the chain are skipped.
        if (filterIndex >= 0 && filterIndex < this.filterChain.size()) {
          Filter child = (Filter) this.filterChain.get(filterIndex);
          child.onOutputSizeChanged(0, getSlotTexture(0));
          child.markInputReady(0);
          if (child.isReady()) {
            child.onInit();
          }
        }
      }
      Filter target = (Filter) this.filterChain.get(this.outputIndex);
      // The output filter is drawn only when create returns 0; otherwise nothing is drawn or
      // restored.
      if (frameBuffer.create(this.viewWidth, this.viewHeight) == 0) {
        target.onDraw();
        frameBuffer.restore();
        return;
      }
      return;
    }
    onOutputSizeChanged(0, getSlotTexture(0));
    super.draw(frameBuffer);
    // the saved output texture is read but not used here
    int[] savedState = frameBuffer.savedState;
    if (savedState != null) {
      int outputTexture = savedState[1];
    }
  }

  /**
   * Same pass as draw, but the output filter renders into whatever target is currently bound.
   */
  @Override // filter.GlTextureFilter
  public void onDraw() {
    if (!this.filterChain.isEmpty() && this.orderIndexes != null && this.orderIndexes.length != 0) {
      for (Filter filter : (List<Filter>) this.filterChain) {
        filter.reset();
      }
      for (int i = 0; i < this.orderIndexes.length; i++) {
        int filterIndex = this.orderIndexes[i];
        if (filterIndex >= 0 && filterIndex < this.filterChain.size()) {
          Filter child = (Filter) this.filterChain.get(filterIndex);
          child.onOutputSizeChanged(0, getSlotTexture(0));
          child.markInputReady(0);
          if (child.isReady()) {
            child.onInit();
          }
        }
      }
      ((Filter) this.filterChain.get(this.outputIndex)).onDraw();
      return;
    }
    super.onDraw();
  }

  /**
   * Called from destroy, so destroying the group destroys every chain member.
   */
  @Override // filter.GlFilter
  public void releaseChildren() {
    for (Filter filter : (List<Filter>) this.filterChain) {
      filter.destroy();
    }
  }

  /**
   * Reached through setSize, so every chain member gets the group's size too.
   */
  @Override // filter.GlFilter
  public void setViewport(int width, int height) {
    android.opengl.GLES20.glViewport(0, 0, width, height);
    for (Filter output : (List<Filter>) this.filterChain) {
      output.setSize(width, height);
    }
  }
}
