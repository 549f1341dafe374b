/*
 * Animates two stacked red rectangles with centered text: an outlined upper box around the first
 * text layer and a filled lower box around the second. Each box widens from zero, holds, then
 * collapses and fades, and the lower set runs three frames behind the upper one. notifyChanged
 * measures the current texts and rewrites the width keyframes so the boxes fit them; boxHeight and
 * fitsWidth then feed getFitRect and getAnimateMaxWidth. onDraw samples each KeyframeTrack at
 * currentFrame and must lay out the upper box first, because fitsRect is placed 70 px below
 * boxRect.bottom.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class ChangeSizeView extends TextAnimView {

	@Override
	public void notifyChanged() {
		// Measures at size 333.3 rather than the layer's own size, then pads the box by 200 px
		// vertically and 400 px horizontally.
		Paint paint = new Paint(textLayers[0].fillPaint);
		paint.setTextSize(333.3f);
		boxHeight = measureSplit(textLayers[0].text, '\n', 300f / 3f, paint, true) + 200f;
		String[] split = splitText(textLayers[0].text, '\n');
		boxWidth = maxLineWidth(split, paint) + 400f;
		// Segment 0 grows to 90% of the fitted width and segment 1 creeps to the full width.
		// Example: a widest line of 1000 px gives boxWidth 1400, so segment 0 ends at 1260,
		// segment 1 goes 1260 to 1400, and segment 2 shrinks from 1400 to 0.
		boxWidthAnim.getKeyframe(0).endValue = boxWidth * 0.9f;
		boxWidthAnim.getKeyframe(1).startValue = boxWidth * 0.9f;
		boxWidthAnim.getKeyframe(1).endValue = boxWidth;
		boxWidthAnim.getKeyframe(2).startValue = boxWidth;

		// The lower box measures at size 77.77 with 250 px of horizontal padding and uses the same
		// 90%-then-full split.
		paint = new Paint(textLayers[1].fillPaint);
		paint.setTextSize(77.77f);
		float maxWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), paint);
		fitsWidth = maxWidth + 250f;
		fitsWidthAnim.getKeyframe(0).endValue = fitsWidth * 0.9f;
		fitsWidthAnim.getKeyframe(1).startValue = fitsWidth * 0.9f;
		fitsWidthAnim.getKeyframe(1).endValue = fitsWidth;
		fitsWidthAnim.getKeyframe(2).startValue = fitsWidth;
	}

	@Override
	public float getAnimateMaxHeight() {
		// Height comes entirely from getFitRect, so it follows boxHeight from the last
		// notifyChanged.
		return Math.abs(getFitRect().bottom - getFitRect().top);
	}

	@Override
	public float getAnimateMaxWidth() {
		Paint paint = new Paint(textLayers[0].fillPaint);
		paint.setTextSize(333.3f);
		Paint paint2 = new Paint(textLayers[1].fillPaint);
		paint2.setTextSize(77.77f);
		// Takes the largest of the measured widths and the padded widths of the default texts,
		// then adds 10%, matching the 1.1 peak of boxScaleAnim and fitsScaleAnim.
		return 1.1f * Math.max(Math.max(boxWidth, fitsWidth), Math.max(
				400f + maxLineWidth(splitText("CHANGE SIZE", '\n'), paint),
				250f + maxLineWidth(splitText("FITS ANY TEXT", '\n'), paint2)
		));
	}

	@Override
	public int getTotalFrame() {
		return 176;
	}

	@Override
	public int getStillFrame() {
		// Frame 122 is where fitsScaleAnim settles (scaleFrames2[1]).
		return 122;
	}

	public ChangeSizeView(Context context) {
		super(context);

		// Index 0 strokes the upper box; index 1 keeps the default fill style for the lower one.
		shapePaints = new Paint[]{new Paint(), new Paint()};
		shapePaints[0].setColor(0xFFFF0000);
		shapePaints[0].setStyle(Paint.Style.STROKE);
		shapePaints[0].setStrokeWidth(10f);
		shapePaints[1].setColor(0xFFFF0000);

		textLayers = new TextLayer[2];
		textLayers[0] = new TextLayer(300);
		textLayers[1] = new TextLayer(70);
		textLayers[0].text = "CHANGE SIZE";
		textLayers[0].setAlign(Paint.Align.CENTER);

		textLayers[1].text = "FITS ANY TEXT";
		textLayers[1].setAlign(Paint.Align.CENTER);

		// t*(2-t) is an ease-out quadratic: at t=0.5 it gives 0.75, so most of the settle from 1.1
		// to 0.8 happens early.
		boxScaleAnim.addKeyframe(scaleFrames[0], scaleFrames[1], 1.1f, 0.8f, t -> t * (2f - t));

		fitsScaleAnim.addKeyframe(scaleFrames2[0], scaleFrames2[1], 1.1f, 0.8f, t -> t * (2f - t));

		boxAlphaAnim.addKeyframe(keyframes[0], keyframes[1], 0f, 255f, easeFade);
		boxAlphaAnim.addKeyframe(keyframes[5], keyframes[6], 255f, 0f, easeDrop);

		// notifyChanged overwrites the 360 and 400 ends with 90% and 100% of the measured box
		// width.
		boxWidthAnim.addKeyframe(keyframes[0], keyframes[2], 0f, 360f, easeMain);
		boxWidthAnim.addKeyframe(keyframes[2], keyframes[3], 360f, 400f, t -> t);
		boxWidthAnim.addKeyframe(keyframes[4], keyframes[6], 400f, 0f, easeRise);

		textScaleAnim.addKeyframe(keyframes[0], keyframes[2], 0.444f, 1.04f, easeMain);
		textScaleAnim.addKeyframe(keyframes[2], keyframes[3], 1.04f, 1.111f, t -> t);
		textScaleAnim.addKeyframe(keyframes[4], keyframes[6], 1.111f, 0.444f, easeFall);

		fitsAlphaAnim.addKeyframe(keyframesB[0], keyframesB[1], 0f, 255f, easeFade);
		fitsAlphaAnim.addKeyframe(keyframesB[5], keyframesB[6], 255f, 0f, easeDrop);

		fitsWidthAnim.addKeyframe(keyframesB[0], keyframesB[2], 0f, 225f, easeMain);
		fitsWidthAnim.addKeyframe(keyframesB[2], keyframesB[3], 225f, 250f, t -> t);
		fitsWidthAnim.addKeyframe(keyframesB[4], keyframesB[6], 250f, 0f, easeRise);

		fitsTextScaleAnim.addKeyframe(keyframesB[0], keyframesB[2], 0f, 1.04f, easeMain);
		fitsTextScaleAnim.addKeyframe(keyframesB[2], keyframesB[3], 1.04f, 1.111f, t -> t);
		fitsTextScaleAnim.addKeyframe(keyframesB[4], keyframesB[6], 1.111f, 0f, easeFall);
	}

	@Override
	public RectF getFitRect() {
		// Top adds 10% plus 20 px above the upper box; bottom covers the 70 px gap and the 142 px
		// lower box, scaled by 1.1 plus 10 px.
		return new RectF(
				center.x - getAnimateMaxWidth() / 2f,
				center.y - boxHeight / 2f * 1.1f - 20,
				center.x + getAnimateMaxWidth() / 2f,
				center.y + (boxHeight / 2f + 70f + 142f) * 1.1f + 10
		);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//上方盒子动画
		canvas.save();
		float s = boxScaleAnim.valueAt(currentFrame);
		// The pivot sits 150 px below center, so scaling pulls the boxes toward that point rather
		// than toward the upper box's center.
		canvas.scale(s, s, center.x, center.y + 150f);
		shapePaints[0].setAlpha((int) boxAlphaAnim.valueAt(currentFrame));
		float w = boxWidthAnim.valueAt(currentFrame);
		// boxRect is written here and then reused by the text pass and by fitsRect below.
		boxRect.set(center.x - w / 2f, center.y - boxHeight / 2f, center.x + w / 2f, center.y + boxHeight / 2f);
		canvas.drawRect(boxRect, shapePaints[0]);
		canvas.restore();

		//盒子内部文字动画
		canvas.save();
		s = boxScaleAnim.valueAt(currentFrame);
		canvas.scale(s, s, center.x, center.y + 150f);
		// The clip comes before the text scale, so letters larger than the box are cut at its
		// outline.
		canvas.clipRect(boxRect);
		s = textScaleAnim.valueAt(currentFrame);
		canvas.scale(s, s, boxRect.centerX(), boxRect.centerY());
		textLayers[0].setAlpha((int) boxAlphaAnim.valueAt(currentFrame));
		drawLines(canvas, textLayers[0], '\n',
				boxRect.centerX(), boxRect.centerY(), 300f / 3f);
		canvas.restore();

		//下方盒子动画
		canvas.save();
		s = fitsScaleAnim.valueAt(currentFrame);
		canvas.scale(s, s, center.x, center.y + 150f);
		shapePaints[1].setAlpha((int) fitsAlphaAnim.valueAt(currentFrame));
		w = fitsWidthAnim.valueAt(currentFrame);
		// The lower box's top follows boxRect.bottom, so any change in the upper box's height
		// moves it too.
		fitsRect.set(center.x - w / 2f, boxRect.bottom + 70f, center.x + w / 2f, boxRect.bottom + 70f + 142f);
		canvas.drawRect(fitsRect, shapePaints[1]);
		canvas.restore();

		//盒子内部文字动画
		canvas.save();
		s = fitsScaleAnim.valueAt(currentFrame);
		canvas.scale(s, s, center.x, center.y + 150f);
		canvas.clipRect(fitsRect);
		s = fitsTextScaleAnim.valueAt(currentFrame);
		canvas.scale(s, s, fitsRect.centerX(), fitsRect.centerY());
		textLayers[1].setAlpha((int) fitsAlphaAnim.valueAt(currentFrame));
		drawSplitText(canvas, textLayers[1], '\n', fitsRect.centerX(), fitsRect.centerY(), null);
		canvas.restore();
	}

	public float boxWidth, boxHeight;
	public KeyframeTrack boxScaleAnim = new KeyframeTrack();
	public static final int scaleFrames[] = {70, 118};
	public KeyframeTrack fitsScaleAnim = new KeyframeTrack();
	public static final int scaleFrames2[] = {74, 122};
	public KeyframeTrack boxAlphaAnim = new KeyframeTrack();
	public KeyframeTrack boxWidthAnim = new KeyframeTrack();
	/**
	 * Width and text-scale segments use indices 0-2, 2-3 and 4-6; alpha uses 0-1 and 5-6.
	 */
	public static final int keyframes[] = {0, 20, 42, 70, 123, 153, 173};
	public float fitsWidth;
	public KeyframeTrack fitsAlphaAnim = new KeyframeTrack();
	public KeyframeTrack fitsWidthAnim = new KeyframeTrack();
	/**
	 * Same pattern as keyframes, shifted by 3 frames; the last entry, 176, equals getTotalFrame.
	 */
	public static final int keyframesB[] = {3, 23, 45, 73, 126, 156, 176};
	public KeyframeTrack textScaleAnim = new KeyframeTrack();
	public KeyframeTrack fitsTextScaleAnim = new KeyframeTrack();
	public BezierEasing easeMain = new BezierEasing(0.7f, 0f, 0.6f, 0.8f, false);
	public BezierEasing easeRise = new BezierEasing(0.6f, 1f, 0.95f, 0f, true);
	public BezierEasing easeFall = new BezierEasing(0.6f, 1f, 0.8f, 0f, true);
	public BezierEasing easeFade = new BezierEasing(0.3f, 0f, 0.4f, 1f, false);
	public BezierEasing easeDrop = new BezierEasing(0.6f, 1f, 0.7f, 0f, true);
	public RectF boxRect = new RectF();
	public RectF fitsRect = new RectF();
}
