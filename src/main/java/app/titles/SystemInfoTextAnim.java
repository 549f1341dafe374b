/*
 * Draws a system-status title: a thin gray stroke grows along a bent path from a bottom-left
 * origin, a thick red stroke follows it and ends on the vertical leg beside the text, a ring at
 * the origin grows and then repeats a spreading pulse, the title is typed in letter by letter and
 * a red caption appears word by word. notifyChanged builds the path and the text rectangles from
 * center and the measured text, and stores pathMeasure, pathLength and pathStartFraction for
 * onDraw; it has to run before drawing. onDraw strokes the path pieces, then the circles, then
 * both text layers through the two private reveal helpers.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import keyframe.KeyframeTrack;

/**
 * 系统信息/系统状态文本动画视图
 */
public class SystemInfoTextAnim extends TextAnimView {

    public RectF bounds = new RectF(); // 整体边界
    public float titleHeight = 0f; // 页首信息高度
    public float titleWidth = 0f; // 页首信息宽度
    public float subtitleHeight = 0f; // 页尾信息高度
    public float subtitleWidth = 0f; // 页尾信息宽度
    public RectF titleRect = new RectF(); // 页首信息区域
    public RectF subtitleRect = new RectF(); // 页尾信息区域
    /**
     * Example: titleHeight 100 and subtitleHeight 80 give a path of about 732.84 and a text
     * section of 215, so the fraction is about 0.707.
     */
    public float pathStartFraction = 1f; // 红色描边起始位置比例（扣除文字区域高度后的路径占比）
    public float pathLength = 0f; // 路径总长度
    /**
     * Holds the path built in notifyChanged. onDraw extracts pieces of it into segmentPath, which
     * is reset and reused on every frame.
     */
    public PathMeasure pathMeasure = new PathMeasure();
    public Path segmentPath = new Path();
    /**
     * Rounds the path's two bends for both strokes.
     */
    public CornerPathEffect cornerEffect = new CornerPathEffect(20f); // 圆角效果
    public PointF pathOrigin = new PointF(); // 路径起点
    public static final int[] introFrames = {0, 60}; // 灰色描边生长
    public static final float[] introValues = {0f, 1f};
    /**
     * The first pair drives outroAnimator (red tail) and the second pair drives stepAnimator (red
     * head), so the tail starts and ends 10 frames after the head.
     */
    public static final int[] bracketFrames = {10, 70, 0, 60}; // 红色描边起点、终点移动
    public static final float[] bracketValues = {0f, 1f, 0f, 1f};
    public static final int[] titleSlideFrames = {48, 108}; // 第一行文字逐字显示
    public static final float[] titleSlideValues = {0f, 1f};
    public static final int[] subtitleSlideFrames = {48, 92}; // 第一行文字平移与字距
    public static final float[] subtitleSlideValues = {-0.2f, 0f};
    public static final int[] fadeFrames = {84, 144}; // 第二行文字逐词显示
    public static final float[] fadeValues = {0f, 1f};
    public static final int[] barFrames = {0, 60}; // 起点圆环放大
    public static final float[] barValues = {0f, 1f};
    public static final int[] dotFrames = {60, 90}; // 起点扩散圆环
    public static final float[] dotValues = {0f, 1f};
    public KeyframeTrack introAnimator = new KeyframeTrack(); // 灰色描边生长动画
    public KeyframeTrack outroAnimator = new KeyframeTrack(); // 红色描边起点动画
    public KeyframeTrack stepAnimator = new KeyframeTrack(); // 红色描边终点动画
    public KeyframeTrack titleSlideAnimator = new KeyframeTrack(); // 第一行文字逐字显示动画
    public KeyframeTrack subtitleSlideAnimator = new KeyframeTrack(); // 第一行文字平移动画
    public KeyframeTrack titleFadeAnimator = new KeyframeTrack(); // 第二行文字逐词显示动画
    public KeyframeTrack dotAnimator = new KeyframeTrack(); // 起点圆环放大动画
    public KeyframeTrack dotFadeAnimator = new KeyframeTrack(); // 起点扩散圆环动画


    @Override
    public int getTotalFrame() {
        // Every keyframe ends by frame 144, which is also the still frame.
        return 288;
    }

    @Override
    public int getStillFrame() {
        return 144;
    }


