/*
 * Crops and rotates the input frame to the layer's crop rectangle and draws it together with a
 * second texture built asynchronously from the media metadata. render creates the loader on its
 * first call, or on the first call after onInitialize resets it. It then blocks for the second
 * texture, fills the shader's texture-coordinate and vertex buffers, and draws into the target.
 * isNeutral reports true when there is no metadata or no crop. It also reports true when the crop
 * equals the layer bounds with no rotation. cropScratch, vertexCoords, transformed and matrix are
 * scratch state that every render call reuses.
 */
package app.filter.crop;

import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import math.MathUtils;
import matrix.MatrixStack;
import render.AsyncGLRenderer;
import render.MediaBitmapRenderer;
import app.render.SceneNode;
import pipeline.RenderContext;
import app.render.effects.RenderEffect;
import app.timeline2.RunnableHandler;

import com.prinevio.videoeditor.qvs.utils.entity.Pos;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import gl.RenderTarget;
import gl.Texture2DUploader;

import java.util.concurrent.TimeUnit;

public class CropImageFilter extends RenderEffect {

    /**
     * Passed to the MediaBitmapRenderer created in render; the constructor accepts null.
     */
    public final RunnableHandler handler;
    /**
     * Gives the second texture's pixel count as fixedW times fixedH; render dereferences it when
     * it creates the loader.
     */
    public MediaMetadata metadata;

    public final ComputeShader shader = new ComputeShader();

    /**
     * Working copy of cropPos; render copies cropPos into it before each of its two scalings so
     * they do not compound.
     */
    public final Pos cropScratch = new Pos();
    /**
     * Four quad corners as homogeneous x, y, z, w vectors, 4 times 4 floats, before rotation.
     */
    public final float[] vertexCoords = new float[16];
    /**
     * The same four corners after rotation, passed to updateFromPoints.
     */
    public final float[] transformed = new float[16];
    public final MatrixStack matrix = new MatrixStack();

    public CropImageFilter(@Nullable RunnableHandler handler, @Nullable MediaMetadata metadata) {
        this.handler = handler;
        this.metadata = metadata;
        this.inited = false;
    }

    /**
     * Crop rectangle in layer units, converted in render by texture or target size over layer
     * size; null draws the whole input full screen.
     */
    public Pos cropPos;

    /**
     * Loader of the second texture; it is released here before being replaced or reset.
     */
    public AsyncGLRenderer pendingLoad;

    /**
     * While false, the next render rebuilds the loader and drops the shader program; onInitialize
     * sets it back to false.
     */
    public boolean inited;

    /**
     * True when every coordinate of cropPos is within MathUtils' nearly-equal tolerance of the
     * given rectangle and the rotation is nearly 0, so cropping would change nothing.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean matchesCrop(Pos cropPos, float x, float y, float w, float h) {
        // 裁剪位置与给定矩形一致且没有旋转
        return MathUtils.Floats.nearlyEqual(cropPos.x(), x)
                && MathUtils.Floats.nearlyEqual(cropPos.y(), y)
                && MathUtils.Floats.nearlyEqual(cropPos.w(), w)
                && MathUtils.Floats.nearlyEqual(cropPos.h(), h)
                && MathUtils.Floats.nearlyEqual(cropPos.r(), 0F);
    }

    /**
     * Drops the loader and the shader program and clears inited, so the next render recreates
     * both.
     */
    @Override
    public void onInitialize(@NonNull RenderContext ctx) {
        if (pendingLoad != null) {
            pendingLoad.release();
            pendingLoad = null;
        }
        shader.destroy();
        inited = false;
    }

    /**
     * Returns true with no metadata or no crop, and false when a crop exists but no layer is
     * attached, so the effect still applies.
     */
    @Override
    public boolean isNeutral() {
        if (metadata == null) {
            // 影像还没准备好
            return true;
        }
        Pos cropPos = this.cropPos;
        if (cropPos == null) {
            return true;
        }
        SceneNode node = this.layer;
        if (node == null) {
            return false;
        }
        float x = node.getX();
        float y = node.getY();
        float w = node.getWidth();
        float h = node.getHeight();
        float r = node.getAnchorX();
        // 根据当前场景节点变换检查裁剪
        return matchesCrop(cropPos, x, y, w, h);
    }

