/*
 * Base for GL texture objects whose name is held in texId, where 0 means not initialized. init
 * generates a name, retrying up to 100 times. It then sets linear filtering and clamp-to-edge
 * wrapping on the subclass's getTarget. release deletes the name but throws while a framebuffer
 * still holds the texture. equals and hashCode use only the name, so two objects of the same class
 * with the same name compare equal.
 */
package gl;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import java.util.Arrays;

import app.ads.config.FactoryHolder;
import egl.GlUtils;

public abstract class BaseTexture implements Texture {
    public final String tag = getClass().getSimpleName();
    /**
     * A single-element array so it can be passed straight to glGenTextures and glDeleteTextures.
     */
    public final int[] texId = { 0 };
    /**
     * Set and cleared by GlFrameBuffer when attaching and detaching; it must be null before
     * release.
     */
    public FrameBuffer attachedFrameBuffer;
    public final int[] previousTexId = { 0 };

    public void bind() {
        GLES20.glBindTexture(getTarget(), id());
    }

    @Override
    public int id() {
        return texId[0];
    }

    public void release() {
        // Skipping uninitialized textures means a repeated release deletes nothing twice.
        if (!isInitialized()) return;

        if (attachedFrameBuffer != null) {
            throw new IllegalStateException("texture has not detach from frame buf "
                    + attachedFrameBuffer);
        }

        GLES20.glDeleteTextures(1, texId, 0);
        invalidate();
    }

    public boolean init(FactoryHolder config) {
        // A second init logs and reports success without making a new name.
        if(isInitialized()){
            Log.e(tag, "init: has init");
            return true;
        }
        final int retryCount=100;
        int tryCount=0;
        texId[0]=0;
        // 反复尝试生成纹理对象，失败时 glFinish 并短暂休眠后重试
        while(texId[0] ==0&&tryCount++<retryCount){
            GLES20.glGenTextures(1,texId,0);
            // From the second attempt on, each failure calls glFinish and sleeps tryCount ms. For
            // example, 2 ms after try 2 and 100 ms after try 100, about 5 s of sleep in total
            // (2+...+100 = 5049 ms).
            if(tryCount>1){
                Log.e(tag, "tryCreateTextureObj: "+texId[0]+"---------- tryCount: "+tryCount);
                long t = System.currentTimeMillis();
                GLES20.glFinish();
                Log.e(tag, "tryCreateTextureObj: cost: "+(System.currentTimeMillis()-t));
                if (texId[0] == 0) {
                    try {
                        Thread.sleep(tryCount);
                    } catch (InterruptedException e) {
                        Log.e(tag, "tryCreateTextureObj: ", e);
                    }
                }
            }
        }
        // This block only logs EGL and GL state; the next check decides the result.
        if (texId[0] ==0){
            Log.e(tag, "tryCreateTextureObj: "+texId[0]);
            EGLContext ctx = EGL14.eglGetCurrentContext();
            EGLSurface surface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            GlUtils.checkGlError("AAA");
            Log.e(tag, "tryCreateTextureObj: "+EGL14.eglGetError()+" "+ctx+" "+surface);
        }
        if(!(texId[0] !=0)){
            Log.e(tag, "init: create texture obj fail");
            return false;
        }
        int target = getTarget();
        // Parameters apply to the texture bound on target, so it is bound first and unbound
        // afterwards.
        bind();
        GLES20.glTexParameteri(target,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
        unbind();
        // On a GL error the name is cleared and init returns false.
        if (GlUtils.hasGlError(tag+" after init")) {
            invalidate();
            return false;
        }
        return true;
    }

    public boolean isInitialized() {
        return texId[0] != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseTexture that = (BaseTexture) o;
        // Compares the single texture name held in each array.
        return Arrays.equals(texId, that.texId);
    }

    public void invalidate() {
        texId[0] = 0;
    }

    public void unbind() {
        GLES20.glBindTexture(getTarget(), 0);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(texId);
    }

    @Override
    public String toString() {
        return "BaseTexture{" +
                "TAG='" + tag + '\'' +
                ", texId=" + Arrays.toString(texId) +
                ", attachingFrameBuf=" + attachedFrameBuffer +
                ", previousBindingTexId=" + Arrays.toString(previousTexId) +
                '}';
    }
}
