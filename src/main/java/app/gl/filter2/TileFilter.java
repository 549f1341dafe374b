/*
 * Draws a tiled texture with a fragment shader read from the asset oe/ae/e.glsl, on top of the
 * matrix and coordinate setup of BaseMatrixFilter. Callers set the public geometry fields.
 * beforeDraw turns them into plain uniforms plus two matrices rebuilt on every draw: one takes a
 * viewport pixel into the tile's own area, and one takes that area into texture coordinates.
 * setViewport supplies vpHeight, which the first matrix uses for its y flip, so it has to run
 * before drawing.
 */
package app.gl.filter2;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import files.AssetPaths;
import matrix.MatrixStack;

public class TileFilter extends BaseMatrixFilter
{
    public TileFilter()
    {
        super("attribute vec4 position;\n" +
                        "attribute vec2 inputTextureCoordinate;\n" +
                        "\n" +
                        "uniform mat4 uVertexMatrix;\n" +
                        "uniform mat4 uTextureMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main(){\n" +
                        "    gl_Position = uVertexMatrix*position;\n" +
                        "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                        "}",
                AssetPaths.read("oe/ae/e.glsl")
        );
        // allocated and immediately discarded
        new MatrixStack();
    }

    public float vpWidth;
    public float vpHeight;
    public float tileOriginWidth;
    public float tileOriginHeight;

    /**
     * Besides the viewport rectangle, it records width and height as floats for the vpSize uniform
     * and the y flip.
     */
    @Override
    public void setViewport(int x, int y, int width, int height)
    {
        viewport.left = x;
        viewport.top = y;
        viewport.right = width;
        viewport.bottom = height;

        this.vpWidth = width;
        this.vpHeight = height;
    }


    public float opacity = 1;

    public final MatrixStack matVPCSYS2TileOriginAreaCSYS = new MatrixStack();
    public final MatrixStack matTileOriginAreaCSYS2TexCSYS = new MatrixStack();

    public float vpOffsetX;
    public float vpOffsetY;

    public float tileOffsetX;
    public float tileOffsetY;
    public float tileOffsetZ;

    public float texOffsetX;
    public float texOffsetY;
    public float texOffsetZ;

    public float texSize;

    public int tileMode;
    public final MatrixStack vpTransform = new MatrixStack();
    public float tileScaleOffsetY;
    public final MatrixStack tileScaleMatrix = new MatrixStack();
    public float tileScaleX;
    public float tileScaleY;

    /**
     * Shift the scaled tile area inside the texture in texels, before the division by texture size
     * turns positions into UVs.
     */
    public float texTranslateX;
    public float texTranslateY;

    @Override
    public void beforeDraw()
    {
        super.beforeDraw();
        {
            float vOpacity = opacity;
            int io_opacity = getUniformLocation("opacity");
            if (io_opacity != -1)
                GLES20.glUniform1f(io_opacity, vOpacity);
        }
        {
            float vVpSizeX = vpWidth;
            float vVpSizeY = vpHeight;
            int io_vpSize = getUniformLocation("vpSize");
            if (io_vpSize != -1)
                GLES20.glUniform2f(io_vpSize, vVpSizeX, vVpSizeY);
        }
        {
            float vTileOriginAreaSizeX = tileOriginWidth;
            float vTileOriginAreaSizeY = tileOriginHeight;
            int io_tileOriginAreaSize = getUniformLocation("tileOriginAreaSize");
            if (io_tileOriginAreaSize != -1)
                GLES20.glUniform2f(io_tileOriginAreaSize, vTileOriginAreaSizeX, vTileOriginAreaSizeY);
        }
        {
            // The vec2 texSize pairs texSize with tileScaleOffsetY, the same pair the texture
            // matrix below divides by.
            float vTexSizeX = texSize;
            float vTexSizeY =  tileScaleOffsetY;
            int io_texSize = getUniformLocation("texSize");
            if (io_texSize != -1)
                GLES20.glUniform2f(io_texSize, vTexSizeX, vTexSizeY);
        }
        {
            int vTileMode = tileMode;
            int io_tileMode = getUniformLocation("tileMode");
            if (io_tileMode != -1)
                GLES20.glUniform1i(io_tileMode, vTileMode);
        }
        {
            // Viewport pixel (bottom-up) to the tile's own area (top-down, 0..tileOriginWidth by
            // 0..tileOriginHeight): y flipped, turned back by the tile's rotation tileOffsetZ about
            // its pivot (tileOffsetX, tileOffsetY), taken from its corner (vpOffsetX, vpOffsetY).
            vpTransform.loadIdentity();
            // With tileOffsetZ = 0 the pivot terms cancel, and a pixel (x, y) lands at (x -
            // vpOffsetX, vpHeight - y - vpOffsetY). With vpHeight 1080 and vpOffset (100, 200),
            // pixel (150, 780) lands at (50, 100).
            vpTransform.translate(tileOffsetX - vpOffsetX, tileOffsetY - vpOffsetY, 0);
            vpTransform.rotate(-tileOffsetZ, 0, 0, 1);
            vpTransform.translate(-tileOffsetX, vpHeight - tileOffsetY, 0);
            vpTransform.scale(1, -1, 1);
            // vpTransform is rebuilt from identity on every draw, so nothing carries over from the
            // previous frame. Its values then go into the field whose buffer is uploaded.
            matVPCSYS2TileOriginAreaCSYS.set(vpTransform.values);

            int io_matVPCSYS2TileOriginAreaCSYS = getUniformLocation("matVPCSYS2TileOriginAreaCSYS");
            if (io_matVPCSYS2TileOriginAreaCSYS != -1)
                GLES20.glUniformMatrix4fv(io_matVPCSYS2TileOriginAreaCSYS, 1, false, matVPCSYS2TileOriginAreaCSYS.buffer);
        }
        {
            // The tile's area to the texture: its picture fills the quad (texTranslateX,
            // texTranslateY, tileScaleX by tileScaleY) of the texSize by tileScaleOffsetY texture,
            // top-down, so v is flipped. A zero origin size produces an infinite or NaN entry.
            tileScaleMatrix.loadIdentity();
            // Traced for one point, u = (x * tileScaleX / tileOriginWidth + texTranslateX) /
            // texSize and v = 1 - (y * tileScaleY / tileOriginHeight + texTranslateY) /
            // tileScaleOffsetY. Take an origin of 200 by 100, a scale of 400 by 200, a translation
            // of (100, 0) and a 1000 by 500 texture. Then point (100, 50) gives u = 300/1000 = 0.3
            // and v = 1 - 100/500 = 0.8.
            tileScaleMatrix.translate(0, 1, 0);
            tileScaleMatrix.scale(1 / texSize, -1 / tileScaleOffsetY, 1);
            tileScaleMatrix.translate(texTranslateX, texTranslateY, 0);
            tileScaleMatrix.scale(tileScaleX / tileOriginWidth, tileScaleY / tileOriginHeight, 1);
            matTileOriginAreaCSYS2TexCSYS.set(tileScaleMatrix.values);

            int io_matTileOriginAreaCSYS2TexCSYS = getUniformLocation("matTileOriginAreaCSYS2TexCSYS");
            if (io_matTileOriginAreaCSYS2TexCSYS != -1)
                GLES20.glUniformMatrix4fv(io_matTileOriginAreaCSYS2TexCSYS, 1, false, matTileOriginAreaCSYS2TexCSYS.buffer);
        }
    }

    @Override
    public void afterDraw()
    {
        super.afterDraw();
    }

    @NonNull
    @Override
    public String getAttribName()
    {
        return "position";
    }

    @NonNull
    @Override
    public String getTexCoordAttrib()
    {
        return "inputTextureCoordinate";
    }
}
