/*
 * Toggle filter that pairs an image-blend filter with an image path.
 */
package effect;

import basicfilter.ImageBlendFilter;
import filter.ToggleFilter;

public class ImageOverlay extends ToggleFilter {
  public ImageOverlay(String path) {
    super(new ImageBlendFilter(), path);
  }
}
