/*
 * Scene node that keeps an ordered child list and composites the children into a parent render
 * target. drawContent refreshes stale caches of drawable children and then takes one of three
 * paths. With none it clears the target, with one it draws it directly or through a single
 * offscreen buffer, and with several it renders each into a pooled buffer and merges them in list
 * order with OpacityBlendFilter. renderChild draws one child, adding an enlarged canvas when alpha
 * or depth is non-zero and a BlurTransitionFilter pass for highlighted children. Buffers come from
 * the render context cast to FrameBufferCache and go back to it after use, and tempArea and
 * blurSize are scratch fields rewritten on each call.
 */
package app.render;

import android.opengl.GLES20;

import androidx.annotation.NonNull;


import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import app.render.context.FrameBufferCache;
import pipeline.RenderContext;

import app.gl.filter2.BlurTransitionFilter;

import app.geometry.Size2;
import app.geometry.SizeF2;

import gl.FrameBuffer;
import gl.RenderTarget;
import gl.Texture2DUploader;

import egl.GlUtils;

import java.util.ArrayList;
import java.util.List;

import math.MathUtils;

import sizing.Alignment;

import strings.StringBuilders;

public class RenderGroup extends RenderableNode implements SceneGroup {

    /**
     * Index 0 is the bottom layer and later children are merged over earlier ones. Change the list
     * through addChildAt and removeChild so parent links and cache invalidation stay in step.
     */
    public final List<SceneNode> children = new ArrayList<>();

    /**
     * Shared by every pairwise merge in blendTextures, which sets its opacity back to 1 before
     * each use.
     */
    public final OpacityBlendFilter blendFilter = new OpacityBlendFilter();
    /**
     * Used only by the highlight pass at the end of renderChild.
     */
    public final BlurTransitionFilter motionBlurFilter = new BlurTransitionFilter();
    /**
     * Scratch rectangle, refilled for each child in drawContent and handed to renderChild as
     * areaF.
     */
    public final AreaF tempArea = new AreaF();
    /**
     * Scratch size written twice in a highlighted renderChild call: first for the alpha/depth
     * canvas, then for the blur canvas.
     */
    public final SizeF2 blurSize = new SizeF2(0, 0);

    public RenderGroup(@NonNull RenderContext renderContext) {
        super(renderContext);
    }

    /**
     * Children are released before this node, and the two filter programs are destroyed last.
     */
    @Override
    public void release() {
        final java.util.function.Consumer<SceneNode> destroyChild = SceneNode::release;
        for (SceneNode it : children) {
            destroyChild.accept(it);
        }
        super.release();
        motionBlurFilter.destroy();
        blendFilter.destroy();
    }

