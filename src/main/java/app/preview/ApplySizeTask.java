/*
 * Applies a new preview size to the renderer's scene when run. It stores the truncated size on the
 * project, then resizes the root node, the root's first child, and each clip container layer
 * together with that layer's first child.
 */
package app.preview;

import com.prinevio.videoeditor.model.project.Project;

import app.layer.ContainerLayer;
import app.layer.ShapeContainer;

public final class ApplySizeTask implements Runnable {

    private final PreviewPlayer owner;
    private final float width;
    private final float height;

    @Override
    public final void run() {
        PreviewPlayer owner = this.owner;
        float width = this.width;
        float height = this.height;

        TimelineRenderer renderer = owner.timelinePlayer;
        // 记录预览尺寸
        Project project = renderer.project;
        // Float sizes are truncated toward zero, so 720.6 is stored as 720.
        project.prw = (int) width;
        project.prh = (int) height;

        // 设置根节点尺寸
        renderer.rootNode.setSize(width, height);

        // 设置第一个子图层尺寸
        renderer.rootNode.getChildAt(0).setSize(width, height);

        // start from clip offset if existed
        int firstClipIndex = renderer.clipStartIndex;
        // A clipStartIndex of -1 means there are no clip layers. Otherwise the children from that
        // index up to, but not including, clipSerial are resized. Each must be a ContainerLayer
        // whose first child is a ShapeContainer, or the casts throw.
        if (firstClipIndex != -1) {
            // 设置各个图层尺寸
            for (int i = firstClipIndex; i < renderer.clipSerial; i++) {
                ContainerLayer originalLayer
                        = (ContainerLayer) renderer.rootNode.getChildAt(i);
                originalLayer.setSize(width, height);
                ((ShapeContainer) originalLayer.getChildAt(0)).setSize(width, height);
            }
        }
    }

    public ApplySizeTask(PreviewPlayer owner, float width, float height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }
}
