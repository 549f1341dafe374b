/*
 * Draws an animated frame card. A stroked rectangle opens around the view's center, height first
 * and then width, while a three-line title and a one-line subtitle fade in, ease their letter
 * spacing and shrink into it. The text is clipped to the frame's inside, and everything reverses
 * out by frame 190. notifyChanged measures both text layers and from them sets boundsRect (the
 * full-size frame) and fitRect (the size reported to the host). It has to run before onDraw: until
 * then both rects are empty and the frame draws at zero size. The constructor loads the static
 * frame/value tables into nine keyframe tracks, and onDraw reads every track at currentFrame.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.TextAnimView;
import app.anim.effect.SwitchingCallback;
import app.callback2.DispatchCallbacks;
import app.callback2.EditorItemCallbacks;
import app.callback2.MultiTypeListener;
import app.callback2.PanelCallbacks;
import app.callback2.TextStyleCallback;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.MultiCallback;
import keyframe.KeyframeTrack;

public class CoolDesignPage extends TextAnimView {

    /**
     * boundsRect enlarged so that it, plus one stroke width, fills three quarters of this rect. It
     * is returned by getFitRect and by both max-size getters.
     */
    public RectF fitRect;

    /**
     * Combined height of title, subtitle and the 68 gap between them. notifyChanged sets it, and
     * onDraw uses it to place both text blocks.
     */
    public float textHeight;

    /**
     * Recomputed on every onDraw from the frame's current size and scale.
     */
    public RectF clipRect;

    public float titleTextHeight;

    public float subtitleTextHeight;

    /**
     * Full-size frame around the center, stroke margin included. onDraw multiplies its width and
     * height by the open fractions.
     */
    public RectF boundsRect;

    /**
     * Each int table pairs with the float table of the same prefix, giving keyframe frames and
     * values. Four-entry pairs hold an entrance segment (entries 0–1) and an exit segment (entries
     * 2–3).
     */
    public static final int[] barFrames;
    public static final float[] barAlphas;
    public static final int[] blockFrames;
    public static final float[] blockScales;
    public static final int[] dropFrames;
    public static final float[] dropOffsets;
    public static final int[] headFrames;
    public static final float[] headScales;
    public static final int[] lineFrames;
    public static final float[] lineScales;
    public static final int[] scoreFrames;
    public static final float[] scoreOffsets;
    public static final int[] subtitleFrames;
    public static final float[] subtitleAlphas;
    public static final int[] tagFrames;
    public static final float[] tagAlphas;
    public static final int[] titleFrames;
    public static final float[] titleAlphas;
    /**
     * Roles in onDraw: blockScaleAnim scales the frame and the clip. blockWidthAnim and
     * blockHeightAnim give the 0–1 open fraction of width and height. titleScaleAnim and
     * subtitleOffsetAnim scale the title and the subtitle. dropAnim and subtitleHeightAnim set
     * their letter spacing. subtitleScaleAnim and subtitleAlphaAnim give their 0–1 alpha.
     */
    public KeyframeTrack blockScaleAnim;
    public KeyframeTrack blockWidthAnim;
    public KeyframeTrack blockHeightAnim;
    public KeyframeTrack titleScaleAnim;
    public KeyframeTrack dropAnim;
    public KeyframeTrack subtitleScaleAnim;
    public KeyframeTrack subtitleOffsetAnim;
    public KeyframeTrack subtitleHeightAnim;
    public KeyframeTrack subtitleAlphaAnim;

    static {
        // Frame scale runs from 1.3 to 1.0 over frames 81–129.
        int[] frames = new int[]{81, 129};
        blockFrames = frames;
        blockScales = new float[]{1.3f, 1.0f};

        // Frame width opens from 0 to 1 over frames 27–80 and closes over frames 130–166.
        int[] headFrames1 = new int[]{27, 80, 130, 166};
        float[] headScales1 = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
        subtitleFrames = headFrames1;
        subtitleAlphas = headScales1;

        // Frame height opens first (frames 0–27) and closes last (frames 166–190), so the frame
        // shows as a bare vertical stroke before it widens. Frame 190 is the total length.
        int[] lineFrames1 = new int[]{0, 27, 166, 190};
        float[] lineScales1 = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
        titleFrames = lineFrames1;
        titleAlphas = lineScales1;

        // Title scale runs from 1.3 to 1.0 over frames 75–123, six frames ahead of the frame's own
        // scale.
        int[] dropFrames1 = new int[]{75, 123};
        float[] dropOffsets1 = new float[]{1.3f, 1.0f};
        lineFrames = dropFrames1;
        lineScales = dropOffsets1;

        // Subtitle scale runs three frames behind the title's.
        int[] tagFrames1 = new int[]{78, 126};
        float[] barFrames1 = new float[]{1.3f, 1.0f};
        headFrames = tagFrames1;
        headScales = barFrames1;

        // Title letter spacing goes from -0.5 to 0 over frames 30–80 and back to -0.5 over frames
        // 130–163.
        int[] tagAlphas2 = new int[]{30, 80, 130, 163};
        float[] tagOffsets = new float[]{-0.5f, 0.0f, 0.0f, -0.5f};
        dropFrames = tagAlphas2;
        dropOffsets = tagOffsets;

        // Title alpha goes from 0 to 1 over frames 33–62 and back to 0 over frames 148–180.
        int[] barFrames2 = new int[]{33, 62, 148, 180};
        float[] scoreFrames1 = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
        barFrames = barFrames2;
        barAlphas = scoreFrames1;

        // Subtitle letter spacing uses the title's values, entering 3 frames later and leaving at
        // the same frames.
        int[] scoreOffsets1 = new int[]{33, 83, 130, 163};
        float[] subtitleFrames1 = new float[]{-0.5f, 0.0f, 0.0f, -0.5f};
        scoreFrames = scoreOffsets1;
        scoreOffsets = subtitleFrames1;

        // Subtitle alpha goes from 0 to 1 over frames 33–65 and fades out over frames 148–180,
        // together with the title.
        int[] tagFrames2 = new int[]{33, 65, 148, 180};
        float[] subtitleAlphas2 = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
        tagFrames = tagFrames2;
        tagAlphas = subtitleAlphas2;
    }

    public CoolDesignPage(Context context) {
        super(context);
        this.fitRect = new RectF();
        this.textHeight = 0.0f;
        this.clipRect = new RectF();
        this.titleTextHeight = 0.0f;
        this.subtitleTextHeight = 0.0f;
        this.boundsRect = new RectF();
        this.blockScaleAnim = new KeyframeTrack();
        this.blockWidthAnim = new KeyframeTrack();
        this.blockHeightAnim = new KeyframeTrack();
        this.titleScaleAnim = new KeyframeTrack();
        this.dropAnim = new KeyframeTrack();
        this.subtitleScaleAnim = new KeyframeTrack();
        this.subtitleOffsetAnim = new KeyframeTrack();
        this.subtitleHeightAnim = new KeyframeTrack();
        this.subtitleAlphaAnim = new KeyframeTrack();
        // Each block copies one table pair into a track. The last argument is that segment's
        // easing.
        KeyframeTrack animationTrack = this.blockScaleAnim;
        int startFrame = blockFrames[0];
        int endFrame = blockFrames[1];
        float[] scales = blockScales;
        float startScale = scales[0];
        float endScale = scales[1];
        // Mode 0 gives the block scale easeOutCubic.
        animationTrack.addKeyframe(startFrame, endFrame, startScale, endScale, new PointCurveMapper(this, 0));

        KeyframeTrack animationTrack2 = this.blockWidthAnim;
        int startFrame2 = subtitleFrames[0];
        int endFrame2 = subtitleFrames[1];
        float[] alphas = subtitleAlphas;
        float alpha1 = alphas[0];
        float alpha2 = alphas[1];
        animationTrack2.addKeyframe(startFrame2, endFrame2, alpha1, alpha2, new DispatchCallbacks(this, 8));
        animationTrack2.addKeyframe(subtitleFrames[2], subtitleFrames[3], alphas[2], alphas[3], new EditCallbacks(this, 7));

        KeyframeTrack animationTrack3 = this.blockHeightAnim;
        int startFrame3 = titleFrames[0];
        int endFrame3 = titleFrames[1];
        float[] alphas2 = titleAlphas;
        float alpha3 = alphas2[0];
        float alpha4 = alphas2[1];
        animationTrack3.addKeyframe(startFrame3, endFrame3, alpha3, alpha4, new MultiCallback(this, 14));
        animationTrack3.addKeyframe(titleFrames[2], titleFrames[3], alphas2[2], alphas2[3], new TextStyleCallback(this, 10));

        KeyframeTrack animationTrack4 = this.titleScaleAnim;
        int startFrame4 = lineFrames[0];
        int endFrame4 = lineFrames[1];
        float[] scales2 = lineScales;
        float startScale2 = scales2[0];
        float endScale2 = scales2[1];
        animationTrack4.addKeyframe(startFrame4, endFrame4, startScale2, endScale2, new EditorItemCallbacks(this, 10));

        KeyframeTrack animationTrack5 = this.subtitleOffsetAnim;
        int startFrame5 = headFrames[0];
        int endFrame5 = headFrames[1];
        float[] headScales2 = headScales;
        float startScale3 = headScales2[0];
        float endScale3 = headScales2[1];
        animationTrack5.addKeyframe(startFrame5, endFrame5, startScale3, endScale3, new CallbackDispatcher(this, 12));

        KeyframeTrack animationTrack6 = this.dropAnim;
        int startFrame6 = dropFrames[0];
        int endFrame6 = dropFrames[1];
        float[] dropOffs = dropOffsets;
        float startOffset = dropOffs[0];
        float endOffset = dropOffs[1];
        animationTrack6.addKeyframe(startFrame6, endFrame6, startOffset, endOffset, new PanelCallbacks(this, 9));

        // animationTrack7 is dropAnim again, so both segments land on one track. The same holds
        // for subtitleScaleAnim, subtitleHeightAnim and subtitleAlphaAnim below.
        KeyframeTrack animationTrack7 = this.dropAnim;
        int startFrame7 = dropFrames[2];
        int endFrame7 = dropFrames[3];
        float startOffset2 = dropOffs[2];
        float endOffset2 = dropOffs[3];
        // Mode 1 gives the exit letter spacing easeInCubic.
        animationTrack7.addKeyframe(startFrame7, endFrame7, startOffset2, endOffset2, new PointCurveMapper(this, 1));

        KeyframeTrack animationTrack8 = this.subtitleScaleAnim;
        int startFrame8 = barFrames[0];
        int endFrame8 = barFrames[1];
        float[] scales3 = barAlphas;
        float startScale4 = scales3[0];
        float endScale4 = scales3[1];
        // subtitleScaleAnim carries the title's alpha from 0 to 1. It fades in with easeOutQuad
        // (mode 1) and out with easeInQuad (mode 0).
        animationTrack8.addKeyframe(startFrame8, endFrame8, startScale4, endScale4, new ReverseDualMapper(this, 1));

        KeyframeTrack animationTrack9 = this.subtitleScaleAnim;
        int startFrame9 = barFrames[2];
        int endFrame9 = barFrames[3];
        float startScale5 = scales3[2];
        float endScale5 = scales3[3];
        animationTrack9.addKeyframe(startFrame9, endFrame9, startScale5, endScale5, new ReverseDualMapper(this, 0));

        KeyframeTrack animationTrack10 = this.subtitleHeightAnim;
        int startFrame10 = scoreFrames[0];
        int endFrame10 = scoreFrames[1];
        float startOffset3 = scoreOffsets[0];
        float endOffset3 = scoreOffsets[1];
        animationTrack10.addKeyframe(startFrame10, endFrame10, startOffset3, endOffset3, new androidx.core.view.inputmethod.a_2(this, 8));

        KeyframeTrack animationTrack11 = this.subtitleHeightAnim;
        int startFrame11 = scoreFrames[2];
        int endFrame11 = scoreFrames[3];
        float startOffset4 = scoreOffsets[2];
        float endOffset4 = scoreOffsets[3];
        animationTrack11.addKeyframe(startFrame11, endFrame11, startOffset4, endOffset4, new MultiTypeListener(this, 7));

        KeyframeTrack animationTrack12 = this.subtitleAlphaAnim;
        int startFrame12 = tagFrames[0];
        int endFrame12 = tagFrames[1];
        float startAlpha = tagAlphas[0];
        float endAlpha = tagAlphas[1];
        animationTrack12.addKeyframe(startFrame12, endFrame12, startAlpha, endAlpha, new SwitchingCallback(this, 8));

        KeyframeTrack animationTrack13 = this.subtitleAlphaAnim;
        int startFrame13 = tagFrames[2];
        int endFrame13 = tagFrames[3];
        float startAlpha2 = tagAlphas[2];
        float endAlpha2 = tagAlphas[3];
        animationTrack13.addKeyframe(startFrame13, endFrame13, startAlpha2, endAlpha2, new androidx.core.view.a_2(this, 8));

        // A 30 stroke straddles the rect edge by 15 on each side, which is where the 15 in the
        // bounds and clip math comes from.
        this.shapePaints = new Paint[] { new Paint() };
        Paint shapePaint = this.shapePaints[0];
        shapePaint.setStrokeWidth(30.0f);
        shapePaint = this.shapePaints[0];
        shapePaint.setStyle(Paint.Style.STROKE);
        this.shapePaints[0].setColor(Color.parseColor("#fb2c6a"));

        this.textLayers = new TextLayer[] { new TextLayer(160.0f), new TextLayer(60.0f) };
        TextLayer text1 = textLayers[0];
        text1.setAlign(Paint.Align.CENTER);
        TextLayer text2 = textLayers[0];
        text2.text = "COOL\nMODERN\nDESIGN";
        Paint textPaint = textLayers[0].fillPaint;
        // -1 is opaque white in ARGB.
        textPaint.setColor(-1);

        TextLayer text4 = textLayers[1];
        text4.setAlign(Paint.Align.CENTER);
        TextLayer text5 = textLayers[1];
        text5.text = "22 UNIQUE STYLES";
        Paint textPaint2 = textLayers[1].fillPaint;
        textPaint2.setColor(-1);
    }

    @Override
    public int getStillFrame() {
        // Frame 129 is where the frame's scale finishes, one frame before the first exit segments
        // start at 130.
        return 129;
    }

    @Override
    public int getTotalFrame() {
        // Matches the last keyframe, the frame height closing at 190.
        return 190;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        // onDraw overwrites each layer's letter spacing every frame, so these fixed values are
        // restored first and measurement uses them rather than the animated ones.
        textLayers[0].setTextSize(160.0f);
        textLayers[0].setLetterSpacing(0.10666667f);
        textLayers[1].setTextSize(60.0f);
        textLayers[1].setLetterSpacing(0.04f);
        // Run before the bounds are built, because the bounds are centered on center.
        updateCenter();

        // Measurement works on a copy of each layer's fill paint rather than on the layer's own
        // paint.
        Paint measurePaint = new Paint();
        measurePaint.set(textLayers[0].fillPaint);
        String text1 = textLayers[0].text;
        String[] lines1 = TextAnimView.splitText(text1, '\n');
        float maxWidth1 = TextAnimView.maxLineWidth(lines1, measurePaint);
        titleTextHeight = measureSplit(textLayers[0].text, '\n', 40.0f, measurePaint, true);

        measurePaint.set(textLayers[1].fillPaint);
        String text2 = textLayers[1].text;
        String[] lines2 = TextAnimView.splitText(text2, '\n');
        float maxWidth2 = TextAnimView.maxLineWidth(lines2, measurePaint);
        subtitleTextHeight = measureSplit(textLayers[1].text, '\n', 40.0f, measurePaint, true);

        float maxWidth = Math.max(maxWidth1, maxWidth2);
        // 68 is the gap between the title block and the subtitle block.
        float totalHeight = titleTextHeight + subtitleTextHeight + 68.0f;
        textHeight = totalHeight;

        // half extents include a 150 margin plus half the 30 stroke
        float centerX = center.x;
        float halfWidth = maxWidth / 2.0f + 150.0f + 15.0f;
        float boundLeft = centerX - halfWidth;

        float centerY = center.y;
        float halfHeight = totalHeight / 2.0f + 150.0f + 15.0f;
        float top = centerY - halfHeight;

        float boundRight = halfWidth + centerX;
        float boundBottom = halfHeight + centerY;

        boundsRect.set(boundLeft, top, boundRight, boundBottom);

        float fitWidth = boundsRect.width();
        float fitHeight = boundsRect.height();
        // The 30 adds one stroke width, and dividing by 0.75 makes the frame take three quarters
        // of fitRect. For example, a measured width of 600 gives a boundsRect width of 600 + 330 =
        // 930 and a fit width of (930 + 30) / 0.75 = 1280.
        float fitTotalWidth = (fitWidth + 30.0f) / 0.75f;
        float fitTotalHeight = (fitHeight + 30.0f) / 0.75f;

        // fitRect is centered on the same point as boundsRect.
        float fitLeft = centerX - fitTotalWidth / 2.0f;
        float fitTop = centerY - fitTotalHeight / 2.0f;
        float fitRight = centerX + fitTotalWidth / 2.0f;
        float fitBottom = centerY + fitTotalHeight / 2.0f;
        fitRect.set(fitLeft, fitTop, fitRight, fitBottom);
    }

    @Override
    public RectF getFitRect() {
        // Before notifyChanged runs, this is the constructor's empty RectF.
        return fitRect;
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return fitRect.height();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float titleScale = titleScaleAnim.valueAt(currentFrame);
        float letterSpacingScale = dropAnim.valueAt(currentFrame);
        float titleAlpha = subtitleScaleAnim.valueAt(currentFrame);
        PointF center = this.center;

        float blockScale = blockScaleAnim.valueAt(currentFrame);
        float progressX = blockWidthAnim.valueAt(currentFrame);
        float progressY = blockHeightAnim.valueAt(currentFrame);
        // The frame grows out from the center. A fraction of 0 collapses that axis onto the center
        // and 1 gives the full boundsRect. For example, width 930 at progressX 0.5 spans center.x
        // ± 232.5.
        float rectWidth = boundsRect.width() * progressX;
        float rectHeight = boundsRect.height() * progressY;
        float left = center.x - rectWidth / 2.0f;
        float right = center.x + rectWidth / 2.0f;
        float topPos = center.y - rectHeight / 2.0f;
        float bottom = center.y + rectHeight / 2.0f;
        // text is clipped to the inside of the frame stroke, scaled as the frame is drawn
        float clipHalfW = (rectWidth / 2.0f - 15.0f) * blockScale;
        float clipHalfH = (rectHeight / 2.0f - 15.0f) * blockScale;
        // The clip is set before any scale, in unscaled coordinates, so multiplying by blockScale
        // lines it up with the frame drawn below under that same scale. For example, rectWidth 930
        // at blockScale 1.3 gives a half width of (465 − 15) × 1.3 = 585.
        clipRect.set(center.x - clipHalfW, center.y - clipHalfH, center.x + clipHalfW, center.y + clipHalfH);

        canvas.save();
        // clipRect is set above from this frame's inner edge of the frame stroke.
        canvas.clipRect(clipRect);
        // Scaling after clipping keeps the clip fixed while the title shrinks inside it.
        canvas.scale(titleScale, titleScale, center.x, center.y);

        textLayers[0].setLetterSpacing(letterSpacingScale);
        // The alpha track runs 0–1, so it is scaled into the 0–255 paint range.
        textLayers[0].setAlpha((int) (titleAlpha * 255.0f));
        // The title block is centered in the upper titleTextHeight band of the combined textHeight
        // block.
        float titleTop = center.y - textHeight / 2.0f;
        float titleCenterY = titleTop + titleTextHeight / 2.0f;
        drawLines(canvas, textLayers[0], '\n', center.x, titleCenterY, 40.0f);
        canvas.restore();

        float subtitleScale = subtitleOffsetAnim.valueAt(currentFrame);
        float subtitleTranslateX = subtitleHeightAnim.valueAt(currentFrame);
        float subtitleAlpha = subtitleAlphaAnim.valueAt(currentFrame);

        canvas.save();
        // restore dropped the title's clip, so it is applied again.
        canvas.clipRect(clipRect);
        canvas.scale(subtitleScale, subtitleScale, center.x, center.y);

        textLayers[1].setLetterSpacing(subtitleTranslateX);
        textLayers[1].setAlpha((int) (subtitleAlpha * 255.0f));
        // The subtitle's center sits half a subtitle height above the combined bottom, which
        // leaves the 68 gap above it.
        float subtitleTop = center.y + textHeight / 2.0f - subtitleTextHeight / 2.0f;
        drawLines(canvas, textLayers[1], '\n', center.x, subtitleTop, 40.0f);
        canvas.restore();

        canvas.save();
        canvas.scale(blockScale, blockScale, center.x, center.y);

        shapePaints[0].setStrokeWidth(30.0f);
        // Only the height fraction is tested. Up to frame 27 the width fraction is still 0, and
        // the rect is drawn with zero width.
        if (progressY > 0.0f) {
            canvas.drawRect(left, topPos, right, bottom, shapePaints[0]);
        }
        canvas.restore();
    }
}
