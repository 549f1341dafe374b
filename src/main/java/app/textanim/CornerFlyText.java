/*
 * Draws a text animation in which two white stroked segments form an X at the view center, rotate,
 * fold out into horizontal bars across the content, move apart above and below the text, narrow,
 * and finally shrink away, while the letters fade in one by one. onLayoutReady builds one
 * LetterPath per non-empty layout line, whose per-letter start times grow with the squared
 * distance from the view center, so letters near the center appear first; it also sets the gaps
 * that position the bars. onDraw picks a phase from the local time, moves the four cornerStart
 * points, draws segments 0–1 and 2–3, and then fades each letter with its own alpha. In the last
 * phase the time is mapped backwards, so the letters fade out in a jittered order.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.List;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class CornerFlyText extends TextAnimView {
    /**
     * Per-line timing: letter i fades in from letterStartTimes[i] in the forward run and fades out
     * around letterMidTimes[i] when onDraw runs time in reverse.
     */
    public static class LetterPath extends TextLine {
        public long[] letterStartTimes;
        public long[] letterMidTimes;
        public long endTime;

        /**
         * animationSpeed acts as a distance scale, not a speed: onLayoutReady passes the squared
         * half-diagonal of contentRect, so a letter at that squared distance from
         * (animationXCenter, animationYCenter) starts 500 ms after a letter at that point.
         */
        public LetterPath(Layout layout, int lineOfLayout, PointF centerOfScreen,
                          float animationSpeed, float animationXCenter, float animationYCenter) {
            super(layout, lineOfLayout, centerOfScreen);

            letterStartTimes = new long[text.length()];
            letterMidTimes = new long[text.length()];
            float lineCenterY = (this.top + this.bottom)/2f;
            for (int i = 0; i < text.length(); i++) {
                float letterCenterX = charLefts[i] + charWidths[i]/2f;
                // This is the squared distance, not its root, so the delay grows with the square
                // of the distance from the animation center.
                float letterPointDistance = Math.abs((animationYCenter - lineCenterY) * (animationYCenter - lineCenterY) +
                        (animationXCenter - letterCenterX) * (animationXCenter - letterCenterX));
                // Worked example: a letter exactly at the center gets 1300 ms, and one whose
                // squared distance equals animationSpeed gets 1800 ms; onDraw then fades each
                // letter in over 200 ms.
                letterStartTimes[i] = (long) (letterPointDistance / animationSpeed * 500 + 1300);
                // endTime ends up as the largest (start + 200) over the line, minus 1300, i.e. how
                // long after 1300 ms the line's last letter is fully shown: the center letter
                // above gives 200, the 1800 ms letter gives 700.
                if (endTime < (letterStartTimes[i] + 200 - 1300)) {
                    endTime = letterStartTimes[i] + 200 - 1300;//为什么这里要-1300？因为后来要用-1300矫正一下时间差
                }
                // The fade-out reference is the start time jittered by up to ±450 ms, but never below
                // 1300, the least time the exit phase reaches. It is random per construction, so it
                // varies between layouts.
                letterMidTimes[i] = (long) Math.max(1300, (Math.random() - 0.5) * 900 + letterStartTimes[i]);
            }
        }

    }

    /**
     * Factor by which the reversed final phase advances letter time faster than wall time; with 3,
     * each real millisecond moves letter time by 3 ms.
     */
    public float speedScale = 3f;
    /**
     * One LetterPath per non-empty layout line, rebuilt on every onLayoutReady.
     */
    public List<LetterPath> letters;
    /**
     * Holds the largest LetterPath.endTime; the last phase divides it by speedScale to get how
     * long the bars take to shrink.
     */
    public long maxStartTime;

    /**
     * Distances in px that the bars rest above contentRect.top and below contentRect.bottom; both
     * start at 15 dp in onLayoutReady.
     */
    public float topGap, bottomGap;



    public CornerFlyText(Context context) {
        super(context);
        shapePaints = new Paint[1];
        shapePaints[0] = new Paint();
        shapePaints[0].setColor(Color.WHITE);
        shapePaints[0].setStyle(Paint.Style.STROKE);
        // 3 dp converted to px with the display density, so the bars have the same physical
        // thickness at any density.
        shapePaints[0].setStrokeWidth(3 * getResources().getDisplayMetrics().density);//should be calculated with dp.

        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);

        textLayers[0].text = "Double\nTap to\nAdd Text";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        //注意顺序，textLayers初始化完毕后再layoutText
        layoutText();


    }

    @Override
    public int getTotalFrame() {
        return 240;
    }


    @Override
    public void onLayoutReady(StaticLayout layout) {
        cornerStart0 = new PointF();
        cornerStart1 = new PointF();
        cornerStart2 = new PointF();
        cornerStart3 = new PointF();

        // (-1, -1) is the "not captured yet" marker that onDraw tests on cornerEnd0.x; the other
        // end points are only filled when that capture happens.
        cornerEnd0 = new PointF(-1, -1);
        cornerEnd1 = new PointF();
        cornerEnd2 = new PointF();
        cornerEnd3 = new PointF();

        // Squared half-diagonal of contentRect, (w/2)² + (h/2)², e.g. 400 x 300 gives 40000 +
        // 22500 = 62500; passing it as animationSpeed makes the letter delays independent of
        // content size.
        float borderLength = Math.abs(contentRect.width()*contentRect.width()/4f + contentRect.height()*contentRect.height()/4f);
        letters = new ArrayList<>();
        maxStartTime = 0;

        for (int i = 0; i < layout.getLineCount(); i++) {
            // Empty lines (start == end) get no LetterPath and so draw nothing.
            if (layout.getLineStart(i) == layout.getLineEnd(i)) {
                continue;
            }

            LetterPath path = new LetterPath(layout, i, contentOrigin, borderLength, center.x, center.y);
            letters.add(path);
            if (path.endTime > maxStartTime) {
                maxStartTime = path.endTime;
            }
        }

        float density = getResources().getDisplayMetrics().density;

        this.topGap = 15f * density;
        this.bottomGap = 15f * density;
        // bottomGap is reduced by the last line's height, moving the lower bar toward that line;
        // at density 2 (30 px) with a 40 px line it becomes -10 px, i.e. above contentRect.bottom.
        if (!letters.isEmpty()) {
            bottomGap = bottomGap - letters.get(letters.size() - 1).lineHeight;
        }
    }

    @Override
    public float getAnimateMaxHeight() {
        // Equals contentRect.height() + topGap + bottomGap, the vertical span that getFitRect
        // gives the bars.
        return Math.abs(getFitRect().bottom - getFitRect().top);
    }


    @Override
    public RectF getFitRect() {

        // Horizontally centered on center.x with the base class's max width; vertically the
        // content height around center.y extended by the two gaps where the bars rest.
        float left = center.x - getAnimateMaxWidth()/2f;
        float top = center.y - contentRect.height()/2f - topGap;
        float right = center.x + getAnimateMaxWidth()/2f;
        float bottom = center.y + contentRect.height()/2f + bottomGap;

        return new RectF(left, top, right, bottom);
    }

    //动画

    //准备四个点，两两连线
    public PointF cornerStart0, cornerStart1, cornerStart2, cornerStart3;
    //准备四个点，分别对应上面的四个点
    public PointF cornerEnd0, cornerEnd1, cornerEnd2, cornerEnd3;


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Phases in ms: 0–400 grow an X, 400–800 rotate it, 800–1100 fold into two bars, 1100–1400
        // move them apart, 1400–2000 narrow them, then shrink and fade out until defaultDuration.
        long time = getNewVersionLocalTime();
        boolean isReverse = false;


        if (time < 400) {
            //从短线变长线
            float p = easeInOutCubic(time * 1f/400);
            // Both segments grow along 45° diagonals from points offset by limitLength = w/4/√2;
            // lineLength reaches twice that, so at p = 1 each is a full diagonal through the
            // center with arms of w/4, e.g. 100 px for w = 400.
            float lineLength = contentRect.width() / 2f *  p / 1.4142f;
            float limitLength = contentRect.width() / 2f / 2f / 1.4142f;
            cornerStart0.set(center.x - limitLength, center.y - limitLength);
            cornerStart2.set(center.x + limitLength, center.y - limitLength);
            cornerStart1.set(cornerStart0.x + lineLength,  cornerStart0.y + lineLength);
            cornerStart3.set(cornerStart2.x - lineLength, cornerStart2.y + lineLength);

        } else if (time < 400*2) {
            //旋转到竖线
            float p = easeInOutCubic((time - 400) * 1f/400) ;
            // The angle goes from π/4 (45°) to π/40 (4.5°); the arms stay w/4 long, so p = 0
            // matches where the first phase ended.
            float angle = (float) (Math.PI/4 - Math.PI / 4 * 0.9f * p);
            float limitLength = contentRect.width() / 2f / 2f;
            cornerStart0.set(center.x - (float) Math.cos(angle) * limitLength, center.y - (float) Math.sin(angle) * limitLength);
            cornerStart1.set(center.x + (float) Math.cos(angle) * limitLength, center.y + (float) Math.sin(angle) * limitLength);
            cornerStart2.set(center.x + (float) Math.cos(angle) * limitLength, center.y - (float) Math.sin(angle) * limitLength);
            cornerStart3.set(center.x - (float) Math.cos(angle) * limitLength, center.y + (float) Math.sin(angle) * limitLength);

            // Clears a capture made in an earlier pass, so the next fold phase captures the
            // current positions again, e.g. when playback goes back to an earlier time.
            if (cornerEnd0.x > 0) {
                cornerEnd0.set(-1, -1);
            }

        } else if (time < 400*2 + 300) {
            //竖线摺起
            float percent = easeInOutCubic((time - 400*2) * 1f/300);

            // On the first fold frame only, record where the rotation left each end; later fold
            // frames interpolate from these fixed points instead of from the moving cornerStart
            // values.
            if (cornerEnd0.x < 0) {
                cornerEnd0.set(cornerStart0.x, cornerStart0.y);
                cornerEnd1.set(cornerStart1.x, cornerStart1.y);
                cornerEnd2.set(cornerStart2.x, cornerStart2.y);
                cornerEnd3.set(cornerStart3.x, cornerStart3.y);
            }

            // Screen y grows downward, so centerYUpper (bottom - h/4) is the lower quarter line
            // and centerYLower the upper one; the fold lays segment 0–1 across the lower quarter
            // and 2–3 across the upper quarter, each spanning the full content width.
            float centerYUpper = contentRect.bottom - contentRect.height() / 4f;
            float centerYLower = contentRect.top + contentRect.height() / 4f;
            float tempLeft = contentRect.left;
            float tempRight = contentRect.right;

            cornerStart0.set((tempLeft - cornerEnd0.x) * percent + cornerEnd0.x,
                    (centerYUpper - cornerEnd0.y) * percent + cornerEnd0.y);//lower left
            cornerStart1.set((tempRight - cornerEnd1.x) * percent + cornerEnd1.x,
                    (centerYUpper - cornerEnd1.y) * percent + cornerEnd1.y);//lower right
            cornerStart2.set((tempRight - cornerEnd2.x) * percent + cornerEnd2.x,
                    (centerYLower - cornerEnd2.y) * percent + cornerEnd2.y); //upper right
            cornerStart3.set((tempLeft - cornerEnd3.x) * percent + cornerEnd3.x,
                    (centerYLower - cornerEnd3.y) * percent + cornerEnd3.y);//upper left

        } else if (time < 400*2 + 300 + 300) {
            //摺起线变矩形
            float p = easeInOutCubic((time  - (400*2 + 300)) * 1f/300);

            //edge length
            float lineLength = contentRect.height() / 4f;
            // The bars start at the quarter lines where the fold left them and move apart: the
            // lower from bottom - h/4 to bottom + bottomGap, the upper from top + h/4 to top -
            // topGap.
            cornerStart0.set(contentRect.left, contentRect.bottom - lineLength + (lineLength + bottomGap) *  p);//lower left
            cornerStart1.set(contentRect.right, contentRect.bottom - lineLength + (lineLength + bottomGap) * p);//lower right
            cornerStart2.set(contentRect.right, contentRect.top + lineLength - (lineLength + topGap) * p);//upper right
            cornerStart3.set(contentRect.left, contentRect.top + lineLength - (lineLength + topGap) * p);//upper left

        } else if (time < 2000) {
            //矩形变形
            float percentOut = easeInOutCubic((time  - (400*2 + 300 + 300)) * 1f/600);

            float lineLength = contentRect.width() / 3f;
            // Each end moves inward by w/3, so a bar shrinks from width w to w/3 centered in the
            // content, e.g. a 300 px bar ends at 100 px.
            cornerStart0.set(contentRect.left + lineLength * percentOut, contentRect.bottom + bottomGap);//lower left
            cornerStart1.set(contentRect.right - lineLength * percentOut, contentRect.bottom + bottomGap);//lower right
            cornerStart2.set(contentRect.right - lineLength * percentOut, contentRect.top - topGap);//upper right
            cornerStart3.set(contentRect.left + lineLength * percentOut, contentRect.top - topGap);//upper left

        }  else {
            //粒子移动

            float percentIn = easeInOutCubic((defaultDuration - time) * 1f/(maxStartTime/speedScale));
            if (percentIn < 0) {
                percentIn = 0;
            } else if (percentIn > 1) {
                percentIn = 1;
            }

            // A half-width of w/6 at percentIn = 1 gives the w/3 bar the previous phase ended
            // with.
            float halfDiagonalLength = contentRect.width() / 6f;

            cornerStart0.set(center.x - halfDiagonalLength * percentIn, contentRect.bottom + bottomGap);
            cornerStart1.set(center.x + halfDiagonalLength * percentIn, contentRect.bottom + bottomGap);
            cornerStart2.set(center.x + halfDiagonalLength * percentIn, contentRect.top - topGap);
            cornerStart3.set(center.x - halfDiagonalLength * percentIn, contentRect.top - topGap);
            // Letter time now runs backwards: at defaultDuration it is 1300, and 100 ms earlier
            // with speedScale 3 it is 1600. Every letterMidTimes entry is at least 1300, so each
            // letter's alpha reaches 0 by the end, in mid-time order.
            time = (long) ((defaultDuration - time) * speedScale + 1300); // scale time
            isReverse = true;

        }


        //draw
        canvas.drawLine(cornerStart0.x, cornerStart0.y, cornerStart1.x, cornerStart1.y, shapePaints[0]);
        canvas.drawLine(cornerStart2.x, cornerStart2.y, cornerStart3.x, cornerStart3.y, shapePaints[0]);

        // The per-letter alpha below rewrites the shared fill paint, so its color is saved here
        // and put back after the loop.
        int originalColor = textLayers[0].fillPaint.getColor();//do not change default paint
        for (LetterPath letter : letters) {
            for (int i = 0; i < letter.text.length(); i++) {
                // Alpha ramps 0→1 over 200 ms of letter time after the letter's start time (mid
                // time when reversed); letters whose time has not yet come are skipped, not drawn
                // transparent.
                float alpha = (time - (isReverse? letter.letterMidTimes[i]: letter.letterStartTimes[i])) * 1f / 200;
                if (alpha < 0) {
                    continue;
                } else if (alpha > 1) {
                    alpha = 1f;
                }
                alpha = easeInOutCubic(alpha);
                // The RGB channels are scaled by alpha as well as the alpha byte, e.g. white at
                // alpha 0.5 packs to 0x7F7F7F7F.
                int r = (int) (Color.red(originalColor) * alpha);
                int g = (int) (Color.green(originalColor) * alpha);
                int b = (int) (Color.blue(originalColor) * alpha);
                textLayers[0].fillPaint.setColor(r << 16 | g << 8 | b | (int) (255 * alpha) << 24);

                // Each character is drawn alone at its own left edge on the line's baseline, so
                // each can carry its own alpha.
                drawTextWithStroke(canvas,
                        String.valueOf(letter.text.charAt(i)),
                        letter.charLefts[i],
                        letter.baseline,
                        textLayers[0].fillPaint,
                        textLayers[0].strokePaint);

            }
        }

        //finally set color to original
        textLayers[0].fillPaint.setColor(originalColor);


    }


}
