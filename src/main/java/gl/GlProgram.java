/*
 * Compiles and links a GL program from vertex and fragment shader source. It caches uniform and
 * attribute locations in Bundles and gives sampler uniforms texture units. init builds the program
 * and throws if one exists; ensureProgram calls init only when needed. destroy deletes the program
 * and empties every cache, so a rebuilt program looks its locations up again. Uniform setters
 * write only when the location is found, and GL applies them to the program in use, so that
 * program must be current first. drawWith wraps the abstract onDraw with a RenderTarget's bind and
 * finish.
 */
package gl;

import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;

import egl.GlUtils;
import app.geometry.IntRect;

/**
 * 着色器程序，管理 uniform/attrib 位置与纹理单元
 */
public abstract class GlProgram {
    public final String tag = getClass().getSimpleName();
    /**
     * 0 means no program; every lookup checks this first.
     */
    public int program = 0;
    public String vertexShader, fragmentShader;
    public final Bundle uniformLocations = new Bundle(),
            attribLocations = new Bundle();

    /**
     * Maps a sampler uniform location to the GL_TEXTUREn enum assigned to it.
     */
    public final SparseIntArray textureUnits = new SparseIntArray();

    public final IntRect viewport= new IntRect();

    public boolean enabled=true;

    public GlProgram(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public int counter=0;

    public void drawWith(RenderTarget target) {
        // With a null target, drawing goes to whatever framebuffer is currently bound.
        if(target!=null){
            target.bind2();
        }
        onDraw();
        if(target!=null){
            target.swapBuffers();
        }
    }

    public abstract void onDraw();

    public final int getAttribLocation(String attributeName) {
        if (!isProgramCreated()) {
            Log.e(tag, "getAttribLoc: not initialzed");
            // Caches are emptied while no program exists, so locations from a deleted program are
            // not reused later.
            attribLocations.clear();
            return -1;
        }
        // -1 means both "not cached" and GL's "not found", so a missing name is queried again on
        // each call.
        int location = attribLocations.getInt(attributeName,-1);
        if (location == -1) {
            location = GLES20.glGetAttribLocation(program, attributeName);
            attribLocations.putInt(attributeName,location);
        }
        return location;
    }

    /**
     * 删除 program
     */
    public void destroy() {
        if (!isProgramCreated())
            return;
        uniformLocations.clear();
        attribLocations.clear();
        textureUnits.clear();
        GLES20.glDeleteProgram(program);
        program = 0;
    }

    public final int getUniformLocation(String name) {
        if (!isProgramCreated()) {
            Log.e(tag, "getUniformLoc: not initialzed");
            uniformLocations.clear();
            return -1;
        }
        int location = uniformLocations.getInt(name,-1);
        if (location == -1) {
            location = GLES20.glGetUniformLocation(program, name);
            uniformLocations.putInt(name,location);
        }
        return location;
    }

    /**
     * 将纹理绑定到 uniform，自动分配纹理单元（GL_TEXTURE0 ~ GL_TEXTURE15）
     *
     * @param key     key
     * @param texture texture
     */
    public void bindTexture(String key, final Texture texture) {
        int location = getUniformLocation(key);
        if (location == -1) {
            Log.e(tag, "glBindTexture: texture loc not found." + key);
            return;
        }
        // Each sampler location keeps the same unit across calls.
        int texUnit = getTexUnit(location);
        if (texUnit == -1) {
            Log.e(tag, "glBindTexture: texture unit not available." + key);
            return;
        }
        int target = texture.getTarget();
        GLES20.glActiveTexture(texUnit);
        GLES20.glBindTexture(target, texture.id());
        // The sampler takes the unit index, not the enum: GL_TEXTURE3 becomes 3.
        GLES20.glUniform1i(location, texUnit -GLES20.GL_TEXTURE0);
        GlUtils.hasGlError(getClass().getSimpleName() + " glBindTexture ");
    }

    /**
     * 动态更改此 program 中，float uniform 类型数据
     *
     * @param key      输入的 float 数据参数名
     * @param newValue 传入的数据值
     */
    public void setFloat(String key, float newValue) {
        int location = getUniformLocation(key);
        if (location != -1) {
            GLES20.glUniform1f(location, newValue);
        }
    }

    /**
     * 动态更改此 program 中，int uniform 类型数据
     *
     * @param key      输入的 int 数据参数名
     * @param newValue 传入的数据值
     */
    public void setInt(String key, int newValue) {
        int location = getUniformLocation(key);
        if (location != -1) {
            GLES20.glUniform1i(location, newValue);
        }
    }

    public void setUniform1f(String key, float value) {
        setFloat(key, value);
    }

    public void setUniform2fv(String key, float[] values) {
        int location = getUniformLocation(key);
        if (location != -1) {
            GLES20.glUniform2fv(location, 1, values, 0);
        }
    }

    public void setUniform3fv(String key, java.nio.FloatBuffer values) {
        int location = getUniformLocation(key);
        if (location != -1) {
            GLES20.glUniform3fv(location, 1, values);
        }
    }

    public void setUniformMatrix4f(String key, java.nio.FloatBuffer values) {
        int location = getUniformLocation(key);
        if (location != -1) {
            GLES20.glUniformMatrix4fv(location, 1, false, values);
        }
    }

    /**
     * A location's first request claims the lowest unit from GL_TEXTURE0 to GL_TEXTURE15 that no
     * other location holds. For example, the first sampler gets GL_TEXTURE0 and the second
     * GL_TEXTURE1. Once all 16 are taken it logs and returns -1.
     */
    private int getTexUnit(int location) {
        if (!isProgramCreated()) {
            Log.e(tag, "getTexUnit: not initialized");
            textureUnits.clear();
            return -1;
        }
        int textureInt = textureUnits.get(location,-1);
        if (textureInt == -1) {
            for (int i = GLES20.GL_TEXTURE0; i <= GLES20.GL_TEXTURE15; i++) {
                if (textureUnits.indexOfValue(i) < 0) {
                    textureInt = i;
                    textureUnits.put(location, textureInt);
                    return textureInt;
                }
            }
            Log.e(tag, "getTexUnit: device may not support more than 16 texture unit.");
        }
        return textureInt;
    }

    /**
     * 初始化 program
     */
    public boolean init() {
        if (isProgramCreated()) {
            throw new IllegalStateException("program has initialized.");
        }
        String vertexShader = this.vertexShader;
        String fragmentShader = this.fragmentShader;

        // A handle of 0 means compilation failed, and that stage skips all further steps.
        int vertexShaderHandle = GlUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        if (vertexShaderHandle != 0) {
            int fragmentShaderHandle = GlUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
            if (fragmentShaderHandle != 0) {
                program = GLES20.glCreateProgram();
                GlUtils.checkGlError("glCreateProgram");
                if (program == 0) {
                    Log.e("GlUtil", "Could not create program");
                }
                GLES20.glAttachShader(program, vertexShaderHandle);
                GlUtils.checkGlError("glAttachShader");
                GLES20.glAttachShader(program, fragmentShaderHandle);
                GlUtils.checkGlError("glAttachShader");
                GLES20.glLinkProgram(program);
                // 查询链接状态
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                // On link failure the info log is printed, the program is deleted and reset to 0,
                // so init returns false.
                if (linkStatus[0] != GLES20.GL_TRUE) {
                    Log.e("GlUtil", "Could not link program: ");
                    Log.e("GlUtil", GLES20.glGetProgramInfoLog(program));
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }
                // Shaders can be deleted once attached and linked; GL keeps them alive until the
                // program itself is deleted.
                GLES20.glDeleteShader(fragmentShaderHandle);
            }
            GLES20.glDeleteShader(vertexShaderHandle);
        }
        return program != 0;
    }

    /**
     * 确保 program 已初始化，是则直接返回，否则先初始化
     *
     * @return 是否保证 program 已初始化
     */
    public boolean ensureProgram() {
        // Short-circuiting means init, which throws when a program exists, runs only when none
        // does.
        return isProgramCreated() || init();
    }

    public boolean isProgramCreated() {
        return program != 0;
    }

    public boolean isInitialized() {
        return isProgramCreated();
    }

    public boolean isCurrentProgram() {
        int[] current = new int[]{0};
        GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, current, 0);
        // Asks GL for the current program each time instead of tracking glUseProgram calls.
        return program != 0 && program == current[0];
    }

    /**
     * Only records the rectangle; no GL viewport is set here.
     */
    public void setViewport(int left,int top,int right,int bottom) {
        viewport.left= left;
        viewport.top = top;
        viewport.right = right;
        viewport.bottom = bottom;
    }

}
