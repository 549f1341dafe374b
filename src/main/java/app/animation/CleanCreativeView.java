/*
 * Animates two red bars that widen to the text width and then move apart vertically. This reveals
 * two copies of the text, each clipped to one side of the center line and sliding toward it,
 * before everything reverses. notifyChanged measures the text and rewrites the width, separation
 * and slide keyframes. Both the constructor and notifyChanged keep clipAnim's closing segment
 * ending where its opening segment began. onDraw samples every KeyframeTrack at currentFrame, and
 * its text pass reads the rectangles laid out by the bar pass.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Size;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class CleanCreativeView extends TextAnimView {

	public static final int[] scaleFrames = new int[]{84, 125};
	/**
	 * Only the height, 22, is used, as the unit for bar thickness and separation.
	 */
	public static final Size textSize = new Size(461, 22);

	public CleanCreativeView(Context context) {
		super(context);

		shapePaints = new Paint[]{new Paint()};
		shapePaints[0].setColor(0xFFFF0000);

		textLayers = new TextLayer[1];
		textLayers[0] = new TextLayer(200f);
		textLayers[0].text = "CLEAN\nCREATIVE";
		textLayers[0].setAlign(Paint.Align.CENTER);

		scaleAnim.addKeyframe(scaleFrames[0], scaleFrames[1], 1.3f, 1.0f, t -> t * (2f - t));
		scaleAnim2.addKeyframe(scaleFrames2[0], scaleFrames2[1], 1.3f, 1f, t -> t * (2f - t));

		widthAnim.addKeyframe(keyframes[0], keyframes[2], 0f, 970f, t -> t * (2f - t));
		heightAnim.addKeyframe(keyframes[0], keyframes[1], 2f, 13f,
				new BezierEasing(0.65f, 0.01f, 0.77f, 0.5f, false));
		heightAnim.addKeyframe(keyframes[1], keyframes[2], 13f, 17.38f,
				new BezierEasing(0.2f, 0.86f, 0.52f, 0.99f, false));
		heightAnim.addKeyframe(keyframes[2], keyframes[3], 17.38f, 6f,
				new BezierEasing(0.99f, 0.99f, 0.8f, 0.3f, true));
		heightAnim.addKeyframe(keyframes[3], keyframes[4], 6f, 3.5f,
				new BezierEasing(0.19f, 0.08f, 0.54f, 0.01f, true));
		heightAnim.addKeyframe(keyframes[5], keyframes[6], 3.5f, 17.38f, t -> t * t);

		bottomAnim.addKeyframe(keyframes[2], keyframes[4], -10f, -300f, t -> t * (2f - t));
		bottomAnim.addKeyframe(keyframes[5], keyframes[6], -300f, 0f, t -> t * t);
		topAnim.addKeyframe(keyframes[2], keyframes[4], 10f, 300f, t -> t * (2f - t));
		topAnim.addKeyframe(keyframes[5], keyframes[6], 300f, 0f, t -> t * t);

		alphaAnim.addKeyframe(keyframesB[1], keyframesB[2], 0f, 255f, fadeEase);
		alphaAnim.addKeyframe(keyframesB[3], keyframesB[4], 255f, 0f, fadeEase);

		// The slide distance starts at half the text block height, so each copy begins shifted
		// fully to the far side of the center line.
		clipAnim.addKeyframe(keyframesB[0], keyframesB[2],
				measureSplit(textLayers[0].text, '\n', 200f / 4f, textLayers[0].fillPaint, true) / 2f,
				0f, t -> t * (2f - t));
		// Copies segment 0's start value, so segment 0 must be added first.
		clipAnim.addKeyframe(keyframesB[3], keyframesB[5], 0f, clipAnim.getKeyframe(0).startValue, fadeEase);

		// lineAnim closes a 5 px hidden band on each side of the center line over frames 75 to 85
		// and reopens it over frames 126 to 136.
		lineAnim.addKeyframe(keyframesB[2] - 10, keyframesB[2], 5f, 0f);
		lineAnim.addKeyframe(keyframesB[3], keyframesB[3] + 10, 0f, 5f);
	}

	@Override
	public void notifyChanged() {
		String[] split = splitText(textLayers[0].text, '\n');
		// Falls back to the width of "A", so an empty text still gives the bars a nonzero target
		// width.
		textWidth = Math.max(maxLineWidth(split, textLayers[0].fillPaint),
				maxLineWidth(new String[]{"A"}, textLayers[0].fillPaint));
		cleanWidth = maxLineWidth(splitText("CLEAN\nCREATIVE", '\n'), textLayers[0].fillPaint);

		widthAnim.getKeyframe(0).endValue = textWidth;

		textHeight = measureLines(split, 200f / 4f, textLayers[0].fillPaint, true);
		// Example: textHeight 400 gives offset 50+200+77 = 327; at the held thickness 3.5 (77 px),
		// a bar's inner edge sits 250 px from center, 50 px beyond the text's half height.
		offset = 200f / 4f + textHeight / 2f + textSize.getHeight() * 3.5f;
		bottomAnim.getKeyframe(0).endValue = -offset;
		bottomAnim.getKeyframe(1).startValue = -offset;
		topAnim.getKeyframe(0).endValue = offset;
		topAnim.getKeyframe(1).startValue = offset;

		clipAnim.getKeyframe(0).startValue = measureLines(split, 200f / 4f, textLayers[0].fillPaint, true) / 2f;
		clipAnim.getKeyframe(1).endValue = clipAnim.getKeyframe(0).startValue;
	}

	@Override
	public float getAnimateMaxHeight() {
		// Equals 2*offset (text height, 100 px clearance and two bars at thickness 3.5), times the
		// 1.3 scale peak.
		return (textHeight + 100f + textSize.getHeight() * 2 * 3.5f) * 1.3f;
	}

	@Override
	public float getAnimateMaxWidth() {
		return Math.max(cleanWidth, textWidth) * 1.3f;
	}

	@Override
	public int getTotalFrame() {
		return 166;
	}

	@Override
	public int getStillFrame() {
		return 125;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//矩形动画
		canvas.save();
		float s = scaleAnim.valueAt(currentFrame);
		canvas.scale(s, s, center.x, center.y);
		s = this.widthAnim.valueAt(currentFrame);
		float h = heightAnim.valueAt(currentFrame);

		float a = bottomAnim.valueAt(currentFrame);
		float b = topAnim.valueAt(currentFrame);
		// bottomAnim's negative values lift topRect above center and topAnim's positive values
		// push bottomRect below it; each bar is 22*h thick.
		topRect.set(center.x - s / 2f, center.y + a, center.x + s / 2f, center.y + a + textSize.getHeight() * h);
		bottomRect.set(center.x - s / 2f, center.y + b - textSize.getHeight() * h, center.x + s / 2f, center.y + b);

		// Once topRect's center is no longer above bottomRect's, the bars are drawn as one
		// rectangle from topRect's top to bottomRect's bottom.
		if (topRect.centerY() < bottomRect.centerY()) {
			canvas.drawRect(topRect, shapePaints[0]);
			canvas.drawRect(bottomRect, shapePaints[0]);
		} else {
			canvas.drawRect(topRect.left, topRect.top, topRect.right, bottomRect.bottom, shapePaints[0]);
		}
		canvas.restore();

		//文字动画
		canvas.save();
		s = this.scaleAnim2.valueAt(currentFrame);
		canvas.scale(s, s, center.x, center.y);
		float clip = clipAnim.valueAt(currentFrame);
		float gl = lineAnim.valueAt(currentFrame);
		textLayers[0].setAlpha((int) alphaAnim.valueAt(currentFrame));
		// The lower copy is clipped between center.y+gl and bottomRect and drawn clip units
		// higher, so it slides down into view as clipAnim falls to 0; the upper copy mirrors this.
		if (bottomRect.top > center.y) {
			int saveCount = canvas.save();
			canvas.clipRect(center.x - canvas.getWidth(), center.y + gl, center.x + canvas.getWidth(), bottomRect.top);
			drawLines(canvas, textLayers[0], '\n', center.x, center.y - clip, 200f / 4f);
			canvas.restoreToCount(saveCount);
		}
		if (topRect.bottom < center.y) {
			int saveCount = canvas.save();
			canvas.clipRect(center.x - canvas.getWidth(), topRect.bottom, center.x + canvas.getWidth(), center.y - gl);
			drawLines(canvas, textLayers[0], '\n', center.x, center.y + clip, 200f / 4f);
			canvas.restoreToCount(saveCount);
		}
		canvas.restore();
	}

	public float offset, textWidth, cleanWidth, textHeight;
	public KeyframeTrack scaleAnim = new KeyframeTrack();
	public KeyframeTrack scaleAnim2 = new KeyframeTrack();
	public static final int scaleFrames2[] = {80, 122};
	public KeyframeTrack widthAnim = new KeyframeTrack();
	public KeyframeTrack heightAnim = new KeyframeTrack();
	public KeyframeTrack lineAnim = new KeyframeTrack();
	public KeyframeTrack bottomAnim = new KeyframeTrack();
	public KeyframeTrack topAnim = new KeyframeTrack();
	public KeyframeTrack alphaAnim = new KeyframeTrack();
	public static final int keyframes[] = {0, 22, 36, 65, 85, 126, 166};
	public KeyframeTrack clipAnim = new KeyframeTrack();
	public static final int keyframesB[] = {36, 52, 85, 126, 150, 166};
	public BezierEasing fadeEase = new BezierEasing(0.3f, 0f, 0.4f, 1f, false);
	public RectF topRect = new RectF();
	public RectF bottomRect = new RectF();
}
