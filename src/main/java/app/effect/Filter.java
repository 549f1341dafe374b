package app.effect;

import filter.GlFilterNode;
import filter.TimedFilter;

/**
 * Graph node plus time control. renderTexture draws one frame from the given input texture.
 */
public interface Filter extends GlFilterNode, TimedFilter {
  void renderTexture(int textureId);
}
