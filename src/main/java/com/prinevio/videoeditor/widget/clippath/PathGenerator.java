package com.prinevio.videoeditor.widget.clippath;

import android.graphics.Path;

/** Builds the clip path of a child view of a ClipPathFrameLayout for its current size. */
public interface PathGenerator {
    void generatePath(Path path, int width, int height);
}
