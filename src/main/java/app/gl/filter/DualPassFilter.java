/*
 * Chains two passes: the first pass's output feeds the second, and the second is the chain's sink.
 * Both passes read texture unit 0 as inputImageTexture and always share one size. updateScale sets
 * each pass's step from one blur value, measured against the width for the first pass and the
 * height for the second.
 */
package app.gl.filter;

import android.os.Bundle;

import app.filter3.FilterChain;
import app.filter3.FilterNode;
import pipeline.PauseListener;
import pipeline.RenderContext;

public class DualPassFilter extends FilterChain {
    public final PauseListener<PassFilter> firstPass;
    public final PauseListener<PassFilter> secondPass;

    public DualPassFilter(RenderContext renderContext) {
        super(renderContext);
        Bundle bundle = new Bundle();
        bundle.putInt("inputImageTexture", 0);
        firstPass = new PauseListener<>(renderContext, new PassFilter(1, 0), bundle);
        secondPass = new PauseListener<>(renderContext, new PassFilter(1, 1), bundle);
        // Both passes are registered as input nodes, but only the first is added to renderOrder
        // here.
        inputNodes.add(firstPass);
        renderOrder.add(firstPass);
        inputNodes.add(secondPass);
        firstPass.targets.add((FilterNode) secondPass);
        // Maps the new target's index to input slot 0 of the second pass.
        firstPass.targetSlots.put(firstPass.targets.size() - 1, 0);
        sink = secondPass;
        connect(firstPass, 0, 0);
    }

    @Override
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        firstPass.width = w;
        firstPass.height = h;
        secondPass.width = w;
        secondPass.height = h;
    }

    /**
     * Example: blur 4 with width 1080 and height 1920 gives steps of about 0.0037 and 0.0021,
     * while a zero width or height gives an infinite step. Each pass keeps the direction it
     * already had.
     */
    public void updateScale(float blur, int width, int height) {
        int ratioH = firstPass.filter.direction;
        float v = (float) height;
        firstPass.filter.stepSize = blur / ((float) width);
        firstPass.filter.direction = ratioH;
        ratioH = secondPass.filter.direction;
        secondPass.filter.stepSize = blur / v;
        secondPass.filter.direction = ratioH;
    }
}
