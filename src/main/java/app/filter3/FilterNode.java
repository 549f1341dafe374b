/*
 * Base of a push-based filter graph: each node keeps its pending input steps by slot and a list of
 * downstream targets. notifyTargets hands a rendered frame to every target and recursively renders
 * those that become fully fed and have targets of their own. Framebuffers for these renders come
 * from the shared FrameBufferCache. release runs the cleanup of the inputs a node has consumed.
 */
package app.filter3;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import app.callback2.ActionTask;
import app.callback2.ValueSupplier2;
import app.render.context.FrameBufferCache;
import pipeline.RenderContext;

import gl.FrameBuffer;
import gl.RenderTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class FilterNode {

    public final String nodeName = getClass().getSimpleName();

    public final SparseArray<RenderStep> inputs = new SparseArray<>();
    public final List<FilterNode> targets = new ArrayList<>();
    /**
     * Keyed by position in targets, not by node: entry i is the input slot of targets.get(i).
     */
    public final SparseIntArray targetSlots = new SparseIntArray();
    /**
     * A slot flagged true here counts as satisfied even when it holds no input step.
     */
    public final SparseBooleanArray inputReady = new SparseBooleanArray();

    public int width, height;

    public final RenderContext textureProvider;

    public FilterNode(@NonNull RenderContext textureProvider) {
        this.textureProvider = Objects.requireNonNull(textureProvider);
    }

    public abstract int slotCount();

    /**
     * A node with zero slots is always ready.
     */
    public boolean inputsReady() {
        for (int i = 0, mi = slotCount(); i < mi; i ++) {
            if (inputs.get(i, null) == null &&
                    !inputReady.get(i, false))
                return false;
        }
        return true;
    }

    public void notifyTargets(RenderStep frame) {
        for (int i = 0, mi = targets.size(); i < mi; i ++) {
            FilterNode t = targets.get(i);
            t.setInput(targetSlots.get(i), frame);
            // Targets with no targets of their own are only fed here, never rendered.
            if (t.inputsReady() && !t.targets.isEmpty()) {
                FrameBuffer frameBuffer = ((FrameBufferCache) textureProvider).obtain(t.targetCount(), t.width, t.height,
                        "FilterChainNode notifyTargetsInputAvailable fb");
                t.render(frameBuffer);
                t.release();
                ValueSupplier2 suppier = new ValueSupplier2(frameBuffer, 6);
                ActionTask cleaner = new ActionTask(this, frameBuffer, 2);
                t.notifyTargets(new RenderStep(suppier, cleaner));
            }
        }
    }

    /**
     * 渲染对应层次结构中的帧时调用
     * @param target 目标
     */
    public abstract void render(@NonNull RenderTarget target);

    public void setInput(int slot, @NonNull RenderStep inputStep) {
        inputs.put(slot, inputStep);
    }

    /**
     * Runs each held step's cleanup once; clearing afterwards keeps a second call from running
     * them again.
     */
    public void release() {
        if (inputs != null) {
            for (int i = 0, mi = inputs.size(); i < mi; i ++) {
                RenderStep s = inputs.valueAt(i);
                if (s.cleanup != null) {
                    s.cleanup.run();
                }
            }
        }
        inputs.clear();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int targetCount() {
        return targets.size();
    }
}
