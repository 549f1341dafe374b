/*
 * Base for a GL shader filter node that renders a full-screen quad and fans its output out to
 * child filters. Uniform setters only queue Runnables, which runPendingTasks later drains in order
 * on the GL thread after binding the program; uniform locations are cached per name. A programId
 * of 0 means there is no program yet, and onInitialized creates it lazily. onInit draws into the
 * filter's own frame buffer, then setRotation hands that output to each child's target slot.
 */
package filter;

import android.opengl.GLES20;
import android.util.Log;

import androidx.collection.ArrayMap;

import app.edit.anim.AnimTaskRunnable;

import glutil.FrameBuffer;
import gl.VertexData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class GlFilter implements Filter {
  /**
   * Kept in step with childTargets: entry i of each list describes one child and the input slot it
   * receives.
   */
  public final List<Filter> childFilters = new ArrayList();
  public final List<Integer> childTargets = new ArrayList();
  public final FrameBuffer frameBuffer = new FrameBuffer();
  public boolean clearEnabled = true;
  public final float[] clearColor = new float[4];
  public FloatBuffer vertexBuffer;
  public final float[] vertexMatrix = new float[16];
  public final String name = getClass().getSimpleName();
  public int programId;
  public String vertexShader;
  public String fragmentShader;
  public int positionHandle;
  public final int slotCount;
  public final int[] slotTextures;
  public int viewWidth;
  public int viewHeight;
  public final LinkedList<Runnable> runOnDraw;
  public final ArrayMap<String, Integer> uniformLocations = new ArrayMap<String, Integer>();
  /**
   * Corners of the full-screen quad in triangle-strip order: (-1,-1), (-1,1), (1,-1), (1,1).
   */
  public final float[] vertexCoords = new float[]{-1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 1.0f};

  public GlFilter(String vertexShader, String fragmentShader) {
    this.vertexShader = vertexShader;
    this.fragmentShader = fragmentShader;
    this.runOnDraw = new LinkedList<>();
    // Called from the constructor, so a subclass override runs before that subclass's own field
    // initializers and constructor body.
    initVertexBuffer();
    this.slotCount = getSlotCount();
    this.slotTextures = new int[this.slotCount];
    Arrays.fill(this.slotTextures, -1);
    float[] identity = VertexData.IDENTITY_MATRIX;
    int size = identity.length;
    if (size == 16) {
      System.arraycopy(identity, 0, this.vertexMatrix, 0, 16);
      // Only queued here; the identity matrix reaches GL on the first runPendingTasks after the
      // program exists.
      setMatrix4Uniform("uVertexMatrix", this.vertexMatrix);
    }
  }

  public void initVertexBuffer() {
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(this.vertexCoords.length * 4);
    byteBuffer.order(ByteOrder.nativeOrder());
    this.vertexBuffer = byteBuffer.asFloatBuffer();
    this.vertexBuffer.put(this.vertexCoords);
    this.vertexBuffer.position(0);
  }

  public abstract int getSlotCount();

  // Leaves programId at -1 when a shader fails to compile or the program fails to link.
  public void createProgram() {
    String vertexSource = this.vertexShader;
    String fragmentSource = this.fragmentShader;
    // 35633 and 35632 are the GL values for GL_VERTEX_SHADER and GL_FRAGMENT_SHADER; a loadShader
    // result of 0 is treated as failure.
    int vertexShaderId = VertexData.loadShader(35633, vertexSource);
    int progId = -1;
    if (vertexShaderId != 0) {
      int fragmentShaderId = VertexData.loadShader(35632, fragmentSource);
      if (fragmentShaderId != 0) {
        int program = GLES20.glCreateProgram();
        VertexData.checkGlError("glCreateProgram");
        if (program == 0) {
          Log.e("GlUtil", "Could not create program");
        }
        GLES20.glAttachShader(program, vertexShaderId);
        VertexData.checkGlError("glAttachShader");
        GLES20.glAttachShader(program, fragmentShaderId);
        VertexData.checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // 1 is GL_TRUE; on a failed link the program is deleted and progId keeps -1.
        if (linkStatus[0] != 1) {
          Log.e("GlUtil", "Could not link program: ");
          Log.e("GlUtil", GLES20.glGetProgramInfoLog(program));
          GLES20.glDeleteProgram(program);
        } else {
          progId = program;
        }
        GLES20.glDeleteShader(fragmentShaderId);
      }
      GLES20.glDeleteShader(vertexShaderId);
    }
    this.programId = progId;
    this.positionHandle = GLES20.glGetAttribLocation(this.programId, "position");
    getUniformLocation("uVertexMatrix");
  }

  public int getUniformLocation(String uniformName) {
    // Only programId 0 returns -1 directly; otherwise each name is looked up in GL once and then
    // served from the cache until destroy clears it.
    if (this.programId == 0) {
      return -1;
    }
    if (!this.uniformLocations.containsKey(uniformName)) {
      this.uniformLocations.put(uniformName, GLES20.glGetUniformLocation(this.programId, uniformName));
    }
    return this.uniformLocations.get(uniformName);
  }

  public void setFloatUniform(String uniformName, float value) {
    runOnDraw(new SetFloatUniformTask(this, uniformName, value));
  }

  public void setVec2Uniform(String uniformName, float[] values) {
    runOnDraw(new SetVec2UniformTask(this, uniformName, values));
  }

  public void setVec3Uniform(String uniformName, float[] values) {
    runOnDraw(new GlMultiTask(this, uniformName, values, 0));
  }

  public void setIndexedUniform(String uniformName, int i, float[] values) {
    runOnDraw(new AnimTaskRunnable(this, uniformName, i, values, 1));
  }

  public void setMatrix4Uniform(String uniformName, float[] values) {
    runOnDraw(new SetMatrix4UniformTask(this, uniformName, values));
  }

  /**
   * Two floats per vertex, tightly packed; the four strip vertices make the two triangles of the
   * quad.
   */
  public void drawVertices() {
    GLES20.glEnableVertexAttribArray(this.positionHandle);
    GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 0, (Buffer) this.vertexBuffer);
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glDisableVertexAttribArray(this.positionHandle);
  }

  public void releaseChildren() {
  }

  /**
   * The argument is passed to each child as the texture id for its registered slot; a child whose
   * isReady then returns true runs its own onInit, which carries the drawing down the chain.
   */
  @Override // filter.Filter
  public void setRotation(int rotation) {
    int count = this.childFilters.size();
    for (int i = 0; i < count; i++) {
      Filter filter = this.childFilters.get(i);
      Integer target = this.childTargets.get(i);
      filter.onOutputSizeChanged(target, rotation);
      filter.markInputReady(target);
      if (filter.isReady()) {
        filter.onInit();
      }
    }
  }

  /**
   * Sets programId to 0 so a later onInitialized rebuilds the program; release empties the child
   * lists before releaseChildren runs.
   */
  @Override // filter.Filter
  public void destroy() {
    GLES20.glDeleteProgram(this.programId);
    this.programId = 0;
    this.uniformLocations.clear();
    this.frameBuffer.release();
    synchronized (this.runOnDraw) {
      // Queued uniform values are dropped, including the constructor's matrix upload, so a rebuilt
      // program does not receive them again.
      this.runOnDraw.clear();
    }
    release();
    releaseChildren();
  }

  @Override // filter.Filter
  public void onInit() {
    // The reset after drawing clears this filter's readiness; savedState[1] is forwarded to the
    // children, or -1 when the frame buffer saved no state.
    draw(this.frameBuffer);
    reset();
    setRotation(this.frameBuffer.savedState != null ? this.frameBuffer.savedState[1] : -1);
  }

  @Override // filter.Filter
  public void onOutputSizeChanged(int slot, int textureId) {
    if (slot < 0 || slot >= this.slotCount) {
      return;
    }
    this.slotTextures[slot] = textureId;
  }

  public final void clearScreen() {
    if (this.clearEnabled) {
      GLES20.glClearColor(this.clearColor[0], this.clearColor[1], this.clearColor[2], this.clearColor[3]);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
  }

  @Override // filter.Filter
  public void addTarget(Filter filter, int i) {
    this.childFilters.add(filter);
    this.childTargets.add(Integer.valueOf(i));
  }

  @Override // filter.Filter
  public void setSize(int width, int height) {
    this.viewWidth = width;
    this.viewHeight = height;
    setViewport(width, height);
  }

  public void setViewport(int width, int height) {
    GLES20.glViewport(0, 0, width, height);
  }

  public void runPendingTasks() {
    // The program is bound first so each queued glUniform call targets this filter; tasks run
    // oldest first while the lock is held, so an enqueue from another thread waits until the drain
    // ends.
    GLES20.glUseProgram(this.programId);
    synchronized (this.runOnDraw) {
      while (!this.runOnDraw.isEmpty()) {
        this.runOnDraw.removeFirst().run();
      }
    }
  }

  @Override // filter.Filter
  public void runOnDraw(Runnable runnable) {
    synchronized (this.runOnDraw) {
      this.runOnDraw.addLast(runnable);
    }
  }

  public int getSlotTexture(int index) {
    if (index < 0 || index >= this.slotTextures.length) {
      return -1;
    }
    return this.slotTextures[index];
  }

  @Override // filter.Filter
  public void release() {
    this.childFilters.clear();
    this.childTargets.clear();
  }

  @Override // filter.Filter
  public void onInitialized() {
    // A failed creation leaves -1, not 0, so creation is not retried on later draws.
    if (this.programId == 0) {
      createProgram();
    }
  }
}