    /**
     * On render
     */
    @Override
    public final void drawContent(@NonNull RenderContext renderContext, @NonNull RenderTarget parentRenderTarget) {
        // Read once per frame: selected and masked choose the horizontal and vertical flip of the
        // finished group, and scale is applied in the final draw to the parent.
        final float mRenderGroupScale = this.scale;
        final boolean needHorizontalFlip = this.selected;
        final boolean needVerticalFlip = this.masked;

        // One pass counts drawable children and records the first and last index. A child that is
        // hidden or has zero width or height is skipped, and its cache is left untouched.
        int firstVisibleIndex = -1, lastVisibleIndex = -1, visibleCounter = 0;
        // builds the render cache of every visible child
        for (int i = 0, len = children.size(); i < len; i++) {
            SceneNode child = children.get(i);
            if (child.isVisible() && child.getWidth() > 0 && child.getHeight() > 0) {
                if (!child.isRenderCacheValid()) {
                    child.prepareRenderCache();
                }
                visibleCounter++;
                if (firstVisibleIndex == -1) {
                    firstVisibleIndex = i;
                }
                lastVisibleIndex = i;
            }
        }

        // Factor from group units to target pixels: width decides on a landscape target, height
        // otherwise. Example: a 1920x1080 target and group width 960 give 2, and a 1080x1920
        // target and group height 960 also give 2.
        float scale = (parentRenderTarget.getWidth() * 1.0f / parentRenderTarget.getHeight()) >
                1 ? (parentRenderTarget.getWidth() * 1.0f) / width :
                parentRenderTarget.getHeight() * 1.0f / height;
        // Nothing to draw, so the target is cleared to 0 and no earlier content remains.
        if (visibleCounter == 0) {
            parentRenderTarget.bind2();
            GlUtils.clear(0);
            parentRenderTarget.swapBuffers();
        } else if (visibleCounter == 1) {
            // Single child: its area is mapped to pixels, and the pivot is its origin as a
            // fraction of its size. Example: origin 50 of width 100 is 0.5, so an area 200 px wide
            // puts the pivot 100 px right of the area's x.
            SceneNode target = children.get(firstVisibleIndex);
            fitAreaToChild(tempArea, target);
            tempArea.scale(scale, scale, 0, 0);
            float originXInArea = (target.getOriginX() / target.getWidth());
            float originYInArea = (target.getOriginY() / target.getHeight());
            float originX = tempArea.w() * originXInArea;
            float originY = tempArea.h() * originYInArea;
            final boolean isNeedBlendFrame =
                    needHorizontalFlip
                            || needVerticalFlip;
            // A flip acts on the whole target. The child is therefore drawn unflipped at scale 1
            // into a cleared offscreen buffer, which is then drawn full-size onto the parent with
            // the flips and group scale.
            if (isNeedBlendFrame) {
                int width = parentRenderTarget.getWidth();
                int height = parentRenderTarget.getHeight();
                FrameBufferCache frameBufferManager = (FrameBufferCache) renderContext;
                int attrs = 1;
                final FrameBuffer targetRenderTarget =
                        frameBufferManager.obtain(attrs, width, height,
                                this.logTag + "_not_flip");
                targetRenderTarget.bind2();
                GlUtils.clear(0);
                targetRenderTarget.swapBuffers();
                try {
                    renderChild(frameBufferManager, targetRenderTarget, target, tempArea, tempArea.x() + originX, tempArea.y() + originY, false, false, 1);
                    Texture2DUploader texture = targetRenderTarget.getAttachedTexture();
                    Size2 textureSize = texture.size;
                    renderLayer(
                            parentRenderTarget, texture, 0, 0, textureSize.width, textureSize.height, 0, 0, 0, parentRenderTarget.getWidth(), parentRenderTarget.getHeight(), 0, parentRenderTarget.getWidth() / 2f, parentRenderTarget.getHeight() / 2f, 0, 0, needHorizontalFlip, needVerticalFlip, mRenderGroupScale, false, "");
                } finally {
                    // The pooled buffer is returned even if a draw throws.
                    frameBufferManager.release(targetRenderTarget);
                }
            } else {
                // No flip: the child goes straight to the parent with the group scale passed
                // through.
                renderChild(renderContext, parentRenderTarget, target, tempArea, tempArea.x() + originX, tempArea.y() + originY, needHorizontalFlip, needVerticalFlip, mRenderGroupScale);
            }
        } else {

            // Two or more drawable children: the first is drawn into an accumulator buffer, and
            // each later one into its own buffer that is merged onto the accumulator.
            int width = parentRenderTarget.getWidth();
            int height = parentRenderTarget.getHeight();
            SceneNode target = children.get(firstVisibleIndex);
            fitAreaToChild(tempArea, target);
            tempArea.scale(scale, scale, 0, 0);
            FrameBufferCache frameBufferManager = (FrameBufferCache) renderContext;
            int attrs = 1;
            FrameBuffer firstRenderTarget = frameBufferManager.obtain(attrs, width, height, debugName + " onRender firstFB ");
            firstRenderTarget.bind2();
            GlUtils.clear(0);
            firstRenderTarget.swapBuffers();
            float originXInArea = (target.getOriginX() / target.getWidth());
            float originYInArea = (target.getOriginY() / target.getHeight());
            float originX = tempArea.w() * originXInArea;
            float originY = tempArea.h() * originYInArea;
            renderChild(frameBufferManager, firstRenderTarget, target, tempArea, tempArea.x() + originX, tempArea.y() + originY, false, false, 1);

            // The visibility test is repeated because hidden or empty children can lie between the
            // first and last drawable index.
            for (int i = firstVisibleIndex + 1; i <= lastVisibleIndex; i++) {
                target = children.get(i);
                if (target.isVisible() && !(target.getWidth() <= 0) && !(target.getHeight() <= 0)) {
                    fitAreaToChild(tempArea, target);
                    tempArea.scale(scale, scale, 0, 0);
                    FrameBuffer newRenderTarget = frameBufferManager.obtain(attrs, width, height, debugName + " onRender " + i);
                    newRenderTarget.bind2();
                    GlUtils.clear(0);
                    newRenderTarget.swapBuffers();
                    originXInArea = (target.getOriginX() / target.getWidth());
                    originYInArea = (target.getOriginY() / target.getHeight());
                    originX = tempArea.w() * originXInArea;
                    originY = tempArea.h() * originYInArea;
                    renderChild(frameBufferManager, newRenderTarget, target, tempArea, tempArea.x() + originX, tempArea.y() + originY, false, false, 1);
                    // The last merge writes to the parent rather than a new accumulator. Here a
                    // group scale other than 1 also forces an intermediate buffer, while the
                    // single-child path checks only the flips.
                    if (i == lastVisibleIndex) {
                        boolean isNeedBlendFrame =
                                needHorizontalFlip
                                        || needVerticalFlip
                                        || !MathUtils.DoubleCompare.isEqual(mRenderGroupScale, 1);

                        if (isNeedBlendFrame) {
                            // Sized from the child buffer, which was obtained at the parent's
                            // size.
                            FrameBuffer targetRenderTarget = frameBufferManager.obtain(attrs, newRenderTarget.getWidth(), newRenderTarget.getHeight(), this.logTag + "_notFlippedOrOpacityFb");
                            targetRenderTarget.bind2();
                            GlUtils.clear(0);
                            targetRenderTarget.swapBuffers();
                            try {
                                blendTextures(frameBufferManager, targetRenderTarget, firstRenderTarget.getAttachedTexture(), newRenderTarget.getAttachedTexture(), i, lastVisibleIndex);
                                Texture2DUploader texture = targetRenderTarget.getAttachedTexture();
                                Size2 textureSize = texture.size;
                                renderLayer(parentRenderTarget, texture, 0, 0, textureSize.width, textureSize.height, 0, 0, 0, parentRenderTarget.getWidth(), parentRenderTarget.getHeight(), 0, parentRenderTarget.getWidth() / 2f, parentRenderTarget.getHeight() / 2f, 0, 0, needHorizontalFlip, needVerticalFlip, mRenderGroupScale, false, "");
                            } finally {
                                frameBufferManager.release(targetRenderTarget);
                            }
                        } else {
                            blendTextures(frameBufferManager, parentRenderTarget, firstRenderTarget.getAttachedTexture(), newRenderTarget.getAttachedTexture(), i, lastVisibleIndex);
                        }

                        // Both inputs of the final merge go back to the cache once it is written.
                        frameBufferManager.release(firstRenderTarget);
                        frameBufferManager.release(newRenderTarget);
                    } else {
                        // Intermediate merge: the result becomes the new accumulator, and the old
                        // one and the child buffer are released. With three drawable children A, B
                        // and C, A goes into buffer 1, B merges into buffer 2, and C merges onto
                        // the parent.
                        FrameBuffer targetRenderTarget = frameBufferManager.obtain(attrs, width, height, debugName + " onRender mergeFB " + i);
                        blendTextures(frameBufferManager, targetRenderTarget, firstRenderTarget.getAttachedTexture(), newRenderTarget.getAttachedTexture(), i, lastVisibleIndex);
                        frameBufferManager.release(firstRenderTarget);
                        frameBufferManager.release(newRenderTarget);
                        firstRenderTarget = targetRenderTarget;
                    }
                }
            }
        }
    }

