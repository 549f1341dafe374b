/*
 * Exports a project to video, optionally with a watermark. The video listener renders a
 * TimelineRenderer over its own clone of the project. onSizeChanged builds the scene, and on each
 * frame onFrameAvailable updates the watermark and debug overlays, moves the timeline to the frame
 * time, and renders into the target. The sample source mixes audio through an AudioPlanner on a
 * separate clone, and its getFormat builds the mix, so it must run before readSample. Each part
 * frees its own resources in release.
 */
package app.preview;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.watermark.WatermarkSerialFramesModel;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.qvs.audio.AudioFormat;
import com.prinevio.videoeditor.qvs.audio.AudioMixer;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.export2.ExportConfig;
import app.export2.ExportListener2;
import app.export2.SampleSource;
import app.export2.VideoExporter;
import app.layer.ContainerLayer;
import app.layer.OvalLayer;
import app.layer.ShapeGroupLayer;
import app.media2.MediaType;
import app.timeline2.DualLineTextLayer;
import gl.RenderTarget;
import render.ImageTextureRenderer;
import render.VideoEffect;
import pipeline.RenderContext;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 水印视频导出器
 */
public class WatermarkExporter extends VideoExporter {

    /**
     * Needs one value for the whole export, because onSizeChanged creates the debug layer only
     * when this flag is set, and every frame checks it again.
     */
    public static boolean debugTiming;

    /**
     * 水印动画
     */
    public final WatermarkSerialFramesModel watermarkModel
            = new WatermarkSerialFramesModel();

