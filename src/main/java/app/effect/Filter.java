/*
 * Joins the base filter and timing contracts and adds renderTexture for drawing from a texture id.
 */
package app.effect;

import filter.TimedFilter;

public interface Filter extends filter.Filter, TimedFilter {
  void renderTexture(int textureId);
}
