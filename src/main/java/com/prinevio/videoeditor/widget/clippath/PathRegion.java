/*
 * Tests whether a point with float coordinates lies inside a region.
 */
package com.prinevio.videoeditor.widget.clippath;

public interface PathRegion {

    public boolean isInRegion(final float x, final float y);
}
