/*
 * Flashes characters in at jittered random times inside a stroked frame, then wipes the whole
 * block diagonally into inverted colours and fades it out. onLayoutReady fills one shared pool of
 * delay slots, and CharLine constructors draw from it without replacement. applyAnimItem captures
 * the current colours and their inversions. onDraw writes these back onto the shared paints on
 * every frame. Its two phases overlap from 2500 to 2800 ms, and their slanted clips split the
 * canvas along one moving edge, so the original look gives way to the inverted one.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.ArrayList;
import java.util.List;

//字符随机闪现，随后反色斜向擦入
public class RandomCharText extends TextAnimView {
    public List<CharLine> lines;
    public float padding;
    public RectF bounds;
    public Path clipPath;
    public float wipeWidth = 200;
    public int fillColor;
    public int strokeColor;
    public int shadowColor;
    public int invertedFillColor;
    public int invertedStrokeColor;
    public int invertedShadowColor;
    public long totalDuration;
    public long charStep;
    public long fadeDuration;

    public static class CharLine extends TextLine {
        public long[] charDelays;
        public long maxDelay;

        public CharLine(Layout layout, int line, PointF offset, List<Integer> delays, long delayRange) {
            super(layout, line, offset);
            charDelays = new long[text.length()];
            for (int i = 0; i < text.length(); i++) {
                // Each call removes a random entry from the shared pool, so a slot taken here is
                // gone for every later character and line. The pool needs at least one entry per
                // character drawn, since remove on an empty list throws.
                int delay = delays.remove((int) (Math.random() * delays.size()));
                // The slot is jittered by up to half a step either way and scaled by delayRange:
                // slot 3 with a random 0.7 and range 71 gives (3 + 0.2) * 71 = 227 ms. Slot 0 can
                // give a negative delay, which shows the character from the first frame.
                charDelays[i] = (long) ((delay + Math.random() - 0.5) * delayRange);
                if (charDelays[i] > maxDelay) {
                    maxDelay = charDelays[i];
                }
            }
        }
    }


    public RandomCharText(Context context) {
        super(context);
        // This is 10 dp in pixels; it is both the frame stroke width and the unit for the frame
        // margins in bounds.
        padding = getResources().getDisplayMetrics().density * 10;
        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();
        shapePaints[0].setColor(0xffffffff);
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setStrokeWidth(padding);
        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0f);
        textLayers[0].text = "Double\nTap to\nAdd Text";
        textLayers[0].fillPaint.setColor(0xffffffff);
        layoutText();
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        defaultDuration = 4500;
        fadeDuration = 200;
        List<Integer> delays = new ArrayList<>();
        String str = textLayers[0].text;
        // Two thirds of the characters get distinct slots from 0 to appearCount - 1, and the rest
        // reuse random slots in that range. For the 22-character placeholder, appearCount is 14
        // and charStep is 1000 / 14 = 71 ms, so every appearance falls within about the first
        // second.
        int appearCount = str.length() * 2 / 3;
        for (int i = 0; i < str.length(); i++) {
            if (i < appearCount) {
                delays.add(i);
            } else {
                delays.add((int) (Math.random() * appearCount));
            }
        }
        // The guard stops a text shorter than two characters from dividing by zero.
        charStep = 1000 / (appearCount == 0 ? 1 : appearCount);
        lines = new ArrayList<>();
        // totalDuration ends as the latest character delay; onDraw times the group blink from it.
        totalDuration = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineStart(i) == layout.getLineEnd(i)) {
                continue;
            }
            CharLine line = new CharLine(layout, i, contentOrigin, delays, charStep);
            lines.add(line);
            if (line.maxDelay > totalDuration) {
                totalDuration = line.maxDelay;
            }
        }
        bounds = new RectF(contentRect.left - padding * 3, contentRect.top - padding * 2, contentRect.right + padding * 3, contentRect.bottom + padding * 2);
        clipPath = new Path();
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    @Override
    public void applyAnimItem(HTTextAnimItem animItem, int cycleDuration, int duration, int type, boolean reverse, int loopType) {
        super.applyAnimItem(animItem, cycleDuration, duration, type, reverse, loopType);
        // Read after super has applied the item, so the first phase can restore these originals
        // after the second phase has left the shared paints inverted. shadowColor comes from the
        // stroke paint and strokeColor from the frame paint.
        fillColor = textLayers[0].fillPaint.getColor();
        strokeColor = shapePaints[0].getColor();
        shadowColor = textLayers[0].strokePaint.getColor();
        invertedFillColor = invertColor(fillColor);
        invertedStrokeColor = invertColor(strokeColor);
        invertedShadowColor = invertColor(shadowColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long time = getNewVersionLocalTime();

        //逐字闪现，末尾斜向擦除
        if (time < 2800) {
            // The second phase leaves these shared paints inverted and faded at the end of each
            // frame, so they are reset here before drawing.
            textLayers[0].fillPaint.setColor(fillColor);
            textLayers[0].strokePaint.setColor(shadowColor);
            shapePaints[0].setColor(strokeColor);
            canvas.save();
            // From 2500 to 2800 ms this phase keeps only the part right of a slanted edge. The top
            // x of the edge is bounds.left + (bounds.width() + wipeWidth) * progress, and its
            // bottom is wipeWidth further left. At progress 1 the bottom reaches bounds.right and
            // nothing of this phase is left. The path reaches 100 px above and below bounds, so
            // the frame stroke is covered too.
            if (time > 2500) {
                float progress = (time - 2500) * 1f / 300;
                clipPath.reset();
                clipPath.moveTo(getWidth(), bounds.top - 100);
                clipPath.lineTo(bounds.left + (bounds.width() + wipeWidth) * progress, bounds.top - 100);
                clipPath.lineTo(bounds.left + (bounds.width() + wipeWidth) * progress - wipeWidth, bounds.bottom + 100);
                clipPath.lineTo(getWidth(), bounds.bottom + 100);
                clipPath.close();
                canvas.clipPath(clipPath);
            }
            // The frame fades in from 640 to 1360 ms through easeCurve.
            if (time > 640) {
                float progress = (time - 640) * 1f / 720;
                if (progress > 1) {
                    progress = 1;
                }
                progress = easeCurve(progress);
                shapePaints[0].setAlpha((int) (progress * 255));
                canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, shapePaints[0]);
            }
            // From 1000 to 2800 ms the block narrows by up to 5% horizontally; the translate pair
            // puts the scale pivot at the view's horizontal centre.
            if (time > 1000) {
                canvas.translate(getWidth() / 2, 0);
                float progress = (time - 1000) * 1f / 1800;
                if (progress > 1) {
                    progress = 1;
                }
                canvas.scale(1 - progress * 0.05f, 1);
                canvas.translate(-getWidth() / 2, 0);
            }
            for (CharLine line : lines) {
                for (int i = 0; i < line.text.length(); i++) {
                    if (time >= line.charDelays[i]) {
                        double wave;
                        // All shown characters blink together for the first 200 ms of each
                        // half-period of totalDuration, from totalDuration / 2 until totalDuration
                        // + 200. Below a totalDuration of 2 there is no half-period, so nothing
                        // blinks.
                        long blinkTime = totalDuration < 2 ? 200 : time % (totalDuration / 2);
                        long showDuration = totalDuration + 200;
                        if (time < showDuration && time > totalDuration / 2 && blinkTime < 200) {
                            wave = Math.sin(blinkTime * 1f / 200 * (Math.PI * 3) - Math.PI / 2);
                        } else {
                            // A character's own flicker: sin(progress * 5π - π/2) runs from -1 to
                            // +1 through two and a half cycles over fadeDuration. This gives rapid
                            // flashes from alpha 0 to 255, after which the character stays opaque.
                            float progress = (time - line.charDelays[i]) * 1f / fadeDuration;
                            if (progress > 1) {
                                progress = 1;
                            }
                            wave = Math.sin(progress * (Math.PI * 5) - Math.PI / 2);
                        }
                        // Maps the wave from -1..1 onto 0..1; each character sets the layer alpha
                        // right before its own draw.
                        float progress = (float) ((wave + 1) / 2);
                        textLayers[0].setAlpha((int) (progress * 255));
                        drawTextWithStroke(canvas, String.valueOf(line.text.charAt(i)), line.charX[i], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
                    }
                }
            }
            canvas.restore();
        }

        //反色文字斜向擦入，最后淡出
        if (time > 2500) {
            textLayers[0].fillPaint.setColor(invertedFillColor);
            textLayers[0].strokePaint.setColor(invertedShadowColor);
            shapePaints[0].setColor(invertedStrokeColor);
            if (time < 2800) {
                float progress = (time - 2500) * 1f / 300;
                clipPath.reset();
                // Mirror of the first phase's clip: the same moving edge, but keeping the left
                // side, so the inverted block is wiped in exactly where the original is wiped
                // away.
                clipPath.moveTo(0, bounds.top - 100);
                clipPath.lineTo(bounds.left + (bounds.width() + wipeWidth) * progress, bounds.top - 100);
                clipPath.lineTo(bounds.left + (bounds.width() + wipeWidth) * progress - wipeWidth, bounds.bottom + 100);
                clipPath.lineTo(0, bounds.bottom + 100);
                clipPath.close();
                canvas.clipPath(clipPath);
            }
            // Fades out from 4000 to 4400 ms, clamped at both ends; before 4000 ms progress is 0,
            // and 1 - easeCurve(0) keeps full alpha.
            float progress = (time - 4000) * 1f / 400;
            if (progress > 1) {
                progress = 1;
            } else if (progress < 0) {
                progress = 0;
            }
            progress = 1 - easeCurve(progress);
            textLayers[0].setAlpha((int) (255 * progress));
            shapePaints[0].setAlpha((int) (255 * progress));
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, shapePaints[0]);
            // The same 5% horizontal narrowing as the first phase, here running from 3360 to 4560
            // ms.
            if (time > 3360) {
                canvas.translate(getWidth() / 2, 0);
                progress = (time - 3360) * 1f / 1200;
                if (progress > 1) {
                    progress = 1;
                }
                canvas.scale(1 - progress * 0.05f, 1);
                canvas.translate(-getWidth() / 2, 0);
            }
            for (TextLine line : lines) {
                drawTextWithStroke(canvas, line.text.toString(), line.charX[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
        }
    }

    public final float scaleSquare(float x) {
        return x * x * 8;
    }

    /**
     * Joins parabolas of the form 8(x - c)² plus an offset, with low points 0.3 at x = 0.547 and
     * 0.9 at x = 0.853, which gives a bouncing rise. At x = 1 it returns about 0.965, so an eased
     * alpha peaks near 246 and a fully faded one stays near 8.
     */
    public final float easeCurve(float x) {
        if (x < 0.3535) {
            return scaleSquare(x);
        } else if (x < 0.7408) {
            return scaleSquare(x - 0.54719f) + 0.3f;
        } else if (x < 0.9644) {
            return scaleSquare(x - 0.8526f) + 0.9f;
        }
        return scaleSquare(x - 1.0435f) + 0.95f;
    }

    /**
     * Subtracting from 0xffffffff flips every byte without a borrow, and the OR forces full alpha:
     * 0xff336699 gives 0x00cc9966, then 0xffcc9966.
     */
    public final int invertColor(int color) {
        return 0xffffffff - color | 0xff000000;
    }

    /**
     * A stroke of width padding centred on bounds reaches padding / 2 past each side, so the full
     * extent is bounds plus padding. bounds is set only in onLayoutReady.
     */
    @Override
    public float getAnimateMaxHeight() {
        return bounds.height() + padding;
    }

    @Override
    public float getAnimateMaxWidth() {
        return bounds.width() + padding;
    }
}
