package app.preview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.Adjust;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.FilterEffect;
import com.prinevio.videoeditor.model.project.attachment.FxEffect;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.attachment.Mixer;
import com.prinevio.videoeditor.model.project.attachment.NormalSticker;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.attachment.SpecialSticker;
import com.prinevio.videoeditor.model.project.feature.CanBlend;
import com.prinevio.videoeditor.model.project.params.TextParams;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ClipBg;
import com.prinevio.videoeditor.model.project.clip.GifClip;
import com.prinevio.videoeditor.model.project.clip.MediaClip;
import com.prinevio.videoeditor.model.project.clip.VideoClip;
import com.prinevio.videoeditor.model.project.attachment.GifMixer;
import com.prinevio.videoeditor.model.project.attachment.VideoMixer;
import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.params.AdjustParams;
import com.prinevio.videoeditor.model.project.params.AnimFEP;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.BlendParams;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.model.project.params.VisibilityParams;
import com.prinevio.videoeditor.qvs.utils.entity.AreaF;
import com.prinevio.videoeditor.qvs.utils.entity.Pos;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import anim.AnimCallback;
import anim.AnimController;
import app.effect.EffectFactory;
import app.effect.Filter;
import app.feature.TimelineEditor;
import app.filter.BlurColorAdjustFilter;
import app.filter.ChromaKeyFilter;
import app.filter.ColorAdjustFilter;
import app.filter.ColorAdjustProgram;
import app.layer.ContainerLayer;
import app.layer.ShapeContainer;
import app.layer.ShapeGroupLayer;
import app.mask.MaskFilter;
import app.render.SceneNode;
import app.sticker.frame.NormalStickerLayer;
import app.sticker.frame.StickerLayer;
import app.render.context.FrameBufferCache;
import app.render.effects.BlurEffect;
import app.render.effects.OpacityEffect;
import app.render.effects.RenderEffect;
import app.transition.TransitionFilter;
import blend.BlendFilter;
import effect.base.ForceIgnoreFilter;
import filter2.FilterEffect2;
import filter2.FilterLayer;
import gl.FrameBuffer;
import gl.RenderTarget;
import gl.Texture2DUploader;
import pipeline.RenderContext;
import render.GifRenderer;
import render.ImageTextureRenderer;
import render.SourceRenderer;
import render.TextEffect;
import render.TextureEffect;
import render.TextureRenderer;
import render.TransformedRenderFilter;
import textanim2.TextAnimRender;

/**
 * The scene graph of one project for the preview (and exports): rootNode holds, in order, the
 * canvas background, one container per main-track clip (from clipStartIndex to clipSerial: child 0
 * the clip background (its colour, or a blurred copy of its media), child 1 the clip's media with its filter, fx, adjust, chroma key, mask and opacity
 * effects) and
 * one layer per attachment (mixers, texts, titles and stickers blended with their blend mode; filter, fx and adjust effects as
 * adjustment layers over what lies below). seekTo shows the items covering a time and moves their
 * sources there; rootNode.renderAtOriginal draws the frame. All GL work runs on the render thread.
 */
public class TimelineRenderer {
    public final String logTag = "TimelineRenderer";
    public final Project project;
    public final List<ClipBase> clips;
    public final List<AttachmentBase> attachments;
    public final MediaMetadata watermarkIcon;
    public final String watermarkText;

    public RenderContext texturePool;
    public ContainerLayer rootNode;
    public volatile boolean initialized;
    public volatile boolean paused;
    public long currentTime;

    /**
     * Clip id to its container, attachment id to its layer.
     */
    public final Map<Integer, SceneNode> clipNodes = new HashMap<>();
    public final Map<Integer, SceneNode> attachmentNodes = new HashMap<>();
    public final Map<Integer, ItemRender> itemRenders = new HashMap<>();
    public int clipStartIndex = -1;
    public int clipSerial;
    /**
     * Items that start at the next played time; their sources are moved there before drawing.
     */
    public final List<TimelineItemBase> pendingStarts = new ArrayList<>();

    public TimelineRenderer(@NonNull Project project, MediaMetadata watermarkIcon, String watermarkText) {
        this.project = project;
        this.clips = project.clips;
        this.attachments = project.attachments;
        this.watermarkIcon = watermarkIcon;
        this.watermarkText = watermarkText;
    }

