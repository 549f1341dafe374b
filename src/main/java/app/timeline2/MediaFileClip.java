/*
 * Previews one media file through PreviewController, using a render target for video and an audio
 * sink for sound. The callback named unbindSurface creates a TransformedRenderFilter and a
 * ShapeGroupLayer sized to the file's fixed dimensions, and bindSurface releases them.
 * isRenderReady reports whether that layer exists, and renderFrame and onSeek need it to. The sink
 * builds an AudioMixer for the file's audio in getFormat and reads mixed frames from it until
 * release. seekTo2 starts playback from a given time to the end of the file.
 */
package app.timeline2;

import com.prinevio.videoeditor.qvs.audio.AudioFormat;
import com.prinevio.videoeditor.qvs.audio.AudioMixer;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.layer.ShapeGroupLayer;

import render.TransformedRenderFilter;

import gl.SurfaceRenderTarget;

import egl.EglCore;

import pipeline.RenderContext;

import preview.PreviewController;

public class MediaFileClip extends PreviewController {

    public MediaMetadata metadata;

    public MediaFileClip(MediaMetadata metadata) {
        // The anonymous target and sink read the constructor parameter metadata, not the field, so
        // reassigning the field later does not change what they use.
        super(new PreviewController.RenderTarget() {

            public final AreaF area = new AreaF();
            public ShapeGroupLayer layer;
            public TransformedRenderFilter filter;


            @Override
            public boolean isRenderReady() {
                // Stays false until unbindSurface has built the layer, and becomes false again
                // after bindSurface releases it.
                return layer != null;
            }

            @Override
            public void bindSurface(EglCore core, RenderContext renderContext) {
                if (layer != null) {
                    layer.release();
                    layer = null;
                    filter = null;
                }
            }

            @Override
            public void renderFrame(EglCore core, RenderContext renderContext,
                                       gl.RenderTarget renderTarget, long audioRequestPts,
                                       boolean redraw) {
                // The filter is moved to the requested time before drawing. The area takes the
                // target's size so the layer fills it.
                filter.seekTo(audioRequestPts, false);
                area.setSize(((SurfaceRenderTarget) renderTarget).width,
                        ((SurfaceRenderTarget) renderTarget).height);
                layer.renderInto(renderTarget, area);
            }

            @Override
            public void onSeek(long timeUs) {
                filter.seekTo(timeUs, true);
            }

            @Override
            public void unbindSurface(EglCore core, RenderContext renderContext) {
                filter = new TransformedRenderFilter(metadata,
                        metadata.fixedW() * metadata.fixedH());
                layer = new ShapeGroupLayer(renderContext, filter);
                layer.setWidth(metadata.fixedW());
                layer.setHeight(metadata.fixedH());
            }
        }, new AudioSink() {

            public AudioMixer audioMixer;

            @Override
            public boolean isReady() {
                return audioMixer != null;
            }

            @Override
            public AudioFormat getFormat() {
                // The mixer is only built here, so isReady stays false until getFormat has been
                // called. The whole file is added as one sound spanning 0 to durationUs.
                audioMixer = new AudioMixer();
                audioMixer.addSound(0, metadata.filePath, 0L,
                        0L, metadata.durationUs, 1.0F, 1.0F, null,
                        null, true);
                return AudioMixer.DEFAULT_FORMAT;
            }

            @Override
            public void setPosition(long pts) {
                audioMixer.seekTo(pts);
            }

            @Override
            public void writeFrames(AudioFormat format, byte[][] outputBuffer, long outputNanos) {
                // Only the first buffer slot is filled, with the mixer's frame for the given time.
                outputBuffer[0] = audioMixer.readFrame(outputNanos);
            }

            @Override
            public void release() {
                // The null check makes repeated release calls harmless.
                if (audioMixer != null) {
                    audioMixer.release();
                    audioMixer = null;
                }
            }
        });
        this.metadata = metadata;
    }

    public void seekTo2(long us) {
        // Plays from the given time up to the file's duration.
        startPlayback(us, metadata.durationUs, 0, 0L, false);
    }
}
