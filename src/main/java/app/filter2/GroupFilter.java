/*
 * Chains two full-frame passes, a StrideFilter whose output feeds a ResolutionFilter that acts as
 * the chain's sink, and keeps both passes' sizes and iResolution values equal. Both passes get the
 * same Bundle, which binds inputImageTexture to texture unit 0.
 */
package app.filter2;

import android.os.Bundle;

import app.filter3.FilterChain;

import pipeline.RenderContext;

import pipeline.PauseListener;

public class GroupFilter extends FilterChain {
    public final PauseListener<StrideFilter> firstPass;
    public final PauseListener<ResolutionFilter> secondPass;

    public GroupFilter(RenderContext eglSurfaceContext) {
        super(eglSurfaceContext);
        Bundle b = new Bundle();
        b.putInt("inputImageTexture", 0);
        firstPass = new PauseListener<>(eglSurfaceContext, new StrideFilter(1.0f), b);
        secondPass = new PauseListener<>(eglSurfaceContext, new ResolutionFilter(1.0f), b);
        inputNodes.add(firstPass);
        renderOrder.add(firstPass);
        inputNodes.add(secondPass);
        firstPass.targets.add(secondPass);
        // insize is the index of the target just added, which is 0 here because secondPass is the
        // only target.
        int insize = firstPass.targets.size()-1;
        // the newly added target receives this output on its input slot 0
        firstPass.targetSlots.put(insize, 0);
        sink = secondPass;
        connect(firstPass, 0, 0);
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        firstPass.width = width;
        firstPass.height = height;
        secondPass.width = width;
        secondPass.height = height;
        // Both passes get the same pixel resolution: setSize(1280, 720) leaves each resolution
        // array at [1280, 720].
        firstPass.filter.resolution[0] = (float)width;
        firstPass.filter.resolution[1] = (float)height;
        secondPass.filter.resolution[0] = firstPass.filter.resolution[0];
        secondPass.filter.resolution[1] = firstPass.filter.resolution[1];
    }
}
