/*
 * Draws a channel-name title card on a 148-frame timeline. A circle rises into place and wobbles,
 * a picture scales and rotates in above the text, and the text slides up while fading in. Four
 * thin vertical strokes then extend and follow. The constructor fixes every keyframe in frame
 * units, and notifyChanged derives the layout size and the shared vertical shift offsetY from the
 * measured text. onDraw samples each track at currentFrame and paints circle, picture, text and
 * strokes in that order, so later layers cover earlier ones. It reads offsetY and textHeight,
 * which only notifyChanged sets.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.anim.effect.SwitchingCallback;
import app.anim.reveal.CallbackAdapter;
import app.callback2.DispatchCallbacks;
import app.callback2.EditorItemCallbacks;
import app.callback2.MultiTypeListener;
import app.callback2.PanelCallbacks;
import app.callback2.TextStyleCallback;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.MultiCallback;
import app.edit.listeners.SbtEditCallback;
import keyframe.KeyframeTrack;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

public class ChannelNameAnimView extends TextAnimView {
    /**
     * Circle frame marks: the radius grows over 0–12, the vertical offset settles over 0–80, and
     * the sine wobble in onDraw runs from 0 through 176.
     */
    public static final int[] stageFrames = {0, 12, 80, 176};
    /**
     * Reading scaleRange here works even though it is declared below, because static fields are
     * initialised before any instance field.
     */
    public float startValue = scaleRange[0];
    public float endValue = scaleRange[1];

    public KeyframeTrack circleSizeAnim = new KeyframeTrack();
    public static final float[] scaleRange = {0f, 42f};
    public KeyframeTrack circleOffsetAnim = new KeyframeTrack();
    /**
     * Horizontal wobble range: with the sine factor s in 0..1, dx = s*36 - 12, so dx swings from
     * -12 up to 24 and back.
     */
    public static final float[] circleDx = {-12f, 24f};
    /**
     * Vertical wobble range: dy = s*34 - 26, so dy swings from -26 up to 8.
     */
    public static final float[] circleDy = {-26f, 8f};
    /**
     * Vertical shift added to every element drawn in onDraw; set in notifyChanged.
     */
    public float offsetY;

    public KeyframeTrack line1StartAnim = new KeyframeTrack();
    public KeyframeTrack line1EndAnim = new KeyframeTrack();
    public KeyframeTrack line1AlphaAnim = new KeyframeTrack();
    /**
     * Picture timing: scale over 62–72, rotation over 62–80, offset over 62–82, then a second
     * offset move over 86–146. 146 is the latest keyframe end in this view.
     */
    public static final int[] lineFrames = {62, 72, 80, 82, 86, 146};
    public static final float[] lineStartOffsets = {248f, 0};
    public static final float[] lineEndOffsets = {0, -116f};
    public static final float[] lineAlphaRange = {0, 1f};
    public static final float[] lineAlphaOffsets = {-64f, 0};

    public KeyframeTrack line2StartAnim = new KeyframeTrack();
    public KeyframeTrack line2EndAnim = new KeyframeTrack();
    /**
     * In each of line2..line5 the end-point track starts ten frames before the start-point track
     * (end 96–114 and start 106–124 here), so the end point moves first and the start point
     * follows over the same distance.
     */
    public static final int[] line2Frames = {96, 106, 114, 124};
    /**
     * Index 0 is the stroke's x offset from center and index 1 its base y offset; the same layout
     * holds for line3..line5.
     */
    public static final float[] line2Offsets = {-120f, 184f};

    public KeyframeTrack line3StartAnim = new KeyframeTrack();
    public KeyframeTrack line3EndAnim = new KeyframeTrack();
    public static final int[] line3Frames = {102, 112, 120, 130};
    public static final float[] line3Offsets = {224f, 294f};

    public KeyframeTrack line4StartAnim = new KeyframeTrack();
    public KeyframeTrack line4EndAnim = new KeyframeTrack();
    public static final int[] line4Frames = {88, 98, 106, 116};
    public static final float[] line4Offsets = {-296f, 240f};

    public KeyframeTrack line5StartAnim = new KeyframeTrack();
    public KeyframeTrack line5EndAnim = new KeyframeTrack();
    public static final int[] line5Frames = {100, 110, 118, 128};
    public static final float[] line5Offsets = {0, 416f};

    public KeyframeTrack textOffsetAnim = new KeyframeTrack();
    public KeyframeTrack textAlphaAnim = new KeyframeTrack();
    public static final int[] textFrames = {88, 128};
    public static final float[] textAlphaRange = {0, 255f};
    public BezierEasing fastInterpolator = new BezierEasing(0.45f, 0.01f, 0, 1f, true);
    public BezierEasing slowInterpolator = new BezierEasing(0.98f, 0.34f, 0, 0.71f, false);
    /**
     * Height of the wrapped text block, measured with the same 28 line spacing that onDraw uses.
     */
    public float textHeight;
    public float maxWidth;
    public float maxHeight;
    public RectF bitmapRect = new RectF();
    public Paint bitmapPaint = new Paint();

    public ChannelNameAnimView(Context context) {
        super(context);

        shapePaints = new Paint[2];
        shapePaints[0] = new Paint();
        shapePaints[0].setColor(Color.parseColor("#FEFEFE"));
        shapePaints[1] = new Paint();
        shapePaints[1].setColor(Color.parseColor("#FFC30d"));
        shapePaints[1].setStrokeWidth(6f);

        textLayers = new TextAnimView.TextLayer[1];
        textLayers[0] = new TextAnimView.TextLayer(84f);
        textLayers[0].text = "Your channel name";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFC30d"));

        // Circle radius grows from 0 to 42 over frames 0–12.
        this.circleSizeAnim.addKeyframe(stageFrames[0], stageFrames[1], this.startValue, this.endValue);
        // The circle starts 724 below its rest position and rises to it by frame 80.
        this.circleOffsetAnim.addKeyframe(stageFrames[0], stageFrames[2], 724f, 0.0F, new MultiTypeListener(this, 22));
        // Picture offset falls from 248 to 0 by frame 82 using fastInterpolator, then moves from 0
        // to -116 over 86–146, lifting the picture.
        this.line1StartAnim.addKeyframe(lineFrames[0], lineFrames[3], lineStartOffsets[0], lineStartOffsets[1], this.fastInterpolator);
        this.line1StartAnim.addKeyframe(lineFrames[4], lineFrames[5], lineEndOffsets[0], lineEndOffsets[1], new EditCallbacks(this, 22));
        // onDraw reads line1EndAnim as the picture scale, from 0 to 1 over 62–72. It reads
        // line1AlphaAnim as the picture's rotation in degrees, from -64 to 0 over 62–80.
        this.line1EndAnim.addKeyframe(lineFrames[0], lineFrames[1], lineAlphaRange[0], lineAlphaRange[1], new MultiCallback(this, 27));
        this.line1AlphaAnim.addKeyframe(lineFrames[0], lineFrames[2], lineAlphaOffsets[0], lineAlphaOffsets[1], new TextStyleCallback(this, 23));

        this.line2StartAnim.addKeyframe(line2Frames[1], line2Frames[3], 0, 410f, new EditorItemCallbacks(this, 23));
        this.line2EndAnim.addKeyframe(line2Frames[0], line2Frames[2], 0, 410f, new CallbackDispatcher(this, 25));
        this.line3StartAnim.addKeyframe(line3Frames[1], line3Frames[3], 0, 256f, new PanelCallbacks(this, 22));
        this.line3EndAnim.addKeyframe(line3Frames[0], line3Frames[2], 0, 256f, new SbtEditCallback(this, 17));
        this.line4StartAnim.addKeyframe(line4Frames[1], line4Frames[3], 0, 352f, new CallbackAdapter(this, 23));
        this.line4EndAnim.addKeyframe(line4Frames[0], line4Frames[2], 0, 352f, new androidx.core.view.inputmethod.a_2(this, 24));
        this.line5StartAnim.addKeyframe(line5Frames[1], line5Frames[3], 0, 216f, new SwitchingCallback(this, 23));
        this.line5EndAnim.addKeyframe(line5Frames[0], line5Frames[2], 0, 216f, new androidx.core.view.a_2(this, 23));
        // Text rises from 368 below its rest position to 0 and fades from 0 to 255 over the same
        // frames, 88–128.
        this.textOffsetAnim.addKeyframe(textFrames[0], textFrames[1], 368f, 0.0F, this.slowInterpolator);
        this.textAlphaAnim.addKeyframe(textFrames[0], textFrames[1], textAlphaRange[0], textAlphaRange[1], new DispatchCallbacks(this, 24));

        // Fills pictures and pictureBounds; onDraw indexes both at 0.
        loadPictures();
    }

    @Override
    public void notifyChanged() {
        // Layout width is the text layer width plus 320, never below 626. For example, a 400-wide
        // text gives max(626, 720) = 720.
        float layerWidth = TextAnimView.measureLayerWidth(this.textLayers[0]) + 320f;
        TextLayer[] layers = textLayers;
        // Spacing 28 must match the spacing passed to drawLines in onDraw, or textHeight will not
        // match the drawn block.
        this.textHeight = this.measureSplit(layers[0].text, '\n', 28f, layers[0].fillPaint, true);
        this.maxWidth = Math.max(626f, layerWidth);
        this.maxHeight = androidx.appcompat.widget.d_2.sum4(this.textHeight, 716f, 368f, 100f);
        // offsetY is minus (half of maxHeight less 458). For example, a maxHeight of 1300 gives
        // -(650 - 458) = -192, moving everything up by 192.
        this.offsetY = -(this.maxHeight / 2f - 200f - 258f);
    }

    @Override
    public void applyAnimItem(HTTextAnimItem item, int width, int height, int frame, boolean preview, int index) {
        super.applyAnimItem(item, width, height, frame, preview, index);
    }

    @Override
    public int getTotalFrame() {
        return 148;
    }

    @Override
    public int getStillFrame() {
        // 146 is the latest keyframe end of any track in this view.
        return 146;
    }

    @Override
    public float getAnimateMaxWidth() {
        return this.maxWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return this.maxHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        float radius = this.circleSizeAnim.valueAt(this.currentFrame);
        float offsetDy = this.circleOffsetAnim.valueAt(this.currentFrame);
        float dx = 0;
        float dy = 0;

        // Wobble the circle along a sine wave during the intro stage
        if (this.currentFrame >= stageFrames[0] && this.currentFrame <= stageFrames[3]) {
            // span = 176/6 = 29 frames by integer division. In each 29-frame cycle the factor
            // sin(phase*π) climbs from 0 to 1 and back. For example, frame 14 gives sin(14/29*π) ≈
            // 0.998, so dx ≈ 24 and dy ≈ 8.
            int span = (stageFrames[3] - stageFrames[0]) / 6;
            double sx = Math.sin((float)(this.currentFrame % span) / span * Math.PI);
            dx = (float)(sx * (circleDx[1] - circleDx[0]) + circleDx[0]);
            span = (stageFrames[3] - stageFrames[0]) / 6;
            double sy = Math.sin((float)(this.currentFrame % span) / span * Math.PI);
            dy = (float)(sy * (circleDy[1] - circleDy[0]) + circleDy[0]);
        }

        // The circle's x is center.x shifted by the wobble; offsetY moves it with the rest of the
        // card.
        canvas.drawCircle(this.center.x + dx, androidx.appcompat.widget.d_2.sum4(this.center.y, 0, offsetDy, dy) + this.offsetY, radius, this.shapePaints[0]);
        canvas.restore();

        canvas.save();
        float imageOffsetY = this.line1StartAnim.valueAt(this.currentFrame);
        float imageScale = this.line1EndAnim.valueAt(this.currentFrame);
        float imageRotation = this.line1AlphaAnim.valueAt(this.currentFrame);
        // The picture's destination is a square of half-side 258*scale, centred at center.x and
        // center.y + imageOffsetY + offsetY. At scale 0.5 each side is 258.
        this.bitmapRect.set(this.center.x - 258f * imageScale, this.center.y - 258f * imageScale + imageOffsetY + this.offsetY, this.center.x + 258f * imageScale, this.center.y + 258f * imageScale + imageOffsetY + this.offsetY);
        // Rotation pivots on the picture's own centre, so turning it does not move it off its
        // spot.
        canvas.rotate(imageRotation, this.center.x, this.center.y + imageOffsetY + this.offsetY);
        canvas.drawBitmap(this.pictures[0], this.pictureBounds[0], this.bitmapRect, this.bitmapPaint);
        canvas.restore();

        canvas.save();
        float textOffset = this.textOffsetAnim.valueAt(this.currentFrame);
        float textAlpha = this.textAlphaAnim.valueAt(this.currentFrame);
        // Track alpha (0..255) is cast to int for Paint. The stroke paint is optional, hence the
        // null check.
        this.textLayers[0].fillPaint.setAlpha((int)textAlpha);
        if (this.textLayers[0].strokePaint != null) {
            this.textLayers[0].strokePaint.setAlpha((int)textAlpha);
        }

        // Text is centred on center.x and placed 336 (168*2) below center, plus the slide offset
        // and half the text height.
        this.drawLines(canvas, this.textLayers[0], '\n', this.center.x, this.center.y + 168f * 2f + textOffset + this.textHeight / 2f + this.offsetY, 28f);
        canvas.restore();

        canvas.save();
        // Each stroke is vertical because both ends share x = center.x + offsets[0]. The start
        // point's y is center.y + offsets[1] + the start track + offsetY.
        float line2Start = this.line2StartAnim.valueAt(this.currentFrame);
        float line2End = this.line2EndAnim.valueAt(this.currentFrame);
        canvas.drawLine(
                this.center.x + line2Offsets[0],
                this.center.y + line2Offsets[1] + line2Start + this.offsetY,
                this.center.x + line2Offsets[0],
                androidx.appcompat.widget.d_2.sum4(this.center.y, line2Offsets[1], line2End, this.offsetY),
                this.shapePaints[1]);
        float line3Start = this.line3StartAnim.valueAt(this.currentFrame);
        float line3End = this.line3EndAnim.valueAt(this.currentFrame);
        canvas.drawLine(this.center.x + line3Offsets[0],
                this.center.y + line3Offsets[1] + line3Start + this.offsetY,
                this.center.x + line3Offsets[0],
                androidx.appcompat.widget.d_2.sum4(this.center.y, line3Offsets[1], line3End, this.offsetY),
                this.shapePaints[1]);
        float line4Start = this.line4StartAnim.valueAt(this.currentFrame);
        float line4End = this.line4EndAnim.valueAt(this.currentFrame);
        canvas.drawLine(this.center.x + line4Offsets[0],
                this.center.y + line4Offsets[1] + line4Start + this.offsetY,
                this.center.x + line4Offsets[0],
                androidx.appcompat.widget.d_2.sum4(this.center.y, line4Offsets[1], line4End, this.offsetY),
                this.shapePaints[1]);
        float line5Start = this.line5StartAnim.valueAt(this.currentFrame);
        float line5End = this.line5EndAnim.valueAt(this.currentFrame);
        canvas.drawLine(this.center.x + line5Offsets[0],
                this.center.y + line5Offsets[1] + line5Start + this.offsetY,
                this.center.x + line5Offsets[0],
                androidx.appcompat.widget.d_2.sum4(this.center.y, line5Offsets[1], line5End, this.offsetY),
                this.shapePaints[1]);
        canvas.restore();
    }
}