    /**
     * Builds the scene graph in the current GL context. A null context makes a frame buffer pool
     * of the project's size.
     */
    public void initialize(RenderContext rc) {
        if (initialized) {
            release();
        }
        if (rc == null) {
            rc = new FrameBufferCache(Math.max(1, project.prw), Math.max(1, project.prh));
        }
        texturePool = rc;
        float w = project.prw, h = project.prh;
        rootNode = new ContainerLayer(rc);
        rootNode.setDebugName(logTag + " root");
        rootNode.setSize(w, h);
        ShapeGroupLayer background = new ShapeGroupLayer(rc, new TextureRenderer(Color.BLACK));
        background.setDebugName("canvas bg");
        background.setPosition(0, 0);
        background.setSize(w, h);
        rootNode.addChild((SceneNode) background);
        rebuildItems();
        initialized = true;
        seekTo(currentTime);
    }

    /**
     * Drops every clip and attachment layer and builds them again from clips and attachments.
     */
    public final void rebuildItems() {
        for (SceneNode node : clipNodes.values()) {
            node.removeFromParent(true);
        }
        for (SceneNode node : attachmentNodes.values()) {
            node.removeFromParent(true);
        }
        clipNodes.clear();
        attachmentNodes.clear();
        itemRenders.clear();
        clipStartIndex = 1;
        for (int i = 0; i < clips.size(); i++) {
            ClipBase clip = clips.get(i);
            ContainerLayer container = buildClip(clip);
            rootNode.insertChild(clipStartIndex + i, container);
            clipNodes.put(clip.id, container);
        }
        clipSerial = clipStartIndex + clips.size();
        List<AttachmentBase> sorted = new ArrayList<>(attachments);
        sorted.sort((a, b) -> Integer.compare(a.layerIndex, b.layerIndex));
        for (AttachmentBase att : sorted) {
            ShapeGroupLayer layer = buildAttachment(att);
            if (layer != null) {
                rootNode.addChild((SceneNode) layer);
                attachmentNodes.put(att.id, layer);
            }
        }
    }

    public final ContainerLayer buildClip(ClipBase clip) {
        RenderContext rc = texturePool;
        ContainerLayer container = new ContainerLayer(rc);
        container.setDebugName("clip " + clip.id);
        container.setPosition(0, 0);
        container.setSize(project.prw, project.prh);
        ShapeGroupLayer bg = new ShapeGroupLayer(rc, new TextureRenderer(clip.clipBg.pureColor));
        bg.setDebugName("clip bg " + clip.id);
        bg.setPosition(0, 0);
        bg.setSize(project.prw, project.prh);
        container.addChild((SceneNode) bg);
        ItemRender ir = new ItemRender(clip);
        ShapeGroupLayer media = buildMedia(clip, ir);
        if (media != null) {
            container.addChild((SceneNode) media);
        }
        ir.bg = bg;
        ir.bgColour = (TextureRenderer) bg.shape;
        bg.addChild(ir.bgBlur = new BlurEffect());
        itemRenders.put(clip.id, ir);
        return container;
    }

    public final ShapeGroupLayer buildAttachment(AttachmentBase att) {
        RenderContext rc = texturePool;
        ItemRender ir = new ItemRender(att);
        ShapeGroupLayer layer;
        if (att instanceof Mixer) {
            layer = buildMedia(att, ir);
            if (layer == null) {
                return null;
            }
            ir.blend = new BlendFilter(((Mixer) att).blendParams == null ? "" : ((Mixer) att).blendParams.blendId);
            layer.setAnimation(ir.blend);
        } else if (att instanceof FilterEffect || att instanceof FxEffect || att instanceof Adjust) {
            // Adjustment layer: a transparent full-canvas layer whose blend step runs the effect
            // over everything below it.
            layer = new ShapeGroupLayer(rc, new TextureRenderer(Color.TRANSPARENT));
            layer.setPosition(0, 0);
            layer.setSize(project.prw, project.prh);
            ForceIgnoreFilter blendStep;
            if (att instanceof FilterEffect) {
                ir.filterLayer = new FilterLayer(((FilterEffect) att).filterParams.id);
                blendStep = ir.filterLayer;
            } else if (att instanceof FxEffect) {
                ir.fxLayer = new FxLayerFilter(((FxEffect) att).fxParams.id);
                blendStep = ir.fxLayer;
            } else {
                ir.adjustLayer = new BlurColorAdjustFilter();
                blendStep = ir.adjustLayer;
            }
            layer.setAnimation(blendStep);
        } else if (att instanceof HypeText || att instanceof NormalText || att instanceof NormalSticker || att instanceof SpecialSticker) {
            // A title (its template's TextAnimView), plain text (its TextParams drawn by a
            // TextEffect), a sticker (its picture) or an animated sticker (its frames, looping) at
            // the item's area, masked, faded and blended.
            layer = new ShapeGroupLayer(rc, att instanceof HypeText
                    ? (ir.title = new TextAnimRender(com.prinevio.videoeditor.MyApplication.context, ((HypeText) att).htTextAnimItem))
                    : att instanceof NormalText ? (ir.text = new TextEffect())
                    : att instanceof SpecialSticker ? (ir.sticker = new StickerLayer(null, ((SpecialSticker) att).specialStickerResId, Math.max(1, project.prw * project.prh)))
                    : new NormalStickerLayer(null, Math.max(1, project.prw * project.prh), ((NormalSticker) att).normalStickerResId));
            ir.mask = new MaskFilter("");
            ir.opacity = new OpacityEffect(1f);
            layer.addChild(ir.mask);
            layer.addChild(ir.opacity);
            ir.media = layer;
            ir.blend = new BlendFilter(((CanBlend) att).getBlendParams().blendId);
            layer.setAnimation(ir.blend);
        } else {
            // Audio is not drawn.
            return null;
        }
        layer.setDebugName("att " + att.id);
        itemRenders.put(att.id, ir);
        return layer;
    }

