/*
 * Draws a bar under a rotated, skewed frame, with SPORT cut through it and OPENER below, both
 * sliding into place over a 288-frame timeline. notifyChanged measures both words and lays out the
 * bar and OPENER's box around the view center. It also stores the rotated bounding box that
 * getFitRect and getAnimateMaxWidth report. onDraw rotates the canvas -10 degrees, draws the
 * skewed bar at its track offset, erases SPORT out of it with a CLEAR transfer mode, draws SPORT
 * again only outside the bar, then draws OPENER. Track values are fractions multiplied by the
 * measured sizes, so notifyChanged must run first.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

/**
 * Animation: "Sport Opener"
 * Description: SPORT cut out of a skewed red bar, OPENER below it, all rotated by -10 degrees
 * Timeline: 0-288 (Still frame: 144)
 */
public class SportOpenerView extends TextAnimView {

    public RectF sportBounds = new RectF();
    public RectF sportShadowBounds = new RectF();

    /**
     * sportLineWidth and openerLineWidth hold measureSplit results, which act as the words'
     * heights in both layout and offsets.
     */
    public float barHeight = 0f;
    public float barWidth = 0;
    public float sportLineWidth = 0f;
    public float sportWidth = 0;
    public float openerLineWidth = 0f;
    public float openerWidth = 0;
    public RectF barBounds = new RectF();
    public RectF openerBounds = new RectF();

    public PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * Each frames/values pair feeds a track in the constructor, not always the one its name
     * suggests. sport* drives sportScale, opener* openerScale, sportScale* sportTextX,
     * openerScale* sportTextY, bar* openerTextX and barSlide* openerTextY. Three-entry arrays make
     * two segments that meet at frame 62.
     */
    public static final int[] sportFrames = {32, 62, 144};
    public static final float[] sportValues = {2f, 0f, -0.2f};
    public static final int[] openerFrames = {32, 62};
    public static final float[] openerValues = {-0.2f, 0f};
    public static final int[] sportScaleFrames = {32, 62, 144};
    public static final float[] sportScaleValues = {-2f, 0f, 0.2f};
    public static final int[] openerScaleFrames = {32, 62};
    public static final float[] openerScaleValues = {0.2f, 0f};
    public static final int[] barFrames = {32, 62, 144};
    public static final float[] barValues = {2f, 0f, -0.2f};
    public static final int[] barSlideFrames = {32, 62};
    public static final float[] barSlideValues = {-0.2f, 0f};

    // Red bar offset, as fractions of the bar size
    public KeyframeTrack sportScale = new KeyframeTrack();
    public KeyframeTrack openerScale = new KeyframeTrack();
    // SPORT text offset, as fractions of the text size
    public KeyframeTrack sportTextX = new KeyframeTrack();
    public KeyframeTrack sportTextY = new KeyframeTrack();
    // OPENER text offset, as fractions of the text size
    public KeyframeTrack openerTextX = new KeyframeTrack();
    public KeyframeTrack openerTextY = new KeyframeTrack();

