/*
 * Makes each character stretch vertically in a damped wave. onLayoutReady turns every character of
 * each non-empty line into a WaveChar with a start time. onDraw scales each started character's
 * height about its line's bottom by a factor that rises once, then swings with shrinking amplitude
 * until it settles at 1.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;

public class WaveText extends TextAnimView {
    /**
     * Shared by all characters; setScale overwrites it for each one, so every character's
     * transform starts fresh.
     */
    public Matrix matrix = new Matrix();

    public WaveText(Context context) {
        super(context);
        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);
        textLayers[0].text = "Double\nTap to\nAdd Text";
        layoutText();
    }

    public List<WaveChar> chars;

    @Override
    public void onLayoutReady(StaticLayout layout) {
        chars = new ArrayList<>();
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineStart(i) == layout.getLineEnd(i)) {
                continue;
            }
            TextLine line = new TextLine(layout, i, contentOrigin);
            // Start times restart at 0 on each line and after each space, so every word waves from
            // its first letter. In "Tap to", T, a, p and the space start at 0, 150, 300 and 450,
            // and t and o at 0 and 150.
            long count = 0;
            for (int j = 0; j < line.end - line.start; j++) {
                char c = line.text.charAt(j);
                WaveChar char0 = new WaveChar(line, j, i);
                char0.startTime = count;
                count = (long) (count + 150f);
                chars.add(char0);
                if (c == ' ') {
                    count = 0;
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long newVersionLocalTime = getNewVersionLocalTime();
        for (WaveChar char0 : chars) {
            if (char0.startTime > newVersionLocalTime) {
                continue;
            }
            canvas.save();
            float cx = (char0.right - char0.left) / 2;
            float cy = char0.pivotY;
            // Age is converted at 1.2 ms per degree; degree holds that angle in radians and cycle
            // holds it in degrees.
            float degree = (float) (Math.PI / 180 * ((newVersionLocalTime - char0.startTime) / 1.2));
            float scale = 0;
            double cycle = (newVersionLocalTime - char0.startTime) / 1.2;
            // For the first 432 ms there is one positive hump, peaking at 5 at 216 ms, which gives
            // a 1.5x height after the division by 10.
            if (cycle < 180 * 2) {
                scale = (float) (5 * Math.sin(degree * 0.5));
            } else if (cycle < 180 * 3) {
                scale = (float) (-3 * (Math.sin(degree)));
            } else if (cycle - 180 < 180 * 4) {
                scale = (float) (-2 * (Math.sin(degree)));
            } else if (cycle - 180 < 180 * 5) {
                scale = (float) (-1 * (Math.sin(degree)));
            } else if (cycle - 180 < 180 * 6) {
                scale = (float) (-0.5 * (Math.sin(degree)));
            } else if (cycle - 180 < 180 * 7) {
                scale = (float) (-0.3 * (Math.sin(degree)));
            } else if (cycle - 180 < 180 * 9) {
                scale = (float) (-0.2 * (Math.sin(degree)));
            } else if (cycle - 180 < 180 * 11) {
                scale = (float) (-0.1 * (Math.sin(degree)));
            }
            scale /= 10;
            matrix.setScale(1, 1 + scale);
            // Translating by the pivot before and after makes the y-scale act about pivotY rather
            // than the canvas origin.
            matrix.preTranslate(-cx, -cy);
            matrix.postTranslate(cx, cy);
            canvas.concat(matrix);
            drawTextWithStroke(canvas, char0.symbol + "", char0.left, char0.baseY,
                    textLayers[0].fillPaint, textLayers[0].strokePaint);
            matrix.reset();
            canvas.restore();
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public static class WaveChar {
        public float left;
        public float right;
        public float pivotY;
        public float baseY;
        public char symbol;
        public long startTime;

        public WaveChar(TextLine line, int index, int viewLayoutLine) {
            symbol = line.text.charAt(index);
            left = line.charLefts[index];
            right = line.charLefts[index] + line.charWidths[index];
            pivotY = line.bottom;
            baseY = line.baseline;
        }
    }
}