    /**
     * The media of a clip or mixer with its own effects: colour filter, fx, adjust, chroma key, mask.
     */
    public final ShapeGroupLayer buildMedia(TimelineItemBase item, ItemRender ir) {
        MediaMetadata mmd = item instanceof MediaClip ? ((MediaClip) item).mediaMetadata
                : item instanceof Mixer ? ((Mixer) item).mmd : null;
        if (mmd == null) {
            return null;
        }
        int maxArea = Math.max(1, project.prw * project.prh);
        TextureEffect source;
        if (item instanceof VideoClip || item instanceof VideoMixer) {
            ir.video = new TransformedRenderFilter(mmd, maxArea);
            source = ir.video;
        } else if (item instanceof GifClip || item instanceof GifMixer) {
            ir.gif = new GifRenderer(mmd);
            ir.gif.setMaxSize(maxArea);
            source = ir.gif;
        } else {
            source = new ImageTextureRenderer(null, maxArea, mmd);
        }
        ShapeGroupLayer layer = new ShapeGroupLayer(texturePool, source);
        layer.setDebugName("media " + item.id);
        ir.filter = new FilterEffect2("");
        ir.fx = new FxRenderEffect("");
        ir.adjust = new ColorAdjustFilter();
        ir.chroma = new ChromaKeyFilter();
        ir.mask = new MaskFilter("");
        ir.opacity = new OpacityEffect(1f);
        layer.addChild(ir.filter);
        layer.addChild(ir.fx);
        layer.addChild(ir.adjust);
        layer.addChild(ir.chroma);
        layer.addChild(ir.mask);
        layer.addChild(ir.opacity);
        ir.media = layer;
        return layer;
    }

    public void release() {
        if (rootNode != null) {
            rootNode.release();
        }
        clipNodes.clear();
        attachmentNodes.clear();
        itemRenders.clear();
        rootNode = null;
        initialized = false;
    }

    // ---- timeline edits (render thread) ----

    public void addClip(ClipBase clip, int position) {
        removeById(clips, clip.id);
        clips.add(Math.max(0, Math.min(position, clips.size())), clip);
        if (initialized) {
            rebuildItems();
            seekTo(currentTime);
        }
    }

    /**
     * Replaces the clip of the same id with this copy (the changed, trimmed or split clip), or
     * puts a new one in at its place in time.
     */
    public void updateClip(ClipBase clip) {
        int index = indexOfId(clips, clip.id);
        if (index >= 0) {
            clips.set(index, clip);
        } else {
            index = 0;
            while (index < clips.size() && clips.get(index).glbBeginTime < clip.glbBeginTime) {
                index++;
            }
            clips.add(index, clip);
        }
        if (initialized) {
            rebuildItems();
            seekTo(currentTime);
        }
    }

    public void removeClip(ClipBase clip) {
        removeById(clips, clip.id);
        if (initialized) {
            rebuildItems();
            seekTo(currentTime);
        }
    }

    /**
     * Adds the attachment or replaces the one with the same id.
     */
    public void setAttachment(AttachmentBase att) {
        int index = indexOfId(attachments, att.id);
        if (index >= 0) {
            attachments.set(index, att);
        } else {
            attachments.add(att);
        }
        if (initialized) {
            rebuildItems();
            seekTo(currentTime);
        }
    }