    /**
     * Add child in last position
     *
     * @param child the child
     */
    public final void addChild(final SceneNode child) {
        addChildAt(children.size(), child);
    }

    /**
     * Insert child at position index
     *
     * @param index Position for adds the child
     * @param child The child to adds
     */
    public final void addChildAt(final int index, final SceneNode child) {
        // index may equal the size, which appends. A null child or an out-of-range index throws
        // IllegalArgumentException.
        final int nChild = this.children.size();
        if (child == null || index < 0 || index > nChild) {
            throw new IllegalArgumentException("child->" + child + " index->" + index + " nChild->" + nChild);
        }
        // A child that still has a parent throws IllegalStateException, so it must be removed from
        // its old group first. Adding invalidates this group's cache.
        if (child.getParent() == null) {
            this.children.add(index, child);
            child.setParent(this);
            invalidateRenderCache();
        } else {
            throw new IllegalStateException(StringBuilders.create("child parent->").append(child.getParent()).toString());
        }
    }

    /**
     * Get child by index
     *
     * @param childIdx the index of child
     * @return a child located in that place
     */
    @Override
    public final SceneNode getChildAt(final int childIdx) {
        // An out-of-range index returns null instead of throwing.
        SceneNode ret = null;
        if (childIdx >= 0 && childIdx < this.children.size()) {
            ret = this.children.get(childIdx);
        }

        return ret;
    }

