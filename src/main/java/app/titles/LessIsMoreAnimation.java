/*
 * Draws an animated title card: a blue outlined box turns into view about its horizontal axis and
 * fades in, the text drops into the box and later drops out below it, and two large quote marks
 * slide into place at opposite corners and away again. notifyChanged must run before drawing,
 * because it measures the text and fills the word, box, quote and fit rectangles that onDraw and
 * the size getters read. The constructor fills the keyframe tracks once from the static frame and
 * value tables. Each frame, onDraw samples every track at currentFrame and feeds the values into a
 * canvas scale, a camera rotation, an alpha and the offsets of the quotes and text.
 */
package app.titles;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class LessIsMoreAnimation extends TextAnimView {
    /**
     * Whole animated area with a 10% margin on every side; getFitRect returns it, and the quote
     * marks are clipped to it.
     */
    public RectF fitBounds = new RectF();
    public RectF wordBounds = new RectF();
    /**
     * Height of the stacked text lines with a 30-pixel gap between lines; it sets the box height
     * and the text's slide distance in onDraw.
     */
    public float wordHeight = 0f;
    public float wordWidth = 0f;
    /**
     * Outline rectangle, pushed out 6 on each side so that the inner edge of its 12-pixel stroke
     * lies on the padded text area.
     */
    public RectF boxBounds = new RectF();
    /**
     * Resting rectangle of the left quote mark: one quote wide and one glyph height tall, with its
     * top on the outer edge of the box's stroke.
     */
    public RectF quoteBounds = new RectF();
    public float quoteHeight = 0f;

    /**
     * Camera and matrix are reused every frame to rotate the box about the X axis.
     */
    public Camera camera = new Camera();
    public Matrix cameraMatrix = new Matrix();

    /**
     * Tracks that onDraw samples at currentFrame; the quote tracks give multiples of the quote
     * width, so a value of 2 moves a mark by two quote widths.
     */
    public KeyframeTrack flipProgress = new KeyframeTrack();
    public KeyframeTrack rotateProgress = new KeyframeTrack();
    public KeyframeTrack fadeProgress = new KeyframeTrack();
    public KeyframeTrack scaleProgress = new KeyframeTrack();
    public KeyframeTrack quoteProgress = new KeyframeTrack();
    public KeyframeTrack quoteFadeProgress = new KeyframeTrack();
    public KeyframeTrack quoteScaleProgress = new KeyframeTrack();
    public KeyframeTrack quoteScaleFadeProgress = new KeyframeTrack();

    /**
     * Flip segment runs from frame 67 to 113, and 113 is also the still frame.
     */
    public static final int[] flipFrames = new int[] { 67, 113 }; // start -> end
    public static final float[] flipValues = new float[] { 0.85f, 1f };   // scale factor

    /**
     * Box rotation about the X axis in degrees: -90 to 0 while it enters, then 0 to 90 while it
     * leaves; at ±90 the box is edge-on.
     */
    public static final int[] rotateFrames = new int[] { 10, 110,
                                                         114, 162 };
    public static final float[] rotateValues = new float[] { -90, 0,
                                                             0, 90 };

    /**
     * Opacity of the box outline, turned into an alpha of 0..255 in onDraw.
     */
    public static final int[] fadeFrames = new int[] { 43, 72,
                                                       123, 152 };
    public static final float[] fadeValues = new float[] { 0, 1,
                                                           1, 0 };

    /**
     * Text slide state: at 1 or -1 the text is fully out and nothing is drawn, at 0 it rests; the
     * sign picks the side it is on.
     */
    public static final int[] scaleFrames = new int[] { 17, 77,
                                                        116, 154 };
    public static final float[] scaleValues = new float[] { 1, 0,
                                                            0, -1 };

    /**
     * The left quote reads these frames for both its x and its y track.
     */
    public static final int[] quoteFrames = new int[] { 24,  77,
                                                        116, 169 };
    public static final float[] quoteValues = new float[] { 2, 0,
                                                            0, 2 };

    /**
     * Frames for the right quote's x and y tracks; the last one, 172, equals getTotalFrame.
     */
    public static final int[] quoteFadeFrames = new int[] { 58, 110, 121, 172 };
    public static final float[] quoteFadeValues = new float[] { 2, 0, 0, 2 };

    public LessIsMoreAnimation(Context context) {
        super(context);

        // The lambda maps an input of 0 to 1 and an input of 1 to 0.1, and is passed where the
        // other tracks pass an easing.
        flipProgress.addKeyframe(flipFrames[0], flipFrames[1], flipValues[0], flipValues[1], value -> (1 - value) * 0.9f + 0.1f);
        rotateProgress.addKeyframe(rotateFrames[0], rotateFrames[1], rotateValues[0], rotateValues[1], new BezierEasing(0.83f, 0, 0.37f, 1f));
        rotateProgress.addKeyframe(rotateFrames[2], rotateFrames[3], rotateValues[2], rotateValues[3], new BezierEasing(0.63f, 0, 0.17f, 1f));
        fadeProgress.addKeyframe(fadeFrames[0], fadeFrames[1], fadeValues[0], fadeValues[1], new BezierEasing(0.76f, 0, 0.24f, 1f));
        fadeProgress.addKeyframe(fadeFrames[2], fadeFrames[3], fadeValues[2], fadeValues[3], new BezierEasing(0.76f, 0, 0.24f, 1f));
        scaleProgress.addKeyframe(scaleFrames[0], scaleFrames[1], scaleValues[0], scaleValues[1], new BusyEasing(BusyEasing.InOut, BusyEasing.Quart));
        scaleProgress.addKeyframe(scaleFrames[2], scaleFrames[3], scaleValues[2], scaleValues[3], new BusyEasing(BusyEasing.InOut, BusyEasing.Quart));
        quoteProgress.addKeyframe(quoteFrames[0], quoteFrames[1], quoteValues[0], quoteValues[1], new BusyEasing(BusyEasing.Out, BusyEasing.Expo));
        // The left quote's y track reuses the second half of quoteFrames and quoteValues, so it
        // starts moving at frame 116.
        quoteFadeProgress.addKeyframe(quoteFrames[2], quoteFrames[3], quoteValues[2], quoteValues[3], new BusyEasing(BusyEasing.Out, BusyEasing.Expo));
        // The right quote's tracks come from quoteFadeFrames: x moves during frames 58..110 and y
        // during 121..172.
        quoteScaleProgress.addKeyframe(quoteFadeFrames[0], quoteFadeFrames[1], quoteFadeValues[0], quoteFadeValues[1], new BusyEasing(BusyEasing.InOut, BusyEasing.Expo));
        quoteScaleFadeProgress.addKeyframe(quoteFadeFrames[2], quoteFadeFrames[3], quoteFadeValues[2], quoteFadeValues[3], new BusyEasing(BusyEasing.InOut, BusyEasing.Expo));

        // Paint 0 draws the quote glyphs at text size 280; paint 1 strokes the box, and onDraw
        // sets its alpha and width each frame.
        shapePaints = new Paint[] {
                new Paint(),
                new Paint(),
        };
        shapePaints[0].setTextSize(280);
        shapePaints[0].setTextAlign(Paint.Align.CENTER);
        shapePaints[0].setColor(Color.parseColor("#2D8DDF"));
        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#2D8DDF"));

        // One left-aligned, bold white text layer, drawn line by line with fill and stroke in
        // onDraw.
        textLayers = new TextLayer[] {
                new TextLayer(80),
        };
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "LESS IS MORE WORK.";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[0].fillPaint.setFakeBoldText(true);
        textLayers[0].strokePaint.setFakeBoldText(true);

    }

    @Override
    public void notifyChanged() {
        int width = getWidth();
        int height = getHeight();

        // Measuring goes through a copy of the fill paint, so the layer's own paint is not
        // changed.
        Paint temp = new Paint();
        temp.set(textLayers[0].fillPaint);
        wordWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), temp);
        // This 30 must match the 30-pixel line step added in onDraw, or the box will not match the
        // drawn lines.
        wordHeight = measureSplit(textLayers[0].text, '\n', 30, temp, true);

        // The text block is centred on the view centre; later code reads only the left, the top
        // and the height of wordBounds.
        float left = center.x - wordWidth / 2f;
        float top = center.y - wordHeight / 2f;
        wordBounds.set(left, top, left, center.y + wordHeight / 2f);

        // Padding is 70 above and below and 100 left and right: a 600x200 text block gives an
        // 800x340 box before the 6-pixel stroke allowance.
        float boxHeightValue = wordHeight + 70 * 2;
        float boxWidthValue = wordWidth + 100 * 2;
        boxBounds.set(
                center.x - boxWidthValue / 2f - 6,
                center.y - boxHeightValue / 2f - 6,
                center.x + boxWidthValue / 2f + 6,
                center.y + boxHeightValue / 2f + 6
        );

        temp.set(shapePaints[0]);
        Rect bounds = new Rect();
        // Bounds of a capital and both quote marks give a height that covers either glyph; only
        // the height is kept.
        temp.getTextBounds("A“”", 0, 3, bounds);
        quoteHeight = Math.abs(bounds.height());
        float quoteWidth = temp.measureText("“",  0, 1);
        // half of the full span: both quote marks, the gaps and the box
        float halfTotalWidth = (quoteWidth * 2 + (boxWidthValue + 70 * 2 + 12 * 2)) / 2f;
        float qLeft = center.x - halfTotalWidth;
        // 12 above the padded box top is 6 above boxBounds.top, the outer edge of the 12-pixel
        // stroke.
        float qTop = center.y - boxHeightValue / 2f - 12;
        float qBottom = qTop + quoteHeight;
        quoteBounds.set(qLeft, qTop, qLeft + quoteWidth, qBottom);

        // The fit span covers both quotes, the box and its stroke; 10% of its width and height is
        // then added on each side, so a 1200-wide span grows by 120 on the left and 120 on the
        // right.
        float fitLeft = center.x - halfTotalWidth;
        float fitRight = center.x + halfTotalWidth;
        float fitTop = center.y - boxHeightValue / 2f - 12;
        float fitBottom = center.y + boxHeightValue / 2f + 12;
        fitBounds.set(
                fitLeft - (fitRight - fitLeft) * 0.1f,
                fitTop - (fitBottom - fitTop) * 0.1f,
                fitRight + (fitRight - fitLeft) * 0.1f,
                fitBottom + (fitBottom - fitTop) * 0.1f
        );
    }

    @Override
    public float getAnimateMaxWidth() {
        // Meaningful only after notifyChanged has set fitBounds; before that the rectangle is
        // empty and this returns 0.
        return fitBounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public RectF getFitRect() {
        // Returns the field itself rather than a copy, so later notifyChanged calls change what
        // callers hold.
        return fitBounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Scales the whole scene about the centre; the last restore in onDraw undoes this save.
        float flipValue = flipProgress.valueAt(currentFrame);
        canvas.save();
        canvas.scale(flipValue, flipValue, center.x, center.y);

        float rotateValue = rotateProgress.valueAt(currentFrame);
        float fadeValue = fadeProgress.valueAt(currentFrame);
        // Each quote offset is its track value times the quote width: a value of 2 with a 150-wide
        // quote gives 300.
        float quotesLeftDx = quoteProgress.valueAt(currentFrame) * quoteBounds.width();
        float quotesLeftDy = quoteFadeProgress.valueAt(currentFrame) * quoteBounds.width();
        float quotesRightDx = quoteScaleProgress.valueAt(currentFrame) * quoteBounds.width();
        float quotesRightDy = quoteScaleFadeProgress.valueAt(currentFrame) * quoteBounds.width();

        // draw box bounds
        if (fadeValue > 0) {
            // Saving and restoring the camera means rotateX always starts from no rotation,
            // whatever earlier frames did.
            camera.save();
            cameraMatrix.reset();
            camera.rotateX(rotateValue);
            camera.getMatrix(cameraMatrix);
            camera.restore();
            // Dividing the two perspective entries by the screen density weakens the perspective
            // distortion on higher-density screens.
            float density = getContext().getResources().getDisplayMetrics().density;
            float[] values = new float[9];
            cameraMatrix.getValues(values);
            values[Matrix.MPERSP_0] /= density;
            values[Matrix.MPERSP_1] /= density;
            cameraMatrix.setValues(values);
            // The pre- and post-translates move the rotation pivot to the box centre; without them
            // the box would turn about the canvas origin.
            cameraMatrix.preTranslate(-center.x, -boxBounds.centerY());
            cameraMatrix.postTranslate(center.x, boxBounds.centerY());

            // For example, a fadeValue of 0.5 gives an alpha of 127.
            shapePaints[1].setAlpha((int) (fadeValue * 255));
            shapePaints[1].setStrokeWidth(12);
            canvas.save();
            canvas.concat(cameraMatrix);
            canvas.drawRect(boxBounds, shapePaints[1]);
            canvas.restore();
        }


        // draw quotes
        if (currentFrame > quoteFrames[0] && currentFrame < quoteFrames[3]) {
            canvas.save();
            canvas.clipRect(fitBounds);
            canvas.drawText("“", quoteBounds.centerX() + quotesLeftDx, quoteBounds.bottom + quotesLeftDy, shapePaints[0]);
            canvas.restore();
        }

        if (currentFrame > quoteFadeFrames[0] && currentFrame < quoteFadeFrames[3]) {
            canvas.save();
            canvas.clipRect(fitBounds);
            // Turning the canvas 180 degrees about the centre puts the same quote geometry at the
            // opposite corner, upside down, so one set of bounds serves both marks; on screen its
            // offsets also point the opposite way.
            canvas.rotate(180, center.x, center.y);
            canvas.drawText("“", quoteBounds.centerX() + quotesRightDx, quoteBounds.bottom + quotesRightDy, shapePaints[0]);
            canvas.restore();
        }

        float scaleValue = scaleProgress.valueAt(currentFrame);
        canvas.save();
        // The clip is inset 6 from boxBounds vertically, which is the inner edge of the stroke, so
        // sliding text vanishes at the box's inner edge.
        canvas.clipRect(boxBounds.left, boxBounds.top + 6, boxBounds.right, boxBounds.bottom - 6);
        {
            TextLayer textLayer = textLayers[0];
            float x = wordBounds.left;
            // y starts one line height below the block top; h, the slide distance, is the block
            // height plus the 70 padding.
            float y = wordBounds.top + measureLineHeight(textLayers[0].fillPaint);
            float h = wordBounds.height() + 70f;

            if (textLayer != null) {
                // absScaleValue measures how settled the text is: a scaleValue of 0 gives 1 (at
                // rest) and ±1 gives 0; symbol is 1 for positive values and -1 otherwise.
                float absScaleValue = Math.abs(scaleValue);
                absScaleValue = 1f - absScaleValue;
                int symbol = (scaleValue > 0) ? 1 : -1;

                Paint fillPaint = textLayer.fillPaint;
                TextPaint strokePaint = textLayer.strokePaint;
                String[] strings = splitText(textLayer.text, '\n'); // 已经分成了若干行字符串
                for (String string : strings) { // 这一行的字符串
                    String[] words = splitText(string, '\n'); // pieces of this line
                    float baseX = x;
                    for (int i = 0; i < words.length; i++) {
                        // Piece i owns the slice i/n..(i+1)/n of absScaleValue, so the pieces of a
                        // line settle one after another.
                        float upperBound = (i + 1) / (float) words.length;
                        float lowerBound = i / (float) words.length;

                        // Pieces whose slice has passed are drawn at rest, the piece whose slice
                        // holds the value is shifted, and once a piece has not yet started the
                        // rest of the line is skipped.
                        if (absScaleValue >= upperBound) { // 画未变动部分
                            drawTextWithStroke(canvas, words[i], x, y, fillPaint, strokePaint);
                        } else if (absScaleValue > lowerBound) { // 画平移部分
                            // With one piece, a scaleValue of 0.4 gives absScaleValue 0.6 and an
                            // offset of 0.4*h, so the piece sits 0.4h above rest; a scaleValue of
                            // -0.4 gives -0.4*h, below rest.
                            float offset = (upperBound - absScaleValue) * words.length * symbol * h;
                            drawTextWithStroke(canvas, words[i], x, y - offset, fillPaint, strokePaint);
                        }
                        else
                            break; // 画完了，下面的都不画了
                        // Advances past the piece plus one space.
                        x += fillPaint.measureText(words[i] + " ", 0, words[i].length() + 1);
                    }

                    // Resets x for each line; the 30-pixel gap matches the measureSplit call in
                    // notifyChanged.
                    x = baseX;
                    y += measureLineHeight(fillPaint) + 30;
                }
            }
        }
        // The first restore drops the text clip; the second undoes the flip scale from the start
        // of onDraw.
        canvas.restore();
        canvas.restore();
    }

    @Override
    public int getTotalFrame() {
        // The last frame matches the end of the right quote's y track.
        return 172;
    }

    @Override
    public int getStillFrame() {
        // At frame 113 every track sits at its rest value: flip done, box flat and opaque, text
        // settled, quotes in place.
        return 113;
    }
}
