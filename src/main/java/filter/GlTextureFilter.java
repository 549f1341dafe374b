/*
 * Single-input filter that draws the texture in slot 0 over the full-screen quad. By default it
 * uses a pass-through shader pair that transforms positions by uVertexMatrix and texture
 * coordinates by uTextureMatrix. Readiness is one flag: markInputReady(0) sets it and reset clears
 * it. draw renders into a frame buffer at the view size, while onDraw renders into the current
 * target.
 */
package filter;

import android.opengl.GLES20;

import app.media.TextBuilder;

import glutil.FrameBuffer;
import gl.VertexData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlTextureFilter extends GlFilter implements TextureSource {
  public final float[] textureMatrix = new float[16];
  public boolean frameReady;

  public int textureCoordHandle;
  public int textureSamplerHandle;
  public FloatBuffer textureCoordBuffer;

  public GlTextureFilter() {
    this("attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\n\nuniform mat4 uVertexMatrix;\nuniform mat4 uTextureMatrix;\n\nvarying vec2 textureCoordinate;\n\nvoid main(){\n    gl_Position = uVertexMatrix*position;\n    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n}", "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() {\n     gl_FragColor = texture2D( inputImageTexture, textureCoordinate);\n}");
  }

  public GlTextureFilter(String vertexShader, String fragmentShader) {
    super(vertexShader, fragmentShader);
    float[] identityMatrix = VertexData.IDENTITY_MATRIX;
    int count = identityMatrix.length;
    if (count == 16) {
      float[] source = identityMatrix;
      float[] target = textureMatrix;
      System.arraycopy(source, 0, target,
        0, 16);
      // Queued like the vertex matrix, so the identity texture matrix is applied on the first
      // draw.
      setMatrix4Uniform("uTextureMatrix", textureMatrix);
    }
  }

  public void drawTexture(int textureId) {
    onOutputSizeChanged(0, textureId);
    onDraw();
  }

  @Override // filter.Filter
  public void reset() {
    this.frameReady = false;
  }

  @Override // filter.Filter
  public boolean isReady() {
    return this.frameReady;
  }

  @Override // filter.Filter
  public void markInputReady(int index) {
    if (index == 0) {
      this.frameReady = true;
    }
  }

  @Override // filter.Filter
  public void draw(FrameBuffer frameBuffer) {
    // Needs a positive size from setSize; otherwise it only logs the width, height and filter name
    // and draws nothing.
    if (this.viewWidth > 0 && this.viewHeight > 0) {
      int creatStat = frameBuffer.create(this.viewWidth, this.viewHeight);
      if (creatStat == 0) {
        onDraw();
        frameBuffer.restore();
        return;
      }
      return;
    }
    androidx.appcompat.widget.c_2.appendAndLog(TextBuilder.of("drawAtFrameBuffer: !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ")
        .append(this.viewWidth).append(" "), this.viewHeight, this.name);
  }

  @Override // filter.Filter
  public void onDraw() {
    // Program creation precedes runPendingTasks so the queued uniform calls have a program to bind
    // and locations to find.
    GLES20.glViewport(0,
      0, this.viewWidth, this.viewHeight);
    clearScreen();
    onInitialized();
    runPendingTasks();
    int textureId = getSlotTexture(0);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    // Sampler unit 0 matches the GL_TEXTURE0 unit activated above.
    GLES20.glUniform1i(this.textureSamplerHandle, 0);
    GLES20.glEnableVertexAttribArray(this.textureCoordHandle);
    GLES20.glVertexAttribPointer(this.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0,
      (Buffer) this.textureCoordBuffer);
    super.drawVertices();
    GLES20.glDisableVertexAttribArray(this.textureCoordHandle);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
  }

  /**
   * Runs during the GlFilter constructor; textureCoordBuffer has no field initializer, so the
   * buffer set here survives.
   */
  @Override // filter.GlFilter
  public void initVertexBuffer() {
    super.initVertexBuffer();
    // Texture corners (0,0), (0,1), (1,0), (1,1) pair with the vertex corners (-1,-1), (-1,1),
    // (1,-1), (1,1), mapping the texture across the quad.
    float[] coords = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(coords.length * 4);
    byteBuffer.order(ByteOrder.nativeOrder());
    this.textureCoordBuffer = byteBuffer.asFloatBuffer();
    this.textureCoordBuffer.put(coords);
    this.textureCoordBuffer.position(0);
  }

  @Override // filter.GlFilter
  public void createProgram() {
    // The base call sets programId before the texture handles are looked up.
    super.createProgram();
    this.textureCoordHandle =
      GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
    getUniformLocation("uTextureMatrix");
    this.textureSamplerHandle = getUniformLocation("inputImageTexture");
  }

  @Override // filter.GlFilter
  public int getSlotCount() {
    return 1;
  }
}