    /**
     * Remove specified child
     *
     * @param child specified child
     * @return true if the child was removed, otherwise false
     */
    @Override
    public final boolean removeChild(final SceneNode child) {
        if (child == null) {
            throw new IllegalArgumentException("child->" + null);
        }

        // List.remove drops the first element equal to child. The parent link and cache change
        // only when something was removed.
        boolean ret = this.children.remove(child);
        if (ret) {
            child.setParent(null);
            invalidateRenderCache();
        }

        return ret;
    }

    public int indexOfChild(SceneNode child) {
        // Returns -1 when the node is not in the list.
        return this.children.indexOf(child);
    }

    public void insertChild(int index, SceneNode child) {
        if (child == null) {
            throw new IllegalArgumentException("child->" + null);
        }
        // Throws ClassCastException for a node that is not a RenderableNode. The child is moved to
        // 0,0 and sized to this group before insertion, and these changes remain if addChildAt
        // then throws.
        final RenderableNode renderableNode = (RenderableNode) child;
        renderableNode.setX(0);
        renderableNode.setY(0);
        child.setSize(width, height);
        addChildAt(index, child);
    }

    /**
     * Draws one child's cached texture onto parentRenderTarget over areaF. roleWidth and
     * roleHeight are the pivot in target pixels, and the flips and scale are passed to the layer
     * draw.
     */
    public final void renderChild(RenderContext renderContext, RenderTarget parentRenderTarget, SceneNode child, AreaF areaF, float roleWidth, float roleHeight, final boolean needHorizontalFlip, final boolean needVerticalFlip, final float mRenderGroupScale) {
        final int srcWidth = parentRenderTarget.getWidth(), srcHeight = parentRenderTarget.getHeight();
        final RenderTarget partRenderTarget;
        // The check uses a 0.0001 margin: scaleX 0.5 qualifies, while 0.00005 and 1 do not.
        final boolean need3DEffect = (child.isHighlighted()) &&
                // is interval (0, 1)
                ((child.getScaleX() - 0) > 0.0001f && (1 - child.getScaleX()) >
                        0.0001f);

        // A highlighted child is drawn into a cleared buffer the size of the parent, so the blur
        // pass can read it as a texture.
        if (need3DEffect) {
            FrameBufferCache frameBufferManager = (FrameBufferCache) renderContext;
            int attrs = 1;
            partRenderTarget =
                    frameBufferManager.obtain(attrs, srcWidth, srcHeight, debugName + " doRender3DAndRenderPosAndRenderMotionBlur partRenderTarget");
            partRenderTarget.bind2();
            GlUtils.clear(0);
            partRenderTarget.swapBuffers();
        } else {
            partRenderTarget = parentRenderTarget;
        }

        // With both alpha and depth zero, the cache texture is drawn straight into areaF with the
        // child's tile mode.
        if (MathUtils.DoubleCompare.isEqual(child.getAlpha(), 0) && MathUtils.DoubleCompare.isEqual(child.getDepth(), 0)) {
            Texture2DUploader texture = child.getRenderCache().getAttachedTexture();
            Size2 textureSize = texture.size;
            renderLayer(partRenderTarget, texture, 0, 0, textureSize.width, textureSize.height, 0, areaF.x(), areaF.y(), areaF.w(), areaF.h(), areaF.r(), roleWidth, roleHeight, child.getAlpha(), child.getDepth(), needHorizontalFlip, needVerticalFlip, mRenderGroupScale, child.isDirty(), child.getTileMode());
        } else {
            FrameBufferCache frameBufferManager = (FrameBufferCache) renderContext;
            int attrs = 1;
            // The canvas budget is four times the area in pixels: an area of 100x50 gives 50*200*2
            // = 20000, aligned and passed to fitTo with the area's aspect.
            float doubledWidth = areaF.w() * 2;
            int pixelCount = Alignment.align((int) (areaF.h() * doubledWidth * 2));
            MathUtils.fitTo(blurSize, pixelCount, areaF.aspect());
            SizeF2 tempCanvasSize = blurSize;
            int gles2MaxTextureSize = GlUtils.getMaxTextureSize(true);
            float w = tempCanvasSize.width;
            float h = tempCanvasSize.height;
            float aspect = 1.0f * w / h;
            // The longer side is clamped to the GL maximum texture size and the other side follows
            // the aspect. Example: 8000x4000 with a maximum of 4096 becomes 4096x2048.
            if (w >= h) {
                float _w = w;
                if (_w > gles2MaxTextureSize) {
                    tempCanvasSize.width = gles2MaxTextureSize;
                    tempCanvasSize.height = gles2MaxTextureSize / aspect;
                }
            } else {
                float _h = h;
                if (_h > gles2MaxTextureSize) {
                    tempCanvasSize.height = gles2MaxTextureSize;
                    tempCanvasSize.width = gles2MaxTextureSize * aspect;
                }
            }
            int width = (int) blurSize.width;
            int height = (int) blurSize.height;
            FrameBuffer tempFB =
                    frameBufferManager.obtain(attrs, width, height, debugName + " doRender3DAndRenderPosAndRenderMotionBlur tempFB");
            // The child fills the central half of the canvas with a quarter margin on each side,
            // so drawing can spread past its bounds. A 400x200 canvas draws it at 100,50 with size
            // 200x100.
            float marginX=width/4f,marginY=height/4f;
            float drawWidth=width/2f;
            float drawHeight=height/2f;
            Texture2DUploader texture = child.getRenderCache().getAttachedTexture();
            Size2 textureSize = texture.size;
            renderLayer(tempFB,
                    texture, 0, 0, textureSize.width, textureSize.height, 0, marginX, marginY, drawWidth, drawHeight, 0, tempFB.getWidth() / 2f, tempFB.getHeight() / 2f, child.getAlpha(), child.getDepth(), needHorizontalFlip, needVerticalFlip, mRenderGroupScale, child.isDirty(), "");


            Texture2DUploader texture2DUploader = tempFB.getAttachedTexture();
            // Without a tile mode the whole canvas is drawn, scaled by area over drawn size and
            // shifted back by the scaled margin, so the child lands on areaF. Example: area width
            // 100 and drawWidth 200 give ratio 0.5, so marginX 100 shifts x by -50 and a 400-wide
            // canvas becomes 200.
            if (child.getTileMode()=="") {
                float ratioX = (areaF.w()) / drawWidth;
                float ratioY = (areaF.h()) / drawHeight;
                renderLayer(partRenderTarget,texture2DUploader, 0, 0, width, height, 0, areaF.x() - marginX * ratioX, areaF.y() - marginY * ratioY, width * ratioX, height * ratioY, areaF.r(), roleWidth, roleHeight, 0, 0, false, false, 1, false, "");
            } else {
                // With a tile mode only the central drawn region is sampled into areaF.
                renderLayer(partRenderTarget,texture2DUploader, marginX, marginY, drawWidth, drawHeight, 0, areaF.x(), areaF.y(), areaF.w(), areaF.h(), areaF.r(), roleWidth, roleHeight, 0, 0, false, false, 1, false, child.getTileMode());
            }
            frameBufferManager.release(tempFB);
        }

        // Highlight pass: partRenderTarget is blurred into a canvas sized near a third of the
        // parent's pixels and drawn full-size onto the parent. Example: 1920x1080 gives 691200
        // pixels before alignment.
        if (need3DEffect) {
            int width = parentRenderTarget.getWidth();
            int align = Alignment.align(width * parentRenderTarget.getHeight() / 3);
            MathUtils.fitTo(blurSize, align, (1.0 * width) / parentRenderTarget.getHeight());
            // Rounded, with at least one pixel per side.
            int canvasWidth = Math.max(1, Math.round(blurSize.width));
            int canvasHeight = Math.max(1, Math.round(blurSize.height));
            FrameBufferCache frameBufferManager = (FrameBufferCache) renderContext;
            int attrs = 1;
            FrameBuffer emptyCanvas =
                    frameBufferManager.obtain(attrs, canvasWidth, canvasHeight, debugName + " doRender3DAndRenderPosAndRenderMotionBlur  motionBlurEffect emptyCanvas");
            FrameBuffer motionBlurTempRenderTarget =
                    frameBufferManager.obtain(attrs, canvasWidth, canvasHeight, debugName + " doRender3DAndRenderPosAndRenderMotionBlur  motionBlurEffect motionBlurTempRenderTarget");
            // The cleared canvas is the filter's first input, and the child buffer is its second.
            emptyCanvas.bind2();
            GlUtils.clear(0);
            emptyCanvas.swapBuffers();
            // This cast holds because the highlight check made partRenderTarget a buffer obtained
            // from the cache.
            final FrameBuffer blurTarget = (FrameBuffer) partRenderTarget;
            if (motionBlurFilter.ensureProgram()) {
                GLES20.glUseProgram(motionBlurFilter.program);
                motionBlurFilter.bindTexture("inputImageTexture", emptyCanvas.getAttachedTexture());
                motionBlurFilter.bindTexture("inputImageTexture2", blurTarget.getAttachedTexture());
                motionBlurFilter.setViewport(0, 0, motionBlurTempRenderTarget.getWidth(), motionBlurTempRenderTarget.getHeight());
                motionBlurFilter.progress = child.getScaleX();
                motionBlurFilter.texSize[0] = motionBlurTempRenderTarget.getWidth();
                motionBlurFilter.texSize[1] = motionBlurTempRenderTarget.getHeight();
                // The child's right and bottom edges and its size become fractions of this group's
                // size, then canvas pixels for the filter.
                float x = child.getRight() / this.width;
                float y = child.getBottom() / this.height;
                float w = child.getWidth() / this.width;
                float h = child.getHeight() / this.height;
                float txtPosX, txtPosY;
                txtPosX = motionBlurTempRenderTarget.getWidth() * x;
                txtPosY = motionBlurTempRenderTarget.getHeight() * y;
                motionBlurFilter.texPos[0] = txtPosX;
                motionBlurFilter.texPos[1] = txtPosY;

                // Without a tile mode texRotate takes anchorX; with one it is 0.
                float rotate = child.getTileMode() != "" ? 0 : child.getAnchorX();
                motionBlurFilter.texRotate = rotate;
                float scaleY=child.getScaleY(),angle=child.getRotation();
                // When scaleY and rotation are both zero there is no direction, and the pass
                // throws.
                if (scaleY != 0 || angle != 0) {
                    motionBlurFilter.direction[0] = scaleY;
                    motionBlurFilter.direction[1] = angle;
                } else {
                    throw new RuntimeException(scaleY + " " + angle);
                }
                motionBlurFilter.moveAcc = child.getBrightness();
                motionBlurFilter.angleAcc = child.getContrast();
                motionBlurFilter.scaleAcc = child.getOpacity();

                motionBlurFilter.canvasSize[0] = motionBlurTempRenderTarget.getWidth();
                motionBlurFilter.canvasSize[1] = motionBlurTempRenderTarget.getHeight();

                float realCharWidth, realCharHeight;
                // Without a tile mode the blur target is the child's share of the canvas at its
                // edge position. With a tile mode it is the whole canvas, centred.
                if (child.getTileMode() == "") {
                    realCharWidth = w * motionBlurTempRenderTarget.getWidth();
                    realCharHeight = h * motionBlurTempRenderTarget.getHeight();
                } else {
                    realCharWidth = motionBlurTempRenderTarget.getWidth();
                    realCharHeight = motionBlurTempRenderTarget.getHeight();
                    txtPosX = realCharWidth / 2;
                    txtPosY = realCharHeight / 2;
                }
                motionBlurFilter.realBlurTargetPos[0] = txtPosX;
                motionBlurFilter.realBlurTargetPos[1] = txtPosY;
                motionBlurFilter.realBlurTargetSize[0] = realCharWidth;
                motionBlurFilter.realBlurTargetSize[1] = realCharHeight;
                motionBlurFilter.drawWith(motionBlurTempRenderTarget);
                motionBlurFilter.afterDraw();
                GLES20.glUseProgram(0);
                // The child buffer and empty canvas return to the cache once the filter has drawn.
                // The blurred result is returned only after it is drawn to the parent.
                frameBufferManager.release(blurTarget);
                frameBufferManager.release(emptyCanvas);

                Texture2DUploader texture = motionBlurTempRenderTarget.getAttachedTexture();
                Size2 textureSize = texture.size;
                renderLayer(parentRenderTarget, texture, 0, 0, textureSize.width, textureSize.height, 0, 0, 0, parentRenderTarget.getWidth(), parentRenderTarget.getHeight(), 0, parentRenderTarget.getWidth() / 2f, parentRenderTarget.getHeight() / 2f, 0, 0, false, false, 1, child.isDirty(), "");
                frameBufferManager.release(motionBlurTempRenderTarget);
            } else {
                // Reached when the filter program cannot be prepared.
                throw new RuntimeException("???");
            }
        }
    }