    public void removeAttachment(AttachmentBase att) {
        removeById(attachments, att.id);
        if (initialized) {
            rebuildItems();
            seekTo(currentTime);
        }
    }

    /**
     * Puts the attachment's layer back at its place in layerIndex order.
     */
    public void resortAttachment(AttachmentBase att) {
        if (initialized) {
            rebuildItems();
            seekTo(currentTime);
        }
    }

    /**
     * Takes the item's new settings (the copy replaces the project's item of the same id).
     */
    public void refreshItem(TimelineItemBase item) {
        if (item instanceof ClipBase) {
            int index = indexOfId(clips, item.id);
            if (index >= 0) {
                clips.set(index, (ClipBase) item);
            }
        } else if (item instanceof AttachmentBase) {
            int index = indexOfId(attachments, item.id);
            if (index >= 0) {
                attachments.set(index, (AttachmentBase) item);
            }
        }
        if (initialized) {
            rebuildItems();
            seekTo(currentTime);
        }
    }

    // ---- time ----

    /**
     * Collects the items that begin exactly at time, so playback starts their sources on time.
     */
    public void collectPendingStarts(long time) {
        pendingStarts.clear();
        for (ClipBase clip : clips) {
            if (clip.glbBeginTime == time) {
                pendingStarts.add(clip);
            }
        }
        for (AttachmentBase att : attachments) {
            if (att.glbBeginTime == time) {
                pendingStarts.add(att);
            }
        }
    }

    /**
     * Moves the sources of the collected items to their first frame at time.
     */
    public void playPendingStarts(long time) {
        for (TimelineItemBase item : pendingStarts) {
            ItemRender ir = itemRenders.get(item.id);
            if (ir != null) {
                ir.seekSource(time, true);
            }
        }
        pendingStarts.clear();
    }

    /**
     * Shows the items that cover time (µs on the timeline) and brings their sources and effect
     * settings to it.
     */
    public void seekTo(long time) {
        currentTime = time;
        if (!initialized || rootNode == null) {
            return;
        }
        for (int i = 0; i < clips.size(); i++) {
            ClipBase clip = clips.get(i);
            SceneNode container = clipNodes.get(clip.id);
            ItemRender ir = itemRenders.get(clip.id);
            if (container == null || ir == null) {
                continue;
            }
            boolean visible = time >= clip.glbBeginTime && time < clip.getGlbEndTime();
            container.setVisible(visible);
            // The transition of the previous clip runs while the two overlap; this clip blends
            // over it through the transition.
            ClipBase prev = i > 0 ? clips.get(i - 1) : null;
            updateTransition((ShapeContainer) container, ir, prev, clip, time);
            if (visible) {
                ir.update(time);
            }
        }
        for (AttachmentBase att : attachments) {
            SceneNode node = attachmentNodes.get(att.id);
            ItemRender ir = itemRenders.get(att.id);
            if (node == null || ir == null) {
                continue;
            }
            boolean visible = time >= att.glbBeginTime && time < att.getGlbEndTime();
            node.setVisible(visible);
            if (visible) {
                ir.update(time);
            }
        }
        rootNode.invalidateRenderCache();
    }

    public final void updateTransition(ShapeContainer container, ItemRender ir, ClipBase prev, ClipBase clip, long time) {
        if (prev == null || !prev.hasTransition() || prev.transitionParams.duration <= 0) {
            if (ir.transition != null) {
                ir.transition.setForceIgnore(true);
            }
            return;
        }
        if (ir.transition == null) {
            ir.transition = new TransitionFilter(prev.transitionParams.id);
            container.setAnimation(ir.transition);
        } else {
            ir.transition.setConfigName(prev.transitionParams.id);
        }
        long start = clip.glbBeginTime;
        long duration = prev.transitionParams.duration;
        boolean inWindow = time >= start && time < start + duration;
        ir.transition.setForceIgnore(!inWindow);
        if (inWindow) {
            ir.transition.progress = Math.min(0.999999f, Math.max(0f, (time - start) * 1f / duration));
        }
    }