    public WatermarkExporter(@NonNull final Project project0,
                      final boolean addWatermark, final RectF watermarkRect) {

        // 渲染
        configure(new ExportListener2() {

            // One second in microseconds (1,000,000). The watermark branches compare the export
            // duration against 1, 5, 15 and 30 times this value.
            final long frameIntervalUs = TimeUnit.SECONDS.toMicros(1);
            private TimelineRenderer renderer;
            private ShapeGroupLayer watermarkLayer;
            private VideoEffect watermarkVideo;
            private OvalLayer ovalLayer;
            private DualLineTextLayer debugLayer;

            private Date debugDate;
            private SimpleDateFormat timeFormat;
            private int frameCount;

            {
                // Cloning gives the renderer a Project object of its own instead of project0. A
                // failed clone aborts construction with an unchecked exception.
                TimelineRenderer tempRenderer = null;
                try {
                    Project project = project0.clone();
                    tempRenderer = new TimelineRenderer(project,
                            WatermarkDefaults.watermarkIcon, MyApplication.context.getResources().getString(R.string.ka));
                } catch (CloneNotSupportedException e) {
                    throw new RuntimeException(e);
                }
                this.renderer = tempRenderer;
            }

            @Override
            public void onSizeChanged(ExportConfig config, int width, int height) {
                // The renderer is initialized and its pending starts are collected and played at
                // time 0 before any overlay layers are added on top.
                renderer.initialize(null);
                renderer.collectPendingStarts(0);
                renderer.playPendingStarts(0);
                ContainerLayer rootNode = this.renderer.rootNode;
                RenderContext texturePool = rootNode.renderHost;
                {
                    // The oval layer goes at the end of the child list, ahead of the watermark and
                    // debug layers appended after it.
                    ovalLayer = new OvalLayer(texturePool);
                    rootNode.insertChild(rootNode.children.size(), ovalLayer);
                }
                // 添加水印
                if (addWatermark) {
                    // Exports of one second or less get a static watermark image; longer ones get
                    // a looping animated watermark. The renderer size argument is the rect's area,
                    // so a 200×80 rect gives 16,000.
                    if (config.durationUs <= frameIntervalUs) {
                        watermarkLayer = new ShapeGroupLayer(texturePool,
                                new ImageTextureRenderer(null, (int) (watermarkRect.width() * watermarkRect.height()),
                                        new MediaMetadata(MediaType.STATIC_IMAGE, "c/watermark/static/icon_watermark.png", null, 1)));
                    } else {
                        watermarkVideo = new VideoEffect(null, watermarkModel,
                                (int) (watermarkRect.width() * watermarkRect.height()));
                        watermarkVideo.looping = true;
                        if (watermarkVideo.layer != null) {
                            watermarkVideo.layer.invalidateRenderCache();
                        }
                        watermarkLayer = new ShapeGroupLayer(texturePool, watermarkVideo);
                    }
                    // Position and size are taken directly from watermarkRect in the root node's
                    // coordinates.
                    watermarkLayer.setX(watermarkRect.left);
                    watermarkLayer.setY(watermarkRect.top);
                    watermarkLayer.setWidth(watermarkRect.width());
                    watermarkLayer.setHeight(watermarkRect.height());
                    rootNode.addChild(watermarkLayer);
                }
                if (debugTiming) {
                    debugLayer = new DualLineTextLayer(texturePool);
                    rootNode.insertChild(rootNode.children.size(), debugLayer);
                    // The formatter uses GMT, so the frame time shows as elapsed time. For
                    // example, timeUs 61,500,000 becomes 61,500 ms and prints as 00:01:01.500.
                    debugDate = new Date();
                    timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.UK);
                    timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                }
            }

            @Override
            public void onFrameAvailable(ExportConfig config, RenderTarget dst, long timeUs) {
                if (debugTiming) {
                    // frameCount counts frames rendered since setup. The four debug lines show the
                    // size, the rounded frame rate, the time, and the frame index.
                    debugDate.setTime(timeUs / 1000);
                    String resolution = config.width + "x" + config.height;
                    String frameRate = String.valueOf(Math.round(config.frameRate));
                    String time = timeFormat.format(debugDate);
                    String frameIndex = String.valueOf(frameCount++);
                    debugLayer.firstLineLayout.setText(resolution);
                    debugLayer.secondLineLayout.setText(frameRate);
                    debugLayer.thirdLineLayout.setText(time);
                    debugLayer.fourthLineLayout.setText(frameIndex);
                }
                if (addWatermark) {
                    // Startup the watermark animation at the beginning and end of the video
                    final long animationUs = watermarkModel.durationUs();
                    // Watermark timing depends on export length. Up to 1 s shows the static image.
                    // Up to 5 s stretches the animation over the whole export. Up to 15 s plays it
                    // only at the start, and up to 30 s at the start and end. Longer exports also
                    // play it from the midpoint.
                    if (config.durationUs <= frameIntervalUs) {
                        //ImageTextureRenderer 只需绘制一次，谈不上抽帧的概念
                    } else {
                        // Export time is scaled so the last frame lands on
                        // LAST_FULL_FRAME_TIME_US. For a 4 s export, timeUs 2,000,000 maps to half
                        // of that value. Visibility is not changed in this branch.
                        if (config.durationUs <= 5 * frameIntervalUs) {
                            // time_us -> frame_index
                            watermarkVideo.advance((long) (((double) WatermarkSerialFramesModel.LAST_FULL_FRAME_TIME_US) / config.durationUs * timeUs));
                        } else if (config.durationUs <= 15 * frameIntervalUs) {
                            // Outside the window the layer is hidden and the animation is not
                            // advanced.
                            if (0 <= timeUs && timeUs <= animationUs) {
                                watermarkLayer.setVisible(true);
                                watermarkVideo.advance(timeUs);
                            } else {
                                watermarkLayer.setVisible(false);
                            }
                        } else if (config.durationUs <= 30 * frameIntervalUs) {
                            // 开头和结尾播放动画
                            if (0 <= timeUs && timeUs <= animationUs) {
                                watermarkLayer.setVisible(true);
                                watermarkVideo.advance(timeUs);
                            } else if (config.durationUs - animationUs <= timeUs && timeUs <= config.durationUs) {
                                watermarkLayer.setVisible(true);
                                // The end window starts animationUs before the end. For example,
                                // with a 20 s export and a 3 s animation, timeUs 18,500,000
                                // advances to 1,500,000, capped at LAST_FULL_FRAME_TIME_US.
                                watermarkVideo.advance(Math.min(timeUs - (config.durationUs - animationUs), WatermarkSerialFramesModel.LAST_FULL_FRAME_TIME_US));
                            } else {
                                watermarkLayer.setVisible(false);
                            }
                        } else {
                            // 开头、结尾和中间播放动画
                            if (0 <= timeUs && timeUs <= animationUs) {
                                watermarkLayer.setVisible(true);
                                watermarkVideo.advance(timeUs);
                            } else if (config.durationUs - animationUs <= timeUs && timeUs <= config.durationUs) {
                                watermarkLayer.setVisible(true);
                                watermarkVideo.advance(Math.min(timeUs - (config.durationUs - animationUs), WatermarkSerialFramesModel.LAST_FULL_FRAME_TIME_US));
                            } else if (config.durationUs / 2 <= timeUs && timeUs <= config.durationUs / 2 + animationUs) {
                                watermarkLayer.setVisible(true);
                                // The middle window starts at half the duration and advances from
                                // 0, so for a 60 s export it covers 30 s to 30 s plus animationUs.
                                // Windows are tested in the order start, end, middle, so an
                                // overlap goes to the earlier test.
                                watermarkVideo.advance(timeUs - config.durationUs / 2);
                            } else {
                                watermarkLayer.setVisible(false);
                            }
                        }
                    }
                }
                // Update scene to new timeline position
                renderer.playPendingStarts(timeUs);
                // The scene moves to the frame time only after the overlays are set, and then the
                // whole root node is rendered into dst.
                renderer.seekTo(timeUs);
                // Render its child nodes to the specified FBO
                renderer.rootNode.renderAtOriginal(dst);
            }

            @Override
            public void release() {
                renderer.release();
            }
        }, new SampleSource() {

            private AudioPlanner planner;

            {
                try {
                    // The audio side gets its own Project clone, separate from the renderer's.
                    planner = new AudioPlanner(project0.clone());
                } catch (CloneNotSupportedException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public AudioFormat getFormat() {
                // 混入
                planner.mixAll();
                //对齐开始时间
                planner.mixer.seekTo(0);
                // Must be called before readSample: it builds the mixer and seeks it to 0, and
                // readSample reads from that mixer.
                return AudioMixer.outputFormat;
            }

            @Override
            public void readSample(ExportConfig config, ByteBuffer dst, int[] sizeOut, long timeUs) {
                // Retrieve a sample of custom volume curve.
                byte[] buf = planner.mixer.readSamples(timeUs);
                // A null buffer is reported as size 0. Otherwise sizeOut holds buf.length, and at
                // most dst.capacity() bytes are copied from the start of buf.
                if (buf == null) {
                    sizeOut[0] = 0;
                } else {
                    sizeOut[0] = buf.length;
                    dst.put(buf, 0, Math.min(dst.capacity(), buf.length));
                }
            }

            @Override
            public void release() {
                // Releases only the mixer; the video listener releases the renderer in its own
                // release.
                planner.releaseMixer();
            }
        });
    }
}