    /**
     * Draws newRenderTarget over firstRenderTarget into script with OpacityBlendFilter, using a
     * viewport that covers all of script. Where the second texture has alpha 0, the first shows
     * through unchanged.
     */
    public void blendTextures(RenderContext renderContext, @NonNull RenderTarget script, Texture2DUploader firstRenderTarget, Texture2DUploader newRenderTarget, int i, int lastVisibleIndex) {
        blendFilter.ensureProgram();
        GLES20.glUseProgram(blendFilter.program);
        // Set on every call because the filter field is public and shared.
        blendFilter.opacity = 1f;
        blendFilter.bindTexture("inputImageTexture", firstRenderTarget);
        blendFilter.bindTexture("inputImageTexture2", newRenderTarget);
        blendFilter.setViewport(0, 0, script.getWidth(), script.getHeight());
        blendFilter.drawWith(script);
        blendFilter.afterDraw();
        GLES20.glUseProgram(0);
    }

    /**
     * Copies the child's size, position and anchorX (stored as the area's r) in group units.
     * Callers scale the area to pixels afterwards.
     */
    public static void fitAreaToChild(AreaF area, SceneNode child) {
        area.setSize(child.getWidth(), child.getHeight());
        area.setPos(child.getX(), child.getY());
        area.r(child.getAnchorX());
    }
}
