/*
 * Android view that, for animation items with an id below 35, lays out one text layer at 40sp
 * centred on the view and exposes the resulting content rect. applyAnimItem copies text, colours,
 * outline, font and shadow from the item into textLayers, lays the text out again, colours the
 * shape paints, calls the empty notifyChanged hook and decodes the item's pictures. onDraw only
 * prepares the canvas: it scales it around center to fit the content, optionally pins the keep
 * frame, and reports the padded fit rect to the listener. Frame counts turn into microseconds at
 * 60 frames per second, and the easing helpers map progress 0..1 onto curve shapes.
 */
package anim.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.prinevio.videoeditor.textset.textedit.font.HTTextFontItem;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTPicItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import app.assets.BitmapUtil;
import app.context.AppContext;
import app.home.DelayedAction;

import java.util.Arrays;
import java.util.List;

public class TextAnimView extends View {

    private static final String ASSETS_ANIM_PICTURE_PATH = "/animExtraPicture/";
    private static final String ASSETS_FONT_PATH = "font/";

    /**
     * -1 means unset; setKeepFrame turns -1 into the middle frame, getTotalFrame() / 2.
     */
    public int keepFrame = -1;
    public HTTextAnimItem animItem;
    public FitRectListener listener;
    public RectF contentRect;

    /**
     * Pairs a fill paint (white by default) with an outline paint (transparent by default), and
     * each setter updates both so the outline always lines up with the fill.
     */
    public static class TextLayer {
        public String text = "";
        public TextPaint fillPaint;
        public TextPaint strokePaint;

        public TextLayer(float textSize) {
            fillPaint = new TextPaint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.WHITE);

            strokePaint = new TextPaint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.TRANSPARENT);

            fillPaint.setTextSize(textSize);
            strokePaint.setTextSize(textSize);

