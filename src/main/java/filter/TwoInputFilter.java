/*
 * Draws a quad that samples two input textures, inputImageTexture on unit 0 and inputImageTexture2
 * on unit 1. A shared vertex shader passes the same transformed coordinate to both samplers. Each
 * slot has a readiness flag: markInputReady sets it, reset clears both, and isReady needs both.
 * draw binds the FrameBuffer at the view size, runs onDraw and unbinds. onDraw sets the viewport,
 * clears, runs queued work, binds both textures and the coordinate attribute, then draws and
 * unbinds the textures.
 */
package filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import glutil.FrameBuffer;
import gl.VertexData;

public class TwoInputFilter extends GlFilter {
    public int texCoordLocation;
    public int textureLocation2;
    public int textureLocation;
    public boolean input1Ready;
    public boolean input2Ready;
    public FloatBuffer texCoordBuffer;
    /**
     * Filled from VertexData.matrix only when that array has exactly 16 elements, a 4x4 matrix.
     */
    public final float[] textureMatrix=new float[16];

    @Override
    public int getSlotCount() {
        return 2;
    }

    @Override
    public void reset() {
        input1Ready=false;
        input2Ready=false;
    }

    @Override
    public boolean isReady() {
        return input1Ready&&input2Ready;
    }

    @Override
    public void markInputReady(int slot) {
        // Slots other than 0 and 1 change nothing.
        if(slot==0){
            input1Ready=true;
        }else if(slot==1){
            input2Ready=true;
        }
    }

    public TwoInputFilter(String fragmentShader) {
        super("attribute vec4 position;\n" +
                        "attribute vec2 inputTextureCoordinate;\n" +
                        "uniform mat4 uVertexMatrix;\n"+
                        "uniform mat4 uTextureMatrix;\n"+
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        "void main(){\n" +
                        "    gl_Position = uVertexMatrix*position;\n" +
                        "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                        "    textureCoordinate2 = textureCoordinate;\n" +
                        "}",
                fragmentShader);
        final float[] matrix = VertexData.matrix;
        // Any other array length skips both the copy and the uTextureMatrix upload here.
        if(matrix.length==16) {
            System.arraycopy(matrix,0,textureMatrix,0,16);
            setMatrix4Uniform("uTextureMatrix",textureMatrix);
        }

    }

    @Override
    public void draw(FrameBuffer fb) {
        // Drawing happens only when bind returns 0; any other result skips both onDraw and unbind.
        if (fb.bind(viewWidth, viewHeight)==0) {
            onDraw();
            fb.unbind();
        }
    }

    @Override
    public void onDraw() {
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        clearScreen();

        // Initialization and queued runOnDraw work run before the textures are bound, so they take
        // effect in this frame's draw.
        onInitialized();
        runPendingTasks();

        // Slot 0 goes to unit 0 and slot 1 to unit 1. The glUniform1i values must equal these unit
        // indices, or the samplers read the wrong texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,getSlotTexture(0));
        GLES20.glUniform1i(textureLocation,0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,getSlotTexture(1));
        GLES20.glUniform1i(textureLocation2,1);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        super.drawVertices();
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Units 0 and 1 are left unbound so the next draw starts from a known state.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void initVertexBuffer() {
        super.initVertexBuffer();

        // One (u,v) pair per quad corner, 8 floats in all.
        final float[] textureCoordinates = {
                0f,0f,
                0f,1f,
                1f,0f,
                1f,1f
        };
        // 8 floats x 4 bytes = 32 bytes. glVertexAttribPointer needs a direct buffer in native
        // byte order.
        final ByteBuffer bb = ByteBuffer.allocateDirect(textureCoordinates.length * 4);
        bb.order(ByteOrder.nativeOrder());

        texCoordBuffer = bb.asFloatBuffer();
        final float[] matrix = VertexData.matrix;
        texCoordBuffer.put(textureCoordinates);
        // Rewound so the attribute pointer reads from the first coordinate.
        texCoordBuffer.position(0);
    }

    @Override
    public void createProgram(){
        super.createProgram();
        texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        getUniformLocation("uTextureMatrix");
        // Fragment shaders must name their samplers inputImageTexture and inputImageTexture2 for
        // these lookups to find them.
        textureLocation = getUniformLocation("inputImageTexture");
        textureLocation2 = getUniformLocation("inputImageTexture2");
    }
}
