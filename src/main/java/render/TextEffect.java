/*
 * Draws a string onto the Canvas-backed Surface and blits the result to the render target through
 * the OES filter. Each render matches the SurfaceTexture size to the target and clears it. It
 * reuses or rebuilds the cached layout, scales the layout to fit, fills a strokeColor box behind
 * each line and draws the text on top. Setters ignore unchanged values. Geometry changes drop the
 * cached layout, and setters ask the layer to invalidate its render cache.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SizeF;

import androidx.annotation.NonNull;

import app.util.DisplayUtils;
import util.StringUtils;
import pipeline.RenderContext;
import egl.GlUtils;
import gl.RenderTarget;
import matrix.MatrixStack;

public class TextEffect extends SurfaceEffect {
    public final Rect bounds;
    /**
     * Texture transform read from the SurfaceTexture after every frame is posted.
     */
    public final MatrixStack texMatrix;
    /**
     * Last buffer size given to surfaceTexture; zero forces a resize on the next render.
     */
    public int texWidth;
    public int texHeight;

    public final TextPaint textPaint;
    public Layout.Alignment alignment;
    public float lineSpacingMultiplier;
    public float lineSpacingExtra;
    public boolean shrinkToFit;
    public float shadowRadius;

    public String text;
    public Typeface typeface;
    public float textSize;
    public float letterSpacing;
    public float strokeWidth;
    public Paint.Style style;
    public int textColor;
    public int strokeColor;

    // cached
    public StaticLayout layout;
    /**
     * Fills the per-line rectangles behind the text. Its colour is reset from strokeColor on each
     * render.
     */
    public final TextPaint strokePaint;

    public TextEffect() {
        this.alignment = Alignment.ALIGN_NORMAL;
        this.lineSpacingMultiplier = 1.0f;
        this.lineSpacingExtra = 0;
        this.shrinkToFit = true;
        this.letterSpacing = 0;
        this.strokeWidth = 0;
        this.style = Paint.Style.FILL;
        this.strokeColor = 0;
        this.bounds = new Rect();
        this.texMatrix = new MatrixStack();
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.text = "Test";
        this.textColor = Color.WHITE;
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(this.typeface = Typeface.DEFAULT);
        textSize = textPaint.getTextSize();
        strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // With FILL_AND_STROKE, a width of 10 grows each line box by 5 pixels on every side.
        strokePaint.setStrokeWidth(10f);
    }

    /**
     * getTextBounds returns bounds relative to the line's baseline origin. They are shifted by the
     * line baseline and left edge into layout coordinates; for example, top -30 on a baseline of
     * 40 becomes 10. Non-String text skips measuring and shifts whatever textBounds already held.
     */
    public static void measureLine(StaticLayout layout, int index, Rect textBounds) {
        int start = layout.getLineStart(index);
        int end = layout.getLineEnd(index);
        CharSequence substring = layout.getText().subSequence(start, end);
        if (substring instanceof String) {
            layout.getPaint().getTextBounds((String) substring, 0, substring.length(), textBounds);
        }
        int baseline = layout.getLineBaseline(index);
        textBounds.top += baseline;
        textBounds.bottom += baseline;
        float lineLeft = layout.getLineLeft(index);
        textBounds.left += lineLeft;
        textBounds.right += lineLeft;
    }

    /**
     * Writes every style value into paint, which mutates the caller's TextPaint, then lays the
     * text out at the given width. shrinkToFit is passed as StaticLayout's includepad argument.
     * sizePtr, if given, receives the widest line and the total height.
     */
    public static StaticLayout createLayout(SizeF[] sizePtr, String text, @NonNull TextPaint paint, int width, Alignment alignment, float lineSpacingMultiplier, float lineSpacingExtra, boolean shrinkToFit, float size, Typeface typeface, float letterSpacing, float strokeWidth, Paint.Style style) {
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setTextSize(size);
        paint.setTypeface(typeface);
        paint.setLetterSpacing(letterSpacing);
        StaticLayout layout = new StaticLayout(text, 0, text.length(), paint, width, alignment, lineSpacingMultiplier, lineSpacingExtra, shrinkToFit);
        if (sizePtr != null) {
            sizePtr[0] = new SizeF(DisplayUtils.getMaxLineWidth(layout), layout.getHeight());
        }
        return layout;
    }

    @Override
    public void onInitialize(@NonNull RenderContext renderContext) {
        // Drops GL resources and the cached layout. Zero sizes force setDefaultBufferSize on the
        // next render.
        releaseSurface();
        filter.destroy();
        texWidth = 0;
        texHeight = 0;
        layout = null;
    }

    @Override
    public void render(@NonNull RenderContext renderContext, @NonNull RenderTarget target, boolean inputTextureChanged, boolean scaleFilterChanged, float opacity) {
        // If setup fails, the target is cleared with 0 and swapped, so it shows no stale frame.
        if (!initSurface()) {
            target.bind2();
            GlUtils.clear(0);
            target.swapBuffers();
            Log.e(tag, "onRender: init st res failed.");
            return;
        }
        if(texWidth != target.getWidth() || texHeight != target.getHeight()) {
            texWidth = target.getWidth();
            texHeight = target.getHeight();
            surfaceTexture.setDefaultBufferSize(texWidth, texHeight);
        }
        Log.e(tag,  " TextSrcEffect  onRender: " + texWidth + "  " + texHeight +"  "+ layer.getWidth() + "  " + layer.getHeight());
        Canvas canvas = surface.lockCanvas(null);
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            textPaint.setColor(textColor);
            // The shadow is centred and uses the text colour; the default radius of 0 draws none.
            textPaint.setShadowLayer(shadowRadius, 0f, 0f, textColor);
            strokePaint.setColor(strokeColor);
            // i is the usable width: 70% of the canvas when shrinkToFit is set, e.g. 700 of 1000.
            int i = (int) (canvas.getWidth() * (shrinkToFit ? 0.7 : 1));

            final float layoutWidth;
            if (layout == null) {
                // measure once unbounded, then lay out again at the widest line's width
                layout = createLayout(null, text, textPaint, Integer.MAX_VALUE, this.alignment, lineSpacingMultiplier, lineSpacingExtra, shrinkToFit, textPaint.getTextSize(), typeface, letterSpacing, strokeWidth, style);
                layoutWidth = DisplayUtils.getMaxLineWidth(layout);
                layout = createLayout(null, text, textPaint, (int) Math.ceil(layoutWidth), this.alignment, lineSpacingMultiplier, lineSpacingExtra, shrinkToFit, textPaint.getTextSize(), typeface, letterSpacing, strokeWidth, style);
            } else {
                layoutWidth = DisplayUtils.getMaxLineWidth(layout);
            }
            final float layoutHeight = layout.getHeight();
            float f = 1.0f;
            // Aspect ratios decide whether width or height binds. A 100x100 layout has ratio 1,
            // below 700/500 = 1.4, so it is height-bound: f = 500/100 = 5. The result can enlarge
            // as well as shrink.
            if (layoutWidth * 1f / layoutHeight > (i * 1f) / canvas.getHeight()) {
                f = (float) i / layoutWidth;
            } else {
                f = (canvas.getHeight() * 1f) / layoutHeight;
            }
            // The initial value stays only for an alignment not matched below. Centring the
            // example: (700 - 100*5)/2 = 100.
            float contentDx = canvas.getWidth() - i;
            if (this.alignment == Alignment.ALIGN_NORMAL) {
                contentDx = 0.0f;
            } else if (this.alignment == Alignment.ALIGN_CENTER) {
                contentDx = (i - (layoutWidth * f)) / 2;
            } else if (alignment == Alignment.ALIGN_OPPOSITE) {
                contentDx = i - (layoutWidth * f);
            }

            // Half of the unused margin is added to centre the i-wide band: 100 + (1000-700)/2 =
            // 250. For the example, dy = (500 - 500)/2 = 0.
            final float dx = contentDx + (canvas.getWidth() - i) / 2f;
            final float dy = (canvas.getHeight() - layoutHeight * f) / 2f;

            canvas.translate(dx, dy);
            canvas.scale(f, f);

            // The boxes are drawn before layout.draw, so the text lies on top of them.
            for (int lineId = 0; lineId < layout.getLineCount(); lineId++) {
                measureLine(layout, lineId, bounds);
                canvas.drawRect(bounds, strokePaint);
            }

            layout.draw(canvas);

            canvas.scale(1 / f, 1 / f);
            canvas.translate(-dx, -dy);
        } finally {
            // The canvas is posted even if drawing throws. The new image is then latched into the
            // OES texture and its transform is read.
            surface.unlockCanvasAndPost(canvas);
            surfaceTexture.updateTexImage();
            texMatrix.loadTransform(surfaceTexture);
        }
        filter.ensureProgram();
        GLES20.glUseProgram(filter.program);
        filter.setViewport(0, 0, target.getWidth(), target.getHeight());
        filter.textureMatrixBuffer.setIdentity();
        filter.textureMatrixBuffer.multiply(texMatrix);
        filter.vertexMatrixBuffer.setIdentity();

        // inputTextureChanged mirrors the vertex matrix horizontally and scaleFilterChanged
        // mirrors it vertically.
        if (inputTextureChanged) {
            filter.vertexMatrixBuffer.flipHorizontal();
        }
        if (scaleFilterChanged) {
            filter.vertexMatrixBuffer.flipVertical();
        }
        filter.opacity = opacity;
        filter.bindTexture("inputImageTexture", texture);
        filter.drawWith(target);
        GLES20.glUseProgram(0);
    }

    @Override
    public void setMaxSize(int i) {

    }

    public void setAlignment(Alignment alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            this.layout = null;
            if (this.layer != null) {
                this.layer.invalidateRenderCache();
            }
        }
    }

    public void setLetterSpacing(float letterSpacing) {
        // Differences under 1e-6 count as no change, which keeps the cached layout.
        if (Math.abs(this.letterSpacing - letterSpacing) < 1e-6f) {
            return; // no change
        }
        this.layout = null;
        this.letterSpacing = letterSpacing;
        if (this.layer != null) {
            this.layer.invalidateRenderCache();
        }
    }

    public void setLineSpacingExtra(float lineSpacingExtra) {
        if (Math.abs(this.lineSpacingExtra - lineSpacingExtra) < 1e-6f) {
            return; // no change
        }
        this.layout = null;
        this.lineSpacingExtra = lineSpacingExtra;
        if (this.layer != null) {
            this.layer.invalidateRenderCache();
        }
    }

    public void setStyle(Paint.Style style) {
        if (this.style == style) {
            return; // no change
        }
        this.layout = null;
        this.style = style;
        if (this.layer != null) {
            this.layer.invalidateRenderCache();
        }
    }

    public void setText(String text) {
        // null is normalised to an empty string before comparing and laying out.
        if (text == null) {
            text = "";
        }
        if (!TextUtils.equals(this.text, text)) {
            this.layout = null;
            this.text = text;
            if (this.layer != null) {
                this.layer.invalidateRenderCache();
            }
        }
    }

    /**
     * Colour is applied at draw time, so the cached layout stays valid.
     */
    public void setTextColor(int color) {
        if (this.textColor != color) {
            this.textColor = color;
            if (this.layer != null) {
                this.layer.invalidateRenderCache();
            }
        }
    }

    public void setTextSize(float textSize) {
        if (Math.abs(this.textSize - textSize) < 1e-6f) {
            return; // no change
        }
        this.layout = null;
        // The size is also written into textPaint, because render lays text out using
        // textPaint.getTextSize().
        textPaint.setTextSize(this.textSize = textSize);
        if (this.layer != null) {
            this.layer.invalidateRenderCache();
        }
    }

    public void setTypeface(Typeface typeface) {
        if (!StringUtils.equal(this.typeface, typeface)) {
            this.layout = null;
            this.typeface = typeface;
            if (this.layer != null) {
                this.layer.invalidateRenderCache();
            }
        }
    }
}
