package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.EasingDelegate;
import keyframe.KeyframeTrack;

/**
 * Lays out five text layers around the view center and animates them frame by frame. The whole
 * group scales, rotates and fades about the center of fitRect, each line reveals character by
 * character, and a filled rectangle wipes in beside the second line. notifyChanged has to run
 * before onDraw, because it computes every rect that onDraw draws into.
 */
public class WordRevealView extends TextAnimView {
    /**
     * Frames and values pair up two at a time: entries k and k+1 make one keyframe segment. The
     * four scale segments are therefore 90–130 (2.0 to 1.3), 142–184, 194–258 and 259–309, and the
     * last one ends at 0, where onDraw stops drawing.
     */
    public static final int[] scaleFrames = { 90, 130, 142, 184, 194, 258, 259, 309 };
    public static final float[] scaleValues = { 2.0f, 1.3f, 1.3f, 0.78f, 0.78f, 1.0f, 1.0f, 0.0f };

    public static final int[] rotateFrames = { 90, 130, 142, 184 };
    public static final float[] rotateValues = { 0f, -90f, -90f, 0f };

    public static final int[] fadeFrames = { 303, 309 };
    public static final float[] fadeValues = {1.0f, 0.0f};

    // Text animation
    public static final int[] line1Frames = { 42, 68 };
    /**
     * The arrays feed tracks one step off from their names: line1 drives line1RotateAnimator,
     * line2 drives line1Animator, line3 drives line2RotateAnimator and line4 drives line2Animator.
     * After that, line5, line6 and line7 drive line3Animator, line4Animator and line5Animator.
     */
    public static final float[] line1Values = { -90f, 0f };
    public static final int[] line2Frames = { 0, 40 };
    public static final float[] line2Values = { 0f, 1f };
    public static final int[] line3Frames = { 42, 78 };
    public static final float[] line3Values = { 90f, 0f };
    public static final int[] line4Frames = { 50, 90 };
    public static final float[] line4Values = { 0f, 1f };
    public static final int[] line5Frames = { 96, 144 };
    public static final float[] line5Values = { 0f, 1f };

    public static final int[] line6Frames = { 144, 198 };
    public static final float[] line6Values = { 0f, 1f };

    public static final int[] line7Frames = { 186, 230 };
    public static final float[] line7Values = { 0f, 1f };

    // Offset of the last word
    public static final int[] line8Frames = { 184, 238 };
    /**
     * The value runs from -1 to 0 and onDraw multiplies it by 0.2 times the width of line5Rect, so
     * the last word slides in from the left.
     */
    public static final float[] line8Values = { -1f, 0f };

    // Highlight rect wipe
    public static final int[] line9Frames = { 194, 258 };
    /**
     * The value is the fraction of highlightRect's width that is filled.
     */
    public static final float[] line9Values = { 0f, 1f };

    // Layout
    public RectF fitRect       = new RectF();

    /**
     * notifyChanged first builds line1Rect and line3Rect as vertical boxes, then turns them into
     * horizontal boxes of text width by text height; the other rects stay as laid out.
     */
    public RectF line1Rect        = new RectF();
    public RectF line2Rect        = new RectF();
    public RectF line3Rect        = new RectF();
    public RectF line4Rect        = new RectF();
    public RectF line5Rect        = new RectF();

    /**
     * These are measured in notifyChanged from each layer's fill paint; for layers 0 and 2 the
     * measured width becomes the vertical extent of the box.
     */
    public float line1Height      = 0f;
    public float line1Width       = 0f;
    public float line2Height      = 0f;
    public float line2Width       = 0f;

    public float line3Height      = 0f;
    public float line3Width       = 0f;

    public float line4Height      = 0f;
    public float line4Width       = 0f;

    public float line5Width       = 0f;

    /**
     * This rect sits right of line2Rect and spans the same height.
     */
    public RectF highlightRect        = new RectF();

    // Animation
    public Matrix matrix = new Matrix();

    public KeyframeTrack scaleAnimator = new KeyframeTrack();
    public KeyframeTrack rotateAnimator = new KeyframeTrack();
    public KeyframeTrack fadeAnimator = new KeyframeTrack();

