/*
 * Draws a skewed two-bar title card frame by frame. The constructor sets up paints, default texts
 * and keyframe tracks. notifyChanged measures the current texts and writes the widths into the bar
 * tracks. onDraw samples every track at currentFrame to draw a red name bar with clipped name
 * text, then a white role bar with clipped role text below it. Call notifyChanged after editing
 * the text, or the bar widths, nameHeight and the fit rectangle will not match it; until the first
 * call those fields stay zero.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.TextAnimView;
import keyframe.KeyframeTrack;
import app.anim.reveal.CallbackAdapter;
import app.callback2.EditorItemCallbacks;
import app.callback2.PanelCallbacks;
import app.callback2.TextStyleCallback;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.SbtEditCallback;

/**
 * Name card animation: the name sits on a red bar, the role on a white bar below it, and the
 * whole card is skewed by -5 degrees.
 */
public class ConfectionerCardView extends TextAnimView {
	/* Frames of the letter-spacing track. */
	public static final int[] TILT_FRAMES   = {0, 90};
	/* Frames of the name bar. */
	public static final int[] ORIGIN_FRAMES = {0, 90};
	/* Frames of the role bar. */
	public static final int[] NAME_FRAMES    = {8, 98};
	/* Frames of the name text slide. */
	public static final int[] ROLE_FRAMES = {6, 96};
	/* Frames of the role text slide. */
	public static final int[] BUTTON_FRAMES = {14, 104};
	/* Skew angle of the whole card. */
	private static final float TILT_DEGREES = -5.0f;
	/**
	 * Width of the red name bar, animated from 0 to 180 over frames 0–90; notifyChanged replaces
	 * the 180 with the measured nameWidth.
	 */
	public KeyframeTrack scaleAnimator = new KeyframeTrack();
	/**
	 * Shift of the name bar's left edge from origin, running from -292 to 0, so the bar slides in
	 * from the left while it grows.
	 */
	public KeyframeTrack offsetAnimator = new KeyframeTrack();
	public KeyframeTrack roleScaleAnimator = new KeyframeTrack();
	public KeyframeTrack roleOffsetAnimator = new KeyframeTrack();
	/**
	 * Letter spacing for both text layers, easing from -0.8 to 0; onDraw applies it every frame.
	 */
	public KeyframeTrack tiltAnimator = new KeyframeTrack();
	/**
	 * Horizontal offset of the name text inside its clipped bar, from -476 to 0, so the text
	 * enters from the left.
	 */
	public KeyframeTrack slideAnimator = new KeyframeTrack();
	/**
	 * Horizontal offset of the role text, from -484 to 0; it moves the text and leaves alpha
	 * unchanged.
	 */
	public KeyframeTrack fadeAnimator = new KeyframeTrack();
	public Matrix skewMatrix = new Matrix();
	public RectF nameRect = new RectF();
	public PointF origin = new PointF();
	/**
	 * Widest name line plus 180 px of padding (40 + 140); onDraw uses it to centre the card.
	 */
	public float nameWidth;
	public float fullNameWidth;
	public float nameHeight;
	public RectF roleRect = new RectF();
	public float roleWidth;
	public float fullRoleWidth;
	public ConfectionerCardView(Context context) {
        super(context);
		shapePaints = new Paint[] { new Paint(), new Paint() };
		shapePaints[0].setColor(Color.RED);
		shapePaints[1].setColor(Color.WHITE);
		textLayers = new TextLayer[] {
				new TextLayer(60),
				new TextLayer(35)
		};
		textLayers[0].text = "Mira Stone";
		textLayers[0].setAlign(Paint.Align.LEFT);
		textLayers[1].text = "confectioner";
		textLayers[1].setAlign(Paint.Align.LEFT);
		textLayers[1].fillPaint.setColor(Color.RED);
		scaleAnimator.addKeyframe(ORIGIN_FRAMES[0], ORIGIN_FRAMES[1],0f, 180f, new TextStyleCallback(this, 14));
		offsetAnimator.addKeyframe(ORIGIN_FRAMES[0], ORIGIN_FRAMES[1],-292f
                , 0f
                , new EditorItemCallbacks(this, 14));
		roleScaleAnimator.addKeyframe(NAME_FRAMES[0], NAME_FRAMES[1],0f, 120f, new CallbackDispatcher(this, 18));
		roleOffsetAnimator.addKeyframe(NAME_FRAMES[0], NAME_FRAMES[1],-257f,
                27f
                , new PanelCallbacks(this, 15));
		tiltAnimator.addKeyframe(TILT_FRAMES[0], TILT_FRAMES[1],-0.8f, 0f, new SbtEditCallback(this, 10));
		slideAnimator.addKeyframe(ROLE_FRAMES[0], ROLE_FRAMES[1],-476f, 0f, new CallbackAdapter(this, 14));
		fadeAnimator.addKeyframe(BUTTON_FRAMES[0], BUTTON_FRAMES[1],-484f, 0f, new androidx.core.view.inputmethod.a_2(this, 15));
		mirror = true;
	}

