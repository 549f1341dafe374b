/*
 * Renders a scene node's content once into an offscreen frame buffer borrowed from the render
 * context, then draws that cached texture into a target. Setters ignore changes smaller than their
 * tolerance. Scale, size, mask and selection changes invalidate the node's own cache, while
 * position, origin, alpha, depth, tiling and transform values only notify the parent. renderInto
 * rebuilds the cache through prepareRenderCache and drawContent when it is invalid, then passes
 * the cache texture to renderLayer. renderLayer builds a perspective view-projection and draws a
 * quad, either directly or through a scratch buffer and a tiling pass. release destroys both
 * filters and returns the cache buffer to the host.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import app.util.ApiConfig;

import app.gl.filter2.AntiAliasTextureFilter;
import app.gl.filter2.TileFilter;

import app.render.geometry.TexCoordQuad;
import app.render.geometry.VertexQuad;

import gl.FrameBuffer;
import gl.RenderTarget;
import gl.Texture2DUploader;

import app.render.context.FrameBufferCache;
import pipeline.RenderContext;

import egl.GlUtils;

import math.MathUtils;

import matrix.MatrixStack;

import util.StringUtils;

import java.nio.Buffer;

public class RenderableNode implements SceneNode {
    /**
     * Uses the runtime simple class name, so the error logs in prepareRenderCache name the
     * concrete subclass.
     */
    public final String logTag = getClass().getSimpleName();

    public boolean selected = false;
    public boolean masked = false;
    //Renderable
    public float scale = 1.0f;
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean highlighted = false;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float rotation = 0.0f;
    public float brightness = 1.0f;
    public float contrast = 1.0f;
    public float opacity = 1.0f;
    /**
     * An empty string means a direct draw. renderLayer treats any other value as a tiled draw. It
     * recognises the literals TILE_1 and TILE_2 and throws for anything else.
     */
    public String tileMode = "";

    public SceneGroup parent;
    public float alpha;
    public float anchorX;
    public float originX;
    public float originY;
    public String debugName;
    public float depth;

    //state
    public boolean renderCacheStale = true;
    /**
     * Offscreen buffer acquired from renderHost. renderCacheStale, set by setWidth and setHeight,
     * tells prepareRenderCache to check whether this buffer still has the right area and aspect
     * ratio.
     */
    public FrameBuffer renderCache;
    public boolean visible = true;
    /**
     * When true, hiding the node frees its filters and cache buffer. Enabling it on a node that is
     * already hidden frees them at once.
     */
    public boolean releaseOnHide = true;
    public RenderContext renderHost;
    /**
     * True only after drawContent has filled the cache. invalidateRenderCache acts only on the
     * true-to-false change, so repeated invalidations notify the parent once.
     */
    public boolean renderCacheValid = false;

    /**
     * Draws the layer quad with the built matrices and the optional anti-aliasing. It is used for
     * both the direct draw and the first pass of a tiled draw.
     */
    public final AntiAliasTextureFilter renderer = new AntiAliasTextureFilter();
    public boolean dirty = false;
    /**
     * Used only on the tiled path, to repeat the scratch-buffer texture across the real target.
     */
    public final TileFilter overlayRenderer = new TileFilter();
    /**
     * Reused by renderAtOriginal so that each call does not allocate a new area.
     */
    public final AreaF bounds = new AreaF();
    /**
     * Scratch arrays for renderLayer's model, inverse, view and projection matrices; tmpPoint
     * receives the width and height from MathUtils.sizeForArea.
     */
    public final float[] modelMatrix = new float[16];
    public final float[] inverseModelMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] tmpPoint = new float[2];


    /**
     * Creates a node bound to the given render context.
     *
     * @param renderHost render context used to acquire and release frame buffers
     */
    public RenderableNode(@androidx.annotation.NonNull RenderContext renderHost) {
        // Every later acquire and release casts renderHost to FrameBufferCache. The context passed
        // here must also be that type, or those calls throw ClassCastException.
        this.renderHost = renderHost;
    }

    @Override
    public void setScale(float scale) {
        // A real change invalidates only the drawn content and keeps the current buffer size,
        // because renderCacheStale is not set.
        if (MathUtils.DoubleCompare.isEqual(scale, this.scale)) {
            return;
        }

        this.scale = scale;
        invalidateRenderCache();
    }

    @Override
    public float getRotation() {
        return this.rotation;
    }

    @Override
    public void setParent(SceneGroup parent) {
        this.parent = parent;
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }

        this.visible = visible;
        // Hiding with releaseOnHide frees the filters and buffer. release also clears
        // renderCacheValid, so showing the node again rebuilds the cache on the next renderInto.
        if (!visible && releaseOnHide) {
            release();
        }
        notifyParent();
    }

    @Override
    public void setAnchorX(float anchorX) {
        if (Math.abs(this.anchorX - anchorX) < 1e-6F) {
            return;
        }

        this.anchorX = anchorX;
        notifyParent();
    }

    /**
     * Notify parent the state of this node has changed.
     */
    @Override
    public final void notifyParent() {
        SceneNode parent = this.parent;
        if (parent != null) {
            parent.invalidateRenderCache();
        }
    }

    @Override
    public void setDebugName(String debugName) {
        this.debugName = debugName;
    }

    @Override
    public float getAlpha() {
        return this.alpha;
    }

    @Override
    public float getOriginX() {
        return this.originX;
    }

    @Override
    public final void invalidateRenderCache() {
        // The parent is notified only when the cache actually goes from valid to invalid.
        // Invalidating an already invalid node therefore does not ripple up the tree again.
        if (renderCacheValid) {
            renderCacheValid = false;
            notifyParent();
        }
    }

    @Override
    public float getAnchorX() {
        return this.anchorX;
    }

    @Override
    public void setOrigin(float originX, float originY) {
        if (Math.abs(originX - this.originX) < 1e-6F
                && Math.abs(originY - this.originY) < 1e-6F) {
            return;
        }

        this.originX = originX;
        this.originY = originY;
        notifyParent();
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        if (this.highlighted == highlighted) {
            return;
        }

        this.highlighted = highlighted;
        notifyParent();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Release resources of this node.
     */
    @Override
    public void release() {
        // Program 0 is made current before each filter that created a program is destroyed, so
        // neither destroyed program is left bound.
        if (renderer.isProgramCreated()) {
            GLES20.glUseProgram(0);
        }
        renderer.destroy();
        if (overlayRenderer.isProgramCreated()) {
            GLES20.glUseProgram(0);
        }
        overlayRenderer.destroy();
        // The buffer goes back to the host's pool and the field is nulled, so the next
        // prepareRenderCache acquires a fresh one.
        if (renderCache != null) {
            ((FrameBufferCache) renderHost).release(renderCache);
            renderCache = null;
        }

        // Runs after the buffer is gone, so renderCacheValid is false and the next render rebuilds
        // instead of drawing from a released buffer.
        invalidateRenderCache();
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public void removeFromParent(boolean release) {
        SceneGroup parent = getParent();
        // A node without a parent is not released even when release is true.
        if (parent != null) {
            parent.removeChild(this);
            if (release) {
                release();
            }
        }
    }

    @Override
    public float getScaleY() {
        return this.scaleY;
    }

    @Override
    public float getOriginY() {
        return this.originY;
    }

    @Override
    public void setAlpha(float alpha) {
        if (Math.abs(this.alpha - alpha) < 1e-6F) {
            return;
        }

        this.alpha = alpha;
        notifyParent();
    }

    @Override
    public void setTransform(float originScaleX,
                             float originScaleY,
                             float originRotation,
                             float originBrightness,
                             float originContrast,
                             float originOpacity) {
        // All six values are compared separately, and the parent is notified once at most, however
        // many changed. None of them invalidates this node's own cache.
        boolean modified = false;
        if (Math.abs(this.scaleX - originScaleX) > 1e-6F) {
            this.scaleX = originScaleX;
            modified = true;
        }

        if (Math.abs(this.scaleY - originScaleY) > 1e-6F) {
            this.scaleY = originScaleY;
            modified = true;
        }

        if (Math.abs(this.rotation - originRotation) > 1e-6F) {
            this.rotation = originRotation;
            modified = true;
        }

        if (Math.abs(this.brightness - originBrightness) > 1e-6F) {
            this.brightness = originBrightness;
            modified = true;
        }

        if (Math.abs(this.contrast - originContrast) > 1e-6F) {
            this.contrast = originContrast;
            modified = true;
        }

        if (Math.abs(this.opacity - originOpacity) > 1e-6F) {
            this.opacity = originOpacity;
            modified = true;
        }

        if (modified) {
            notifyParent();
        }
    }

    @Override
    public void setDepth(float depth) {
        if (Math.abs(this.depth - depth) < 1e-6F) {
            return;
        }

        this.depth = depth;
        notifyParent();
    }

    @Override
    public void setTileMode(String tileMode) {
        if (StringUtils.isEqual(this.tileMode, tileMode)) {
            return;
        }

        this.tileMode = tileMode;
        notifyParent();
    }

    @Override
    public String getTileMode() {
        return this.tileMode;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setReleaseOnHide(boolean releaseOnHide) {
        if (this.releaseOnHide == releaseOnHide) {
            return;
        }

        this.releaseOnHide = releaseOnHide;
        // Turning the option on while hidden frees resources now, matching what setVisible(false)
        // would have done.
        if (releaseOnHide && !visible) {
            release();
        }
    }

    @Override
    public float getOpacity() {
        return this.opacity;
    }

    public final void renderAtOriginal(RenderTarget target) {
        // Fills the whole target, or the node's own width and height when the target is null, with
        // the area anchored at 0,0.
        bounds.setPos(0.0f, 0.0f);
        if (target != null) {
            bounds.setSize(target.getWidth(), target.getHeight());
        } else {
            bounds.setSize(width, height);
        }
        renderInto(target, bounds);
    }

    @Override
    public final void prepareRenderCache() {
        // An existing buffer that failed to initialise is treated as a hard error rather than
        // silently rebuilt.
        if (renderCache != null && !renderCache.isInitialized()) {
            throw new IllegalStateException("checkAndInitRenderCache: frame buffer init fail.");
        }

        boolean result = true;
        // Sizing is recomputed only when there is no buffer yet or width or height changed. Other
        // invalidations reuse the buffer and only redraw.
        if (renderCache == null || renderCacheStale) {
            int allowMaxCacheSize = GlUtils.getMaxTextureSize(true);
            // The cache keeps the node's aspect ratio with the area chosen by ApiConfig.cacheArea.
            // For example, for 800x400 with an area of 320000, acquireH is sqrt(320000/2)=400 and
            // acquireW is 800.
            double aspectRatio = width * 1.0 / height;
            int preserveArea = ApiConfig.cacheArea(Math.round(width * height));
            float acquireH = (int) Math.sqrt(preserveArea / aspectRatio);
            float acquireW = (int) (acquireH * aspectRatio);
            
            // The longer side is clamped to the GL maximum texture size and the other side is
            // recomputed from the ratio. For example, 8000x4000 with a 4096 limit becomes
            // 4096x2048.
            if (acquireW >= acquireH) {
                if (acquireW > allowMaxCacheSize) {
                    acquireW = allowMaxCacheSize;
                    acquireH = (int) (acquireW / aspectRatio);
                }
            } else {
                if (acquireH > allowMaxCacheSize) {
                    acquireH = allowMaxCacheSize;
                    acquireW = (int) (acquireH * aspectRatio);
                }
            }

            // The cache is not built, and the errors are logged, if a side still exceeds the limit
            // or has collapsed to zero or below, as with a zero-area node.
            if (acquireW > allowMaxCacheSize || acquireH > allowMaxCacheSize) {
                Log.e(logTag, "checkAndInitRenderCache: acquireW->" + acquireW + "acquireH->" + acquireH + " maxGLTextureSize->" + allowMaxCacheSize);
                result = false;
            } else if (acquireW <= 0 || acquireH <= 0) {
                Log.e(logTag, "checkAndInitRenderCache: w->" + acquireW + " h->" + acquireH);
                result = false;
            } else {
                if (renderCache == null) {
                    renderCache = ((FrameBufferCache) renderHost).acquire(1,
                            Math.round(acquireW),
                            Math.round(acquireH),
                            debugName + " checkAndInitRenderCache 000");

                    if (renderCache == null) {
                        Log.e(logTag, "checkAndInitRenderCache: create renderCache failed.");
                        result = false;
                    } else {
                        renderCacheStale = false;
                    }
                } else {
                    // An existing buffer is kept if cacheArea of its size equals the requested
                    // area and its aspect ratio is within 0.01. Otherwise it is replaced.
                    int cacheSizeOfArea = ApiConfig.cacheArea(renderCache.getSize());
                    if (cacheSizeOfArea != preserveArea
                            || Math.abs(renderCache.getAspectRatio() - aspectRatio) > 0.01) {
                        ((FrameBufferCache) renderHost).release(renderCache);
                        renderCache = null;

                        renderCache = ((FrameBufferCache) renderHost).acquire(1,
                                Math.round(acquireW),
                                Math.round(acquireH),
                                debugName + " checkAndInitRenderCache 222");

                        if (renderCache == null) {
                            Log.e(logTag, "checkAndInitRenderCache: create renderCache failed 2.");
                            result = false;
                        } else {
                            renderCacheStale = false;
                        }
                    } else {
                        renderCacheStale = false;
                    }
                }
            }
        }

        // On failure renderCacheValid stays false, so renderInto returns without drawing anything.
        if (!result) {
            Log.e(logTag, "renderAtCache: init render cache fail.");
            renderCacheValid = false;
            return;
        }

        System.currentTimeMillis();
        // The cache is bound and cleared to zero before drawContent, so pixels from an earlier
        // pass do not show through.
        renderCache.bind2();     //render to cache texture
        GlUtils.clear(0);
        renderCache.swapBuffers();

        drawContent(renderHost, renderCache);
        // Set only after drawContent returns; an exception inside it leaves the cache marked
        // invalid.
        renderCacheValid = true;
    }

    public final void renderLayer(RenderTarget target,
                                  Texture2DUploader layer,
                                  float aX, float aY,
                                  float aW, float aH,
                                  float aZ,
                                  float pX, float pY,
                                  float pWidth, float pHeight,
                                  float pRotationZ,
                                  float pCenterX, float pCenterY,
                                  float rotXAngle, float rotYAngle,
                                  boolean isFlipH, boolean isFlipV,
                                  float opacity,
                                  boolean useAnti,
                                  String tileMode) {
        // Any non-empty tileMode switches to the two-pass path: draw into a scratch buffer, then
        // tile that buffer into the target.
        final boolean isLoopRender = !StringUtils.isEqual(tileMode, "");

        //step 1. adopt anti-aliasing texture filter
        final AntiAliasTextureFilter renderer = this.renderer;
        renderer.ensureProgram();
        GLES20.glUseProgram(renderer.program);
        MatrixStack texMatrix = renderer.textureMatrixBuffer;

        // The texture matrix is reset on every call. Each flip mirrors around the texture centre
        // (0.5, 0.5) by translating there, flipping and translating back.
        texMatrix.setIdentity();
        if (isFlipH) {
            texMatrix.translate(0.5f, 0.5f, 0f);
            texMatrix.flipHorizontal();
            texMatrix.translate(-0.5f, -0.5f, 0f);
        }
        if (isFlipV) {
            texMatrix.translate(0.5f, 0.5f, 0f);
            texMatrix.flipVertical();
            texMatrix.translate(-0.5f, -0.5f, 0f);
        }
        //adjust parameters here:
        float quadX;
        float quadY;
        float quadW;
        float quadH;
        float rotationZ;
        float centerX;
        float centerY;
        int rW, rH;

        if (isLoopRender) {
            // With no 3D rotation, the scratch buffer gets the target's cache area at the
            // placement's aspect ratio, and the quad fills it from 0,0.
            if (Math.abs(rotXAngle - 0.0f) < 0.01f
                    && Math.abs(rotYAngle - 0.0f) < 0.01f) {
                //determine agent width and height
                int preserveArea = ApiConfig.cacheArea((target == null ? Math.round(width) : target.getWidth())
                        * (target == null ? Math.round(height) : target.getHeight()));
                MathUtils.sizeForArea(tmpPoint,
                        preserveArea, pWidth / pHeight);
                rW = (int) tmpPoint[0];
                rH = (int) tmpPoint[1];

                quadW = tmpPoint[0];
                quadH = tmpPoint[1];
                quadX = 0.0f;
                quadY = 0.0f;
            } else {
                // With 3D rotation, the scratch buffer is target-sized and the quad is half-size
                // and centred. For a 1000x600 target the quad is 500x300 at (250,150), centred at
                // (500,300).
                rW = (target == null ? Math.round(width) : target.getWidth());
                rH = (target == null ? Math.round(height) : target.getHeight());
                //determine agent width and height
                quadW = (float) rW * 0.5f;
                quadH = (float) rH * 0.5f;

                quadX = 0.5f * (rW - quadW);
                quadY = 0.5f * (rH - quadH);
            }

            centerY = (quadY + 0.5f * quadH);
            centerX = (quadX + 0.5f * quadW);
            // Z rotation is left out of the scratch pass; the overlay pass receives pRotationZ
            // through tileOffsetZ instead.
            rotationZ = 0.0f;  //rotateZ is not applied here
        } else {
            // The direct path uses the caller's placement unchanged and draws straight into the
            // target.
            rW = (target == null ? Math.round(width) : target.getWidth());
            rH = (target == null ? Math.round(height) : target.getHeight());
            quadX = pX;
            rotationZ = pRotationZ;
            quadW = pWidth;
            quadH = pHeight;
            centerX = pCenterX;
            centerY = pCenterY;
            quadY = pY;
        }

        // A scratch buffer exists only on the tiled path, and the finally block returns it to the
        // pool even if drawing throws.
        RenderTarget scrapBuffer = isLoopRender ?
                ((FrameBufferCache) renderHost).acquire(1, rW, rH, debugName + " renderAtPos") : target;
        try {
        VertexQuad vPositionQuad = renderer.vertices;
        // The quad corners are written in pixel coordinates with w=1, in the order left-top,
        // left-bottom, right-top, right-bottom.
        float tLeftX = quadX;
        float tTopY = quadY + quadH;
        float tRightX = quadX + quadW;
        float tBottomY = quadY;
        float[] vertices = vPositionQuad.coords;
        vertices[0] = tLeftX;
        vertices[1] = tTopY;
        vertices[2] = 0.0f;
        vertices[3] = 1.0f;   //left top
        vertices[4] = tLeftX;
        vertices[5] = tBottomY;
        vertices[6] = 0.0f;
        vertices[7] = 1.0f;   //left bottom
        vertices[8] = tRightX;
        vertices[9] = tTopY;
        vertices[10] = 0.0f;
        vertices[11] = 1.0f;   //right top
        vertices[12] = tRightX;
        vertices[13] = tBottomY;
        vertices[14] = 0.0f;
        vertices[15] = 1.0f;   //right bottom
        ((Buffer) vPositionQuad.coordBuffer.put(vertices)).position(0);

        //refresh texture transform params here
        TexCoordQuad texTransformQ = renderer.attribArray;
        // Selects the source rectangle (aX, aY, aW, aH) within the texture, rotated by aZ about
        // its own centre.
        texTransformQ.setQuadTransform(layer.size.width, layer.size.height,
                aX, aY, aW, aH, aZ,
                aX + 0.5f * aW, aY + 0.5f * aH);

        //constructing view projection matrix
        MatrixStack matrix = renderer.vertexMatrixBuffer;
        matrix.setIdentity();
        // The inverse of translate-to-centre followed by a Y flip maps pixel (x,y) to (x-rW/2,
        // rH/2-y). With rW=1000 and rH=600, pixel 0,0 becomes -500,300.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, rW * 0.5f, rH * 0.5f, 0f);
        Matrix.scaleM(modelMatrix, 0, 1f, -1f, 1f);
        Matrix.invertM(inverseModelMatrix, 0, modelMatrix, 0);
        matrix.multiply(inverseModelMatrix);

        // This rotation is around pCenterX and pCenterY even on the tiled path. There rotationZ is
        // 0, so it changes nothing.
        matrix.rotateAround(pCenterX,
                pCenterY,
                rotationZ);

        // The X-axis tilt pivots on the quad's horizontal centre line; commit fixes it before the
        // Y-axis tilt is built.
        Matrix.translateM(matrix.values, 0, 0, (quadY + 0.5f * quadH), 0);
        Matrix.rotateM(matrix.values, 0, rotXAngle, 1.0f, 0.0f, 0.0f);  //rotate by X axis
        Matrix.translateM(matrix.values, 0, 0, -(quadY + 0.5f * quadH), -0.0f);
        matrix.commit();
        // The Y-axis tilt pivots on the quad's vertical centre line in the same translate, rotate,
        // translate-back way.
        Matrix.translateM(matrix.values, 0, (quadX + 0.5f * quadW), 0, 0);
        Matrix.rotateM(matrix.values, 0, rotYAngle, 0.0f, 1.0f, 0.0f);  //rotate by Y axis
        Matrix.translateM(matrix.values, 0, -(quadX + 0.5f * quadW), 0, -0.0f);
        matrix.commit();

        // With a 45° vertical field of view, a camera at distance n=(rH/2)/tan(22.5°) sees exactly
        // rH pixels at z=0. For rH=600, n≈724.3 and the far plane is at about 1448.5.
        float n = (float) (rH * 0.5f / Math.tan(Math.toRadians(22.5f)));
        float f = n * 2.0f;
        Matrix.setLookAtM(viewMatrix, 0,
                0.0f,
                0.0f,
                n,
                0.0f,
                0.0f,
                -1.0f,
                0.0f,
                1.0f,
                0.0f);
        matrix.multiply(viewMatrix);

        Matrix.setIdentityM(projectionMatrix, 0);
        // The aspect ratio is rW/rH, matching the viewport, so pixels stay square.
        Matrix.perspectiveM(projectionMatrix, 0,
                45.0f,
                (1.0f * rW) / rH,
                0,
                f);
        matrix.multiply(projectionMatrix);

        renderer.opacity = opacity;
        // Anti-aliasing applies only on the direct path, when requested, and when rotationZ is not
        // within 0.01 of a multiple of 90. So 45° turns it on, while 180° and -90° leave it off.
        renderer.antiAliasEnabled = !isLoopRender
                && useAnti
                && (Math.abs(rotationZ % 90f) > 0.01f);

        // The viewport is the same rW×rH size used to build the matrices and the projection.
        renderer.setViewport(0, 0, rW, rH);
        renderer.bindTexture(renderer.getImageTextureName(), layer);
        renderer.drawWith(scrapBuffer);

        GLES20.glUseProgram(0);

        if (isLoopRender) {
            // The second pass draws the scratch texture into the real target, using the caller's
            // placement and the quad's size and position inside the scratch buffer.
            FrameBuffer scrapTarget = (FrameBuffer) scrapBuffer;
            //overlay render to output frame buffer
            Texture2DUploader scrapQ = scrapTarget.getAttachedTexture();
            int qW = scrapQ.size.width;
            int qH = scrapQ.size.height;
            int ovW = target == null ? Math.round(width) : target.getWidth();
            int ovH = target == null ? Math.round(height) : target.getHeight();

            overlayRenderer.ensureProgram();
            GLES20.glUseProgram(overlayRenderer.program);
            overlayRenderer.setViewport(0, 0, ovW, ovH);

            //update coords of vertex and texture position
            overlayRenderer.vpOffsetX = pX;
            overlayRenderer.vpOffsetY = pY;
            overlayRenderer.tileOriginWidth = pWidth;
            overlayRenderer.tileOriginHeight = pHeight;
            overlayRenderer.tileOffsetZ = pRotationZ;
            overlayRenderer.tileOffsetX = pCenterX;
            overlayRenderer.tileOffsetY = pCenterY;

            overlayRenderer.texSize = qW;
            overlayRenderer.tileScaleOffsetY = qH;
            overlayRenderer.texTranslateX = quadX;
            overlayRenderer.texTranslateY = quadY;
            overlayRenderer.tileScaleX = quadW;
            overlayRenderer.tileScaleY = quadH;
            overlayRenderer.texOffsetX = centerX;
            overlayRenderer.texOffsetY = centerY;
            overlayRenderer.texOffsetZ = rotationZ;

            // These are compared as string references, so only the TILE_1 or TILE_2 literal
            // selects mode 0 or 1.
            if (tileMode == "TILE_1") {
                overlayRenderer.tileMode = 0;
            } else if (tileMode == "TILE_2") {
                overlayRenderer.tileMode = 1;
            } else {
                throw new RuntimeException("??? " + tileMode);
            }

            overlayRenderer.bindTexture("inputImageTexture", scrapQ);
            overlayRenderer.drawWith(target);

            GLES20.glUseProgram(0);
        }
        } finally {
            // The null check matters because the host's acquire may have returned null.
            if (isLoopRender && scrapBuffer != null) {
                ((FrameBufferCache) renderHost).release((FrameBuffer) scrapBuffer);
            }
        }
    }

    @Override
    public boolean isMasked() {
        return masked;
    }

    public void setCenter(float centerX, float centerY) {
        // This uses the current width and height, so set the size before the centre or the
        // position will be computed from stale dimensions.
        setX(centerX - getWidth() / 2.0f);
        setY(centerY - getHeight() / 2.0f);
    }

    @Override
    public float getContrast() {
        return contrast;
    }

    public void setHeight(float height) {
        if (Math.abs(this.height - height) < 1e-6F) {
            return;
        }

        this.height = height;
        // Marking the cache stale makes prepareRenderCache recheck and possibly replace the
        // buffer, not just redraw into it.
        renderCacheStale = true;
        invalidateRenderCache();
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public SceneGroup getParent() {
        return this.parent;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getBottom() {
        return getY() + getHeight() / 2;
    }

    public void setWidth(float width) {
        if (Math.abs(this.width - width) < 1e-6F) {
            return;
        }

        this.width = width;
        renderCacheStale = true;
        invalidateRenderCache();
    }

    @Override
    public void setMasked(boolean masked) {
        if (this.masked == masked) {
            return;
        }

        this.masked = masked;
        // Masking and selection change the node's own pixels, so they invalidate its cache rather
        // than only notifying the parent.
        invalidateRenderCache();
    }

    public void setX(float x) {
        if (Math.abs(this.x - x) < 1e-6F) {
            return;
        }
        this.x = x;
        notifyParent();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setY(float y) {
        if (Math.abs(this.y - y) < 1e-6F) {
            return;
        }
        this.y = y;
        notifyParent();
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public final void renderInto(RenderTarget target, AreaF area) {
        // A hidden node clears the target, or whatever is currently bound when the target is null,
        // to zero and returns.
        if (!visible) {
            if (target != null) {
                target.bind2();
            }
            GlUtils.clear(0);
            if (target != null) {
                target.swapBuffers();
            }
            return;
        }

        System.currentTimeMillis();
        // The cache is rebuilt lazily. If rebuilding fails, nothing is drawn and the target keeps
        // its previous content.
        if (!renderCacheValid) {
            prepareRenderCache();
            if (!renderCacheValid) {
                return;
            }
        }

        Texture2DUploader layer = renderCache.getAttachedTexture();
        // Draws the whole cache texture into the area, with the area's rotation and centre, no
        // tilt or flip, full opacity, no anti-aliasing, and the node's tileMode.
        renderLayer(target, layer,
                0.0f, 0.0f,
                layer.size.width, layer.size.height, 0.0f,
                area.x(), area.y(), area.w(), area.h(), area.r(),
                area.cx(), area.cy(),
                0, 0,
                false, false,
                1.0f, false,
                tileMode);
    }

    @Override
    public float getRight() {
        return getX() + getWidth() / 2;
    }

    @Override
    public float getScale() {
        return this.scale;
    }

    @Override
    public float getBrightness() {
        return brightness;
    }

    @Override
    public FrameBuffer getRenderCache() {
        return renderCache;
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.selected == selected) {
            return;
        }

        this.selected = selected;
        invalidateRenderCache();
    }

    @Override
    public float getScaleX() {
        return this.scaleX;
    }

    @Override
    public RenderContext getRenderHost() {
        return renderHost;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "debugName='" + debugName + '\'' +
                ", visible=" + visible +
                ", renderCacheValid=" + renderCacheValid +
                ", tag=" + null +
                '}';
    }

    @Override
    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    @Override
    public void setSize(float width, float height) {
        // Width and height are applied one after the other. Each marks the cache stale, and each
        // notifies the parent at most once through invalidateRenderCache.
        setWidth(width);
        setHeight(height);
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public float getDepth() {
        return depth;
    }

    @Override
    public boolean isRenderCacheValid() {
        return renderCacheValid;
    }

    /**
     * prepareRenderCache calls this with renderHost and the cache buffer it has just bound and
     * cleared.
     */
    public void drawContent(@androidx.annotation.NonNull RenderContext renderContext, @androidx.annotation.NonNull RenderTarget sourceTexture) {
        throw null;
    }
}
