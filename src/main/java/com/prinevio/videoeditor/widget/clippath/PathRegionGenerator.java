/*
 * Turns a Path, an output size and a frame count into a PathRegion.
 */
package com.prinevio.videoeditor.widget.clippath;

import android.graphics.Path;

public interface PathRegionGenerator {

    public PathRegion generatorPathRegion(final Path path, final int outWidth, final int outHeight, final int frameCount);

}