    @Override
    public void render(@NonNull RenderContext ctx, @NonNull RenderTarget fb, @NonNull Texture2DUploader inputTexture) {
        // Replaces any earlier loader and destroys the program; ensureProgram below rebuilds the
        // program.
        if (!inited) {
            if (pendingLoad != null) {
                pendingLoad.release();
                pendingLoad = null;
            }

            shader.destroy();

            pendingLoad = new MediaBitmapRenderer(handler,
                    metadata.fixedW() * metadata.fixedH(), metadata);

            inited = true;
        }
        // Blocks up to 30 000 ms for the second texture; a null result returns before the try
        // block, so nothing is drawn and unlockFrame is not reached.
        Texture2DUploader mask = pendingLoad.waitForTexture(true,
                TimeUnit.SECONDS.toMillis(30));
        if (mask == null) {
            return;
        }
        try {
            shader.ensureProgram();
            GLES20.glUseProgram(shader.program);
            shader.setViewport(0, 0, fb.getWidth(), fb.getHeight());

            // Flips texture sampling vertically around the texture centre (0.5, 0.5).
            final MatrixStack texBuff = shader.textureMatrixBuffer;
            texBuff.loadIdentity();
            texBuff.scaleAbout(1F, -1F, 1F,
                    .5F, .5F, 0);

            final SceneNode n = layer;
            final float width = n.getWidth();
            final float height = n.getHeight();

            // No crop: sample the whole input unrotated around its centre and cover the whole
            // target.
            if (cropPos == null) {
                shader.texCoordBuffer.setQuadTransform(
                        inputTexture.size.width,
                        inputTexture.size.height,
                        0,
                        0,
                        inputTexture.size.width,
                        inputTexture.size.height,
                        0,
                        inputTexture.size.width / 2F,
                        inputTexture.size.height / 2F);

                shader.vertices.setFullScreen();
                shader.vertexMatrixBuffer.loadIdentity();

            } else {
                // 将裁剪位置换算到输入纹理坐标
                cropScratch.copyValue(cropPos);
                // Scales from layer units to input-texture pixels; a 1000-wide layer over a
                // 2000-wide texture gives a factor of 2000 / 1000 = 2.
                cropScratch.scale(
                        1F * inputTexture.size.width /width,
                        1F * inputTexture.size.height/height,
                        0, 0);

                shader.texCoordBuffer.setQuadTransform(
                        inputTexture.size.width,
                        inputTexture.size.height,
                        cropScratch.x(),
                        cropScratch.y(),
                        cropScratch.w(),
                        cropScratch.h(),
                        cropScratch.r(),
                        cropScratch.cx(),
                        cropScratch.cy()
                );

                // Restarts from cropPos because cropScratch already holds texture pixels; this
                // scaling uses target size over layer size for the vertex positions.
                cropScratch.copyValue(cropPos);
                cropScratch.scale(
                        1F * fb.getWidth() /width,
                        1F * fb.getHeight()/height,
                        0, 0);
                // Corners go in the order (x, y+h), (x, y), (x+w, y+h), (x+w, y), each with z 0
                // and w 1 so the rotation's translation part applies.
                vertexCoords[0] = cropScratch.x();
                vertexCoords[1] = cropScratch.y()+cropScratch.h();
                vertexCoords[2] = 0F;
                vertexCoords[3] = 1F;
                vertexCoords[4] = cropScratch.x();
                vertexCoords[5] = cropScratch.y();
                vertexCoords[6] = 0F;
                vertexCoords[7] = 1F;
                vertexCoords[8] = cropScratch.x()+cropScratch.w();
                vertexCoords[9] = cropScratch.y()+cropScratch.h();
                vertexCoords[10] = 0F;
                vertexCoords[11] = 1F;
                vertexCoords[12] = cropScratch.x()+cropScratch.w();
                vertexCoords[13] = cropScratch.y();
                vertexCoords[14] = 0F;
                vertexCoords[15] = 1F;

                // Rotates by r about the crop centre (cx, cy), given in target pixels.
                matrix.loadIdentity();
                matrix.rotateAbout(
                        cropScratch.cx(),
                        cropScratch.cy(),
                        cropScratch.r());

                // Rotates each of the four corners; offset i*4 selects the i-th 4-float vector in
                // both arrays.
                for (int i = 0; i < 4; i ++) {
                    Matrix.multiplyMV(transformed, i*4,
                            matrix.values, 0,
                            vertexCoords, i*4);
                }

                shader.vertices.updateFromPoints(fb.getWidth(), fb.getHeight(), transformed);
            }

            // Clears earlier bindings, then binds the input frame and the loaded texture under the
            // shader's two sampler names.
            shader.textureUnits.clear();
            shader.bindTexture("inputImageTexture", inputTexture);
            shader.bindTexture("inputImageTexture2", mask);
            shader.drawWith(fb);
            GLES20.glUseProgram(0);

        } finally {
            // Runs after drawing, or on an exception, on every path where a texture was obtained.
            pendingLoad.unlockFrame();
        }
    }
}