    /**
     * The colour of the item's own picture at (x, y) of its area (the whole canvas for a null item)
     * in the current frame as {argb}, or null when the item is not shown.
     */
    public int[] readPixelColor(TimelineItemBase item, float x, float y) {
        if (!initialized || rootNode == null) {
            return null;
        }
        SceneNode node = item == null ? rootNode
                : clipNodes.containsKey(item.id) ? clipNodes.get(item.id) : attachmentNodes.get(item.id);
        if (node == null || !node.isVisible()) {
            return null;
        }
        ItemRender ir = item == null ? null : itemRenders.get(item.id);
        app.render.RenderableNode source = ir != null && ir.media != null ? ir.media : (app.render.RenderableNode) node;
        int w = Math.max(1, Math.round(source.getWidth())), h = Math.max(1, Math.round(source.getHeight()));
        FrameBuffer fb = ((FrameBufferCache) texturePool).obtain(1, w, h, logTag + " readPixelColor");
        if (fb == null) {
            return null;
        }
        // The key colour is picked from the picture before it is keyed.
        int key = ir != null && ir.chroma != null ? ir.chroma.keyColor : 0;
        if (key != 0) {
            ir.chroma.keyColor = 0;
            source.invalidateRenderCache();
        }
        try {
            source.renderAtOriginal(fb);
            int px = Math.max(0, Math.min(w - 1, Math.round(x)));
            int py = Math.max(0, Math.min(h - 1, Math.round(y)));
            Bitmap bitmap = fb.readPixelsAsBitmap(px, h - 1 - py, 1, 1);
            if (bitmap == null) {
                return null;
            }
            int c = bitmap.getPixel(0, 0);
            return new int[]{c};
        } finally {
            ((FrameBufferCache) texturePool).recycle(fb);
            if (key != 0) {
                ir.chroma.keyColor = key;
                source.invalidateRenderCache();
            }
        }
    }

