/*
 * One Runnable does two unrelated jobs, chosen by mode. Mode 0 hides the wait screen and, unless
 * the activity is leaving, builds a level-8 export config from the source metadata. It rejects
 * sizes over the GL export limit and otherwise starts a VideoExporter, showing a progress view
 * whose events go to ExportProgressCallback. Any other mode renders the current frame of one
 * timeline item offscreen with only colour-info and fx effects active, reads it back as a Bitmap
 * and posts it to a consumer through a Handler. That render path changes many node, effect and
 * animation fields temporarily and restores each one afterwards.
 */
package app.callback2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.entity.Pos;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.anim.reveal.TaskRunnable;
import app.export2.ExportConfig;
import app.export2.VideoAudioPcmInput;
import app.export2.VideoExporter;
import app.export2.VideoFrameRenderer;
import app.feature.TimelineEditor;
import app.layer.RenderableShapeContainer;
import app.layer.ShapeContainer;
import app.preview.PreviewPlayer;
import app.preview.TimelineRenderer;
import app.render.SceneNode;
import app.render.effects.RenderEffect;
import app.util.PairConsumer;
import effect.base.ForceIgnoreFilter;
import app.preview.TimelineRenderer.FxRenderEffect;
import gl.FrameBuffer;
import egl.GlUtils;
import render.Positionable;
import render.TextureEffect;
import app.render.context.FrameBufferCache;
import pipeline.RenderContext;
import ui.overlay.ColorInfoFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class PipExportRunnable implements Runnable {
    public final int mode;
    /**
     * The four Object fields change meaning with mode: in mode 0 they are the activity, output
     * path, MediaMetadata and result callback; otherwise the player, timeline item, Handler and
     * Consumer.
     */
    public final Object target;
    public final Object text;
    public final Object metadata;
    public final Object callback;

    public PipExportRunnable(Object target, Object text, Object metadata, Object callback, int mode) {
        this.mode = mode;
        this.target = target;
        this.text = text;
        this.metadata = metadata;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            CompositionActivity activity = (CompositionActivity) this.target;
            String outputPath = (String) this.text;
            MediaMetadata metadata = (MediaMetadata) this.metadata;
            PairConsumer<String, Integer> cb = (PairConsumer<String, Integer>) this.callback;

            activity.setWaitScreen(false);
            // An activity that is already leaving is not touched further, and the callback is not
            // called in that case.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // The export level is fixed at 8 here, whereas ReverseExportStartRunnable picks its
            // level from the source's shorter side.
            ExportConfig config = ExportConfig.Presets.fromMetadata(8, outputPath, false, "", "", metadata);
            int maxExportResolution = GlUtils.getMaxExportSize(false);
            // If either side is over the device's GL export size, the export is aborted; the
            // callback, when present, receives the destination path and 1003.
            if (config.width > maxExportResolution || config.height > maxExportResolution) {
                Toast.makeText(activity, R.string.x5, Toast.LENGTH_SHORT).show();
                if (cb != null) {
                    cb.accept(config.destPath, 1003);
                    return;
                }
                return;
            }
            VideoExporter pipExporter = new VideoExporter();
            VideoFrameRenderer frameRenderer = new VideoFrameRenderer(metadata);
            VideoAudioPcmInput audioPcm = new VideoAudioPcmInput(metadata);
            pipExporter.configure(frameRenderer, audioPcm);
            activity.resizeWhenMoveToPIPExportProgressView.setVisibility(View.VISIBLE);
            activity.resizeWhenMoveToPIPExportProgressView.bringToFront();
            activity.resizeWhenMoveToPIPExportProgressView.setProgress(0.0f);
            activity.resizeWhenMoveToPIPExportProgressView.setCb(new androidx.core.view.a_2(pipExporter, 1));
            // Progress and end events go to ExportProgressCallback, which receives the same
            // exporter, metadata, path, callback and config.
            pipExporter.start(config, new ExportProgressCallback(activity, pipExporter, metadata, outputPath, cb, config));
            return;
            default:
            PreviewPlayer player = (PreviewPlayer) this.target;
            TimelineItemBase item = (TimelineItemBase) this.text;
            Handler referenceHandler = (Handler) this.metadata;
            Consumer consumer = (Consumer) this.callback;
            Objects.requireNonNull(player);
            float[] mediaSize = {0.0f, 0.0f};
            // Stays -1 when fillMediaSize fails, which later keeps the container at its own size
            // instead of resizing it.
            int itemMediaArea = -1;
            if (TimelineEditor.fillMediaSize(mediaSize, item)) {
                itemMediaArea = (int) (mediaSize[0] * mediaSize[1]);
            }
            TimelineRenderer timelineRenderer = player.timelinePlayer;
            Objects.requireNonNull(timelineRenderer);
            Bitmap bitmap = null;
            SceneNode node = null;
            if (item instanceof ClipBase) {
                // For a clip, the node rendered is child index 1 of the clip's
                // RenderableShapeContainer.
                node = ((RenderableShapeContainer) timelineRenderer.clipNodes.get(item.id)).getChildAt(1);
            } else if (item instanceof AttachmentBase) {
                node = timelineRenderer.attachmentNodes.get(item.id);
            }
            // Any other node type, or an item that is neither clip nor attachment, skips rendering
            // and posts a null bitmap.
            if (node instanceof ShapeContainer) {
                ShapeContainer sc = (ShapeContainer) node;
                // save state for effect itself
                HashMap<RenderEffect, Boolean> saved = new HashMap<>();
                List<RenderEffect> effects = sc.getChildren();
                // Each effect's ignored flag is saved first. Every effect other than
                // ColorInfoFilter and FxRenderEffect is then switched off, and its layer's render
                // cache is invalidated so the capture does not reuse an image with the effect
                // applied.
                for (RenderEffect effect : effects) {
                    saved.put(effect, effect.ignored);
                    if (effect instanceof ColorInfoFilter || effect instanceof FxRenderEffect) {
                        // do nothing
                    } else if (effect.ignored) {
                        // do nothing
                    } else {
                        effect.ignored = true;
                        SceneNode owner = effect.layer;
                        if (owner != null) {
                            owner.invalidateRenderCache();
                        }
                    }
                }
                // The animation is force-ignored as well, and its previous flag is kept for the
                // restore step.
                ForceIgnoreFilter animation = sc.getAnimation();
                boolean ignored = false;
                if (animation != null) {
                    ignored = animation.forceIgnore;
                    animation.setForceIgnore(true);
                }
                TextureEffect textureEffect = sc.getShape();
                Pos texPos = null;
                boolean isPositionable = textureEffect instanceof Positionable;
                if (isPositionable) {
                    Positionable pT = (Positionable) textureEffect;
                    // A copy of the old Pos is kept, so the restore does not depend on the
                    // original object staying unchanged; null is stored when there was no
                    // position.
                    texPos = pT.getPos() == null ? null : new Pos(pT.getPos());
                    pT.setPos(null);
                }
                // prepare state for rendering
                float childScale = node.getScale();
                // Scale 1, unselected, masked and visible: the capture shows the item plainly,
                // regardless of how the editor currently displays it.
                node.setScale(1);
                boolean childSelected = node.isSelected();
                node.setSelected(false);
                boolean childMasked = node.isMasked();
                node.setMasked(true);
                boolean childVisible = node.isVisible();
                node.setVisible(true);
                float childWidth = node.getWidth();
                float childHeight = node.getHeight();
                float containerWidth = sc.getWidth();
                float containerHeight = sc.getHeight();
                // With a known media size, the container takes the media's aspect ratio while
                // keeping its pixel area. Example: 1920x1080 gives area 2073600 and ratio about
                // 1.778, so height = sqrt(2073600 / 1.778) ≈ 1080 and width ≈ 1920.
                if (itemMediaArea > 0) {
                    float[] size = {0, 0};
                    if (TimelineEditor.fillMediaSize(size, item)) {
                        double ar = size[0] / size[1];
                        containerHeight = (float) Math.sqrt((float) itemMediaArea / ar);
                        containerWidth = (float) (containerHeight * ar);
                    }
                }
                sc.setSize(containerWidth, containerHeight);
                //prepare fb
                RenderContext texturePool = timelineRenderer.texturePool;
                String tag = timelineRenderer.logTag + "_readItemCurFrameWithOnlyChromaAndFxAppliedAsBitmap";
                // The frame buffer comes from the renderer's pool and goes back in the finally
                // block, even if rendering or readback throws.
                FrameBuffer fb = ((FrameBufferCache) texturePool).obtain(1, (int) containerWidth, (int) containerHeight, tag);
                try {
                    // render
                    AreaF clipAreaF = new AreaF();
                    // The render area covers the whole buffer, starting at the origin.
                    clipAreaF.setSize(containerWidth, containerHeight).setPos(0, 0).r(0);
                    sc.renderInto(fb, clipAreaF);
                    // read
                    bitmap = fb.readAllPixelsAsBitmap();
                } finally {
                    ((FrameBufferCache) timelineRenderer.texturePool).recycle(fb);
                }
                // recover state for effect itself
                for (RenderEffect effect : effects) {
                    // Effects missing from the map are skipped, and effects already back at their
                    // saved flag are left alone, so only changed ones invalidate their layer
                    // cache.
                    Boolean bool = saved.get(effect);
                    if (bool == null) {
                        continue;
                    }
                    boolean ignored1 = bool;
                    if (effect.ignored == ignored1) {
                        continue;
                    }
                    effect.ignored = ignored1;
                    SceneNode owner = effect.layer;
                    if (owner != null) {
                        owner.invalidateRenderCache();
                    }
                }
                // recover state for rendering
                if (animation != null) {
                    animation.setForceIgnore(ignored);
                }
                if (isPositionable) {
                    Positionable pT = (Positionable) textureEffect;
                    pT.setPos(texPos);
                }
                node.setScale(childScale);
                node.setSelected(childSelected);
                node.setMasked(childMasked);
                node.setVisible(childVisible);
                // sc and node are the same object, so this also undoes the container resize
                // applied before rendering.
                node.setSize(childWidth, childHeight);
            }
            // The bitmap, null if nothing was rendered, is handed over on the Handler's thread
            // inside a TaskRunnable; if post returns false, only an error is logged.
            if (!referenceHandler.post(new TaskRunnable(consumer, bitmap, 5))) {
                Log.e("PreviewPlayer", "reqItemCurFrameWithOnlyChromaAndFxApplied: ???");
            }
        }
    }
}
