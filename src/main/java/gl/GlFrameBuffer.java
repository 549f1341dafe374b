/*
 * Wraps one GL framebuffer object with at most one color attachment, a Texture2DUploader. The id
 * stays -1 until init generates a name. Width and height come from the attached texture, and are 0
 * when none is attached. The expected order is init, attachTexture, bind2 and draw, detachTexture,
 * destroy. createWithTexture runs the first steps, and release runs the last two. The buffer's
 * attachedTexture and the texture's attachedFrameBuffer must point at each other. Attach, detach
 * and readback bind this framebuffer, then swapBuffers rebinds default framebuffer 0.
 */
package gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.util.Arrays;

import egl.GlUtils;

/**
 * 渲染目标:frameBuffer 之载体(texture）
 */
public class GlFrameBuffer implements FrameBuffer {
    /**
     * -1 means no framebuffer name; init fills it and destroy restores -1.
     */
    public final int[] frameBufferIds = new int[]{-1};
    public Texture2DUploader attachedTexture;

    public static GlFrameBuffer createWithTexture(int width, int height) {
        // Non-positive sizes return null before any GL work.
        if(width<=0||height<=0){
            Log.e("FrameBuffer", "createInstanceWithTexAttached: illegal args "+width+" "+height);
            return null;
        }
        final GlFrameBuffer instance = new GlFrameBuffer();
        final Texture2DUploader c = new Texture2DUploader();
        // Each later failure path releases what was created so far before returning null.
        if (!c.allocate(width,height,null)) {
            Log.e("FrameBuffer", "createInstanceWithTexAttached: texture init fail");
            return null;
        }
        if (!instance.init()) {
            c.release();
            Log.e("FrameBuffer", "createInstanceWithTexAttached: framebuffer init fail");
            return null;
        }
        instance.attachTexture(c);
        // attachTexture signals a GL error by clearing attachedTexture rather than throwing, so
        // the link is checked here by identity.
        if (instance.attachedTexture != c) {
            c.release();
            // destroy throws while a texture is attached; the failed attach has left
            // attachedTexture not pointing at c.
            instance.destroy();
            Log.e("FrameBuffer", "createInstanceWithTexAttached: attach fail");
            return null;
        }
        return instance;
    }

    /**
     * Detaching first is required because destroy throws while a texture is attached. The detached
     * texture is then released as well.
     */
    public static void release(FrameBuffer fb) {
        if(fb==null) {
            return;
        }
        final Texture2DUploader detached = fb.detachTexture();
        if (detached != null) {
            detached.release();
        }
        fb.destroy();
    }

    @Override
    public int getHeight() {
        Texture2DUploader c = getAttachedTexture();
        return c == null ? 0 : c.size.height;
    }

    @Override
    public int getWidth() {
        Texture2DUploader c = getAttachedTexture();
        return c == null ? 0 : c.size.width;
    }

    @Override
    public void bind2() {
        // 1.验证是否未初始化不可用情况
        if (!isInitialized() || attachedTexture == null || !attachedTexture.isInitialized() || attachedTexture.attachedFrameBuffer != this) {
            // The exception message carries the init state and the attachment to show which check
            // failed.
            throw new IllegalStateException("FrameBuffer bind() " + isInitialized() + " " + attachedTexture);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferIds[0]);
    }

    @Override
    public double getAspectRatio() {
        // For 1920x1080 this gives about 1.778. With no attachment both sides are 0, and 0.0/0
        // yields NaN.
        return getWidth() * 1.0 / getHeight();
    }

    public void destroy() {
        if (attachedTexture != null) {
            throw new IllegalStateException("attachment not detached!");
        }
        // -1 is restored so isInitialized reports false.
        GLES20.glDeleteFramebuffers(1, frameBufferIds, 0);
        frameBufferIds[0] = -1;
    }

