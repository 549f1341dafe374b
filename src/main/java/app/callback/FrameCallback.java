/*
 * Single-method callback that receives a DensityUtils instance on each update.
 */
package app.callback;

import app.assets.DensityUtils;

public interface FrameCallback {
    void onUpdate(DensityUtils t);
}
