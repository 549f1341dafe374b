/*
 * Builds and plays a frame-based promo callout: a zooming body rectangle, two slanted side panels
 * holding the offer and shipping text, corner folds, and a slanted title band. The constructor
 * loads fixed keyframe tracks, paints and five text layers. notifyChanged measures the texts and
 * lays out every rectangle around center. onDraw reads currentFrame, samples each track and draws
 * the layers back to front, so layout must be run before drawing. The rectangles and measured
 * sizes are the state shared between the two methods.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.textanim3.DelegatingMapper;

public class CurveEvaluator extends TextAnimView {
    /**
     * Written only by notifyChanged and read by onDraw and getFitRect; each stays empty until the
     * first layout pass.
     */
    public RectF fitRect = new RectF(), offerTextRect = new RectF(), offRect = new RectF(), titleTextRect = new RectF(), freeRect = new RectF(),
            shippingRect = new RectF(), bodyRect = new RectF(), bandRect = new RectF(), bandLeftRect = new RectF(), bandRightRect = new RectF(),
            leftPanelRect = new RectF(), topLeftPanelRect = new RectF(), rightPanelRect = new RectF(), bottomRightPanelRect = new RectF();
    /**
     * Start and end frames for each track; the last one, frame 133, matches getStillFrame.
     */
    public static final int[] badgeFrames = new int[]{0, 19}, bodyFrames = new int[]{55, 78, 88, 100, 128}, freeFrames = new int[]{18, 28, 53, 69},
            offerFrames = new int[]{55, 83}, titleFrames = new int[]{22, 63}, shippingFrames = new int[]{100, 133};
    /**
     * The body track rises 0 to 4 and the band track 0 to 3, one unit per drawing stage; onDraw
     * subtracts a stage index to get that stage's progress.
     */
    public static final float[] badgeValues = new float[]{2f, 1f}, bodyValues = new float[]{0, 1, 2, 3, 4}, freeValues = new float[]{0, 1, 2, 3},
            offerValues = new float[]{-1, 0}, titleValues = new float[]{1, 0}, shippingValues = new float[]{-1, 0};
    public KeyframeTrack zoomAnimator = new KeyframeTrack(), bodyAnimator = new KeyframeTrack(), bandAnimator = new KeyframeTrack(),
        offerAnimator = new KeyframeTrack(), titleAnimator = new KeyframeTrack(), shippingAnimator = new KeyframeTrack();
    public CurveEvaluator(Context context) {
        super(context);
        // Shared easing curve; the other segments are added without one.
        BezierEasing iEase = new BezierEasing(.53f, 0, 0.08f,.9f, false);
        // Scales the body from twice its size down to normal over frames 0 to 19.
        zoomAnimator.addKeyframe(badgeFrames[0], badgeFrames[1], badgeValues[0], badgeValues[1], new DelegatingMapper(this, 20));
        // Four body segments, frames 55, 78, 88, 100 and 128, with eased first and last segments:
        // left panel, top-left fold, bottom-right fold, right panel.
        bodyAnimator.addKeyframe(bodyFrames[0], bodyFrames[1], bodyValues[0], bodyValues[1], iEase);
        bodyAnimator.addKeyframe(bodyFrames[1], bodyFrames[2], bodyValues[1], bodyValues[2]);
        bodyAnimator.addKeyframe(bodyFrames[2], bodyFrames[3], bodyValues[2], bodyValues[3]);
        bodyAnimator.addKeyframe(bodyFrames[3], bodyFrames[4], bodyValues[3], bodyValues[4], iEase);
        // Band stages from frame 18 to 69: left band end, main band, right band end.
        bandAnimator.addKeyframe(freeFrames[0], freeFrames[1], freeValues[0], freeValues[1]);
        bandAnimator.addKeyframe(freeFrames[1], freeFrames[2], freeValues[1], freeValues[2], iEase);
        bandAnimator.addKeyframe(freeFrames[2], freeFrames[3], freeValues[2], freeValues[3]);
        // These tracks end at 0, so each offset they drive in onDraw goes to zero and the text
        // comes to rest.
        offerAnimator.addKeyframe(offerFrames[0], offerFrames[1], offerValues[0], offerValues[1], iEase);
        titleAnimator.addKeyframe(titleFrames[0], titleFrames[1], titleValues[0], titleValues[1], iEase);
        shippingAnimator.addKeyframe(shippingFrames[0], shippingFrames[1], shippingValues[0], shippingValues[1], iEase);
        // Index 0 fills the body; index 1 fills the panels, band and folds, and onDraw darkens it
        // temporarily for the folds.
        shapePaints = new Paint[]{new Paint(), new Paint()};
        shapePaints[0].setStyle(Paint.Style.FILL);
        shapePaints[0].setAntiAlias(true);
        shapePaints[0].setColor(Color.parseColor("#F9CA21"));
        shapePaints[1].setStyle(Paint.Style.FILL);
        shapePaints[1].setAntiAlias(true);
        shapePaints[1].setColor(Color.parseColor("#BA3626"));
        // Layer order matters: 0 and 1 go in the left panel, 2 on the band, 3 and 4 in the right
        // panel.
        textLayers = new TextLayer[]{new TextLayer(100), new TextLayer(60), new TextLayer(90), new TextLayer(90), new TextLayer(40)};
        for (TextLayer t : textLayers) {
            t.setAlign(Paint.Align.CENTER);
            t.fillPaint.setColor(0xFFFFFFFF);
            t.fillPaint.setFakeBoldText(true);
            t.strokePaint.setFakeBoldText(true);
            t.fillPaint.setTextSkewX(-.1f);
            t.strokePaint.setTextSkewX(-.1f);
        }
        textLayers[0].text = "20%";
        textLayers[1].text = "OFF";
        textLayers[2].text = "ORIGAMI TITLES";
        textLayers[3].text = "FREE";
        textLayers[4].text = "SHIPPING";
        mirror = true;
    }
    public float offerTextHeight = 0, offerTextWidth = 0, offTextHeight = 0, offTextWidth = 0,
            titleTextHeight = 0, titleTextWidth = 0, freeTextHeight = 0, freeTextWidth = 0,
            shippingTextHeight = 0, shippingTextWidth = 0;
    @Override
    public void notifyChanged() {
        float width = getWidth(), height = getHeight();
        // Measurement works on a copy of each layer's fill paint.
        Paint tmp = new Paint();
        tmp.set(textLayers[0].fillPaint);
        offerTextWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[0].text, '\n'), tmp);
        offerTextHeight = measureSplit(textLayers[0].text, '\n', 15f, tmp, true);
        tmp.set(textLayers[1].fillPaint);
        offTextWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[1].text, '\n'), tmp);
        offTextHeight = measureSplit(textLayers[1].text, '\n', 15f, tmp, true);
        tmp.set(textLayers[2].fillPaint);
        titleTextWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[2].text, '\n'), tmp);
        titleTextHeight = measureSplit(textLayers[2].text, '\n', 15f, tmp, true);
        tmp.set(textLayers[3].fillPaint);
        freeTextWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[3].text, '\n'), tmp);
        freeTextHeight = measureSplit(textLayers[3].text, '\n', 15f, tmp, true);
        tmp.set(textLayers[4].fillPaint);
        shippingTextWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[4].text, '\n'), tmp);
        shippingTextHeight = measureSplit(textLayers[4].text, '\n', 15f, tmp, true);
        // Example: widths 200, 120, 180, 240 give panelW 290; stacked heights 100+60 and 90+40
        // give panelH 75+160 = 235.
        float panelW = 50 + Math.max(Math.max(offerTextWidth, offTextWidth), Math.max(freeTextWidth, shippingTextWidth)),
                panelH = 60 + 15 + Math.max(offerTextHeight + offTextHeight, freeTextHeight + shippingTextHeight);
        // With a title 700 wide and 90 high, contentW = max(580, 700) = 700 and contentH = 2*235 +
        // 90 + 60 = 620.
        float contentW = Math.max(2 * panelW, titleTextWidth), contentH = 2 * panelH + titleTextHeight + 60;
        bodyRect.set(center.x - contentW / 2, center.y - contentH / 2, center.x + contentW / 2, center.y + contentH / 2);
        // The left panel sticks out 60 above the body's top; the right panel below sticks out 60
        // below its bottom.
        leftPanelRect.set(bodyRect.left, bodyRect.top - 60, bodyRect.left + panelW, bodyRect.top - 60 + panelH);
        // Upper half of the left panel, the anchor for the top-left fold.
        topLeftPanelRect.set(leftPanelRect.left, leftPanelRect.top, leftPanelRect.left + panelW, leftPanelRect.top + panelH / 2);
        rightPanelRect.set(bodyRect.right - panelW, bodyRect.bottom + 60 - panelH, bodyRect.right, bodyRect.bottom + 60);
        // Lower half of the right panel, the anchor for the bottom-right fold.
        bottomRightPanelRect.set(rightPanelRect.left, rightPanelRect.top + panelH / 2, rightPanelRect.right, rightPanelRect.bottom);
        // The band runs 50 past both body sides and is the title height plus 60, centred on
        // center.y; the end rectangles are 100 wide around each body edge.
        bandRect.set(bodyRect.left - 50, center.y - (titleTextHeight + 60) / 2, bodyRect.right + 50, center.y + (titleTextHeight + 60) / 2);
        bandLeftRect.set(bodyRect.left - 50, center.y - (titleTextHeight + 60) / 2, bodyRect.left + 50, center.y + (titleTextHeight + 60) / 2);
        bandRightRect.set(bodyRect.right - 50, center.y - (titleTextHeight + 60) / 2, bodyRect.right + 50, center.y + (titleTextHeight + 60) / 2);
        // Offer and OFF stack with a 15 gap, right-aligned 50 in from the left panel's right edge,
        // the pair centred vertically.
        offerTextRect.set(leftPanelRect.right - 50 - offerTextWidth, leftPanelRect.centerY() - (offerTextHeight + offTextHeight + 15) / 2,
                leftPanelRect.right - 50, leftPanelRect.centerY() - (offerTextHeight + offTextHeight + 15) / 2 + offerTextHeight);
        offRect.set(leftPanelRect.right - 50 - offTextWidth, leftPanelRect.centerY() + (offerTextHeight + offTextHeight + 15) / 2 - offTextHeight,
                leftPanelRect.right - 50, leftPanelRect.centerY() + (offerTextHeight + offTextHeight + 15) / 2);
        titleTextRect.set(bodyRect.left, center.y - titleTextHeight / 2, bodyRect.right, center.y + titleTextHeight / 2);
        // FREE and SHIPPING stack the same way but sit flush with the right panel's right edge.
        freeRect.set(rightPanelRect.right - freeTextWidth, rightPanelRect.centerY() - (freeTextHeight + shippingTextHeight + 15) / 2,
                rightPanelRect.right, rightPanelRect.centerY() - (freeTextHeight + shippingTextHeight + 15) / 2 + freeTextHeight);
        shippingRect.set(rightPanelRect.right - shippingTextWidth, rightPanelRect.centerY() + (freeTextHeight + shippingTextHeight + 15) / 2 - shippingTextHeight,
                rightPanelRect.right, rightPanelRect.centerY() + (freeTextHeight + shippingTextHeight + 15) / 2);
        float fl = bandRect.left, fr = bandRect.right, ftp = leftPanelRect.top, fbp = rightPanelRect.bottom;
        // Example: band width 800 and panel span 740 add 40 and 37 on each side.
        fitRect.set(fl - (fr - fl) * 0.05f, ftp - (fbp - ftp) * 0.05f, fr + (fr - fl) * 0.05f, fbp + (fbp - ftp) * 0.05f);
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public float getAnimateMaxWidth() {
        // Width follows the fitted bounds; height defers to the base class.
        return fitRect.width();
    }
    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Below, the offer and shipping values (from -1 to 0) become vertical offsets of one panel
        // height, and the title value (from 1 to 0) becomes a horizontal offset of 20% of the
        // title width.
        int frame = currentFrame;
        // 2 at frame 0, easing to 1 by frame 19.
        float zoom = zoomAnimator.valueAt(frame);
        // Each stage takes the track value minus its index, capped at 1. Example at frame 88 (body
        // 2): ep = 1, amt = 1, ep2 = 0, op = -1, so only the left panel and top-left fold draw; a
        // stage with value 0 or less is skipped.
        float ep = Math.min(bodyAnimator.valueAt(frame), 1), amt = Math.min(bodyAnimator.valueAt(frame) - 1, 1), ep2 = Math.min(bodyAnimator.valueAt(frame) - 2, 1),
            ep1 = Math.min(bandAnimator.valueAt(frame), 1), bandAmt = Math.min(bandAnimator.valueAt(frame) - 2, 1),
            op = Math.min(bodyAnimator.valueAt(frame) - 3, 1), bandOp = Math.min(bandAnimator.valueAt(frame) - 1, 1), slide = offerAnimator.valueAt(frame), offerSlide = leftPanelRect.height() * slide,
            tslide = titleAnimator.valueAt(frame)
        , tslide2 = tslide * titleTextWidth * .2f, freeShippingSlide = shippingAnimator.valueAt(frame) * rightPanelRect.height();
        // The folds behind the body use a darker shade of the ribbon colour.
        int color = shapePaints[1].getColor();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only brightness drops to 75%. The original colour is put back further down, or the paint
        // would stay dark and darken again on every frame.
        hsv[2] *= .75f;
        shapePaints[1].setColor(Color.HSVToColor(hsv));
        // Folds are drawn before the body so they sit behind it.
        if (amt > 0) {
            canvas.save();
            canvas.translate(topLeftPanelRect.left, topLeftPanelRect.top);
            // Slope is the horizontal over the vertical distance between the two fold anchors; the
            // translate–skew–translate wrap makes the skew pivot on the fold's top-left corner.
            canvas.skew(Math.abs(bottomRightPanelRect.left - topLeftPanelRect.left) / Math.abs(bottomRightPanelRect.bottom - topLeftPanelRect.top), 0);
            canvas.translate(-topLeftPanelRect.left, -topLeftPanelRect.top);
            // Grows downward from the anchor's top as amt goes 0 to 1.
            canvas.drawRect(topLeftPanelRect.left, topLeftPanelRect.top, topLeftPanelRect.right, topLeftPanelRect.height() * amt + topLeftPanelRect.top, shapePaints[1]);
            canvas.restore();
        }
        // Same slope, pivoting on the bottom-right corner, growing downward by ep2.
        if (ep2 > 0) {
            canvas.save();
            canvas.translate(bottomRightPanelRect.right, bottomRightPanelRect.bottom);
            canvas.skew(Math.abs(bottomRightPanelRect.left - topLeftPanelRect.left) / Math.abs(bottomRightPanelRect.bottom - topLeftPanelRect.top), 0);
            canvas.translate(-bottomRightPanelRect.right, -bottomRightPanelRect.bottom);
            canvas.drawRect(bottomRightPanelRect.left, bottomRightPanelRect.top, bottomRightPanelRect.right, bottomRightPanelRect.height() * ep2 + bottomRightPanelRect.top, shapePaints[1]);
            canvas.restore();
        }
        // Shifted down by half the band height and sheared vertically along the band's slope,
        // growing leftward from the end rectangle's right edge.
        if (ep1 > 0) {
            canvas.save();
            canvas.translate(bandLeftRect.left, bandLeftRect.top + bandRect.height() / 2);
            canvas.skew(0, bandRect.height() / bandRect.width());
            canvas.translate(-bandLeftRect.left, -(bandLeftRect.top + bandRect.height() / 2));
            canvas.drawRect(bandLeftRect.right - bandLeftRect.width() * ep1, bandLeftRect.top + bandRect.height() / 2, bandLeftRect.right, bandLeftRect.bottom + bandRect.height() / 2, shapePaints[1]);
            canvas.restore();
        }
        // Mirror of the left end: shifted up by half the band height, growing leftward from its
        // right edge by bandAmt.
        if (bandAmt > 0) {
            canvas.save();
            canvas.translate(bandRightRect.right, bandRightRect.bottom - bandRect.height() / 2);
            canvas.skew(0, bandRect.height() / bandRect.width());
            canvas.translate(-bandRightRect.right, -(bandRightRect.bottom - bandRect.height() / 2));
            canvas.drawRect(bandRightRect.right - bandRightRect.width() * bandAmt, bandRightRect.top - bandRect.height() / 2, bandRightRect.right, bandRightRect.bottom - bandRect.height() / 2, shapePaints[1]);
            canvas.restore();
        }
        // Restores the undarkened colour before the panels and band are filled.
        shapePaints[1].setColor(color);
        canvas.save();
        // Scaling pivots on center, so the body shrinks in place.
        canvas.scale(zoom, zoom, center.x, center.y);
        canvas.drawRect(bodyRect, shapePaints[0]);
        canvas.restore();
        // The panel grows upward from its bottom, sheared about its top-right corner; the clip
        // hides text that has not yet been uncovered.
        if (ep > 0) {
            canvas.save();
            canvas.translate(leftPanelRect.right, leftPanelRect.top);
            canvas.skew(-Math.abs(leftPanelRect.left - bandRect.left) / leftPanelRect.height(), 0);
            canvas.translate(-leftPanelRect.right, -leftPanelRect.top);
            canvas.drawRect(leftPanelRect.left, leftPanelRect.bottom - leftPanelRect.height() * ep, leftPanelRect.right, leftPanelRect.bottom, shapePaints[1]);
            canvas.clipRect(leftPanelRect.left, leftPanelRect.bottom - leftPanelRect.height() * ep, leftPanelRect.right, leftPanelRect.bottom);
            // Skewing by +k after -k about the same pivot cancels the shear, so the text is drawn
            // upright but still clipped to the slanted panel.
            canvas.translate(leftPanelRect.right, leftPanelRect.top);
            canvas.skew(Math.abs(leftPanelRect.left - bandRect.left) / leftPanelRect.height(), 0);
            canvas.translate(-leftPanelRect.right, -leftPanelRect.top);
            // With offerSlide at -panelHeight the text sits one panel higher, outside the clip,
            // and it slides down into view.
            drawLines(canvas, textLayers[0], '\n', offerTextRect.centerX(), offerTextRect.centerY() + offerSlide, 15f);
            drawLines(canvas, textLayers[1], '\n', offRect.centerX(), offRect.centerY() + offerSlide, 15f);
            canvas.restore();
        }
        // Same pattern about the bottom-left corner, reusing the left panel's slope so both panels
        // lean alike.
        if (op > 0) {
            canvas.save();
            canvas.translate(rightPanelRect.left, rightPanelRect.bottom);
            canvas.skew(-Math.abs(leftPanelRect.left - bandRect.left) / leftPanelRect.height(), 0);
            canvas.translate(-rightPanelRect.left, -rightPanelRect.bottom);
            canvas.drawRect(rightPanelRect.left, rightPanelRect.bottom - rightPanelRect.height() * op, rightPanelRect.right, rightPanelRect.bottom, shapePaints[1]);
            canvas.clipRect(rightPanelRect.left, rightPanelRect.bottom - rightPanelRect.height() * op, rightPanelRect.right, rightPanelRect.bottom);
            canvas.translate(rightPanelRect.left, rightPanelRect.bottom);
            canvas.skew(Math.abs(leftPanelRect.left - bandRect.left) / leftPanelRect.height(), 0);
            canvas.translate(-rightPanelRect.left, -rightPanelRect.bottom);
            drawLines(canvas, textLayers[3], '\n', freeRect.centerX(), freeRect.centerY() + freeShippingSlide, 15f);
            drawLines(canvas, textLayers[4], '\n', shippingRect.centerX(), shippingRect.centerY() + freeShippingSlide, 15f);
            canvas.restore();
        }
        // Sheared about center along the band's diagonal and revealed left to right by bandOp.
        if (bandOp > 0) {
            canvas.save();
            canvas.translate(center.x, center.y);
            canvas.skew(0, - bandRect.height() / bandRect.width());
            canvas.translate(-center.x, -center.y);
            canvas.drawRect(bandRect.left, bandRect.top, bandRect.width() * bandOp + bandRect.left, bandRect.bottom, shapePaints[1]);
            canvas.clipRect(bandRect.left, bandRect.top, bandRect.width() * bandOp + bandRect.left, bandRect.bottom);
            // Unlike the panels, the shear is not undone here, so the title leans with the band.
            drawLines(canvas, textLayers[2], '\n', titleTextRect.centerX() + tslide2, titleTextRect.centerY(), 15f);
            canvas.restore();
        }
    }

    @Override
    public int getTotalFrame() {
        // Twice the still frame.
        return 133 * 2;
    }

    @Override
    public int getStillFrame() {
        // Frame 133 is where the last track, shipping, ends, so every element is at rest.
        return 133;
    }
}