    public SystemInfoTextAnim(Context context) {
        super(context);

        // One shared curve eases the text, slide, fade and ring tracks; the two path tracks and
        // the gray stroke each get their own easing object.
        BezierEasing easing = new BezierEasing(0.18f, 0.18f, 0f, 0.92f, false);

        introAnimator.addKeyframe(introFrames[0], introFrames[1], introValues[0], introValues[1],  new ViewCurveMapper(this, 6));

        outroAnimator.addKeyframe(bracketFrames[0], bracketFrames[1], bracketValues[0], bracketValues[1],new SwitchCallback(this, 7));
        stepAnimator.addKeyframe(bracketFrames[2], bracketFrames[3], bracketValues[2], bracketValues[3],  new EasingAdapter3(this, 3));

        titleSlideAnimator.addKeyframe(titleSlideFrames[0], titleSlideFrames[1], titleSlideValues[0], titleSlideValues[1], easing);
        subtitleSlideAnimator.addKeyframe(subtitleSlideFrames[0], subtitleSlideFrames[1], subtitleSlideValues[0], subtitleSlideValues[1], easing);
        titleFadeAnimator.addKeyframe(fadeFrames[0], fadeFrames[1], fadeValues[0], fadeValues[1], easing);
        dotAnimator.addKeyframe(barFrames[0], barFrames[1], barValues[0], barValues[1], easing);
        dotFadeAnimator.addKeyframe(dotFrames[0], dotFrames[1], dotValues[0], dotValues[1], easing);
        // Paint 0 strokes the gray path. Paint 1 strokes the red path and draws the rings and the
        // filled dot.
        shapePaints = new Paint[]{new Paint(), new Paint()};
        // 描边效果
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#4d4d4d"));

        // 描边效果
        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#FF0000"));

        // 页首信息
        textLayers = new TextLayer[]{new TextLayer(100f), new TextLayer(40f)};
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "SYSTEM INFORMATION";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        // 页尾信息
        textLayers[1].setAlign(Paint.Align.LEFT);
        // The trailing space on the first line produces no extra word, because String.split drops
        // trailing empty strings.
        textLayers[1].text = "SYSTEM STATUS ACTIVE DATA FORMAT INFORMATION \nFORMAT DATA SYSTEM CODE";
        textLayers[1].fillPaint.setColor(Color.RED);
        mirror = true;
    }


    @Override
    public RectF getFitRect() {
        return bounds;
    }

    @Override
    public float getAnimateMaxWidth() {
        return bounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }


