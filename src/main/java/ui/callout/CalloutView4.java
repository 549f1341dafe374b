/*
 * Animates a white callout box with the text "CALLOUT 01" over frames 0 to 241, together with a
 * vertical stroke, two horizontal tail strokes, a diamond at anchorPoint, and a dot and rings at
 * tailPoint. The constructor fills the tracks and paints. notifyChanged measures the text and
 * computes boxRect, innerRect, anchorPoint, tailPoint, the diamond PathMeasure and the padded
 * bounds. onDraw only reads those fields, so notifyChanged must run before the first draw. The
 * box, text and strokes sample their tracks at currentFrame, while the decorations sample at step,
 * the integer value of stepAnim, so they play forward until frame 120 and then backwards.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.appcompat.widget.d_2;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.DelegatingMapper;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;
import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.EasingAdapter3;
import app.titles.SwitchEase;
import app.titles.SwitchInterpolator;
import keyframe.KeyframeTrack;

// 텍스트: "CALLOUT 01"
public class CalloutView4 extends TextAnimView {

    // ===== 키프레임 데이터 =====
    public static final int[] fadeInFrames = {0, 30, 211, 241};
    /**
     * Each frames array pairs with the values array next to it by index; this pair holds the same
     * keys that boxHeightAnim gets in the constructor.
     */
    public static final float[] fadeInValues = {0.0f, 1.0f, 1.0f, 0.0f};

    public static final int[] pulseFrames = {0, 30, 211, 241};
    /**
     * Same keys as boxWidthAnim: 1 at frame 0, 0 from 30 to 211, and back to 1 at 241.
     */
    public static final float[] pulseValues = {1.0f, 0.0f, 0.0f, 1.0f};

    public static final int[] slideFrames = {0, 40, 201, 241};
    public static final float[] slideValues = {0.0f, 1.0f, 1.0f, 0.0f};

    public static final int[] bounceFrames = {36, 76, 169, 209};
    public static final float[] bounceValues = {0.0f, 1.0f, 1.0f, 0.0f};

    public static final int[] rotateFrames = {0, 120, 121, 241};
    /**
     * Same keys as stepAnim, which peaks at 120 at the still frame.
     */
    public static final float[] rotateValues = {0.0f, 120.0f, 120.0f, 0.0f};

    public static final int[] zoomFrames = {0, 26, 60};
    public static final float[] zoomValues = {0.0f, 1.16f, 1.0f};

    public static final int[] sizeFrames = {10, 128};
    public static final float[] sizeValues = {90.0f, 167.0f};

    public static final int[] offsetFrames = {20, 116, 22, 128};
    public static final float[] offsetValues = {0.0f, 1.0f, 0.0f, 1.0f};

    public static final int[] tailFrames = {0, 26, 60};
    public static final float[] tailValues = {0.0f, 1.16f, 1.0f};

    public static final int[] lineFrames = {0, 48};
    public static final float[] lineValues = {0.0f, 1.0f};

    public static final int[] rimFrames = {4, 66, 16, 78};
    public static final float[] rimValues = {0.0f, 1.0f, 0.0f, 1.0f};

    public static final int[] ringFrames = {10, 74, 22, 86};
    public static final float[] ringValues = {0.0f, 1.0f, 0.0f, 1.0f};

    // ===== 트랙 =====
    public KeyframeTrack boxHeightAnim = new KeyframeTrack(); // 박스 높이 (펼침)
    /**
     * Despite its name, onDraw uses this track as a vertical text offset, not as a width.
     */
    public KeyframeTrack boxWidthAnim = new KeyframeTrack();  // 텍스트 세로 오프셋
    public KeyframeTrack lineFadeAnim = new KeyframeTrack();  // 수직선 진행
    public KeyframeTrack tailFadeAnim = new KeyframeTrack();  // 꼬리선 진행
    /**
     * Sampled at currentFrame and truncated to int; the decoration tracks below are sampled at
     * that step instead of the frame.
     */
    public KeyframeTrack stepAnim = new KeyframeTrack();      // 정수 스텝
    // 뷰 내부 애니메이션 (stepAnim 값 적용)
    public KeyframeTrack segmentAnimA = new KeyframeTrack(); // 마름모 채우기 크기
    public KeyframeTrack segmentAnimB = new KeyframeTrack(); // 크기
    public KeyframeTrack segmentAnimC = new KeyframeTrack(); // 마름모 테두리 끝
    public KeyframeTrack segmentAnimD = new KeyframeTrack(); // 마름모 테두리 시작
    public KeyframeTrack dotAnim = new KeyframeTrack();       // 점
    public KeyframeTrack ringAnim = new KeyframeTrack();      // 안쪽 링
    public KeyframeTrack arcAnim = new KeyframeTrack();       // 아크 시작
    public KeyframeTrack arcFadeAnim = new KeyframeTrack();   // 아크 잘림
    public KeyframeTrack ring1Anim = new KeyframeTrack();     // 바깥 링 끝
    public KeyframeTrack ring2Anim = new KeyframeTrack();     // 바깥 링 시작

    public RectF bounds = new RectF();

    // 콜아웃 전용 상태
    public RectF innerRect = new RectF();
    /**
     * Widest line of the text, measured with the text layer's fill paint in notifyChanged.
     */
    public float textWidth = 0;

    // 콜아웃 그리기용 멤버변수 (notifyChanged에서 계산, onDraw에서 사용)
    public RectF boxRect = new RectF();
    public PointF anchorPoint = new PointF();
    /**
     * Holds the diamond outline built in notifyChanged; pathLength must be refreshed with it,
     * because onDraw cuts segments by distance along the path.
     */
    public PathMeasure pathMeasure = new PathMeasure();
    public float pathLength = 0;
    /**
     * Scratch path, reset before each getSegment so that segments never pile up across sections or
     * frames.
     */
    public Path segmentPath = new Path();
    public PointF tailPoint = new PointF();
    /**
     * Shared by the three ring and arc draws, and each one sets it to its own radius (28, 34 or
     * 40) around tailPoint before drawing.
     */
    public RectF arcRect = new RectF();

    public CalloutView4(Context ctx) {
        super(ctx);
        // This single easing is shared by every addKeyframe track below.
        BezierEasing easing = new BezierEasing(0.51f, 0.00f, 0.12f, 0.99f, false);

        // 보간기 설정
        // 박스 높이 - 펼침
        boxHeightAnim.addKeyframe(0, 30, 0.0f, 1.0f, new DelegatingMapper(this, 16));
        boxHeightAnim.addKeyframe(211, 241, 1.0f, 0.0f, new MultiCurveMapper(this, 12));

        // 텍스트 오프셋 - pulse
        boxWidthAnim.addKeyframe(0, 30, 1.0f, 0.0f, new ViewCurveMapper(this, 12));
        boxWidthAnim.addKeyframe(211, 241, 0.0f, 1.0f, new SwitchCallback(this, 13));

        // 수직선 - slide
        lineFadeAnim.addKeyframe(0, 40, 0.0f, 1.0f, new EasingAdapter3(this, 7));
        lineFadeAnim.addKeyframe(201, 241, 1.0f, 0.0f, new FrameCallback(this, 2));

        // 꼬리선 - bounce
        tailFadeAnim.addKeyframe(36, 76, 0.0f, 1.0f, new SwitchEase(this, 8));
        tailFadeAnim.addKeyframe(169, 209, 1.0f, 0.0f, new EasingAdapter2(this, 11));

        // 정수 스텝 - rotate (선형)
        stepAnim.addKeyframe(0, 120, 0.0f, 120.0f);
        // Values climb from 0 to 120 over frames 0 to 120 and fall back over frames 121 to 241, so
        // step returns to 0 on the last frame.
        stepAnim.addKeyframe(121, 241, 120.0f, 0.0f);

        // segmentAnimA - 줌
        segmentAnimA.addKeyframe(0, 26, 0.0f, 1.16f, new SwitchInterpolator(this, 8));
        // Overshoots to 1.16 by frame 26 and settles at 1.0 by frame 60; onDraw halves the value,
        // so the filled diamond scales to 0.58 and then 0.5.
        segmentAnimA.addKeyframe(26, 60, 1.16f, 1.0f, easing);

        // segmentAnimB - 크기
        segmentAnimB.addKeyframe(10, 128, 90.0f, 167.0f, easing);

        // segmentAnimC - 오프셋
        segmentAnimC.addKeyframe(20, 116, 0.0f, 1.0f, easing);
        // segmentAnimD - 오프셋
        segmentAnimD.addKeyframe(22, 128, 0.0f, 1.0f, easing);

        // dotAnim - 점
        dotAnim.addKeyframe(0, 26, 0.0f, 1.16f, new CurveAdapter(this, 11));
        dotAnim.addKeyframe(26, 60, 1.16f, 1.0f, easing);

        // ringAnim
        ringAnim.addKeyframe(0, 48, 0.0f, 1.0f, easing);

        // arcAnim
        arcAnim.addKeyframe(4, 66, 0.0f, 1.0f, easing);
        // Starts 12 frames after arcAnim with the same 62-frame span; onDraw draws the arc only
        // while arcVal is ahead of arcFade.
        arcFadeAnim.addKeyframe(16, 78, 0.0f, 1.0f, easing);

        // ring1/ring2
        ring1Anim.addKeyframe(10, 74, 0.0f, 1.0f, easing);
        // Lags ring1Anim by 12 frames; the outer ring is the gap between the two values.
        ring2Anim.addKeyframe(22, 86, 0.0f, 1.0f, easing);

        // ===== Paint 초기화 =====
        shapePaints = new Paint[]{new Paint(), new Paint()};
        // Both paints start as antialiased fills; paint 1 is switched to stroke and then changed
        // again within every draw.
        for (int i = 0; i < 2; i++) {
            Paint p = shapePaints[i];
            p.setStyle(Paint.Style.FILL);
            p.setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#FFFFFF")); // 박스 채우기
        shapePaints[1].setColor(Color.parseColor("#FFFFFF")); // 테두리/연출
        shapePaints[1].setStyle(Paint.Style.STROKE);

        // ===== TextLayer 초기화 =====
        textLayers = new TextLayer[]{
                new TextLayer(100.0f)
        };
        for (int i = 0; i < 1; i++) {
            TextLayer tl = textLayers[i];
            tl.setAlign(Paint.Align.CENTER);
            tl.fillPaint.setColor(Color.parseColor("#000000"));
        }
        textLayers[0].text = "CALLOUT 01";
    }

    @Override
    public int getTotalFrame() { return 241; }

    /**
     * By frame 120 the box, line and tails have finished entering, and stepAnim is at its peak.
     */
    @Override
    public int getStillFrame() { return 120; }

    @Override
    public void notifyChanged() {
        // Rebuilds every layout field from the text and the inherited center.
        getWidth();
        getHeight();

        // 텍스트 너비 측정
        Paint measurePaint = new Paint();
        measurePaint.set(textLayers[0].fillPaint);
        String[] lines0 = splitText(textLayers[0].text, '\n');
        textWidth = maxLineWidth(lines0, measurePaint);

        // 콜아웃 박스 크기 계산
        float fontSize = 20.0f;
        // Total height of the split lines, used for the box height and, through innerRect, for the
        // text's slide distance.
        float textHeight = measureSplit(textLayers[0].text, '\n', fontSize, measurePaint, true);
        float arrowSize = 30.0f;
        // Adds 40 of padding on each side. innerRect removes it again, so innerRect is exactly
        // textWidth by textHeight; for example, text 200 by 40 gives a 280 by 120 box.
        float boxWidth = 80.0f + textWidth;
        float boxHeight = 80.0f + textHeight;
        // Equals twice the reach of one tail stroke, so the unpadded bounds width covers both
        // tails; the 280 by 120 box gives 400.
        float contentSize = boxWidth + boxHeight;
        // Full vertical extent of the layout: the box top and the bounds top sit at its upper
        // half, and the bounds bottom sits at its lower half.
        float anchorY = d_2.sum4(boxHeight, 20.0f, 300.0f, 30.0f);

        // 콜아웃 경계 rect
        float cy = center.y;
        boxRect.set(center.x - boxWidth / 2, cy - anchorY / 2.0f,
                center.x + boxWidth / 2, cy - anchorY / 2.0f + boxHeight);

        // 앵커 포인트 (박스 중심 하단)
        anchorPoint.set(center.x, center.y + anchorY / 2.0f - arrowSize);
        tailPoint.set(center.x, boxRect.bottom + 20.0f);

        // pathMeasure 경로 설정 (마름모 테두리)
        Path diamondPath = new Path();
        float ax = anchorPoint.x, ay = anchorPoint.y;
        float hs = arrowSize;
        // Traces right, bottom, left and top vertices and returns to the start. Each side is about
        // 42.4 long, so pathLength is about 169.7.
        diamondPath.moveTo(ax + hs, ay);
        diamondPath.lineTo(ax, ay + hs);
        diamondPath.lineTo(ax - hs, ay);
        diamondPath.lineTo(ax, ay - hs);
        diamondPath.lineTo(ax + hs, ay);
        // forceClosed is false because the last lineTo already returns to the first vertex.
        pathMeasure.setPath(diamondPath, false);
        pathLength = pathMeasure.getLength();

        // 텍스트 영역 rect
        innerRect.set(boxRect.left + 40.0f, boxRect.top + 40.0f,
                boxRect.right - 40.0f, boxRect.bottom - 40.0f);

        bounds.set(center.x - contentSize / 2, cy - anchorY / 2.0f,
                center.x + contentSize / 2, cy + anchorY / 2.0f);

        // Pads 5% on each side; a width of 400 gains 20 per side and becomes 440.
        float padW = (bounds.right - bounds.left) * 0.05f;
        float padH = (bounds.bottom - bounds.top) * 0.05f;
        bounds.set(bounds.left - padW, bounds.top - padH,
                bounds.right + padW, bounds.bottom + padH);
    }

    /**
     * Width of the padded bounds; it is 0 until notifyChanged has run.
     */
    @Override
    public float getAnimateMaxWidth() { return bounds.width(); }

    @Override
    public float getAnimateMaxHeight() { return super.getAnimateMaxHeight(); }

    /**
     * Returns the live field rather than a copy, so a caller that edits it also changes
     * getAnimateMaxWidth.
     */
    @Override
    public RectF getFitRect() { return bounds; }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 1. 보간값
        float lineFade = lineFadeAnim.valueAt(currentFrame);
        float tailFade = tailFadeAnim.valueAt(currentFrame);
        // The cast truncates, so a step of 59.7 becomes 59.
        int step = (int)stepAnim.valueAt(currentFrame);

        // 2. 뷰 내부 애니메이션 (step 기반)
        float segA = segmentAnimA.valueAt(step);
        float segC = segmentAnimC.valueAt(step);
        float segD = segmentAnimD.valueAt(step);
        float dotAlpha = dotAnim.valueAt(step);
        float ringAlpha = ringAnim.valueAt(step);
        float arcVal = arcAnim.valueAt(step);
        float arcFade = arcFadeAnim.valueAt(step);
        float ring1 = ring1Anim.valueAt(step);
        float ring2 = ring2Anim.valueAt(step);

        // 3. 수직선 그리기
        shapePaints[1].setStyle(Paint.Style.STROKE);
        shapePaints[1].setStrokeWidth(5.0f);
        // The absolute value keeps the length positive, and the line always grows upward from
        // anchorPoint.
        float lineLen = Math.abs(tailPoint.y - anchorPoint.y);
        canvas.drawLine(anchorPoint.x, anchorPoint.y,
                anchorPoint.x, anchorPoint.y - lineLen * lineFade,
                shapePaints[1]);

        // 4. 꼬리선 그리기 (좌우)
        canvas.drawLine(tailPoint.x, tailPoint.y,
                tailPoint.x - (boxRect.width() / 2 + boxRect.height() / 2) * tailFade,
                tailPoint.y, shapePaints[1]);
        // At tailFade 1 each stroke reaches half of boxWidth plus boxHeight, which is half of
        // contentSize; the 280 by 120 box gives 200 each way.
        canvas.drawLine(tailPoint.x, tailPoint.y,
                tailPoint.x + (boxRect.width() / 2 + boxRect.height() / 2) * tailFade,
                tailPoint.y, shapePaints[1]);

        // 5. 연출: segmentAnimA - 마름모 채우기
        shapePaints[1].setStrokeWidth(2.0f);
        shapePaints[1].setStyle(Paint.Style.FILL);
        if (segA > 0) {
            canvas.save();
            float sa = segA * 0.5f;
            // Scaling around anchorPoint keeps the diamond centred while it grows.
            canvas.scale(sa, sa, anchorPoint.x, anchorPoint.y);
            segmentPath.reset();
            segmentPath.lineTo(0, 0);
            // Copies the whole outline, and the FILL style paints the diamond's interior.
            pathMeasure.getSegment(0, pathLength, segmentPath, true);
            canvas.drawPath(segmentPath, shapePaints[1]);
            canvas.restore();
        }

        // 6. 연출: segmentAnimC/D - 마름모 테두리 (0.75x 축소 + 원래 크기 반대 방향)
        shapePaints[1].setStyle(Paint.Style.STROKE);
        // The 0.05 threshold hides the outline while C and D nearly coincide. With segC 0.5 and
        // segD 0.3, the scaled copy spans about 50.9 to 84.9 along the path and the full-size copy
        // spans about 84.9 to 118.8.
        if (Math.abs(segC - segD) > 0.05f) {
            segmentPath.reset();
            segmentPath.lineTo(0, 0);
            pathMeasure.getSegment(segD * pathLength, segC * pathLength, segmentPath, true);
            canvas.save();
            canvas.scale(0.75f, 0.75f, anchorPoint.x, anchorPoint.y);
            canvas.drawPath(segmentPath, shapePaints[1]);
            canvas.restore();

            segmentPath.reset();
            segmentPath.lineTo(0, 0);
            // Mirrors the range from the path's far end, so the full-size segment runs on the
            // opposite side of the outline.
            pathMeasure.getSegment(pathLength * (1.0f - segC), pathLength * (1.0f - segD), segmentPath, true);
            canvas.drawPath(segmentPath, shapePaints[1]);
        }

        // 7. 연출: dotAnim - 점
        if (dotAlpha > 0) {
            shapePaints[1].setStyle(Paint.Style.FILL);
            // Radius is 10 times dotAlpha, so the dot peaks at 11.6 and settles at 10.
            canvas.drawCircle(tailPoint.x, tailPoint.y, dotAlpha * 10.0f, shapePaints[1]);
        }

        // 8. 연출: ringAnim - 안쪽 링
        shapePaints[1].setStyle(Paint.Style.STROKE);
        if (ringAlpha > 0) {
            arcRect.set(tailPoint.x - 28.0f, tailPoint.y - 28.0f,
                    tailPoint.x + 28.0f, tailPoint.y + 28.0f);
            // Sweeps from angle 0 through ringAlpha of a full turn around a radius of 28.
            canvas.drawArc(arcRect, 0, ringAlpha * 360.0f, false, shapePaints[1]);
        }

        // 9. 연출: arcAnim - 아크
        if (arcVal - arcFade > 0) {
            float startAngle = 360.0f * (1.0f - arcVal);
            // Simplifies to 360 times (arcVal minus arcFade), so the arc ends at 360 times (1
            // minus arcFade); arcVal 0.6 and arcFade 0.2 give a start of 144 and a sweep of 144.
            float sweepAngle = 360.0f * (1.0f - arcFade - (1.0f - arcVal));
            arcRect.set(tailPoint.x - 34.0f, tailPoint.y - 34.0f,
                    tailPoint.x + 34.0f, tailPoint.y + 34.0f);
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, shapePaints[1]);
        }

        // 10. 연출: ring1/ring2 - 바깥 링
        float ringDiff = ring1 - ring2;
        if (ringDiff > 0) {
            arcRect.set(tailPoint.x - 40.0f, tailPoint.y - 40.0f,
                    tailPoint.x + 40.0f, tailPoint.y + 40.0f);
            // The arc starts where ring2 has reached and spans up to ring1's position.
            canvas.drawArc(arcRect, ring2 * 360.0f, ringDiff * 360.0f, false, shapePaints[1]);
        }

        // 11. 콜아웃 메인 - 박스 채우기 + 텍스트
        float boxH = boxHeightAnim.valueAt(currentFrame);
        float boxW = boxWidthAnim.valueAt(currentFrame);
        // Vertical text offset equal to the text height times boxW: a full text height below
        // centre at frame 0, and zero from frame 30.
        float expandedWidth = innerRect.height() * boxW;
        if (boxH > 0) {
            // The box opens from its centre line, so hh equals the full box height only when boxH
            // is 1.
            float hh = boxRect.height() * boxH;
            canvas.drawRect(boxRect.left, boxRect.centerY() - hh / 2.0f,
                    boxRect.right, boxRect.centerY() + hh / 2.0f, shapePaints[0]);

            canvas.save();
            // Clipping to the visible slice hides the part of the offset text that lies outside
            // the opening box.
            canvas.clipRect(boxRect.left, boxRect.centerY() - hh / 2.0f,
                    boxRect.right, boxRect.centerY() + hh / 2.0f);

            float textY = innerRect.centerY() + expandedWidth;
            drawLines(canvas, textLayers[0], '\n',
                    innerRect.centerX(), textY, 20.0f);

            canvas.restore();
        }
    }
}
