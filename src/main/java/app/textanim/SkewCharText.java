/*
 * Splits the laid-out text into single characters and runs each one through a 1500 ms cycle of
 * distortions. The cycle is a horizontal skew with vertical stretch that grows and shrinks, then a
 * tilt about the X axis through Camera, then the same skew mirrored. onLayoutReady gives each
 * character its own random speed and skew strength, so the characters drift out of step. onDraw
 * reuses one Matrix and one Camera for every character. It needs onLayoutReady to have run first
 * so that chars and mCamera exist.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class SkewCharText extends TextAnimView {

    public List<TextLine> lines;

    public List<CharItem> chars;

    public Matrix matrix = new Matrix();
    public Camera mCamera;

    public SkewCharText(Context context) {
        super(context);

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);
        textLayers[0].text = "Double\nTap to\nAdd Text";
        textLayers[0].fillPaint.setStyle(Paint.Style.FILL);

        layoutText();
    }

    @Override
    public void onLayoutReady(StaticLayout staticLayout) {
        lines = new ArrayList<>();
        chars = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                TextLine line = new TextLine(staticLayout, i, contentOrigin);
                lines.add(line);
                // Creates one CharItem per character of the line, with its x range taken from the
                // line's charX and charWidths.
                for (int c = 0; c < line.end - line.start; c++) {
                    CharItem charItem = new CharItem(line.text.charAt(c),
                            line.charX[c],
                            line.top,
                            line.charX[c] + line.charWidths[c],
                            line.centerY,
                            line.baseline);
                    // speed ranges from 1.0 to 2.9 and skewAmount from 0.5 to 1.4, both in steps
                    // of 0.1.
                    charItem.speed = (10 + new Random().nextInt(20)) / 10f;
                    charItem.skewAmount = (5 + new Random().nextInt(10)) / 10f;
                    chars.add(charItem);
                }
            }
        }

        mCamera = new Camera();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long curTime = getNewVersionLocalTime();
        for (CharItem charItem : chars) {
            float skew = charItem.skewAmount;
            long duration = 1500;
            // Scales the time by the character's speed and wraps it into 0..1499. For example,
            // curTime 1000 at speed 1.8 gives 1800, which wraps to 300 and falls in the second
            // phase.
            long time = (long) (curTime * charItem.speed);
            if (time >= duration) {
                time = time - (time / duration) * duration;
            }
            canvas.save();
            // Saving and restoring the camera keeps one character's rotateX from adding onto the
            // next character's rotation.
            mCamera.save();
            // The transform pivot is the horizontal middle of the glyph, at the line's centerY.
            float px = (charItem.startX + charItem.endX) / 2;
            float py = (charItem.centerY);

            // 0..250 ms: skew grows to a quarter of skewAmount and height grows by the same amount. Each
            // setSkew starts over from a fresh matrix.
            if (time < 250) {
                matrix.setSkew(skew * (time / 1000f), 0);
                matrix.preScale(1, (1 + skew * (time / 1000f)));
            } else if (time < 500) {
                // This mirrors the first phase: rest is 0.25 at 250 ms and zero at 500 ms, which
                // returns the glyph to no skew and no stretch.
                float rest = (500 - time) / 1000f;
                matrix.setSkew(skew * rest, 0);
                matrix.preScale(1, (1 + skew * rest));
            } else if (time < 750) {
                // The tilt grows to 45 * skewAmount degrees at 750 ms and falls back to zero by
                // 1000 ms. getMatrix replaces the matrix contents.
                float rotateX = 45 * skew * (time - 500) / 250f;
                mCamera.rotateX(rotateX);
                mCamera.getMatrix(matrix);
            } else if (time < 1000) {
                float rotateX = 45 * skew * (1000 - time) / 250f;
                mCamera.rotateX(rotateX);
                mCamera.getMatrix(matrix);
            } else if (time < 1250) {
                // Same rise and fall as the first two phases, but with the skew direction
                // reversed.
                matrix.setSkew(-skew * ((time - 1000) / 1000f), 0);
                matrix.preScale(1, (1 + skew * ((time - 1000) / 1000f)));
            } else if (time < 1500) {
                matrix.setSkew(-skew * ((1500 - time) / 1000f), 0);
                matrix.preScale(1, (1 + skew * ((1500 - time) / 1000f)));
            }

            // Moving the pivot to the origin before the transform and back afterwards makes the
            // skew, scale and camera tilt act around the glyph centre instead of the canvas
            // origin.
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
            canvas.concat(matrix);
            drawTextWithStroke(canvas,
                    charItem.ch + "",
                    charItem.startX,
                    charItem.baseline,
                    textLayers[0].fillPaint,
                    textLayers[0].strokePaint);

            matrix.reset();

            mCamera.restore();
            canvas.restore();
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public static class CharItem {
        public char ch;
        public float startX, endX;
        public float baseline, centerY;

        public float speed;
        public float skewAmount;

        public CharItem(char ch, float startX, float top, float endX, float centerY, float baseline) {
            this.ch = ch;
            this.startX = startX;
            this.endX = endX;
            this.centerY = centerY;
            this.baseline = baseline;
        }

    }

}