    public SportOpenerView(Context context) {
        super(context);

        // Only the first segment of each track, frames 32–62, is given this ease; the second
        // segments, frames 62–144, pass no easing.
        BezierEasing postEase = new BezierEasing(0.87f, 0f, 0.65f, 1f, false);

        // The bar's x offset is 2 bar widths to the right at frame 32, zero by frame 62, then -0.2
        // widths by frame 144. For example, a 400 px bar starts 800 px right and ends 80 px left.
        sportScale.addKeyframe(sportFrames[0], sportFrames[1], sportValues[0], sportValues[1], postEase);
        sportScale.addKeyframe(sportFrames[1], sportFrames[2], sportValues[1], sportValues[2]);
        openerScale.addKeyframe(openerFrames[0], openerFrames[1], openerValues[0], openerValues[1], postEase);
        // SPORT moves against the bar on x (-2 to 0 to 0.2 text widths) and starts 0.2 of its
        // height below rest, so the text and the bar converge from opposite sides.
        sportTextX.addKeyframe(sportScaleFrames[0], sportScaleFrames[1], sportScaleValues[0], sportScaleValues[1], postEase);
        sportTextX.addKeyframe(sportScaleFrames[1], sportScaleFrames[2], sportScaleValues[1], sportScaleValues[2]);
        sportTextY.addKeyframe(openerScaleFrames[0], openerScaleFrames[1], openerScaleValues[0], openerScaleValues[1], postEase);
        // OPENER follows the bar's x pattern scaled by its own width, and it starts 0.2 of its
        // height above rest.
        openerTextX.addKeyframe(barFrames[0], barFrames[1], barValues[0], barValues[1], postEase);
        openerTextX.addKeyframe(barFrames[1], barFrames[2], barValues[1], barValues[2]);
        openerTextY.addKeyframe(barSlideFrames[0], barSlideFrames[1], barSlideValues[0], barSlideValues[1], postEase);

        shapePaints = new Paint[]{new Paint()};
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#FF0000"));

        textLayers = new TextLayer[]{new TextLayer(110f), new TextLayer(110f)};
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].text = "SPORT";
        textLayers[0].fillPaint.setColor(Color.WHITE);

        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].text = "OPENER";
        textLayers[1].fillPaint.setColor(Color.WHITE);

        mirror = true;
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();

        Paint tp = new Paint();

        // Measurement uses a copy of each layer's fill paint settings.
        tp.set(textLayers[0].fillPaint);
        sportWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), tp);
        sportLineWidth = measureSplit(textLayers[0].text, '\n', 35f, tp, true);
        tp.set(textLayers[1].fillPaint);
        openerWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), tp);
        openerLineWidth = measureSplit(textLayers[1].text, '\n', 35f, tp, true);

        // The bar is 50 px taller than SPORT's measured height and 100 px wider than its text.
        // barWidth is the full span covering both words. For example, SPORT 300 px and OPENER 350
        // px wide give a 400 px bar and barWidth = 400 + max(350 - 200, 0) = 550.
        barHeight = sportLineWidth + 50;
        barWidth = (sportWidth + 100) + Math.max(openerWidth - (sportWidth + 100) / 2f, 0);
        // The bar sits flush above the center line at the left of the span, and OPENER is
        // right-aligned to the span 25 px below center. In the example, the bar covers center.x
        // -275 to +125 and OPENER covers -75 to +275.
        barBounds.set(center.x - barWidth / 2f, center.y - barHeight, center.x - barWidth / 2f + sportWidth + 100, center.y);
        openerBounds.set(center.x + barWidth / 2f - openerWidth, center.y + 25, center.x + barWidth / 2f, center.y + 25 + openerLineWidth);

        // The union rect is rotated -10 degrees about the center. mapRect then gives the
        // axis-aligned box around the rotated corners, which is reported as the fit rect and the
        // max width.
        sportBounds.set(barBounds.left, barBounds.top, openerBounds.right, openerBounds.bottom);
        Matrix matrix = new Matrix();
        matrix.setRotate(-10, center.x, center.y);
        matrix.mapRect(sportBounds);
    }

    @Override
    public RectF getFitRect() {
        return sportBounds;
    }

    @Override
    public int getTotalFrame() {
        return 288;
    }

    @Override
    public int getStillFrame() {
        // Frame 144 is where the second keyframe segments end.
        return 144;
    }

    @Override
    public float getAnimateMaxWidth() {
        return sportBounds.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This clip is applied before the rotation, so it is in unrotated canvas space, with its
        // top, right and bottom taken from the rotated bounds. It is never restored within onDraw.
        canvas.clipRect(androidx.appcompat.widget.a_2.minusWidthFraction(barBounds, 0.2f, barBounds.left), sportBounds.top, sportBounds.right, sportBounds.bottom);

        // Skewed parallelogram box
        canvas.rotate(-10, center.x, center.y);
        // Everything from here on is drawn rotated -10 degrees about the center; the matching
        // rotate at the end undoes it, not a restore.
        float barX = sportScale.valueAt(currentFrame) * barBounds.width();
        float barY = openerScale.valueAt(currentFrame) * barBounds.height();
        canvas.save();
        // Translating to the center around the skew makes the shear pivot on the view center.
        // Points on its horizontal line stay put, and x shifts by about -0.176 times the vertical
        // distance from it.
        canvas.translate(center.x, center.y);
        canvas.skew((float) Math.tan(-0.17453292649980456), 0);
        canvas.translate(-center.x, -center.y);
        canvas.drawRect(barBounds.left + barX, barBounds.top + barY, barBounds.right + barX, barBounds.bottom + barY, shapePaints[0]);
        // The unskewed bar rect is kept so the second SPORT pass can clip against it in the same
        // skewed space.
        sportShadowBounds.set(barBounds.left + barX, barBounds.top + barY, barBounds.right + barX, barBounds.bottom + barY);
        canvas.restore();
        float sportTextX1 = sportTextX.valueAt(currentFrame) * sportWidth;
        float sportTextY1 = sportTextY.valueAt(currentFrame) * sportLineWidth;
        // Punch SPORT out of the bar
        textLayers[0].fillPaint.setXfermode(clearMode);
        textLayers[0].strokePaint.setXfermode(clearMode);
        drawLines(canvas, textLayers[0], '\n', barBounds.centerX() + sportTextX1, barBounds.centerY() + sportTextY1, 35f);
        textLayers[0].fillPaint.setXfermode(null);
        textLayers[0].strokePaint.setXfermode(null);

        // Draw SPORT again outside the skewed bar
        canvas.save();
        canvas.translate(center.x, center.y);
        canvas.skew((float) Math.tan(-0.17453292649980456), 0);
        canvas.translate(-center.x, -center.y);
        // The clip excludes the bar within skewed space. The following shear by the opposite
        // tangent cancels the first exactly, so SPORT draws unskewed but only outside the skewed
        // bar. Letter parts inside the bar therefore stay holes, while parts beyond it are filled.
        canvas.clipRect(sportShadowBounds, Region.Op.DIFFERENCE);
        canvas.translate(center.x, center.y);
        canvas.skew((float) Math.tan(0.17453292649980456), 0);
        canvas.translate(-center.x, -center.y);
        drawLines(canvas, textLayers[0], '\n', barBounds.centerX() + sportTextX1, barBounds.centerY() + sportTextY1, 35f);
        canvas.restore();

        // OPENER text
        float openerX1 = openerTextX.valueAt(currentFrame) * openerWidth;
        float openerY1 = openerTextY.valueAt(currentFrame) * openerLineWidth;
        // OPENER is drawn without the skew, under the rotation only, centered in openerBounds plus
        // its offsets.
        drawLines(canvas, textLayers[1], '\n', openerBounds.centerX() + openerX1, openerBounds.centerY() + openerY1, 35f);

        // This reverses the -10 degree rotation; the clip set at the start of onDraw stays in
        // place.
        canvas.rotate(10, center.x, center.y);
    }
}