    @Override
    public void notifyChanged() {
        // 视图大小
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();
        // 考虑换行，拆分新行
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        titleWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[0].text, '\n'), paint);
        titleHeight = measureSplit(textLayers[0].text, '\n', 35, paint, true);
        paint.set(textLayers[1].fillPaint);
        subtitleWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[1].text, '\n'), paint);
        subtitleHeight = measureSplit(textLayers[1].text, '\n', 35, paint, true);

        float txtWidth = Math.max(titleWidth, subtitleWidth);
        // 路径横向 400，路径起点内缩 30，竖线与文字间距 35
        float w = txtWidth + 200 * 2 + 30 + 35;
        // The vertical leg of the path is h − 230 long, which equals the two text heights plus 70:
        // a 35 gap between the lines and 35 left below the text.
        float h = subtitleHeight + titleHeight + 70 + 200 + 30;
        // The text's left edge is center.x − w/2 + 465, which is 35 to the right of the vertical
        // leg at pathOrigin.x + 400.
        titleRect.set(
                center.x + w / 2 - txtWidth,
                center.y - h / 2,
                center.x + w / 2 - txtWidth + titleWidth,
                center.y - h / 2 + titleHeight
        );
        // The caption starts 35 below the title.
        subtitleRect.set(
                center.x + w / 2 - txtWidth,
                center.y - h / 2 + titleHeight + 35,
                center.x + w / 2 - txtWidth + subtitleWidth,
                center.y - h / 2 + titleHeight + 35 + subtitleHeight
        );
        // The origin is inset 30 from the bottom-left corner of the w × h box.
        pathOrigin.set(
                center.x - w / 2 + 30,
                center.y + h / 2 - 30
        );
        Path mainPath = new Path();
        mainPath.moveTo(pathOrigin.x, pathOrigin.y);
        mainPath.lineTo(pathOrigin.x + 200, pathOrigin.y);
        // The path runs 200 right, then 200 up and 200 right on a diagonal, then straight up to
        // the top of the box, for a total length of 200 + 200√2 + (h − 230).
        mainPath.lineTo(pathOrigin.x + 400, pathOrigin.y - 200);
        mainPath.lineTo(pathOrigin.x + 400, center.y - h / 2);
        pathMeasure.setPath(mainPath, false);
        pathLength = pathMeasure.getLength();
        float textSectionLength = titleHeight + subtitleHeight + 35;
        // The text section spans the title, the 35 gap and the caption, measured down from the top
        // of the vertical leg.
        pathStartFraction = (pathLength - textSectionLength) / pathLength;
        // 实际占用区域
        float l = center.x - w / 2;
        float r = center.x + w / 2;
        float t = center.y - h / 2;
        float b = center.y + h / 2;
        float padding = 0.05f;
        // Each side is padded by 5% of the box size; w 1365 adds about 68 to the left and to the
        // right.
        bounds.set(l - padding * (r - l), t - padding * (b - t), r + padding * (r - l), b + padding * (b - t));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int frame = currentFrame;
        final float intro = introAnimator.valueAt(frame);
        final float outro = outroAnimator.valueAt(frame);
        final float bracket = stepAnimator.valueAt(frame);

        // 灰色描边沿路径生长
        segmentPath.reset();
        // segmentPath holds a zero-length lineTo before getSegment appends to it. Because
        // startWithMoveTo is true, the extracted piece starts with a moveTo and is not joined to
        // that point.
        segmentPath.lineTo(0, 0);
        pathMeasure.getSegment(0f * pathLength, intro * pathLength, segmentPath, true);

        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setPathEffect(cornerEffect);
        // The gray stroke is a third of the red stroke's 13 px.
        shapePaints[0].setStrokeWidth(13f / 3f);
        canvas.drawPath(segmentPath, shapePaints[0]);

        // 红色描边沿路径移动
        segmentPath.reset();
        segmentPath.lineTo(0, 0);
        // Once both values reach 1, the red piece runs from pathLength × pathStartFraction to
        // pathLength, which is exactly the stretch of the vertical leg beside the text.
        pathMeasure.getSegment((outro * pathLength) * pathStartFraction, bracket * pathLength, segmentPath, true);

        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setPathEffect(cornerEffect);
        shapePaints[1].setStrokeWidth(13f);
        canvas.drawPath(segmentPath, shapePaints[1]);

        // 起点圆环
        float r = dotAnimator.valueAt(frame) * 30f;
        shapePaints[1].setStrokeWidth(3.25f);
        canvas.drawCircle(pathOrigin.x, pathOrigin.y, r, shapePaints[1]);

        // 之后循环播放扩散圆环
        if (currentFrame > dotFrames[0]){
            // The pulse track is sampled at 60 + frame % 60, so it repeats every 60 frames. For
            // example, frame 75 samples 75 and frame 130 samples 70. The keyframe covers only
            // 60–90 of that range.
            int time = dotFrames[0] + currentFrame % dotFrames[0];
            float r2 = dotFadeAnimator.valueAt(time) * 30f;
            canvas.drawCircle(pathOrigin.x, pathOrigin.y, r2, shapePaints[1]);
        }

        // The style is switched to FILL here, and the next onDraw sets it back to STROKE before
        // the red path is drawn.
        shapePaints[1].setStyle(Paint.Style.FILL);
        // The filled center dot grows to at most 6 px (30 / 5).
        canvas.drawCircle(pathOrigin.x, pathOrigin.y, r / 5f, shapePaints[1]);

        final int frame2 = currentFrame;
        final float titleSlide = titleSlideAnimator.valueAt(frame2);
        final float subtitleSlide = subtitleSlideAnimator.valueAt(frame2);
        final float subtitleFade = titleFadeAnimator.valueAt(frame2);

        float spacing = textLayers[0].fillPaint.getLetterSpacing();
        float lineHeight = TextAnimView.measureLineHeight(textLayers[0].fillPaint);
        canvas.save();
        // The left edge sits 6.5 right of the vertical leg, half of the 13 px red stroke, so the
        // sliding title stays hidden behind the red line.
        canvas.clipRect(
                titleRect.left - 35f + 6.5f,
                titleRect.top * 0.9f,
                titleRect.right,
                titleRect.bottom * 1.1f
        );
        // The slide value runs from −0.2 to 0, so the title starts shifted left by a fifth of its
        // width.
        canvas.translate(titleWidth * subtitleSlide, 0f);
        // Letter spacing is scaled by 1 + slide × 3, from 0.4× at the start of the slide to 1× at
        // the end.
        textLayers[0].setLetterSpacing(spacing * (1f + subtitleSlide * 3f));
        drawTypewriter(canvas, textLayers[0], titleRect.left, titleRect.top + lineHeight, titleSlide);
        canvas.restore();
        // The original spacing is put back so later measurement and drawing see it unchanged.
        textLayers[0].setLetterSpacing(spacing);
        drawTypewriter1(canvas, textLayers[1], subtitleRect.left, subtitleRect.top, subtitleFade);
    }

    /**
     * Types the layer's text one character at a time from the baseline given. A newline moves down
     * by the line height plus 35 and returns to startX.
     */
    private void drawTypewriter(Canvas canvas, TextLayer layer, float startX, float startY, float progress) {
        if (layer == null) return;
        char[] chars = layer.text.toCharArray();
        Paint paint = layer.fillPaint;
        TextPaint tp = layer.strokePaint;
        float lh = TextAnimView.measureLineHeight(paint);
        // The extra 8 let the fade window clear the end: at progress 1, showChars is length + 8,
        // and no character falls in the fade range. Example: 18 characters at progress 0.5 show 13
        // characters, with indices 6–12 faded.
        int showChars = (int) ((chars.length + 8f) * progress);
        float currentX = startX;
        float currentY = startY;
        for (int i = 0; i < Math.min(showChars, chars.length); i++) {
            char ch = chars[i];
            float alpha = paint.getAlpha();
            if (ch == '\n') {
                currentY = 35 + lh + currentY;
                currentX = startX;
            } else {
                // 末尾 8 个字符渐隐，最末 4 个字符显示为前一个编码的字符
                if (i > showChars - 8f) {
                    float remain = showChars - i;
                    // The last three characters drawn (remain 1–3) show the character whose code
                    // is one lower.
                    if (remain < 4) {
                        ch--;
                    }
                    // The alpha is 0.7 × remain / 8 of the original, e.g. remain 7 gives 61.25%.
                    // It is restored right after the draw.
                    layer.setAlpha((int) (alpha * 0.7f * remain / 8f));
                }
                drawTextWithStroke(canvas, String.valueOf(ch), currentX, currentY, paint, tp);
                currentX = paint.measureText(String.valueOf(ch)) + currentX;
                layer.setAlpha((int) alpha);
            }
        }
    }

    /**
     * Reveals the layer's text word by word, line by line. It counts the words on every line
     * first, so progress maps onto the whole text.
     */
    private void drawTypewriter1(Canvas canvas, TextLayer layer, float startX, float startY, float titleSlide) {
        if (layer == null) return;
        String full = layer.text;
        String[] wrappedLines = full.split("\n");
        String[][] linesWords = new String[wrappedLines.length][];
        int count = 0;
        for (int i = 0; i < wrappedLines.length; i++) {
            String line = wrappedLines[i];
            // Consecutive spaces would produce empty words, which are still counted and drawn as a
            // lone space.
            String[] words = line.split(" ");
            linesWords[i] = words;
            count += words.length;
        }
        // With the default caption, count is 10 and progress 1 gives showWords 14. The last word
        // then has p = 5, so it is past the fade, and no flicker happens because showWords ≥
        // count.
        int showWords = (int) ((count + 4) * titleSlide);
        Paint paint = layer.fillPaint;
        TextPaint tp = layer.strokePaint;
        float alpha = paint.getAlpha();
        float lh = TextAnimView.measureLineHeight(paint);
        float baseY = startY + lh;
        int drawnChars = 0;
        float currentX = startX;
        float currentY = baseY;
        float p;
        for (int li = 0; li < wrappedLines.length; li++) {
            String[] words = linesWords[li];
            currentX = startX;
            for (int wi = 0; wi < words.length; wi++) {
                String word = words[wi];
                if (drawnChars < showWords){
                    float offset = 0;
                     // drawnChars counts words, not characters. Here p is how many words behind
                     // the reveal front this word is, always at least 1.
                     p = Math.abs(showWords - drawnChars);
                    if (p < 4) {
                        // 最新出现的几个词由下往上浮现
                        offset = (4f - p) / 4f * 20f;
                        layer.setAlpha((int) (alpha * 0.7f * p / 4f));
                    } else {
                        // 显示过程中部分词闪烁
                        if (showWords < count){
                            // While the reveal is still running, every third word flickers on even
                            // showWords and the other words flicker on odd showWords.
                            if (drawnChars % 3 == 0 && showWords % 2 == 0 || drawnChars % 3 !=0 && showWords % 2 != 0){
                                // Integer division makes this 102.
                                layer.setAlpha(255 / 5 * 2);
                            }
                        }
                    }
                    drawTextWithStroke(canvas, word + " ", currentX, currentY + offset, paint, tp);
                    layer.setAlpha((int) alpha);
                    currentX = currentX + paint.measureText(word + " ");
                }
                // Hidden words still advance the counter, but not currentX.
                drawnChars = drawnChars + 1;
            }
            // Each line moves down by the line height plus 35, whether or not any of its words
            // were drawn.
            currentY = currentY + lh + 35;
        }
        // Alpha is put back after each word and again after all lines.
        layer.setAlpha((int) alpha);
    }
    

}
