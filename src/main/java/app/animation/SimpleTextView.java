/*
 * Animates two blue 20 px bars that grow, rotate through 225 degrees and slide apart horizontally.
 * The text is revealed in a slanted strip between the bars' inner edges while it scales from 1.5
 * down to 1. notifyChanged sizes the outer clip, the bar length and the final separation from the
 * measured text. onDraw clips everything to a rectangle of half-width mainAnim and half-height
 * halfHeight.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class SimpleTextView extends TextAnimView {

	public float halfHeight = 66f, halfWidth = 314f;

	public SimpleTextView(Context context) {
		super(context);
		shapePaints = new Paint[]{new Paint()};
		shapePaints[0].setColor(0xFF0000FF);

		textLayers = new TextLayer[1];
		textLayers[0] = new TextLayer(245f);
		textLayers[0].text = "SIMPLE TO USE";
		textLayers[0].setAlign(Paint.Align.CENTER);

		mainAnim.addKeyframe(angleSteps[2], angleSteps[3], 314f, halfWidth, easing);

		leftAnim.addKeyframe(angleSteps[0], angleSteps[1], 0f, 158f, easing);
		leftAnim.addKeyframe(angleSteps[1], angleSteps[2], 158f, 320f, easing);

		rotateAnim.addKeyframe(angleSteps[1], angleSteps[2], 0f, 225f, easing);
		shiftAnim.addKeyframe(angleSteps[2], angleSteps[3], 0f, 0f, easing);
		scaleAnim.addKeyframe(pairAngles[0], pairAngles[1], 1.5f, 1f, easing);

		mirror = true;
	}

	@Override
	public void notifyChanged() {
		String[] split = splitText(textLayers[0].text, '\n');
		float maxWidth = maxLineWidth(split, textLayers[0].fillPaint);
		// sigW is the height of the text block including line spacing, not a width.
		float sigW = measureSplit(textLayers[0].text, '\n', 245f / 3f, textLayers[0].fillPaint, true);
		halfHeight = 66f + sigW / 2f;
		halfWidth = 66f + maxWidth / 2f;

		// Segment indices follow the addKeyframe order in the constructor, so reordering those calls
		// breaks these updates.
		mainAnim.getKeyframe(0).endValue = halfWidth;
		leftAnim.getKeyframe(0).endValue = 158f + sigW;
		leftAnim.getKeyframe(1).startValue = 158f + sigW;
		// Dividing by |sin 225°| (√2) stretches the rotated bar so it covers the text height along
		// its 45° slant. Example: sigW 200 gives 320+282.8 ≈ 602.8.
		leftAnim.getKeyframe(1).endValue = 320f + Math.abs(1f / sin225) * sigW;
		// Example: maxWidth 800 and sigW 200 end the slide at 500 px, with halfWidth 466 and
		// halfHeight 166.
		shiftAnim.getKeyframe(0).endValue = maxWidth / 2f + sigW / 2f;
	}

	@Override
	public float getAnimateMaxHeight() {
		return halfHeight * 2;
	}

	@Override
	public float getAnimateMaxWidth() {
		return halfWidth * 2;
	}

	@Override
	public int getTotalFrame() {
		return 240;
	}

	@Override
	public int getStillFrame() {
		return 120;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = center.x - mainAnim.valueAt(currentFrame);
		float right = center.x + mainAnim.valueAt(currentFrame);
		canvas.clipRect(left, center.y - halfHeight, right, center.y + halfHeight);

		float height = leftAnim.valueAt(currentFrame);
		float rotate = rotateAnim.valueAt(currentFrame);
		float shift = shiftAnim.valueAt(currentFrame);

		canvas.save();
		// The bars get opposite shifts and the same rotation about center, so they stay parallel.
		canvas.translate(-shift, 0f);
		canvas.rotate(rotate, center.x, center.y);
		canvas.drawRect(center.x - 10, center.y - height / 2, center.x + 10, center.y + height / 2, shapePaints[0]);
		canvas.restore();

		canvas.save();
		canvas.translate(shift, 0f);
		canvas.rotate(rotate, center.x, center.y);
		canvas.drawRect(center.x - 10, center.y - height / 2, center.x + 10, center.y + height / 2, shapePaints[0]);
		canvas.restore();

		canvas.save();
		float s = scaleAnim.valueAt(currentFrame);
		float sh = shiftAnim.valueAt(currentFrame);
		// A 20 px bar at 45° spans 20√2 px horizontally, so l is the right bar's inner edge and r
		// the left bar's inner edge at center height. Text appears only after l passes r, once the
		// shift exceeds about 14.1 px.
		float l = center.x + sh - Math.abs(1f / sin225) * 20f / 2f;
		float r = Math.abs(1f / sin225) * 20f / 2f + (center.x - sh);
		if (l > r) {
			Path path = new Path();
			PointF corner = new PointF();
			// tan 225° is 1, so the path's sides run at 45°, parallel to the bars. They pass
			// through l and r at center height and extend 2*halfHeight above and below.
			corner.set(l - halfHeight * 2 * tan225, center.y + halfHeight * 2);
			path.moveTo(corner.x, corner.y);
			corner.offset(halfHeight * 4 * tan225, -halfHeight * 4);
			path.lineTo(corner.x, corner.y);
			corner.offset(r - l, 0);
			path.lineTo(corner.x, corner.y);
			corner.offset(-halfHeight * 4 * tan225, halfHeight * 4);
			path.lineTo(corner.x, corner.y);
			path.close();
			canvas.clipPath(path);
			// Scaling after clipPath keeps the strip fixed while the text shrinks inside it.
			canvas.scale(s, s, center.x, center.y);
			drawLines(canvas, textLayers[0], '\n', center.x, center.y, 245f / 3f);
		}
		canvas.restore();
	}

	/**
	 * Bars grow over frames 0-30-60, rotate over 30-60, then slide and widen over 60-120; 120 is
	 * also getStillFrame.
	 */
	public static final int angleSteps[] = {0, 30, 60, 120};
	public static final float sin225 = (float) Math.sin(Math.toRadians(225));
	public static final float tan225 = (float) Math.tan(Math.toRadians(225));
	public KeyframeTrack mainAnim = new KeyframeTrack();
	public KeyframeTrack leftAnim = new KeyframeTrack();
	public KeyframeTrack rotateAnim = new KeyframeTrack();
	public KeyframeTrack shiftAnim = new KeyframeTrack();
	public KeyframeTrack scaleAnim = new KeyframeTrack();
	public BezierEasing easing = new BezierEasing(0.3f, 0f, 0f, 1f, false);
	public static final int pairAngles[] = {60, 120};
}