            fillPaint.setAntiAlias(true);
            strokePaint.setAntiAlias(true);
        }

        public void setAlpha(int alpha) {
            fillPaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
        }

        public void setLetterSpacing(float letterSpacing) {
            fillPaint.setLetterSpacing(letterSpacing);
            strokePaint.setLetterSpacing(letterSpacing);
        }

        public void setAlign(Paint.Align align) {
            fillPaint.setTextAlign(align);
            strokePaint.setTextAlign(align);
        }

        public void setTextSize(float textSize) {
            fillPaint.setTextSize(textSize);
            strokePaint.setTextSize(textSize);
        }
    }

    public interface FitRectListener {
        void onFitRectChanged(RectF fitRect);
    }

    public long defaultDuration = 4000L;

    /**
     * Extra uniform scale applied around center after the fit scale; null leaves the canvas at the
     * fit scale only.
     */
    public Float scale = null;
    public TextLayer[] textLayers = null;

    public float contentWidth;
    public float contentHeight;
    public PointF contentOrigin;

    public Paint[] shapePaints = null;
    public Bitmap[] pictures; // user or default picture
    public String[] picturePaths; // user or default picture
    public android.graphics.Rect[] pictureBounds;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public PointF center = new PointF(); // animation center
    public int currentFrame = 0;
    public boolean mirror = false;
    public boolean keepFrameOnDraw;

    /**
     * Clears no flags and sets antialiasing and bitmap filtering on every paint used while this
     * filter is on the canvas.
     */
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public float fitScale = 1.0f;

    /**
     * Makes the first onDraw call notifyChanged once, after which it is cleared.
     */
    public boolean needsLayout = true;
    /** Set when a running preview is cancelled. */
    public boolean stopped;
    public float progress = 0f;

    public TextAnimView(Context context) {
        super(context);
        // animItem is still null at this point, so layoutText returns at its first check.
        layoutText();
        post(new DelayedAction(this, 2));
    }

    /**
     * Measures the bounds of "A" rather than the real content, so every line gets the same height
     * whatever its glyphs; a null text gives -1.
     */
    public static int measureLineHeight(Paint paint) {
        return measureTextHeight("A", paint);
    }

    public static int measureTextHeight(String text, Paint paint) {
        if (text == null) return -1;

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        return bounds.height();
    }

    /**
     * Counts separators first to size the array, then cuts out each part in order. Unlike
     * String.split it uses no regex and keeps empty parts: "ab\ncd\n" split on '\n' gives "ab",
     * "cd" and "". An input with no separator gives a single element.
     */
    public static String[] splitText(String input, char splitChar) {
        int partCount = 0;
        String remaining = input;
        while (remaining.indexOf(splitChar) != -1) {
            partCount++;
            remaining = remaining.substring(remaining.indexOf(splitChar) + 1);
        }
        partCount++;

        String[] result = new String[partCount];
        java.util.Arrays.fill(result, "");
        int index = 0;
        while (input.indexOf(splitChar) != -1) {
            result[index] = input.substring(0, input.indexOf(splitChar));
            input = input.substring(input.indexOf(splitChar) + 1);
            index++;
        }

        if (index < result.length) {
            result[index] = input;
        }

        return result;
    }

    public static float measureLayerWidth(TextLayer layer) {
        return maxLineWidth(splitText(layer.text, '\n'), layer.fillPaint);
    }

    /**
     * Returns the widest line measured with the given paint, or -1 when lines is null.
     */
    public static float maxLineWidth(String[] lines, Paint paint) {
        float maxWidth = -1f;
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                float width = paint.measureText(lines[i], 0, lines[i].length());
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
        }
        return maxWidth;
    }

    public float offsetX(float radius, float angle) {
        return radius * (float) Math.cos(Math.toRadians(angle));
    }

    public float offsetY(float radius, float angle) {
        return radius * (float) Math.sin(Math.toRadians(angle));
    }

    /**
     * Sizes the picture arrays from the item's picture count when they are first allocated. For
     * each item it takes the user path or the default asset name, recycles the previous bitmap and
     * decodes the new one, from a file for user pictures or from the asset picture folder
     * otherwise. It then sets that bitmap's bounds to its full size.
     */
    public void loadPictures() {
        if (animItem == null || animItem.picItems == null || animItem.picItems.isEmpty()) return;
        List<HTPicItem> picItems = animItem.picItems;
        if (pictures == null) {
            pictures = new Bitmap[picItems.size()];
        }
        if (picturePaths == null) {
            picturePaths = new String[picItems.size()];
        }

        if (pictureBounds == null) {
            pictureBounds = new android.graphics.Rect[picItems.size()];
        }

        for (int i = 0; i < picItems.size(); i++) {
            HTPicItem picItem = picItems.get(i);
            String path = picItem.isUserPic ? picItem.userPic : picItem.defaultPic;
            if (path != null && !path.equals(picturePaths[i])) {
                if (pictures[i] != null && !pictures[i].isRecycled()) {
                    pictures[i].recycle();
                }
                pictures[i] = picItem.isUserPic
                        ? BitmapFactory.decodeFile(path)
                        : BitmapUtil.decodeAsset(ASSETS_ANIM_PICTURE_PATH + path);
                if (pictures[i] != null) {
                    if (pictureBounds[i] == null) {
                        pictureBounds[i] = new android.graphics.Rect();
                    }
                    pictureBounds[i].set(0, 0, pictures[i].getWidth(), pictures[i].getHeight());
                }
            }
        }
    }

    /**
     * At zero width or height center keeps its earlier value, such as the one setFitRect set.
     */
    public void updateCenter() {
        if (getWidth() != 0 && getHeight() != 0) {
            center.set(getWidth() / 2f, getHeight() / 2f);
        }
    }

    /**
     * Lays out only the first text layer and creates it on first use. Because the layout width is
     * the widest line rounded up, lines do not wrap; the block is centred on center and
     * contentRect covers its lines.
     */
    public void layoutText() {
        if (!isSupportedVersion()) return;

        float textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                40,
                getResources().getDisplayMetrics()
        );

        if (textLayers == null) {
            textLayers = new TextLayer[1];
            textLayers[0] = new TextLayer(0f);
        }

        textLayers[0].setTextSize(textSize);
        // Paint letter spacing is in ems, so a 120 px text size gives 120 / 1500 = 0.08 em.
        textLayers[0].setLetterSpacing(textSize / 1500f);
        updateCenter();

        int layoutWidth = (int) Math.ceil(measureLayerWidth(textLayers[0]));
        StaticLayout layout = new StaticLayout(
                textLayers[0].text,
                textLayers[0].fillPaint,
                layoutWidth,
                alignment,
                1f,
                0f,
                false
        );

        // get text height
        int lineHeight = layout.getLineBottom(layout.getLineCount() - 1) - layout.getLineTop(0);
        // get lines left and the right
        float maxRight = 0f;
        float minLeft = Integer.MAX_VALUE;
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineLeft(i) < minLeft) minLeft = layout.getLineLeft(i);
            if (layout.getLineRight(i) > maxRight) maxRight = layout.getLineRight(i);
        }
        // Shifts the origin left by half the layout width and up by half the text height, so the
        // block's middle sits at center.
        contentOrigin = new PointF(center.x - layoutWidth / 2f, center.y - lineHeight / 2f);
        contentRect = new RectF(
                contentOrigin.x,
                contentOrigin.y + layout.getLineTop(0),
                contentOrigin.x + layoutWidth,
                contentOrigin.y + layout.getLineBottom(layout.getLineCount() - 1)
        );

        onLayoutReady(layout);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The text is laid out around center, which follows the size.
        layoutText();
    }

    public boolean isSupportedVersion() {
        // items with an id below 35 lay out their text in this view
        return animItem != null && animItem.id < 35;
    }

    public void onLayoutReady(StaticLayout layout) {
    }

    /**
     * Each recycle is wrapped on its own, so one failure does not stop the rest. Clearing the
     * array makes hasPicture return false and lets loadPictures allocate fresh arrays.
     */
    public void recycleBitmaps() {
        if (pictures != null && pictures.length > 0) {
            for (Bitmap bitmap : pictures) {
                try {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        pictures = null;
    }

    /**
     * Only newItem, textType and resetLayout affect the result here. The font is replaced only for
     * text types 2, 0 and -1; the other steps run for every type.
     */
    public void applyAnimItem(HTTextAnimItem newItem, int textType, int resetType,
                              int totalFrames, boolean resetLayout, int stillFrame) {
        if (newItem == null || textLayers == null) return;

        animItem = newItem;

        int[] keepFrames = animItem.keepPageFrame;
        if (keepFrames != null && keepFrames.length > 0) {
            // Only the first entry of keepPageFrame is used.
            setKeepFrame(keepFrames[0]);
        }

        // textLayers must hold at least as many layers as the item has text items, since layer i
        // is indexed directly.
        for (int i = 0; i < animItem.textItems.size(); i++) {
            HTTextItem textItem = animItem.textItems.get(i);
            textLayers[i].text = textItem.text;
            textLayers[i].fillPaint.setColor(textItem.textColor);
            textLayers[i].strokePaint.setColor(textItem.outlineColor);
            // The outline width scales with the text size: a text size of 100 px and an
            // outlineWidth of 2 give a 10 px stroke.
            textLayers[i].strokePaint.setStrokeWidth(
                    textLayers[i].strokePaint.getTextSize() * textItem.outlineWidth / 20f
            );

            if (textType == 2 || textType == 0 || textType == -1) {
                Typeface typeface = null;
                TextLayer layer = textLayers[i];
                HTTextFontItem fontItem = HTTextFontHelper.INSTANCE.findById(textItem.fontId);
                // A missing font, an empty name or "Default" gives the system default. Otherwise
                // the bundled asset font is tried first, then the downloaded font file, and
                // Typeface.DEFAULT if both throw.
                if (fontItem == null || TextUtils.isEmpty(fontItem.name) || fontItem.name.equals("Default")) {
                    typeface = Typeface.DEFAULT;
                } else {
                    try {
                        typeface = Typeface.createFromAsset(
                                AppContext.context.getAssets(),
                                ASSETS_FONT_PATH + fontItem.file
                        );
                    } catch (Exception e) {
                        try {
                            typeface = Typeface.createFromFile(HTTextFontHelper.INSTANCE.getFontFilePath(fontItem));
                        } catch (Exception e2) {
                            typeface = Typeface.DEFAULT;
                        }
                    }
                }

                layer.fillPaint.setTypeface(typeface);
                layer.strokePaint.setTypeface(typeface);
            }

            applyShadow(
                    textLayers[i].fillPaint,
                    textItem.shadowOpacity,
                    textItem.shadowBlur,
                    textItem.shadowAngle,
                    textItem.shadowOffset,
                    textItem.shadowColor
            );
        }
        // Runs after the paints change, so the layout width is measured with the new font and
        // letter sizes.
        layoutText();

        if (animItem.shapeItems != null) {
            for (int i = 0; i < animItem.shapeItems.size(); i++) {
                // Stops at the first shape that has no matching paint.
                if (shapePaints != null && shapePaints.length > i) {
                    animItem.shapeItems.get(i).getColors();
                    animItem.shapeItems.get(i).getColorsPercent();
                    shapePaints[i].setColor(animItem.shapeItems.get(i).getColor());
                } else {
                    break;
                }
            }
        }

        notifyChanged();
        loadPictures();
        if (resetLayout) invalidate();
    }

    public void notifyChanged() {
    }

    /**
     * Ignores rects with no area. It resizes the view to the target, moves center to the middle of
     * that size in the view's own coordinates, and posts the invalidate so the redraw comes on a
     * later message-loop turn, after the new layout params are applied.
     */
    public void setFitRect(RectF targetRect) {
        if (targetRect.width() <= 0 || targetRect.height() <= 0) return;

        contentWidth = targetRect.width();
        contentHeight = targetRect.height();

        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = (int) targetRect.width();
            params.height = (int) targetRect.height();
            setLayoutParams(params);
        }

        center.set(contentWidth / 2f, contentHeight / 2f);
        notifyChanged();
        layoutText();
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * The shadow distance is a fifth of the text size times offset, set off along angle in
     * degrees. For a 100 px text size, offset 0.5 and angle 90, the radius is 10, giving dx ≈ 0
     * and dy = 10, a shadow straight below. A distance of zero or less clears the shadow layer.
     */
    public void applyShadow(Paint paint, float opacity, float blur, float angle, float offset, int color) {
        float radius = (paint.getTextSize() / 5f) * offset;
        if (radius <= 0.000001) {
            paint.setShadowLayer(0, 0, 0, 0);
        } else {
            paint.setShadowLayer(
                    blurToRadius(blur),
                    offsetX(radius, angle),
                    offsetY(radius, angle),
                    shadowColor(opacity, color)
            );
        }
    }

    /**
     * The 0.001 keeps the radius positive when blur is 0; Paint removes the shadow layer when the
     * radius is 0.
     */
    public float blurToRadius(float blur) {
        return (blur * 10f) + 0.001f;
    }

    /**
     * Replaces the alpha byte of colorRGB with opacity scaled to 0..255; opacity is expected in
     * 0..1, and 0.5 gives alpha 127.
     */
    public int shadowColor(float colorA, int colorRGB) {
        int blendedAlpha = (int) (255 * colorA);
        return blendedAlpha << 24 | (colorRGB & 0x00ffffff);
    }

    /**
     * Microseconds at 60 frames per second: 240 frames give 4,000,000. getTotalFrame must stay
     * above zero, because setCurrentTime and setCurrentFrame divide by these values.
     */
    public long getDuration() {
        return (long) (getTotalFrame() / 60f * 1000 * 1000);
    }

    public RectF getFitRect() {
        updateCenter();
        float left = center.x - getAnimateMaxWidth() / 2;
        float top = center.y - getAnimateMaxHeight() / 2;
        float right = center.x + getAnimateMaxWidth() / 2;
        float bottom = center.y + getAnimateMaxHeight() / 2;
        return new RectF(left, top, right, bottom);
    }

    /**
     * Starts from the unscaled fit rect and scales each half-extent from center by the fit scale
     * for the view's own size. For items laid out here it then adds 50 px on every side, matching
     * the 100 px that computeFitScale reserves.
     */
    public RectF getRealFitRect() {
        invalidate();
        RectF fitRect = getFitRect();
        updateCenter();
        fitScale = computeFitScale(null);
        float newLeft = Math.abs(center.x - fitRect.left) * fitScale;
        float newRight = Math.abs(center.x - fitRect.right) * fitScale;
        float newTop = Math.abs(center.y - fitRect.top) * fitScale;
        float newBottom = Math.abs(center.y - fitRect.bottom) * fitScale;

        return isSupportedVersion()
                ? new RectF(center.x - newLeft - 50f, center.y - newTop - 50f,
                center.x + newRight + 50f, center.y + newBottom + 50f)
                : new RectF(center.x - newLeft, center.y - newTop,
                center.x + newRight, center.y + newBottom);
    }

    public float getAnimateMaxHeight() {
        return isSupportedVersion() ? contentRect.height() : getHeight();
    }

    public float getAnimateMaxWidth() {
        return isSupportedVersion() ? contentRect.width() : getWidth();
    }

    public static float lerp(float start, float end, float t) {
        return start + (end - start) * t;
    }

    public static float inverseLerp(float value, float start, float end) {
        return (value - start) / (end - start);
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public int getTotalFrame() {
        return 1;
    }

    public int getKeepFrame() {
        return keepFrame;
    }

    public int getStillFrame() {
        return keepFrame;
    }

    public long getInDuration() {
        return (long) (getStillFrame() / 60f * 1000 * 1000);
    }

    public long getOutDuration() {
        return (long) ((getTotalFrame() - getStillFrame()) / 60f * 1000 * 1000);
    }

    /**
     * Maps frames onto a 4000 ms span of 240 frames: frame 60 gives 1000.
     */
    public long getNewVersionLocalTime() {
        return (long) ((currentFrame / 240f) * 4000);
    }

    /**
     * Fits the content plus a 100 px margin, for items laid out here, into the canvas or the view
     * when canvas is null, and keeps the tighter axis. A 1000 x 800 view with 400 x 300 content
     * gives scaleX 1000 / 500 = 2 and scaleY 800 / 400 = 2, so the result is 2.
     */
    public final float computeFitScale(Canvas canvas) {
        float maxWidth = isSupportedVersion() ? getAnimateMaxWidth() + 100 : getAnimateMaxWidth();
        float scaleX = canvas == null
                ? getWidth() / maxWidth
                : canvas.getWidth() / maxWidth;
        float scaleY = canvas == null
                ? getHeight() / (Math.max(
                Math.abs(getFitRect().bottom - center.y),
                Math.abs(getFitRect().top - center.y)
        ) * 2 + (isSupportedVersion() ? 100 : 0))
                : canvas.getHeight() / (Math.max(
                Math.abs(getFitRect().bottom - center.y),
                Math.abs(getFitRect().top - center.y)
        ) * 2 + (isSupportedVersion() ? 100 : 0));
        return Math.min(scaleX, scaleY);
    }

    /**
     * Both scales pivot on center, so the content stays centred while it grows or shrinks. The fit
     * scale is applied first and the extra scale multiplies it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateCenter();
        canvas.setDrawFilter(drawFilter);
        fitScale = computeFitScale(canvas);
        canvas.scale(fitScale, fitScale, center.x, center.y);

        if (scale != null) {
            canvas.scale(scale, scale, center.x, center.y);
        }

        // With keepFrameOnDraw set, every draw shows the keep frame whatever time was set last.
        if (keepFrameOnDraw) {
            setCurrentFrame(keepFrame);
        }

        if (listener != null) {
            listener.onFitRectChanged(getRealFitRect());
        }

        if (needsLayout) {
            notifyChanged();
            needsLayout = false;
        }

    }

    public float easeOutSine(float t) {
        return (float) Math.sin(t * Math.PI / 2.0);
    }

    public float sineEase(float t) {
        return (float) Math.sin(t * Math.PI / 2.0);
    }

    /**
     * Power 1 gives 1 - (1 - t)^2, so t = 0.5 gives 0.75; any other power uses the exponent power
     * * 2.
     */
    public float easeOutPow(float t, float power) {
        return (float) (1.0 - (power == 1.0f ? (1.0 - t) * (1.0 - t) : Math.pow(1.0 - t, power * 2f)));
    }

    public float easeInPow(float t, float power) {
        return power == 1.0f ? t * t : (float) Math.pow(t, power * 2f);
    }

    public float easeInOutSine(float t) {
        return -0.5f * ((float) Math.cos(Math.PI * t) - 1);
    }

    /**
     * Gives the same values as easeInOutSine, since cos(π(t + 1)) = -cos(πt).
     */
    public float easeInOutCosine(float t) {
        return (float) (1.0 / 2.0 * (Math.cos(Math.PI * (t + 1)) + 1.0));
    }

    public void drawLines(Canvas canvas, TextLayer layer, char splitChar, float centerX, float centerY, float lineSpacing) {
        drawSplitText(canvas, layer, splitChar, centerX, centerY, new float[]{lineSpacing});
    }

    /**
     * Every line uses the "A" height, so the total is lines times that height plus the gaps;
     * spacings repeat cyclically, and a null array means no gaps. For three lines of height 30
     * with spacings {10}, the total is 110, so centerY 200 starts at 145 and the baselines fall at
     * 175, 215 and 255.
     */
    public void drawSplitText(Canvas canvas, TextLayer layer, char splitChar,
                              float centerX, float centerY, float[] spacings) {
        if (layer == null) return;

        String[] lines = splitText(layer.text, splitChar);
        Paint fillPaint = layer.fillPaint;
        Paint strokePaint = layer.strokePaint;

        float totalHeight = measureLinesWithSpacing(lines, spacings, fillPaint, true);
        float startY = centerY - totalHeight / 2f;

        int spacingIndex = 0;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            float lineHeight = measureLineHeight(fillPaint);

            drawTextWithStroke(canvas, line, centerX, startY + lineHeight, fillPaint, strokePaint);

            float spacing;
            if (spacings == null) {
                spacing = 0f;
            } else {
                spacing = spacings[spacingIndex % spacings.length];
                spacingIndex++;
            }
            startY += lineHeight + spacing;
        }
    }

    public float measureSplit(String text, char splitChar, float lineSpacing, Paint paint, boolean includeLineHeight) {
        float[] spacings = new float[]{lineSpacing};
        String[] lines = splitText(text, splitChar);
        return measureLinesWithSpacing(lines, spacings, paint, includeLineHeight);
    }

    public float measureLines(String[] lines, float lineSpacing, Paint paint, boolean includeLineHeight) {
        float[] spacings = new float[]{lineSpacing};
        return measureLinesWithSpacing(lines, spacings, paint, includeLineHeight);
    }

    /**
     * The first line adds no spacing; each later line adds the next spacing in cyclic order plus
     * its own height. The height is either the shared "A" height or that line's real glyph bounds.
     */
    public float measureLinesWithSpacing(String[] lines, float[] spacings, Paint paint, boolean includeLineHeight) {
        float totalHeight = includeLineHeight ? measureLineHeight(paint) : measureTextHeight(lines[0], paint);
        int spacingIndex = 0;

        for (int i = 1; i < lines.length; i++) {
            float spacing;
            if (spacings == null) {
                spacing = 0f;
            } else {
                spacing = spacings[spacingIndex % spacings.length];
                spacingIndex++;
            }
            totalHeight += spacing + (includeLineHeight
                    ? measureLineHeight(paint)
                    : measureTextHeight(lines[i], paint));
        }
        return totalHeight;
    }

    /**
     * Cubic ease-in on the first half and mirrored cubic ease-out on the second: t = 0.25 gives
     * 0.0625 and t = 0.75 gives 0.9375.
     */
    public float easeInOutCubic(float t) {
        return t < 0.5f
                ? 4f * t * t * t
                : 0.5f * (t * 2f - 2f) * (t * 2f - 2f) * (t * 2f - 2f) + 1f;
    }

    public float easeOutCubic(float t) {
        return (t - 1f) * (t - 1f) * (t - 1f) + 1f;
    }

    public float easeInOutQuad(float t) {
        return t < 0.5f ? 2f * t * t : -2f * t * t + t * 4f - 1f;
    }

    public float easeOutQuad(float t) {
        return -t * (t - 2f);
    }

    public float easeInOutQuart(float t) {
        return t < 0.5f ? 8f * t * t * t * t : -8f * (t - 1f) * (t - 1f) * (t - 1f) * (t - 1f) + 1f;
    }

    public float easeInOutQuint(float t) {
        return t < 0.5f
                ? 16f * t * t * t * t * t
                : 0.5f * (t * 2f - 2f) * (t * 2f - 2f) * (t * 2f - 2f) * (t * 2f - 2f) * (t * 2f - 2f) + 1f;
    }

    /**
     * Overshoots 1 in the middle: t = 0.5 gives 1 - (0.125 - 0.5) = 1.375; both ends stay at 0 and
     * 1.
     */
    public float easeOutBack(float t) {
        return 1f - ((1f - t) * (1f - t) * (1f - t) - (1f - t) * (float) Math.sin((1f - t) * Math.PI));
    }

    public float easeInOutCirc(float t) {
        return t < 0.5f
                ? 0.5f * (1f - (float) Math.sqrt(1f - 4f * t * t))
                : 0.5f * ((float) Math.sqrt((2f * t - 3f) * -(2f * t - 1f)) + 1f);
    }

    /**
     * t = 0 returns 0 exactly, where the power form would give 2^-10.
     */
    public float easeInExpo(float t) {
        return t == 0f ? t : (float) Math.pow(2f, (t - 1f) * 10f);
    }

    /**
     * Both ends return t exactly, because the exponential halves stop at about 2^-11 away from 0
     * and 1.
     */
    public float easeInOutExpo(float t) {
        return (t == 0f || t == 1f)
                ? t
                : (t < 0.5f
                ? 0.5f * (float) Math.pow(2f, (t * 20f) - 10f)
                : -0.5f * (float) Math.pow(2f, (-t * 20f) + 10f) + 1f);
    }

    // Curves the templates and their easing adapters call by name.
    public float easeInQuad(float t) {
        return t * t;
    }

    public float easeInCubic(float t) {
        return t * t * t;
    }

    public float easeInQuart(float t) {
        return t * t * t * t;
    }

    public float easeOutQuart(float t) {
        return 1f - (1f - t) * (1f - t) * (1f - t) * (1f - t);
    }

    public float easeOutQuint(float t) {
        return 1f - (float) Math.pow(1f - t, 5);
    }

    public float easeOutExpo(float t) {
        return t == 1f ? 1f : 1f - (float) Math.pow(2f, -10f * t);
    }

    /**
     * Dips below 0 before it rises: t = 0.2 gives about -0.047.
     */
    public float easeInBack(float t) {
        float c1 = 1.70158f;
        return (c1 + 1f) * t * t * t - c1 * t * t;
    }

    public float easeInCirc(float t) {
        return 1f - (float) Math.sqrt(1f - t * t);
    }

    public float easeOutCirc(float t) {
        return (float) Math.sqrt(1f - (t - 1f) * (t - 1f));
    }

    /**
     * Four parabolic arcs with their breaks at 1, 2 and 2.5 over 2.75. At t = 0.5, the second arc
     * gives 7.5625 × (0.5 - 0.5455)^2 + 0.75 ≈ 0.766.
     */
    public float easeOutBounce(float t) {
        float n1 = 7.5625f;
        float d1 = 2.75f;
        if (t < 1f / d1) return n1 * t * t;
        if (t < 2f / d1) { t -= 1.5f / d1; return n1 * t * t + 0.75f; }
        if (t < 2.5f / d1) { t -= 2.25f / d1; return n1 * t * t + 0.9375f; }
        t -= 2.625f / d1;
        return n1 * t * t + 0.984375f;
    }

    /**
     * Mirrors the bounce in time and value, so the bounces come at the start and the curve ends at
     * 1.
     */
    public float shakeSecondary(float t) {
        return 1f - easeOutBounce(1f - t);
    }

    public boolean hasPicture(int index) {
        return pictures != null && pictures[index] != null && !pictures[index].isRecycled();
    }

    /**
     * The outline is drawn over the fill and is skipped when its stroke width is 0.
     */
    public void drawTextWithStroke(Canvas canvas, String text, float x, float y, Paint fillPaint, Paint strokePaint) {
        canvas.drawText(text, x, y, fillPaint);
        if (strokePaint != null && strokePaint.getStrokeWidth() != 0) {
            canvas.drawText(text, x, y, strokePaint);
        }
    }

    /**
     * The frame wraps by the total count. With mirror set, frames past the middle fold back: with
     * 240 frames, frame 200 becomes 40.
     */
    public void setCurrentFrame(int frame) {
        currentFrame = frame % getTotalFrame();
        if (mirror && currentFrame > getTotalFrame() / 2) {
            currentFrame = getTotalFrame() - currentFrame;
        }
    }

    /**
     * The time wraps by the duration and becomes a fraction of it, then a frame: with 240 frames,
     * 1,000,000 µs of a 4,000,000 µs duration gives frame 60.
     */
    public void setCurrentTime(long time) {
        setCurrentFrame((int) (((float) (time % getDuration()) / getDuration()) * getTotalFrame()));
    }

    public void setKeepFrame(int frame) {
        keepFrame = frame;
        if (keepFrame == -1) {
            keepFrame = getTotalFrame() / 2;
        }
    }

    public void setListener(FitRectListener listener) {
        this.listener = listener;
    }

    public void resetToKeepFrame(long addedFrame, long totalDuration) {
        setCurrentFrame(getStillFrame());
    }
}