    public KeyframeTrack line1RotateAnimator = new KeyframeTrack();
    public KeyframeTrack line1Animator = new KeyframeTrack();

    public KeyframeTrack line2RotateAnimator = new KeyframeTrack();
    public KeyframeTrack line2Animator = new KeyframeTrack();

    public KeyframeTrack line3Animator = new KeyframeTrack();
    public KeyframeTrack line4Animator = new KeyframeTrack();
    public KeyframeTrack line5Animator = new KeyframeTrack();
    public KeyframeTrack line5OffsetAnimator = new KeyframeTrack();

    public KeyframeTrack highlightAnimator = new KeyframeTrack();

    /**
     * drawAnimatedText uses this curve per character; its second control point has y 1.49, so the
     * curve can rise past its end value before settling.
     */
    public BezierEasing overshootInterpolator;

    public WordRevealView(Context context) {
        super(context);

        overshootInterpolator = new BezierEasing(.61f, .41f, .68f, 1.49f, false);

        // revealInterpolator drives the third scale segment; collapseInterpolator is shared by the
        // last-word slide and the highlight wipe.
        BezierEasing revealInterpolator   = new BezierEasing(.59f,   0f, .04f, .78f, false);
        BezierEasing collapseInterpolator = new BezierEasing(.48f,   0f, .12f,    1f, false);

        // The first two scale segments pass no interpolator, so they use the track's default.
        scaleAnimator.addKeyframe(scaleFrames[0], scaleFrames[1], scaleValues[0], scaleValues[1]);
        scaleAnimator.addKeyframe(scaleFrames[2], scaleFrames[3], scaleValues[2], scaleValues[3]);
        scaleAnimator.addKeyframe(scaleFrames[4], scaleFrames[5], scaleValues[4], scaleValues[5], revealInterpolator);
        scaleAnimator.addKeyframe(scaleFrames[6], scaleFrames[7], scaleValues[6], scaleValues[7], new CurveAdapter(this, 6));

        rotateAnimator.addKeyframe(rotateFrames[0], rotateFrames[1], rotateValues[0], rotateValues[1], new DelegatingInterpolator(this, 8));
        rotateAnimator.addKeyframe(rotateFrames[2], rotateFrames[3], rotateValues[2], rotateValues[3], new EasingDelegate(this, 9));

        fadeAnimator.addKeyframe(fadeFrames[0], fadeFrames[1], fadeValues[0], fadeValues[1]);

        line1RotateAnimator.addKeyframe(line1Frames[0], line1Frames[1], line1Values[0], line1Values[1]);
        line1Animator.addKeyframe(line2Frames[0], line2Frames[1], line2Values[0], line2Values[1]);
        line2RotateAnimator.addKeyframe(line3Frames[0], line3Frames[1], line3Values[0], line3Values[1]);
        line2Animator.addKeyframe(line4Frames[0], line4Frames[1], line4Values[0], line4Values[1]);
        line3Animator.addKeyframe(line5Frames[0], line5Frames[1], line5Values[0], line5Values[1]);

        line4Animator.addKeyframe(line6Frames[0], line6Frames[1], line6Values[0], line6Values[1]);
        line5Animator.addKeyframe(line7Frames[0], line7Frames[1], line7Values[0], line7Values[1]);

        line5OffsetAnimator.addKeyframe(line8Frames[0], line8Frames[1], line8Values[0], line8Values[1], collapseInterpolator);
        highlightAnimator.addKeyframe(line9Frames[0], line9Frames[1], line9Values[0], line9Values[1], collapseInterpolator);

        // One fill paint serves the highlight rectangle, and the last text layer shares its color.
        shapePaints = new Paint[] { new Paint() };
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#D31145"));

        // Layers 0 to 4 are drawn into line1Rect to line5Rect in that order by onDraw.
        textLayers = new TextLayer[] { new TextLayer(60), new TextLayer(60), new TextLayer(100), new TextLayer(100), new TextLayer(120) };
        for (int i = 0; i < textLayers.length; i++) {
            textLayers[i].setAlign(Paint.Align.LEFT);
            textLayers[i].fillPaint.setColor(Color.WHITE);
            textLayers[i].fillPaint.setFakeBoldText(true);
            textLayers[i].strokePaint.setFakeBoldText(true);
        }
        textLayers[0].text = "WE CREATE";
        textLayers[1].text = "UNIQUE";
        textLayers[2].text = "MODERN";
        textLayers[3].text = "CREATIVE";
        textLayers[4].text = "DESIGN";
        textLayers[4].fillPaint.setColor(Color.parseColor("#D31145"));
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        // spaceX and spaceY are the gaps between neighbouring lines; offsetX and offsetY keep the
        // upper lines away from the center point.
        float spaceX = 20;
        float spaceY = 20;

        float offsetX = 30;
        float offsetY = 30;

        // Each layer's fill paint is copied into one scratch paint for measuring, so the layer
        // paints are not changed.
        Paint fakePaint = new Paint();
        fakePaint.set(textLayers[0].fillPaint);
        line1Width  = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[0].text, '\n'), fakePaint);
        line1Height = measureSplit(textLayers[0].text, '\n', 20.0f, fakePaint, true);
        fakePaint.set(textLayers[1].fillPaint);
        line2Width  = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[1].text, '\n'), fakePaint);
        line2Height = measureSplit(textLayers[1].text, '\n', 20.0f, fakePaint, true);
        fakePaint.set(textLayers[2].fillPaint);
        line3Width  = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[2].text, '\n'), fakePaint);
        line3Height = measureSplit(textLayers[2].text, '\n', 20.0f, fakePaint, true);
        fakePaint.set(textLayers[3].fillPaint);
        line4Width  = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[3].text, '\n'), fakePaint);
        line4Height = measureSplit(textLayers[3].text, '\n', 20.0f, fakePaint, true);
        fakePaint.set(textLayers[4].fillPaint);
        line5Width  = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[4].text, '\n'), fakePaint);
        float line5Height = measureSplit(textLayers[4].text, '\n', 20.0f, fakePaint, true);

        float tl5Width = androidx.appcompat.widget.d_2.sum4(line1Height + line3Height, line5Width, 30.0f, 20.0f);

        PointF center = this.center;

        // line5Rect sits above center: its right edge is half of tl5Width right of center.x, and
        // its bottom is 30 px above center.y.
        line5Rect.set(center.x + tl5Width/2 - line5Width, center.y - line5Height - offsetY, center.x + tl5Width/2, center.y - offsetY);
        // line1Rect is a vertical box, with the text height as its width and the text width as its
        // height. It sits 30 px left of line5Rect and shares line5Rect's bottom.
        line1Rect.set(line5Rect.left - offsetX - line1Height, center.y - line1Width - offsetY,
                        line5Rect.left - offsetX, center.y - offsetY);

        // line2 hangs below the center line, starting at line1's left edge.
        line2Rect.set(line1Rect.left, center.y, line1Rect.left + line2Width, center.y + line2Height);

        // line3 sits to the left of line2, bottom-aligned with it
        line3Rect.set(line2Rect.left - spaceX - line3Height, line2Rect.bottom - line3Width,
                line2Rect.left - spaceX, line2Rect.bottom);

        // line4 sits spaceY below line2 and starts at line3's left edge.
        line4Rect.set(line3Rect.left, line2Rect.bottom + spaceY,
                line3Rect.left + line4Width, line2Rect.bottom + spaceY + line4Height);

        // The highlight is at least 100 px wide, or reaches line5Rect's right edge if that is
        // further.
        highlightRect.set(line2Rect.right + spaceX, line2Rect.top, Math.max(line2Rect.right + spaceX + 100, line5Rect.right), line2Rect.bottom);

        fitRect.set(line3Rect.left, Math.min(line5Rect.top, Math.min(line1Rect.top, line3Rect.top)),
                Math.max(Math.max(line5Rect.right, highlightRect.right), line4Rect.right), line4Rect.bottom);
        fitRect.inset(-fitRect.width()/10, -fitRect.height()/10);

        // Rotating -90 about the bottom-left corner turns a vertical box (L, B-w, L+h, B) into the
        // horizontal box (L-w, B-h, L, B). Text can then be drawn flat there, and onDraw turns it
        // back upright about (right, bottom).
        matrix.reset();
        matrix.setRotate(-90, line1Rect.left, line1Rect.bottom);
        matrix.mapRect(line1Rect);
        matrix.reset();
        matrix.setRotate(-90, line3Rect.left, line3Rect.bottom);
        matrix.mapRect(line3Rect);
    }

    @Override
    public float getAnimateMaxWidth() {
        // Only the width comes from fitRect; the height still comes from the superclass.
        return fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    /**
     * The state value is spread over the text length plus 5 steps. Characters before the last five
     * revealed ones sit at rest, while those five are offset by overshoot times maxHeight times
     * 1.4, and the newest has the largest eased input. For example, "UNIQUE" at state 0.5 gives
     * animRate 11 and frameCount 5, so characters 0 to 4 get eased inputs 0, 0.2, 0.4, 0.6 and
     * 0.8. At state 1 the frameCount is 11, and all six characters are at rest.
     */
    public void drawAnimatedText(Canvas canvas, TextAnimView.TextLayer textLayer, float x, float y, float maxHeight, float state) {
        if (textLayer == null) {
            return;
        }
        char[] textChars = textLayer.text.toCharArray();
        Paint fillPaint = textLayer.fillPaint;
        TextPaint strokePaint = textLayer.strokePaint;

        float textSize = fillPaint.getTextSize();

        float animRate = textChars.length + 5;
        int frameCount = (int) (animRate*state);

        for (int i = 0; i < Math.min(frameCount, textChars.length); i++) {
            char fontChar = textChars[i];

            float chh;

            // Once a character is more than five steps old its offset is exactly 0, so the text
            // settles on its baseline.
            if (i < frameCount - 5) {
                chh = 0;
            }
            else {
                float diff2 = 5 - (frameCount - i);

                float animState = diff2/5.0f;
                float overshoot = overshootInterpolator.solveY(animState);

                chh = overshoot*maxHeight*1.4f;
            }

            // The offset moves a character a quarter as far sideways as vertically; a negative
            // maxHeight moves it up instead of down.
            drawTextWithStroke(canvas, String.valueOf(fontChar), x + chh/4, y + chh, fillPaint, strokePaint);

            // The text size is set back to the value read before the loop on every pass.
            textLayer.setTextSize(textSize);

            // x advances by each glyph's measured width, so characters drawn one at a time line up
            // as a normal string would.
            x += textLayer.fillPaint.measureText(String.valueOf(fontChar));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float scale = scaleAnimator.valueAt(currentFrame);
        float degrees = rotateAnimator.valueAt(currentFrame);
        float alpha = fadeAnimator.valueAt(currentFrame);

        // Both the last scale segment and the fade reach 0 at frame 309, so nothing is drawn there
        // and the canvas is left untouched.
        if (scale <= 0 || alpha <= 0) {
            return;
        }

        // All paints are set to the group alpha here and set back to 255 at the end, because they
        // persist between frames.
        setPaintAlpha((int)(alpha*255));

        canvas.save();
        // Scale and rotation share fitRect's center as their pivot, so the layout grows and spins
        // in place.
        canvas.scale(scale, scale, fitRect.centerX(), fitRect.centerY());
        canvas.rotate(degrees, fitRect.centerX(), fitRect.centerY());

        float highlight = highlightAnimator.valueAt(currentFrame);
        if (highlight > 0) {
            // The rectangle grows rightward from its left edge; for example, a 200 px wide rect at
            // 0.5 is filled to 100 px.
            canvas.drawRect(highlightRect.left, highlightRect.top, highlightRect.left + highlight*highlightRect.width(), highlightRect.bottom, shapePaints[0]);
        }

        float line1RotateDegrees = line1RotateAnimator.valueAt(currentFrame);
        float line2RotateDegrees = line2RotateAnimator.valueAt(currentFrame);
        float line5OffsetX = line5OffsetAnimator.valueAt(currentFrame);

        float line1Alpha = line1Animator.valueAt(currentFrame);
        float line2Alpha = line2Animator.valueAt(currentFrame);
        float line3Alpha = line3Animator.valueAt(currentFrame);
        float line4Alpha = line4Animator.valueAt(currentFrame);
        float line5Alpha = line5Animator.valueAt(currentFrame);

        if (line1Alpha > 0) {
            canvas.save();
            // The first rotation stands the flattened line1Rect back upright. The second rotation,
            // animated from -90 to 0 over frames 42–68, swings the word in about its right edge's
            // center.
            canvas.rotate(90, line1Rect.right, line1Rect.bottom);
            canvas.rotate(line1RotateDegrees, line1Rect.right, line1Rect.centerY());
            // The clip allows only 30 px beyond the rect above and below, so larger character
            // offsets are cut off.
            canvas.clipRect(line1Rect.left, line1Rect.top - 30, line1Rect.right, line1Rect.bottom + 30);
            // A negative maxHeight makes characters rise from the baseline while the canvas is
            // rotated.
            drawAnimatedText(canvas, textLayers[0], line1Rect.left, line1Rect.bottom, -line1Rect.height(), line1Alpha);
            canvas.restore();
        }

        if (line2Alpha > 0) {
            canvas.save();
            // line2 swings from 90 to 0 degrees about the center of its left edge.
            canvas.rotate(line2RotateDegrees, line2Rect.left, line2Rect.centerY());
            canvas.clipRect(line2Rect.left, line2Rect.top - 30, line2Rect.right, line2Rect.bottom + 30);
            drawAnimatedText(canvas, textLayers[1], line2Rect.left, line2Rect.bottom, line2Rect.height(), line2Alpha);
            canvas.restore();
        }

        if (line3Alpha > 0) {
            canvas.save();
            // line3 gets the same upright rotation as line1 but no animated swing.
            canvas.rotate(90, line3Rect.right, line3Rect.bottom);
            canvas.clipRect(line3Rect.left, line3Rect.top - 30, line3Rect.right, line3Rect.bottom + 30);
            drawAnimatedText(canvas, textLayers[2], line3Rect.left, line3Rect.bottom, -line3Rect.height(), line3Alpha);
            canvas.restore();
        }

        if (line4Alpha > 0) {
            canvas.save();
            // line4 is drawn flat with no rotation.
            canvas.clipRect(line4Rect.left, line4Rect.top - 30, line4Rect.right, line4Rect.bottom + 30);
            drawAnimatedText(canvas, textLayers[3], line4Rect.left, line4Rect.bottom, line4Rect.height(), line4Alpha);
            canvas.restore();
        }

        if (line5Alpha > 0) {
            // For example, a 300 px wide word at offset -1 starts 60 px to the left and reaches
            // its rect by frame 238.
            float offsetX = line5Rect.width()*line5OffsetX*0.2f;

            canvas.save();
            // The clip reaches 30 px past the left edge but not past the right edge, so the word
            // is hidden as it slides in from the left.
            canvas.clipRect(line5Rect.left - 30, line5Rect.top - 30, line5Rect.right, line5Rect.bottom + 30);
            drawAnimatedText(canvas, textLayers[4], line5Rect.left + offsetX, line5Rect.bottom, -line5Rect.height(), line5Alpha);
            canvas.restore();
        }

        canvas.restore();

        // This restores full opacity so other drawing with these paints is not left faded.
        setPaintAlpha(255);
    }

    /**
     * One alpha is applied to the shape paint and to both the fill and stroke paint of all five
     * layers.
     */
    public void setPaintAlpha(int alpha) {
        shapePaints[0].setAlpha(alpha);
        textLayers[0].fillPaint.setAlpha(alpha);
        textLayers[0].strokePaint.setAlpha(alpha);
        textLayers[1].fillPaint.setAlpha(alpha);
        textLayers[1].strokePaint.setAlpha(alpha);
        textLayers[2].fillPaint.setAlpha(alpha);
        textLayers[2].strokePaint.setAlpha(alpha);
        textLayers[3].fillPaint.setAlpha(alpha);
        textLayers[3].strokePaint.setAlpha(alpha);
        textLayers[4].fillPaint.setAlpha(alpha);
        textLayers[4].strokePaint.setAlpha(alpha);
    }

    @Override
    public int getStillFrame() {
        // 258 is where the highlight wipe and the third scale segment both end, just before the
        // final shrink begins.
        return 258;
    }

    @Override
    public int getTotalFrame() {
        // 309 is the last frame of both the scale and the fade tracks.
        return 309;
    }
}