    public Bitmap readPixelsAsBitmap(int xPixels,int yPixels,int widthPixels,int heightPixels) {
        if (attachedTexture == null) {
            Log.e("FrameBuffer", "readColorAttachmentPixelsAsBitmap: no c attachment");
            return null;
        }

        // Readback comes from this framebuffer; swapBuffers afterwards rebinds framebuffer 0.
        bind2();

        long t = System.currentTimeMillis();
        final Bitmap bitmap = GlUtils.readPixels(xPixels,yPixels,widthPixels,heightPixels);
        Log.e("FrameBuffer", "readColorAttachmentPixelsAsBitmap: " + (System.currentTimeMillis() - t));
         swapBuffers();
        return bitmap;
    }

    @Override
    public Texture2DUploader getAttachedTexture() {
        return attachedTexture;
    }

    @Override
    public Bitmap readAllPixelsAsBitmap() {
        return readPixelsAsBitmap(0,0,getWidth(),getHeight());
    }

    @Override
    public Texture2DUploader detachTexture() {
        GlUtils.hasGlError("FrameBuffer before detach c");
        final Texture2DUploader attachment1 = attachedTexture;
        if (attachment1 == null) {
            return null;
        }
        bind2();
        // Attaching texture name 0 removes the color attachment from the bound framebuffer.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0
                , attachment1.getTarget()
                , 0, 0);
        swapBuffers();
        // Both sides of the link are cleared, so the texture can be released or attached to
        // another buffer.
        attachedTexture = null;
        attachment1.attachedFrameBuffer = null;
        GlUtils.hasGlError("FrameBuffer after detach c");
        return attachment1;
    }

    @Override
    public boolean isInitialized() {
        return frameBufferIds[0] != -1;
    }

    @Override
    public void swapBuffers() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public int getSize() {
        return getWidth() * getHeight();
    }

    public void attachTexture(Texture2DUploader c) {
        // Throws if there is no framebuffer name, an attachment is already present, or the texture
        // is uninitialized or has no allocated size.
        if (!isInitialized()) {
            throw new IllegalStateException("frame buffer not initialized");
        }
        if(attachedTexture !=null){
            throw new IllegalStateException("already has atachment!");
        }
        if (!c.isInitialized())
            throw new IllegalArgumentException("c attachment not initilized.");
        if (!(c.size.width > 0 && c.size.height > 0))
            throw new IllegalArgumentException("c attachment storage not allocated.");
        if (c.attachedFrameBuffer != null) {
            // Attaching the same texture to this buffer again only logs and returns; a texture
            // held by another buffer throws.
            if (c.attachedFrameBuffer == this) {
                Log.e("FrameBuffer", "attachColor: try to attach the same attachment to frame buf again.");
            } else {
                throw new IllegalStateException("texture has been attached to another frame buf.");
            }
            return;
        } else {
            // The link is recorded before the GL call and rolled back below if GL reports an
            // error.
            attachedTexture = c;
            c.attachedFrameBuffer = this;
        }
        bind2();
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER
                , GLES20.GL_COLOR_ATTACHMENT0
                , c.getTarget()
                , c.id(), 0);
        swapBuffers();
        if(GlUtils.hasGlError("after attach c")) {
            attachedTexture.attachedFrameBuffer = null;
            attachedTexture = null;
        }
    }

    /**
     * Throws when already initialized and returns whether a framebuffer name was produced.
     */
    public boolean init() {
        if (isInitialized()) {
            throw new IllegalStateException("frame buffer has initialized!");
        }
        // create frame buffer id.
        GLES20.glGenFramebuffers(1, frameBufferIds, 0);
        // Success is judged by the id no longer holding -1.
        if (frameBufferIds[0] != -1) {
            return true;
        } else {
            Log.e("FrameBuffer", "init: gen frame buffer fail!");
            GlUtils.checkGlError("gen frame buffer");
            return false;
        }
    }

    /**
     * 查询当前绑定状态
     *
     * @return 当前绑定状态
     */
    public boolean isBound() {
        int[] queriedFrameBufferBinding = new int[]{-1};
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, queriedFrameBufferBinding, 0);
        // Compares the GL-reported binding with this buffer's id; -1 never matches a real binding.
        return queriedFrameBufferBinding[0] == frameBufferIds[0];
    }

    public String toString() {
        return "FrameBuffer{" +
                "id=" + Arrays.toString(frameBufferIds) +
                ", w=" + getWidth() +
                ", h=" + getHeight() +
                '}';
    }
}