    public static int indexOfId(List<? extends TimelineItemBase> items, int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    public static void removeById(List<? extends TimelineItemBase> items, int id) {
        int index = indexOfId(items, id);
        if (index >= 0) {
            items.remove(index);
        }
    }

    /**
     * The render pieces of one clip or attachment, kept in step with its settings at a time.
     */
    public final class ItemRender implements AnimCallback {
        public final TimelineItemBase item;
        public ShapeGroupLayer media;
        public TransformedRenderFilter video;
        public GifRenderer gif;
        public StickerLayer sticker;
        public ChromaKeyFilter chroma;
        public FilterEffect2 filter;
        public FxRenderEffect fx;
        public ColorAdjustFilter adjust;
        public MaskFilter mask;
        public OpacityEffect opacity;
        public BlendFilter blend;
        public TransitionFilter transition;
        public FilterLayer filterLayer;
        public FxLayerFilter fxLayer;
        public BlurColorAdjustFilter adjustLayer;
        public TextAnimRender title;
        public TextEffect text;
        public final TextParams tp = new TextParams();
        public final VisibilityParams vp = new VisibilityParams();
        public final FilterParams fp = new FilterParams("", 0f);
        public final AdjustParams ap = new AdjustParams();
        public final MaskParams mp = new MaskParams();
        public final BlendParams bp = new BlendParams();
        public final Pos cropPos = new Pos();
        /**
         * A clip's background layer: its colour, or for BLUR a copy of its media filling the canvas,
         * blurred.
         */
        public ShapeGroupLayer bg;
        public TextureRenderer bgColour;
        public final SourceRenderer bgCopy = new SourceRenderer();
        public BlurEffect bgBlur;
        /** The item's place a frame (1/30 s) before the one drawn, for motion blur. */
        public final VisibilityParams prevVp = new VisibilityParams();
        /**
         * What the item's in, out or loop animation adds to its keyframed transform at the time
         * drawn: a move, a scale, turns (z, x, y) and an opacity factor.
         */
        public float animX, animY, animScaleX, animScaleY, animRotation, animRotationX, animRotationY, animAlpha;
        public AnimController animIn, animOut, animLoop;

        public ItemRender(TimelineItemBase item) {
            this.item = item;
        }

        /**
         * Sets the anim values at local time (µs from the item's start): the in animation over its
         * first animInDurationUs, the out animation over its last animOutDurationUs, the loop
         * between them at animLoopSpeed.
         */
        public void animate(long local) {
            animX = animY = animRotation = animRotationX = animRotationY = 0;
            animScaleX = animScaleY = animAlpha = 1;
            if (!(item instanceof CanAnim)) {
                return;
            }
            AnimParams ap = ((CanAnim) item).getAnimParams();
            long in = TextUtils.isEmpty(ap.animInId) ? 0 : ap.animInDurationUs;
            long out = TextUtils.isEmpty(ap.animOutId) ? 0 : ap.animOutDurationUs;
            long outStart = item.getGlbDuration() - out;
            if (local < in) {
                animIn = animator(animIn, ap.animInId, ap.animInFEP);
                if (animIn != null) {
                    animIn.update((float) local / in);
                }
            } else if (local >= outStart) {
                animOut = animator(animOut, ap.animOutId, ap.animOutFEP);
                if (animOut != null) {
                    animOut.update((float) (local - outStart) / out);
                }
            } else if (!TextUtils.isEmpty(ap.animLoopId)) {
                animLoop = animator(animLoop, ap.animLoopId, null);
                if (animLoop != null) {
                    animLoop.update((long) ((local - in) / 1000 * ap.animLoopSpeed), true);
                }
            }
        }

        /** The animator of this id, made once and given the animation's options (fep). */
        public AnimController animator(AnimController current, String id, AnimFEP fep) {
            if (current == null || !current.name.equals(id)) {
                return TimelineEditor.createAnimation(id, fep, this);
            }
            if (fep != null) {
                TimelineEditor.applyAnimParams(current, fep);
            }
            return current;
        }

        // The animators write offsets from a base of no move, scale 1, no turn and full opacity.
        @Override public float animGetBaseX() { return 0; }
        @Override public float animGetBaseY() { return 0; }
        @Override public float animGetBaseScaleX() { return 1; }
        @Override public float animGetBaseScaleY() { return 1; }
        @Override public float animGetBaseRotation() { return 0; }
        @Override public float animGetBaseRotationX() { return 0; }
        @Override public float animGetBaseRotationY() { return 0; }
        @Override public float animGetBaseAlpha() { return 1; }
        @Override public void animSetX(float x) { animX = x; }
        @Override public void animSetY(float y) { animY = y; }
        @Override public void animSetScaleX(float sx) { animScaleX = sx; }
        @Override public void animSetScaleY(float sy) { animScaleY = sy; }
        @Override public void animSetRotation(float r) { animRotation = r; }
        @Override public void animSetRotationX(float degreeX) { animRotationX = degreeX; }
        @Override public void animSetRotationY(float degreeY) { animRotationY = degreeY; }
        @Override public void animSetAlpha(float a) { animAlpha = a; }
        @Override public float animGetContainerWidth() { return project.prw; }
        @Override public float animGetContainerHeight() { return project.prh; }

        public void seekSource(long time, boolean accurate) {
            long local = Math.max(0, TimelineEditor.glbTimeToSrcTime(item, time));
            if (video != null) {
                video.seekTo(local, accurate || paused);
            }
            if (gif != null) {
                gif.seekTo(local);
            }
            if (sticker != null) {
                // The animated sticker's frame at its own time from its start, at its speed (its
                // source times begin mid-way in an endless source), looping over its frames.
                sticker.advance(local - item.srcStartTime);
            }
            if (media != null) {
                media.invalidateRenderCache();
            }
        }

        /**
         * Motion blur (motionBlurEnabled) from the item's own move, turn and scale since the frame
         * before, set on its layer for RenderGroup.renderChild's blur pass: highlighted, scaleX the
         * strength, (scaleY, rotation) the direction of the move ((1, 0) for a turn or scale
         * alone) and brightness, contrast and opacity the move (a fraction of the canvas), turn
         * (radians) and growth over that frame. A still item is drawn as it is.
         */
        public void motionBlur(long time) {
            float dx = 0, dy = 0, turn = 0, grow = 0;
            if (vp.motionBlurEnabled && vp.area != null) {
                VisibilityParams.getVPAtGlbTime(prevVp, item, time - 33_333L);
                AreaF a = vp.area, b = prevVp.area;
                dx = (a.cx() - b.cx()) / project.prw;
                dy = (b.cy() - a.cy()) / project.prh; // y up, as the blur pass samples
                turn = (float) Math.toRadians(b.r() - a.r());
                grow = b.w() > 0 ? a.w() / b.w() - 1 : 0;
            }
            float move = (float) Math.hypot(dx, dy), amount = move + Math.abs(turn) / 6.2832f + Math.abs(grow);
            media.setHighlighted(amount > 1e-4f);
            if (amount > 1e-4f) {
                media.setTransform(Math.max(0.01f, Math.min(0.99f, amount * 20)), move > 0 ? dx / move : 1, move > 0 ? dy / move : 0, move, turn, grow);
            }
        }

        /**
         * A clip's background: its colour, or for BLUR a copy of its picture filling the canvas
         * (centre crop) blurred by clipBg.blur.
         */
        public void background() {
            ClipBg cb = ((ClipBase) item).clipBg;
            boolean blur = cb.type == ClipBg.Type.BLUR && media != null;
            bgColour.textureId = cb.pureColor;
            bgCopy.source = media;
            if (bg.shape != (blur ? bgCopy : bgColour)) {
                bg.setShape(blur ? bgCopy : bgColour);
            }
            bgBlur.setStrength(blur ? cb.blur : 0);
            bg.invalidateRenderCache();
        }

        public void update(long time) {
            seekSource(time, false);
            if (bg != null) background();
            float localSeconds = (time - item.glbBeginTime) / 1_000_000f;
            if (media != null) {
                if (item instanceof com.prinevio.videoeditor.model.project.feature.Visible) {
                    VisibilityParams.getVPAtGlbTime(vp, item, time);
                    animate(time - item.glbBeginTime);
                    AreaF area = vp.area;
                    if (area != null) {
                        // The animation's scale is about the item's centre.
                        float w = area.w() * animScaleX, h = area.h() * animScaleY;
                        media.setPosition(area.x() + animX + (area.w() - w) / 2, area.y() + animY + (area.h() - h) / 2);
                        media.setSize(w, h);
                        media.setAnchorX(area.r() + animRotation);
                    } else {
                        media.setPosition(0, 0);
                        media.setSize(project.prw, project.prh);
                    }
                    media.setAlpha(animRotationX);
                    media.setDepth(animRotationY);
                    opacity.opacity = Math.max(0f, Math.min(1f, vp.opacity * animAlpha));
                    // The source draws flipped: selected is the horizontal flip, masked the vertical.
                    media.setSelected(vp.hFlip);
                    media.setMasked(vp.vFlip);
                    // Mirror: the item's repeats fill the canvas around it (ids compared by reference there).
                    media.setTileMode(vp.tileEffectId == null ? "" : vp.tileEffectId.intern());
                    // Crop: the source draws the kept part (contentCropRect, in its fixed units, turned about its centre) over the item.
                    if (media.shape instanceof render.Positionable) {
                        Pos kept = vp.contentCropRect;
                        if (kept != null && kept.w() > 0 && kept.h() > 0) {
                            cropPos.copyValue(kept);
                            ((render.Positionable) media.shape).setPos(cropPos.setPivotPos(kept.cx(), kept.cy()));
                        } else {
                            ((render.Positionable) media.shape).setPos(null);
                        }
                    }
                    motionBlur(time);
                }
                if (chroma != null && item instanceof com.prinevio.videoeditor.model.project.feature.CanChroma
                        && ((com.prinevio.videoeditor.model.project.feature.CanChroma) item).getChromaParams() != null) {
                    com.prinevio.videoeditor.model.project.params.ChromaParams cp = ((com.prinevio.videoeditor.model.project.feature.CanChroma) item).getChromaParams();
                    chroma.keyColor = cp.pickColor;
                    chroma.intensity = cp.intensity;
                    chroma.shadow = cp.shadow;
                }
                if (item instanceof com.prinevio.videoeditor.model.project.feature.CanFilter) {
                    FilterParams.getFPAtGlbTime(fp, item, time);
                    filter.setFilterName(fp.id == null ? "" : fp.id);
                    filter.setIntensity(fp.progress);
                }
                if (item instanceof com.prinevio.videoeditor.model.project.feature.CanFx) {
                    String fxId = ((com.prinevio.videoeditor.model.project.feature.CanFx) item).getFxParams().id;
                    fx.setFxId(fxId);
                    fx.time = localSeconds;
                }
                if (item instanceof com.prinevio.videoeditor.model.project.feature.CanAdjust) {
                    AdjustParams.getAPAtGlbTime(ap, item, time);
                    applyAdjust(adjust.adjustProgram, ap);
                }
                if (item instanceof com.prinevio.videoeditor.model.project.feature.CanMask) {
                    MaskParams.getMPAtGlbTime(mp, item, time);
                    mask.maskKey = mp.maskId == null || !app.mask.MaskRegistry.isMaskType(mp.maskId) ? "" : mp.maskId;
                    if (mp.area != null) {
                        mask.dstArea.copyValue(mp.area);
                    }
                    mask.featherSize = mp.maskFeatherSize;
                    mask.inverse = mp.maskInverse;
                    mask.initialized = false;
                }
                if (blend != null) {
                    BlendParams.getBPAtGlbTime(bp, item, time);
                    blend.opacity = bp.opacity;
                }
                media.invalidateRenderCache();
            }
            if (filterLayer != null) {
                FilterParams.getFPAtGlbTime(fp, item, time);
                filterLayer.filterName = fp.id == null ? "" : fp.id;
                filterLayer.intensity = fp.progress;
            }
            if (fxLayer != null) {
                fxLayer.time = localSeconds;
            }
            if (text != null) {
                TextParams.getTPAtGlbTime(tp, item, time);
                text.setText(tp.content);
                text.setTextColor(withOpacity(tp.color, tp.opacity));
                text.setTypeface(TimelineEditor.loadTypeface(tp));
                text.setAlignment(tp.alignment);
                text.setLetterSpacing(tp.letterSpacing);
                text.setLineSpacingExtra(tp.lineSpacingAdd);
                text.shadowRadius = tp.shadowRadius;
                text.strokeColor = withOpacity(tp.bgColor, tp.bgOpacity);
            }
            if (title != null) {
                // The template's frame (60 a second) at the title's local time, run at its speed.
                title.frameIndex = (int) (localSeconds * ((HypeText) item).htSpeed * 60);
                title.frameSet = false;
            }
            if (adjustLayer != null) {
                AdjustParams.getAPAtGlbTime(ap, item, time);
                applyAdjust(adjustLayer.adjustProgram, ap);
                adjustLayer.blurRadius = ap.blur;
            }
        }
    }

    /** The colour with its alpha scaled by opacity (0..1). */
    private static int withOpacity(int color, float opacity) {
        return Color.argb(Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, opacity))), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void applyAdjust(ColorAdjustProgram program, AdjustParams ap) {
        program.brightness = ap.brightness;
        program.contrast = ap.contrast;
        program.saturation = ap.saturation;
        program.exposure = ap.exposure;
        program.highlights = ap.highlight;
        program.shadows = ap.shadow;
        program.ambiance = ap.ambiance;
        program.grain = ap.grain;
        program.temperature = ap.temperature;
        program.fade = ap.fade;
    }

