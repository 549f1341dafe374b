/*
 * Animates a boxed title card. The whole group slides up 800 px and swings in from −108° about a
 * point under the box; bars widen along the box bottom; border strokes climb both sides and then
 * run along the top; and the title and label rise into clipped windows inside and above the box.
 * The constructor loads each KeyframeTrack from the static tables, with one shared easeOut curve
 * on every span except rotation. notifyChanged derives contentRect2 and bounds from the measured
 * text, setPath rebuilds the two border paths from a progress value, and onDraw samples the tracks
 * at currentFrame and draws through nested save/restore calls.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import anim.view.TextAnimView.TextLayer;
import keyframe.KeyframeTrack;
import app.callback2.EditorItemCallbacks;

import java.util.ArrayList;

public class ProfessorTitleCard extends TextAnimView {
    /**
     * slideTween offsets and rotateTween rotates the whole group. leftLineTween and rightLineTween
     * push the title and the label down out of their clip windows. highlightTween and accentTween
     * widen the two bottom bars, textTween and subtitleTween drive setPath, and barTween moves the
     * side dashes.
     */
    public KeyframeTrack slideTween = new KeyframeTrack();
    public KeyframeTrack rotateTween = new KeyframeTrack();
    public KeyframeTrack leftLineTween = new KeyframeTrack();
    public KeyframeTrack rightLineTween = new KeyframeTrack();
    public KeyframeTrack highlightTween = new KeyframeTrack();
    public KeyframeTrack accentTween = new KeyframeTrack();
    public KeyframeTrack textTween = new KeyframeTrack();
    public KeyframeTrack subtitleTween = new KeyframeTrack();
    public KeyframeTrack barTween = new KeyframeTrack();

    /**
     * The group starts 800 px lower and reaches rest at frame 60.
     */
    public static final int[] slideInFrames = {0, 60};
    public static final float[] slideInOffsets = {800f, 0f};

    public static final int[] fadeInFrames = {0, 60};
    /**
     * Rotation in degrees, reaching 0 at frame 60 together with the slide.
     */
    public static final float[] rotateAngles = {-108f, 0f};

    /**
     * Title offset as a fraction of box height: it starts one box height down and is in place at
     * frame 78.
     */
    public static final int[] leftLineFrames = {28, 78};
    public static final float[] leftLineScales = {1f, 0f};

    /**
     * Label offset as a fraction of twice subtitleHeight, moving from frame 108 to frame 158.
     */
    public static final int[] rightLineFrames = {108, 158};
    public static final float[] rightLineScales = {1f, 0f};

    /**
     * Grey bar width as a fraction of box width; the accent bar below starts 6 frames later and is
     * drawn over it.
     */
    public static final int[] highlightFrames = {0, 50};
    public static final float[] highlightAlphas = {0f, 1f};

    public static final int[] accentFrames = {6, 56};
    public static final float[] accentAlphas = {0f, 1f};

    /**
     * Progress for setPath: 0 to 1 over frames 50–86 draws the sides and 1 to 2 over frames 86–126
     * runs along the top. subtitleFrames lag by 6 frames for the accent border.
     */
    public static final int[] textFrames = {50, 86, 126};
    public static final float[] textAlphas = {0f, 1f, 2f};

    public static final int[] subtitleFrames = {56, 92, 132};
    public static final float[] subtitleAlphas = {0f, 1f, 2f};

    public static final int[] barFrames = {2, 76};
    public static final float[] barAlphas = {0f, 1f};

    public ProfessorTitleCard(Context context) {
        super(context);
        new ArrayList<>();

        // One instance shared by every span except rotation.
        BezierEasing easeOut = new BezierEasing(0.38f, 0f, .0f, .89f, false);

        slideTween.addKeyframe(slideInFrames[0], slideInFrames[1], slideInOffsets[0], slideInOffsets[1], easeOut);
        rotateTween.addKeyframe(fadeInFrames[0], fadeInFrames[1], rotateAngles[0], rotateAngles[1], new EditorItemCallbacks(this, 15));


        leftLineTween.addKeyframe(leftLineFrames[0], leftLineFrames[1], leftLineScales[0], leftLineScales[1], easeOut);
        rightLineTween.addKeyframe(rightLineFrames[0], rightLineFrames[1], rightLineScales[0], rightLineScales[1], easeOut);


        highlightTween.addKeyframe(highlightFrames[0], highlightFrames[1], highlightAlphas[0], highlightAlphas[1], easeOut);
        accentTween.addKeyframe(accentFrames[0], accentFrames[1], accentAlphas[0], accentAlphas[1], easeOut);

        barTween.addKeyframe(barFrames[0], barFrames[1], barAlphas[0], barAlphas[1], easeOut);

        textTween.addKeyframe(textFrames[0], textFrames[1], textAlphas[0], textAlphas[1], easeOut);
        textTween.addKeyframe(textFrames[1], textFrames[2], textAlphas[1], textAlphas[2], easeOut);

        subtitleTween.addKeyframe(subtitleFrames[0], subtitleFrames[1], subtitleAlphas[0], subtitleAlphas[1], easeOut);
        subtitleTween.addKeyframe(subtitleFrames[1], subtitleFrames[2], subtitleAlphas[1], subtitleAlphas[2], easeOut);

        // Paint 0 draws the grey bar, the dashes and the grey border; paint 1 draws the accent bar
        // and the accent border. Both are 40 px wide, and onDraw switches their style.
        shapePaints = new Paint[]{
                new Paint(),
                new Paint()
        };
        shapePaints[0].setStrokeWidth(40f);
        shapePaints[0].setColor(Color.parseColor("#EEEEEE"));

        shapePaints[1].setStrokeWidth(40f);
        shapePaints[1].setColor(Color.parseColor("#FEB900"));

        textLayers = new TextLayer[]{
                new TextLayer(240f),
                new TextLayer(90f),
        };
        textLayers[0].setAlign(Paint.Align.CENTER);

        textLayers[0].text = "SERVERUS JAY";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        // Right alignment lets drawLines anchor the label's right end at contentRect2.right.
        textLayers[1].setAlign(Paint.Align.RIGHT);
        textLayers[1].text = "PROFESSOR";
        textLayers[1].fillPaint.setColor(Color.WHITE);

        mirror = true;
    }

    /**
     * contentRect2 and bounds are filled in notifyChanged; leftPath and rightPath are rebuilt by
     * setPath on every call.
     */
    public RectF bounds = new RectF();
    public float textHeight = 0f;
    public float textWidth = 0f;
    public float subtitleHeight = 0f;
    public float subtitleWidth = 0f;
    public RectF contentRect2 = new RectF();
    public Path leftPath = new Path();
    public Path rightPath = new Path();

    /**
     * Example: a title 1000 × 200 and a label 100 high give contentRect2 1240 × 440 (120 px
     * padding per side) and bounds of about 1389.5 × 810, i.e. (1240 + 80)/0.95 by 440 + 80 +
     * 2·(45 + 100).
     */
    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        Paint paint = new Paint();
        paint.set(textLayers[0].fillPaint);
        String[] lines = splitText(textLayers[0].text, '\n');
        textWidth = maxLineWidth(lines, paint);
        textHeight = measureSplit(textLayers[0].text, '\n', 45f, paint, true);

        paint.set(textLayers[1].fillPaint);
        lines = splitText(textLayers[1].text, '\n');
        subtitleWidth = maxLineWidth(lines, paint);
        subtitleHeight = measureSplit(textLayers[1].text, '\n', 45f, paint, true);

        float cw = textWidth + 240f;
        float ch = textHeight + 240f;
        contentRect2.set(center.x - cw / 2f, center.y - ch / 2f, center.x + cw / 2f, center.y + ch / 2f);


        // The label width matters only if it exceeds the padded box width. Because bounds stay
        // centred on center, half of the 2·(45 + subtitleHeight) extra height lands above the box,
        // where the label is drawn.
        float bw = Math.max(subtitleWidth, contentRect2.width() + 80f);
        bw /= 0.95f;
        float bh = contentRect2.height() + 80f + (45f + subtitleHeight) * 2f;

        bounds.set(center.x - bw / 2f, center.y - bh / 2f, center.x + bw / 2f, center.y + bh / 2f);
    }

    @Override
    public float getAnimateMaxHeight() {
        return bounds.height();
    }

    @Override
    public float getAnimateMaxWidth() {
        return bounds.width();
    }


    /**
     * Builds a new rect on each call, raised 20 px above bounds at the top; edits to it do not
     * reach bounds.
     */
    @Override
    public RectF getFitRect() {
        return new RectF(bounds.left, bounds.top - 20f, bounds.right, bounds.bottom);
    }

    /**
     * Restores mirror the saves in reverse order: each clip first, then the rotation, then the
     * slide.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int frame = currentFrame;
        float rotation = rotateTween.valueAt(frame);
        float dy = slideTween.valueAt(frame);
        canvas.save();
        canvas.translate(0f, dy);
        {
            canvas.save();
            // The pivot is the middle of the 40 px bar band under the box, so the box swings about
            // its bottom edge.
            canvas.rotate(rotation, contentRect2.centerX(), contentRect2.bottom + 20f);
            frame = currentFrame;
            float hightlightW = highlightTween.valueAt(frame);
            float accentW = accentTween.valueAt(frame);


            // The same paints draw the stroked borders below, so the style is set to FILL here and
            // back to STROKE before the paths on every frame.
            shapePaints[0].setStyle(Paint.Style.FILL);
            shapePaints[1].setStyle(Paint.Style.FILL);

            // Centred bar; e.g. with a box width of 1240 and hightlightW 0.5, it spans centerX ±
            // 310.
            canvas.drawRect(contentRect2.centerX() - contentRect2.width() / 2f * hightlightW,
                    contentRect2.bottom,
                    contentRect2.centerX() + contentRect2.width() / 2f * hightlightW,
                    contentRect2.bottom + 40f,
                    shapePaints[0]
            );

            // The same band in the accent paint, drawn second so it covers the grey bar from the
            // centre outward.
            canvas.drawRect(contentRect2.centerX() - contentRect2.width() / 2f * accentW,
                    contentRect2.bottom,
                    contentRect2.centerX() + contentRect2.width() / 2f * accentW,
                    contentRect2.bottom + 40f,
                    shapePaints[1]
            );
            float barVal = barTween.valueAt(frame);
            // Example with box width 1240: at barVal 0.5, barW is (620 + 240)·0.5 = 430, so the
            // left dash runs from centerX−860 to centerX−430. At barVal 1 both of its ends reach
            // centerX−860 and the dash has no length.
            float barW = (contentRect2.width() / 2f + 240f) * barVal;

            // This dash sits below the box, from bottom+80 to bottom+120, and moves left, clamped
            // at left−240.
            canvas.drawRect(
                    Math.max(contentRect2.left - 240f, contentRect2.centerX() - barW * 2f), contentRect2.bottom + 80f,
                    contentRect2.centerX() - barW, contentRect2.bottom + 120f,
                    shapePaints[0]);
            // The mirrored dash sits inside the box near its bottom edge and moves right, clamped
            // at right+240.
            canvas.drawRect(
                    Math.min(contentRect2.right + 240f, contentRect2.centerX() + barW * 2f), contentRect2.bottom - 120f,
                    contentRect2.centerX() + barW, contentRect2.bottom - 80f,
                    shapePaints[0]);

            shapePaints[0].setStyle(Paint.Style.STROKE);
            shapePaints[1].setStyle(Paint.Style.STROKE);
            // The grey border traces first, then the accent border is drawn over it using the
            // subtitle track, 6 frames behind.
            float progress = textTween.valueAt(frame);
            setPath(progress);
            canvas.drawPath(leftPath, shapePaints[0]);
            canvas.drawPath(rightPath, shapePaints[0]);
            progress = subtitleTween.valueAt(frame);
            setPath(progress);
            canvas.drawPath(leftPath, shapePaints[1]);
            canvas.drawPath(rightPath, shapePaints[1]);

            frame = currentFrame;
            float leftLineProgress = leftLineTween.valueAt(frame);
            // At progress 1 the title sits one full box height below the centre, outside the clip
            // rect.
            float yOffset1 = contentRect2.height() * leftLineProgress;
            float rightLineProgress = rightLineTween.valueAt(frame);
            float yOffset2 = rightLineProgress * subtitleHeight * 2f;
            canvas.save();
            canvas.clipRect(contentRect2);
            drawLines(canvas, textLayers[0], '\n', contentRect2.centerX(), contentRect2.centerY() + yOffset1, 45f);
            canvas.restore();
            canvas.save();
            // Clip window as tall as the box, ending 40 px above its top; the label is pushed down
            // by up to 2·subtitleHeight and shows only inside this window.
            canvas.clipRect(contentRect2.left, contentRect2.top - 40f - contentRect2.height(), contentRect2.right, contentRect2.top - 40f);
            drawLines(canvas, textLayers[1], '\n', contentRect2.right,
                    contentRect2.top - 40f - 45f - subtitleHeight / 2f + yOffset2, 45f);
            canvas.restore();

            // Undoes the rotation; the next restore undoes the slide.
            canvas.restore();
        }
        canvas.restore();
    }



    // Grows both side borders upward; past 1 they continue along the top toward the middle.
    public void setPath(float progress) {
        // The side paths run 20 px outside the box sides and 20 px above its top, starting 40 px
        // below its bottom. Example with l=0, r=1000, t=0, b=500: progress 0.5 ends at y 250, 1.5
        // reaches the top and then runs 250 px inward from each corner, and 2 meets at x 500.
        leftPath.reset();
        rightPath.reset();
        float lineInterval = 20f;
        float l = contentRect2.left - lineInterval;
        float r = contentRect2.right + lineInterval;
        float t = contentRect2.top - lineInterval;
        float b = contentRect2.bottom + lineInterval * 2f;
        leftPath.moveTo(l, b);
        rightPath.moveTo(r, b);
        if (progress <= 1f) {
            leftPath.lineTo(l, b - (b - t) * progress);
            rightPath.lineTo(r, b - (b - t) * progress);
        } else {
            leftPath.lineTo(l, t);
            rightPath.lineTo(r, t);
            leftPath.lineTo(l + (r - l) * (progress - 1f) / 2f, t);
            rightPath.lineTo(r - (r - l) * (progress - 1f) / 2f, t);
        }
    }

    /**
     * Frame 158 is where the last entry span, rightLineTween, ends.
     */
    @Override
    public int getStillFrame() {
        return 158;
    }

    /**
     * Twice the still frame; no keyframe here extends past frame 158.
     */
    @Override
    public int getTotalFrame() {
        return 316;
    }

}