	@Override
	public void notifyChanged() {
		// Works on a copy with zero letter spacing, so the drawn layer keeps its animated spacing
		// and the width is measured at the spacing the tracks end on.
		Paint measurePaint = new Paint(textLayers[0].fillPaint);
		measurePaint.setLetterSpacing(0);
		String[] lines = TextAnimView.splitText(textLayers[0].text, '\n');
		// For example, a widest line of 200 px gives nameWidth 380, and the name bar then grows
		// from 0 to 380.
		nameWidth = TextAnimView.maxLineWidth(lines, measurePaint) + 40 + 140;
		nameHeight = measureSplit(textLayers[0].text, '\n', 20f, measurePaint, true) + 60;
		// Only the end value changes, so the bar still starts from zero width.
		scaleAnimator.getKeyframe(0).endValue = nameWidth;
		// Widths of the default texts keep the card at least as wide as its template.
		lines = TextAnimView.splitText("Mira Stone", '\n');
		fullNameWidth = TextAnimView.maxLineWidth(lines, measurePaint) + 40 + 140;
		measurePaint.set(textLayers[1].fillPaint);
		measurePaint.setLetterSpacing(0);
		lines = TextAnimView.splitText(textLayers[1].text, '\n');
		// The role bar gets 120 px of padding (40 + 80) instead of the name bar's 180.
		roleWidth = TextAnimView.maxLineWidth(lines, measurePaint) + 40 + 80;
		roleScaleAnimator.getKeyframe(0).endValue = roleWidth;
		lines = TextAnimView.splitText("confectioner", '\n');
		fullRoleWidth = TextAnimView.maxLineWidth(lines, measurePaint) + 40 + 80;
	}

	@Override
	public float getAnimateMaxWidth() {
		// Takes 1.5 times the largest of the four widths, e.g. 380, 360, 300 and 290 give 570; the
		// clip in onDraw uses the same width.
		return 1.5f * Math.max(Math.max(nameWidth, fullNameWidth), Math.max(roleWidth, fullRoleWidth));
	}

	@Override
	public float getAnimateMaxHeight() {
		return Math.abs(getFitRect().bottom - getFitRect().top);
	}

	@Override
	public RectF getFitRect() {
		// tan(-5°) is about -0.0875, so each term multiplied by skewX lifts points on the right of
		// center and lowers those on the left.
		float skewX = (float) Math.tan(Math.toRadians(TILT_DEGREES));
		float left;
		float top;
		float right;
		float bottom;
		left = center.x - getAnimateMaxWidth() / 2;
		// With nameWidth 380 the skew term is about -16.6, which raises the top by that much
		// beyond half the name height and a 20 px margin.
		top = center.y + (nameWidth * skewX) / 2 - nameHeight / 2 - 20;
		right = center.x + getAnimateMaxWidth() / 2;
		// Since skewX is negative, subtracting (nameWidth/2 - 27) * skewX moves the bottom down to
		// make room for the lowered left end.
		bottom = center.y + 67 + 25 - ((nameWidth / 2 - 27) * skewX) + 20;
		return new RectF(left, top, right, bottom);
	}

	@Override
	public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		// The clip keeps bars and text that start far to the left hidden until they enter the
		// card's width.
		canvas.clipRect(
				center.x - getAnimateMaxWidth() / 2,
				center.y - getHeight(),
				center.x + getAnimateMaxWidth() / 2,
				center.y + getHeight());
		origin.set(center.x - nameWidth/2, center.y);
		// Vertical skew about center: y shifts by skewX * (x - center.x), so the card tilts as one
		// piece.
		skewMatrix.setSkew(
				0,
				(float) Math.tan(Math.toRadians(TILT_DEGREES)),
				center.x,
				center.y);
		// Applied before the first save, so the skew stays in force across every later
		// save/restore pair.
		canvas.concat(skewMatrix);
		canvas.save();
		float offset = scaleAnimator.valueAt(currentFrame);
		float offset1 = offsetAnimator.valueAt(currentFrame);
        nameRect.set(
                origin.x + offset1,
                origin.y - nameHeight / 2,
                origin.x + offset1 + offset,
                origin.y + nameHeight / 2);
		canvas.drawRect(nameRect, shapePaints[0]);
		canvas.restore();
		canvas.save();
		// The clip reveals the sliding name text only where the red bar has already grown.
		canvas.clipRect(nameRect);
		offset = slideAnimator.valueAt(currentFrame);
        textLayers[0].setLetterSpacing(tiltAnimator.valueAt(currentFrame));
		drawLines(canvas, textLayers[0], '\n', nameRect.left + offset + 40, nameRect.centerY(), 20f);
		canvas.restore();
        canvas.save();
		offset = roleScaleAnimator.valueAt(currentFrame);
		offset1 = roleOffsetAnimator.valueAt(currentFrame);
		// The role bar overlaps the bottom of the name bar by 10 px.
		roleRect.set(
				origin.x + offset1,
				nameRect.bottom - 10,
				origin.x + offset1 + offset,
				nameRect.bottom - 10 + 50.0f
        );
		canvas.drawRect(roleRect, shapePaints[1]);
		canvas.restore();
		canvas.save();
		canvas.clipRect(roleRect);
		offset = fadeAnimator.valueAt(currentFrame);
		textLayers[1].setLetterSpacing(tiltAnimator.valueAt(currentFrame));
		drawSplitText(canvas, textLayers[1], '\n', roleRect.left + offset + 40,
				roleRect.centerY(), null);
		canvas.restore();
	}

	@Override
	public int getTotalFrame() {
		// Twice the still frame; 104 is where BUTTON_FRAMES ends, the last end frame of any track.
		return 208;
	}

	@Override
	public int getStillFrame() {
		return 104;
	}
}
