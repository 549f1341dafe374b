/*
 * Draws a centred picture that pops in with a scale overshoot, and below it the layer's text,
 * whose characters drop from below into place while swinging from a tilt to level, staggered by
 * their order. notifyChanged splits the text into AnimatedLine and AnimatedChar objects and gives
 * each character its own move and rotate tracks, shifted by a per-character delay. onDraw then
 * samples those tracks and charCurve at currentFrame. onDraw also reads the sizes notifyChanged
 * computes (logoWidth, textHeight) for placement and clipping, so notifyChanged must run before a
 * frame is drawn.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import anim.view.TextAnimView;
import keyframe.KeyframeTrack;
import app.callback2.DispatchCallbacks;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Character-rotation text animation scene.
 * <p>
 * Characters rise into place one after another while rotating.
 * Picture uses scale animation only.
 * </p>
 */
public class CharacterRotateAnim extends TextAnimView {

    /** Animation state for each character */
    public static class AnimatedChar {
        /**
         * Vertical offset track for this character; onDraw treats a null track as zero offset.
         */
        public KeyframeTrack moveCurve;
        /**
         * Rotation track in degrees, pivoting on the character's drawing point; onDraw treats null
         * as no rotation.
         */
        public KeyframeTrack rotateCurve;
        public String text;
        public AnimatedChar(String t) { text = t; }
    }

    /** Animation state for each line */
    public static class AnimatedLine {
        public String text;
        public List<AnimatedChar> chars = new ArrayList<>();
    }

    // Font size
    private static final float FONT_SIZE = 48f;

    // Keyframes
    public static final int[] fadeFrames = {0, 45, 120};
    /**
     * Per-character move keyframes before the delay is added: the offset goes 300 to 30 over
     * frames 36–45, then 30 to -5 over 45–78 (a small overshoot), then -5 to 0 over 78–102.
     */
    public static final int[] charFrames = {36, 45, 78, 102};
    /**
     * Per-character rotation keyframes: 45 to -10 degrees over frames 45–78, then -10 to 0 over
     * 78–114. The last entry also sets the stagger budget in notifyChanged.
     */
    public static final int[] lineFrames = {45, 78, 114};

    // State
    public List<AnimatedLine> lines = new ArrayList<>();
    public float maxHeight;
    public float maxWidth;
    /**
     * charScale is the stagger in frames per character, recomputed by notifyChanged.
     */
    public float logoWidth, textHeight, charScale = 4;

    // Picture drawing
    public KeyframeTrack charCurve = new KeyframeTrack();
    public RectF drawRect = new RectF();
    public Paint drawPaint = new Paint();
    public Matrix drawMatrix = new Matrix();

    /** Constructor */
    public CharacterRotateAnim(Context context) {
        super(context);
        textLayers = new TextLayer[]{ new TextLayer(FONT_SIZE) };
        textLayers[0].text = "Your logo here";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#D3D3D3"));

        // Picture scale overshoots from 0 to 1.19 by frame 45, then settles to 1 by frame 120.
        charCurve.addKeyframe(fadeFrames[0], fadeFrames[1], 0f, 1.19f,
                new androidx.core.view.a_2(this, 25));
        charCurve.addKeyframe(fadeFrames[1], fadeFrames[2], 1.19f, 1f,
                new DispatchCallbacks(this, 26));

        loadPictures();
    }

    @Override
    public void notifyChanged() {
        logoWidth = measureLayerWidth(textLayers[0]);
        textHeight = measureSplit(textLayers[0].text, '\n',
                16f, textLayers[0].fillPaint, true);
        maxHeight = Math.max(316f, logoWidth + 60f);
        // Twice the text height plus a fixed 267 pixels.
        maxWidth = (textHeight + 227f + 40f) * 2;

        lines.clear();
        String[] lineStrs = textLayers[0].text.split("\n");
        // Spreads the start times over the 64 frames between the last rotation keyframe and frame
        // 178: with the 14-character default text, charScale is 64/14 ≈ 4.57. The length counts
        // newline characters, which get no delay slot, so on multi-line text the spread ends a
        // little early. Empty text makes the ratio infinite, but then no character is built.
        charScale = (178 - lineFrames[2]) * 1f
                / textLayers[0].text.length();

        int charIndex = 0;
        for (int i = 0; i < lineStrs.length; i++) {
            String lineStr = lineStrs[i];
            AnimatedLine al = new AnimatedLine();
            al.text = lineStr;
            char[] charArray = lineStr.toCharArray();
            for (int j = 0; j < charArray.length; j++) {
                char ch = charArray[j];
                KeyframeTrack moveCurve = new KeyframeTrack();
                // Truncated delay; for the default text, character 13 gets (int)(13 × 4.57) = 59,
                // so its rotation ends at frame 114 + 59 = 173, before getTotalFrame's 181.
                int delay = (int) (charIndex * charScale);
                moveCurve.addKeyframe(charFrames[0] + delay,
                        charFrames[1] + delay, 300f, 30f);
                moveCurve.addKeyframe(charFrames[1] + delay,
                        charFrames[2] + delay, 30f, -5f);
                moveCurve.addKeyframe(charFrames[2] + delay,
                        charFrames[3] + delay, -5f, 0f);

                KeyframeTrack rotateCurve = new KeyframeTrack();
                rotateCurve.addKeyframe(lineFrames[0] + delay,
                        lineFrames[1] + delay, 45f, -10f);
                rotateCurve.addKeyframe(lineFrames[1] + delay,
                        lineFrames[2] + delay, -10f, 0f);

                AnimatedChar ac = new AnimatedChar(String.valueOf(ch));
                ac.moveCurve = moveCurve;
                ac.rotateCurve = rotateCurve;
                al.chars.add(ac);
                charIndex++;
            }
            lines.add(al);
        }
    }

