/*
 * Composite node that wraps an inner graph of FilterNode objects behind its own numbered input
 * slots. connect records, for each outer slot, which inner node and inner input index it feeds.
 * setInput forwards frames there, and render hands the chain's pending inputs to the inner nodes
 * in renderOrder. Nodes that become ready render into framebuffers from the context's
 * FrameBufferCache and push their results on through notifyTargets. The sink then renders into the
 * caller's target at the chain's size.
 */
package app.filter3;

import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.callback2.DispatchRunnable2;
import app.callback2.MultiTaskRunnable;
import app.callback2.TimeStateSupplier;
import app.render.context.FrameBufferCache;
import pipeline.RenderContext;
import app.render.effects.FrameSupplier;
import util.StringUtils;

import gl.FrameBuffer;
import gl.RenderTarget;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

/**
 * 由多个 {@link FilterNode} 组成的滤镜链。
 * {@link #render(RenderTarget)} 时按 renderOrder 依次渲染各节点，
 * 并把结果传给它们的目标，最后渲染 sink。
 */
@SuppressWarnings("FieldCanBeLocal")
public class FilterChain extends FilterNode{

    /**
     * render only checks whether this list is empty; when it is, render logs and draws nothing.
     */
    public final LinkedList<FilterNode> inputNodes = new LinkedList<>();
    /**
     * render visits the inner nodes in this order.
     */
    public final LinkedList<FilterNode> renderOrder = new LinkedList<>();

    /**
     * Maps each outer slot number to the inner node and input index it feeds.
     */
    public final SparseArray<Slot> slots = new SparseArray<>();
    /**
     * For each inner node, maps outer slot number to that node's input index; this is the per-node
     * view of slots that render reads.
     */
    public final Map<FilterNode, SlotMap> slotMaps = new HashMap<>();

    /**
     * Rendered last, into the target passed to render, so it must be set before render runs.
     */
    public FilterNode sink;

    public FilterChain(@NonNull RenderContext ctx) {
        super(ctx);
    }

    /**
     * Equals the number of outer slots registered through connect.
     */
    @Override
    public int slotCount() {
        return slots.size();
    }

    /**
     * The slot must already be registered through connect.
     */
    @Override
    public void setInput(int slot, @NonNull RenderStep frame) {
        super.setInput(slot, frame);
        // 转发给映射到此槽的内部节点
        Slot s = slots.get(slot);
        s.node.setInput(s.index, frame);
    }

    /**
     * Sparse map from outer slot number to inner input index.
     */
    public static class SlotMap extends android.util.SparseIntArray {}

    @Override
    public void render(@NonNull RenderTarget frame2) {
        // Size must first be set through setSize; a zero or negative size throws.
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("outputW->" + width +
                    " outputHeight->" + height);
        }
        if (inputNodes.isEmpty() || renderOrder.isEmpty()) {
            Log.e("FilterChain", "render: chain empty");
            return;
        }
        if (!inputsReady()) {
            Log.e("FilterChain", "render: input not ready!");
            return;
        }

        for (int i = 0, mi = renderOrder.size(); i < mi; i++) {
            FilterNode fi = renderOrder.get(i);

            // Source node with no inputs: it renders into a pooled framebuffer sized by its target
            // count and dimensions, and the result is pushed downstream.
            if (fi.slotCount() == 0) {
                // 没有输入
                FrameBuffer fb = ((FrameBufferCache) textureProvider).obtain(fi.targetCount(), fi.width, fi.height,
                        "FilterChain render fb aaa " + i);
                fi.render(fb);
                fi.release();

                // 将帧连同用完后的清理回调一起传给目标
                FrameSupplier isp = new FrameSupplier(fb, 1);
                MultiTaskRunnable cleaner = new MultiTaskRunnable(this, fb, 3);
                fi.notifyTargets(new RenderStep(isp, cleaner));

            } else {
                // 至少有 1 个输入
                SlotMap inputMaps = slotMaps.get(fi);
                for (int ii = 0, mii = inputMaps.size(); ii < mii; ii++) {
                    int sourcePort = inputMaps.keyAt(ii);

                    fi.setInput(inputMaps.valueAt(ii),
                            inputs.get(sourcePort));
                    if (fi.inputsReady() && !fi.targets.isEmpty()) {
                        FrameBuffer fb = ((FrameBufferCache) textureProvider).obtain(fi.targetCount(), fi.width, fi.height,
                                "FilterChain render fb bbb " + ii);
                        fi.render(fb);
                        fi.release();

                        TimeStateSupplier isp = new TimeStateSupplier(fb, 6);
                        DispatchRunnable2 cleaner = new DispatchRunnable2(this, fb, 3);
                        fi.notifyTargets(new RenderStep(isp, cleaner));
                    }
                    // 移除已分发的输入
                    inputs.remove(sourcePort);
                }
            }
        }
        // The sink takes the chain's own size, renders into the caller's target, then releases its
        // inputs.
        sink.setSize(width, height);
        sink.render(frame2);
        sink.release();
    }

    /**
     * For example, connect(blur, 0, 2) stores slots[2] = (blur, 0) and adds 2 → 0 to
     * slotMaps[blur]; reconnecting a slot replaces its entry in slots.
     */
    public void connect(FilterNode inputNode, int renderTargetIndex, int slot) {
        slots.put(slot, new Slot(inputNode, renderTargetIndex));

        SlotMap m = slotMaps.get(inputNode);
        if (m == null) {
            m = new SlotMap();
        }
        m.put(slot, renderTargetIndex);
        slotMaps.put(inputNode, m);
    }

    /**
     * Destination of one outer slot: the inner node and the input index on that node.
     */
    public static class Slot {
        public Slot(FilterNode node, int index) {
            this.node = node;
            this.index = index;
        }

        public FilterNode node;
        public int index;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Slot slot = (Slot) o;
            return index == slot.index && StringUtils.areEqual(node, slot.node);
        }

        @Override
        public int hashCode() {
            return Objects.hash(node, index);
        }
    }
}
