/*
 * Animates a framed title: a teal stroked rectangle drops in with a bounce and slight rotation,
 * the title is drawn clipped to its inner edge, a one-line copy of the side text fades and rises
 * around it, and the side text slides out beside the frame. notifyChanged measures the three text
 * layers and stores textBounds and fitRect. onDraw reads those values together with clipRect,
 * which it updates only while the frame is being drawn.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class ModernDesignPackView extends TextAnimView {
    // Keyframe frame numbers and the values reached at them
    public static final int[] MODERN_FRAMES = {40, 60, 66, 72, 78, 84, 115, 205};
    /**
     * Entries 0 to 5 are the frame's vertical offset per segment, swinging between values before
     * settling at 0 on frame 84; entries 6 and 7 drive scaleTrack from 0 to 2 over frames 115 to
     * 205.
     */
    public static final float[] MODERN_OFFSETS = {-1800.0f, -178.0f, -554.0f, -132.0f, -238.0f, 0.0f, 0.0f, 2.0f};
    /**
     * Rotation in degrees for the frame over three segments between frames 60 and 84, ending at 0;
     * these keyframes are added without an interpolator.
     */
    public static final int[] DESIGN_FRAMES = {60, 66, 72, 78, 78, 84};
    public static final float[] DESIGN_OFFSETS = {17.0f, -13.0f, -13.0f, 5.0f, 5.0f, 0.0f};
    public static final int[] SLIDE_FRAMES = {0, 50};
    public static final float[] SLIDE_OFFSETS = {120.0f, 0.0f};
    public static final int[] FADE_FRAMES = {0, 50};
    public static final float[] FADE_ALPHAS = {0.0f, 1.0f};
    /**
     * Used as a progress value from -1 to 0 that offsets the side text by its width plus 60 px,
     * sliding it into place by frame 114.
     */
    public static final int[] ROTATE_FRAMES = {74, 114};
    public static final float[] ROTATE_ANGLES = {-1.0f, 0.0f};
    /**
     * Rebuilt in notifyChanged, and getFitRect returns this same instance, so callers see later
     * updates.
     */
    public RectF fitRect = new RectF();
    /**
     * The frame's inner area, 15 px inside the drawn rectangle; the title and the text copy are
     * clipped against it.
     */
    public RectF clipRect = new RectF();
    public float contentHeight2 = 0.0f;
    public float contentWidth2 = 0.0f;
    public float firstLineHeight = 0.0f;
    public float firstLineWidth = 0.0f;
    public float secondLineHeight = 0.0f;
    public float secondLineWidth = 0.0f;
    public float thirdLineWidth = 0.0f;
    public float thirdLineHeight = 0.0f;
    public RectF textBounds = new RectF();
    public KeyframeTrack scaleTrack = new KeyframeTrack();
    public KeyframeTrack lineOneTrack = new KeyframeTrack();
    public KeyframeTrack rotateTrack = new KeyframeTrack();
    public KeyframeTrack lineTwoTrack = new KeyframeTrack();
    public KeyframeTrack lineThreeTrack = new KeyframeTrack();
    public KeyframeTrack rotateInTrack = new KeyframeTrack();

    public ModernDesignPackView(Context context) {
        super(context);
        BezierEasing positionInterpolator = new BezierEasing(0.39f, 0.03f, 0.0f, 0.88f, false);
        BezierEasing drawInterpolator = new BezierEasing(0.32f, 0.04f, 0.28f, 1f, false);
        this.scaleTrack.addKeyframe(MODERN_FRAMES[6], MODERN_FRAMES[7], MODERN_OFFSETS[6], MODERN_OFFSETS[7], positionInterpolator);
        this.lineOneTrack.addKeyframe(MODERN_FRAMES[0], MODERN_FRAMES[1], MODERN_OFFSETS[0], MODERN_OFFSETS[1], positionInterpolator);
        this.lineOneTrack.addKeyframe(MODERN_FRAMES[1], MODERN_FRAMES[2], MODERN_OFFSETS[1], MODERN_OFFSETS[2], positionInterpolator);
        this.lineOneTrack.addKeyframe(MODERN_FRAMES[2], MODERN_FRAMES[3], MODERN_OFFSETS[2], MODERN_OFFSETS[3], positionInterpolator);
        this.lineOneTrack.addKeyframe(MODERN_FRAMES[3], MODERN_FRAMES[4], MODERN_OFFSETS[3], MODERN_OFFSETS[4], positionInterpolator);
        this.lineOneTrack.addKeyframe(MODERN_FRAMES[4], MODERN_FRAMES[5], MODERN_OFFSETS[4], MODERN_OFFSETS[5], positionInterpolator);
        this.rotateTrack.addKeyframe(DESIGN_FRAMES[0], DESIGN_FRAMES[1], DESIGN_OFFSETS[0], DESIGN_OFFSETS[1]);
        this.rotateTrack.addKeyframe(DESIGN_FRAMES[2], DESIGN_FRAMES[3], DESIGN_OFFSETS[2], DESIGN_OFFSETS[3]);
        this.rotateTrack.addKeyframe(DESIGN_FRAMES[4], DESIGN_FRAMES[5], DESIGN_OFFSETS[4], DESIGN_OFFSETS[5]);
        this.lineTwoTrack.addKeyframe(SLIDE_FRAMES[0], SLIDE_FRAMES[1], SLIDE_OFFSETS[0], SLIDE_OFFSETS[1], positionInterpolator);
        this.lineThreeTrack.addKeyframe(FADE_FRAMES[0], FADE_FRAMES[1], FADE_ALPHAS[0], FADE_ALPHAS[1], positionInterpolator);
        this.rotateInTrack.addKeyframe(ROTATE_FRAMES[0], ROTATE_FRAMES[1], ROTATE_ANGLES[0], ROTATE_ANGLES[1], drawInterpolator);
        this.shapePaints = new Paint[1];
        this.shapePaints[0] = new Paint();
        // A 30 px stroke is centred on the rectangle's edge, so insetting by 15 px puts clipRect
        // on the stroke's inner edge.
        this.shapePaints[0].setStrokeWidth(30.0f);
        this.shapePaints[0].setColor(Color.parseColor("#03dbbc"));
        this.textLayers = new TextAnimView.TextLayer[3];
        this.textLayers[0] = new TextAnimView.TextLayer(200.0f);
        this.textLayers[0].setAlign(Paint.Align.CENTER);
        this.textLayers[0].text = "MODERN";
        this.textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        this.textLayers[1] = new TextAnimView.TextLayer(90.0f);
        this.textLayers[1].setAlign(Paint.Align.LEFT);
        this.textLayers[1].text = "DESIGN\nCREATIVE";
        this.textLayers[1].fillPaint.setColor(Color.parseColor("#03dbbc"));
        this.textLayers[2] = new TextAnimView.TextLayer(90.0f);
        this.textLayers[2].setAlign(Paint.Align.CENTER);
        this.textLayers[2].text = "DESIGN\nCREATIVE";
    }

    @Override
    public float getAnimateMaxWidth() {
        return this.fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return this.fitRect.height();
    }

    @Override
    public RectF getFitRect() {
        return this.fitRect;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        Paint textPaint = new Paint();
        textPaint.set(this.textLayers[0].fillPaint);
        this.firstLineWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[0].text, '\n'), textPaint);
        // The 45 px line gap matches the one onDraw passes to drawLines.
        this.firstLineHeight = measureSplit(this.textLayers[0].text, '\n', 45.0f, textPaint, true);
        textPaint.set(this.textLayers[1].fillPaint);
        this.secondLineWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[1].text, '\n'), textPaint);
        this.secondLineHeight = measureSplit(this.textLayers[1].text, '\n', 45.0f, textPaint, true);
        textPaint.set(this.textLayers[1].fillPaint);
        // The third layer's text is rebuilt from the second on each call, joining its lines with
        // spaces so "DESIGN\nCREATIVE" becomes one line.
        this.textLayers[2].text = this.textLayers[1].text.replace('\n', ' ');
        this.thirdLineWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[2].text, '\n'), textPaint);
        this.thirdLineHeight = measureSplit(this.textLayers[2].text, '\n', 45.0f, textPaint, true);
        // Width is the side text, a 90 px gap, and the wider of the padded title and the copy;
        // side 400, title 900 and copy 700 give 400 + 90 + 1060 = 1550.
        this.contentWidth2 = this.secondLineWidth + 90.0f + Math.max(this.firstLineWidth + 160.0f, this.thirdLineWidth);
        // Height is the taller of the title plus 160 px of padding and the copy, plus 60 px.
        this.contentHeight2 = Math.max(this.firstLineHeight + 160.0f, this.thirdLineHeight) + 60.0f;
        RectF textBounds = this.textBounds;
        PointF center = this.center;
        float centerX = center.x;
        float contentWidth = this.contentWidth2;
        // The right edge leaves room for the side text column and a 45 px gap: with centre x 540,
        // content 1550 and side width 400 it is 540 + 775 - 400 - 45 = 870.
        textBounds.set(androidx.appcompat.widget.b_2.centeredStartPlus(contentWidth, 2.0f, centerX, 15.0f), androidx.appcompat.widget.b_2.centeredStartPlus(this.contentHeight2, 2.0f, center.y, 15.0f), ((centerX + (contentWidth / 2.0f)) - this.secondLineWidth) - 45.0f, androidx.fragment.app.a_2.centeredEndMinus(this.contentHeight2, 2.0f, center.y, 15.0f));
        // The fit height takes the taller of the content and the side text.
        this.fitRect.set(this.center.x - (this.contentWidth2 / 2.0f), (this.center.y - (Math.max(this.contentHeight2, this.secondLineHeight) / 2.0f)) + 0.0f, this.center.x + (this.contentWidth2 / 2.0f) + 0.0f, this.center.y + (Math.max(this.contentHeight2, this.secondLineHeight) / 2.0f) + 0.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is drawn from frame 40 for as long as scaleTrack stays below 2, so it stops
        // being drawn once that track reaches 2.
        if (this.currentFrame >= MODERN_FRAMES[0]) {
            float scale = this.scaleTrack.valueAt(this.currentFrame);
            float y = this.lineOneTrack.valueAt(this.currentFrame);
            float rotation = this.rotateTrack.valueAt(this.currentFrame);
            if (scale < 2.0f) {
                // Shifts the frame right by its own width times the scale value, so at 1 it has
                // moved one full width.
                float tx = this.textBounds.width() * scale;
                canvas.save();
                // Rotates about the moved frame's own centre, so the tilt does not swing it around
                // the view.
                canvas.rotate(rotation, this.textBounds.centerX() + tx, this.textBounds.centerY() + y);
                this.shapePaints[0].setStyle(Paint.Style.STROKE);
                // clipRect follows the moved frame and is reused below, so the title and the copy
                // track the frame's position.
                this.clipRect.set(this.textBounds.left + tx + 15.0f, this.textBounds.top + y + 15.0f, (this.textBounds.right + tx) - 15.0f, (this.textBounds.bottom + y) - 15.0f);
                canvas.drawRect(this.textBounds.left + tx, this.textBounds.top + y, this.textBounds.right + tx, this.textBounds.bottom + y, this.shapePaints[0]);
                canvas.restore();
            }
        }
        // The copy is drawn until frame 84; the DIFFERENCE clip shows it only outside the frame's
        // inner area.
        if (this.currentFrame <= MODERN_FRAMES[5]) {
            float slideX = this.lineTwoTrack.valueAt(this.currentFrame);
            float alpha = this.lineThreeTrack.valueAt(this.currentFrame);
            canvas.save();
            canvas.clipRect(this.clipRect, Region.Op.DIFFERENCE);
            // The paint is copied again on every frame because the alpha and colour overrides
            // below change it.
            this.textLayers[2].fillPaint.set(this.textLayers[1].fillPaint);
            this.textLayers[2].setAlign(Paint.Align.CENTER);
            this.textLayers[2].setAlpha((int) (255.0f * alpha));
            this.textLayers[2].fillPaint.setColor(this.textLayers[0].fillPaint.getColor());
            drawLines(canvas, this.textLayers[2], '\n', this.textBounds.centerX(), this.center.y + slideX, 45.0f);
            canvas.restore();
        }
        canvas.save();
        // The title stays centred in textBounds but is clipped to the moving inner area, so it is
        // cut off as the frame slides away.
        canvas.clipRect(this.clipRect);
        drawLines(canvas, this.textLayers[0], '\n', this.textBounds.centerX(), this.textBounds.centerY(), 45.0f);
        canvas.restore();
        // The side text appears from frame 74 and is clipped to a column right of the frame; at
        // progress -1 it starts shifted left by its width plus 60 px and slides right into view.
        if (this.currentFrame >= ROTATE_FRAMES[0]) {
            float progress = this.rotateInTrack.valueAt(this.currentFrame);
            float shiftX = (this.secondLineWidth + 60.0f) * progress;
            canvas.save();
            canvas.clipRect(this.clipRect.right + 30.0f, this.center.y - this.secondLineHeight, this.textBounds.right + this.secondLineWidth + 90.0f, this.center.y + this.secondLineHeight);
            drawLines(canvas, this.textLayers[1], '\n', this.textBounds.right + 45.0f + shiftX, this.center.y, 45.0f);
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        // Frame 114 ends the side text's slide, just before scaleTrack starts moving the frame at
        // 115.
        return 114;
    }

    @Override
    public int getTotalFrame() {
        // Frame 205 is the last entry in MODERN_FRAMES, where scaleTrack reaches 2.
        return 205;
    }
}