    /**
     * Runs an fx (EffectFactory) over a layer's image, at the layer's local time in seconds.
     */
    public static final class FxRenderEffect extends RenderEffect {
        public String fxId;
        public Filter filter;
        public float time;

        public FxRenderEffect(String fxId) {
            this.fxId = fxId;
        }

        public void setFxId(String fxId) {
            if (fxId == null) {
                fxId = "";
            }
            if (!fxId.equals(this.fxId)) {
                if (filter != null) {
                    filter.destroy();
                    filter = null;
                }
                this.fxId = fxId;
            }
        }

        @Override
        public void onInitialize(@NonNull RenderContext rc) {
            if (filter != null) {
                filter.destroy();
                filter = null;
            }
        }

        @Override
        public boolean isNeutral() {
            return fxId == null || fxId.isEmpty();
        }

        @Override
        public void render(@NonNull RenderContext ctx, @NonNull RenderTarget target, @NonNull Texture2DUploader input) {
            if (filter == null) {
                filter = EffectFactory.getInstance().createFilter(fxId);
            }
            drawFx(filter, time, target, input);
        }
    }

    /**
     * An fx adjustment layer: runs the fx over the image below it.
     */
    public static final class FxLayerFilter extends ForceIgnoreFilter {
        public final String fxId;
        public Filter filter;
        public float time;

        public FxLayerFilter(String fxId) {
            this.fxId = fxId == null ? "" : fxId;
        }

        @Override
        public void onInitialize(@NonNull RenderContext rc) {
            if (filter != null) {
                filter.destroy();
                filter = null;
            }
        }

        @Override
        public boolean isIdentity() {
            return fxId.isEmpty();
        }

        @Override
        public void render(@NonNull RenderContext ctx, @NonNull RenderTarget dst, @NonNull Texture2DUploader inputTexture, @NonNull Texture2DUploader leafTexture) {
            if (filter == null) {
                filter = EffectFactory.getInstance().createFilter(fxId);
            }
            drawFx(filter, time, dst, inputTexture);
        }
    }

    public static void drawFx(Filter filter, float time, RenderTarget target, Texture2DUploader input) {
        try {
            filter.setSize(target.getWidth(), target.getHeight());
            filter.setTime(time);
            target.bind2();
            filter.renderTexture(input.id());
            target.swapBuffers();
        } catch (RuntimeException e) {
            Log.e("TimelineRenderer", "drawFx: ", e);
        }
    }
}