    @Override
    public void applyAnimItem(HTTextAnimItem animItem, int totalTotalFrame,
                               int totalKeepFrame, int introFrameCount,
                               boolean hasOutro, int outroFrameCount) {
        super.applyAnimItem(animItem, totalTotalFrame, totalKeepFrame,
                introFrameCount, hasOutro, outroFrameCount);
    }

    @Override
    public float getAnimateMaxWidth() {
        // Returns the value set in notifyChanged as max(316, logoWidth + 60).
        return maxHeight;
    }

    @Override
    public float getAnimateMaxHeight() {
        return maxWidth;
    }

    @Override
    public int getTotalFrame() {
        return 181;
    }

    @Override
    public int getStillFrame() {
        return 180;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Picture drawing (scale only)
        if (pictures[0] != null && !pictures[0].isRecycled()) {
            canvas.save();
            drawMatrix.reset();
            float pcx = center.x;
            float pcy = center.y;
            float half = 128f;
            // A 256-pixel square centred on the view, the picture's unscaled size.
            drawRect.set(pcx - half, pcy - half, pcx + half, pcy + half);

            float scale = charCurve.valueAt(currentFrame);
            // Scaling about the square's centre keeps the picture centred while it grows.
            drawMatrix.postScale(scale, scale, pcx, pcy);
            drawMatrix.mapRect(drawRect);
            canvas.drawBitmap(pictures[0], pictureBounds[0], drawRect,
                    drawPaint);
            canvas.restore();
        }

        // Text drawing
        canvas.save();
        float left = center.x;
        // The text block starts 227 pixels below the centre, which is 99 below the picture's
        // unscaled bottom edge, and is shifted by half the text height.
        float baseY = center.y + 128f + 99f + textHeight / 2f;
        // Clip to show text on both sides (0.7x logoWidth per side)
        canvas.clipRect(left - logoWidth * 0.7f, baseY - 99f,
                left + logoWidth * 0.7f, baseY + textHeight * 1.2f);

        float baseline = baseY
                + measureLineHeight(textLayers[0].fillPaint) / 2f;

        for (int j = 0; j < lines.size(); j++) {
            AnimatedLine line = lines.get(j);
            float x = androidx.appcompat.widget.a_2.centeredTextStart(textLayers[0].fillPaint,
                    line.text, 2.0f, left);

            for (int i = 0; i < line.chars.size(); i++) {
                AnimatedChar ch = line.chars.get(i);
                float dy = ch.moveCurve != null
                        ? ch.moveCurve.valueAt(currentFrame) : 0f;
                float rotate = ch.rotateCurve != null
                        ? ch.rotateCurve.valueAt(currentFrame) : 0f;
                float charWidth = textLayers[0].fillPaint.measureText(ch.text);
                float charHeight = measureLineHeight(
                        textLayers[0].fillPaint);
                // Draws at the character's midpoint, matching the centre alignment set in the
                // constructor, while x tracks the left edge.
                float cx = x + charWidth / 2f;
                float cy = androidx.appcompat.widget.b_2.centeredStartPlus(charHeight, 2.0f,
                        baseline, dy);

                // Rotation pivots on the drawing point. The sign is flipped so the second rotate
                // below undoes it; without that, each tilt would carry over to every later
                // character.
                if (rotate != 0f) {
                    canvas.rotate(rotate, cx, cy);
                    rotate = -rotate;
                }
                canvas.drawText(ch.text, cx, cy, textLayers[0].fillPaint);
                // The outline is drawn over the fill only when a stroke paint exists with non-zero
                // width.
                if (textLayers[0].strokePaint != null
                        && textLayers[0].strokePaint.getStrokeWidth() != 0) {
                    canvas.drawText(ch.text, cx, cy,
                            textLayers[0].strokePaint);
                }
                if (rotate != 0f) {
                    canvas.rotate(rotate, cx, cy);
                }
                x += charWidth;
            }
            // The next line starts one line height plus 32 pixels lower.
            baseline += measureLineHeight(textLayers[0].fillPaint) + 16f * 2f;
        }
        canvas.restore();
    }

}
