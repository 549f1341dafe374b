package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;
import app.anim.effect.SwitchingCallback;
import app.callback2.DispatchCallbacks;
import app.callback2.MultiTypeListener;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.MultiCallback;

/**
 * Two text lines that fade and slide in beside a red vertical bar; the bar and each line scale
 * down from 1.35 to 1.
 */
public class HypeTextView extends TextAnimView {
	/* Scale frames of the red bar. */
	public static final int[] FIRST_TEXT_FRAMES = {70, 118};
	/* Scale frames of the first line. */
	public static final int[] SECOND_TEXT_FRAMES = {65, 111};
	/* Scale frames of the second line. */
	public static final int[] THIRD_TEXT_FRAMES = {60, 107};
	/* Key frames of the red bar. */
	public static final int[] SCALE_KEY_FRAMES       = {6, 66, 149, 180};
	/* Key frames of the first line. */
	public static final int[] TEXT_KEY_FRAMES        = {3, 63, 119, 149, 169};
	/* Key frames of the second line. */
	public static final int[] OFFSET_KEY_FRAMES      = {0, 60, 122, 152, 172};
	public KeyframeTrack firstScaleAnimator = new KeyframeTrack();
	public KeyframeTrack secondScaleAnimator = new KeyframeTrack();
	public KeyframeTrack thirdScaleAnimator =new KeyframeTrack();
	/* Height of the red bar. */
	public KeyframeTrack clipAnimator = new KeyframeTrack();
	/* Vertical offset of the red bar. */
	public KeyframeTrack shadowAnimator = new KeyframeTrack();
	/* Alpha of the first line, 0 to 255. */
	public KeyframeTrack alphaAnimator = new KeyframeTrack();
	/* Vertical offset of the first line. */
	public KeyframeTrack firstOffsetAnimator = new KeyframeTrack();
	/* Horizontal offset of the first line. */
	public KeyframeTrack firstTextAnimator = new KeyframeTrack();
	/* Alpha of the second line, 0 to 255. */
	public KeyframeTrack secondOffsetAnimator = new KeyframeTrack();
	/* Vertical offset of the second line. */
	public KeyframeTrack secondTextAnimator = new KeyframeTrack();
	/* Horizontal offset of the second line. */
	public KeyframeTrack secondTextOffsetAnimator = new KeyframeTrack();
	public BezierEasing easeOutInterpolator = new BezierEasing(0.6f, 1f, 0.6f, 0f, true);
	public BezierEasing easeInOutInterpolator = new BezierEasing(0.3f, 0f, 0.4f, 1f, false);
	public BezierEasing easeOutFastInterpolator = new BezierEasing(0.4f, 1f, 0.4f, 0f, true);
	public BezierEasing overshootInterpolator = new BezierEasing(0.82f, 1f, 0.54f, 0f, true);
	public PointF textOrigin = new PointF();
	public RectF shadowRect = new RectF();
	public HypeTextView(Context context) {
		super(context);
		shapePaints = new Paint[] { new Paint() };
		shapePaints[0].setColor(Color.RED);

		textLayers = new TextLayer[] {
				new TextLayer(100),
				new TextLayer(100)
		};
		textLayers[0].text = "Only on";
		textLayers[0].setAlign(Paint.Align.LEFT);
		textLayers[1].text = "Hype Text";
		textLayers[1].setAlign(Paint.Align.LEFT);

		// Each scale runs from 1.35 down to 1, staggered: the second line from 60, the first line
		// from 65, the bar from 70.
		firstScaleAnimator.addKeyframe(FIRST_TEXT_FRAMES[0], FIRST_TEXT_FRAMES[1],1.35f, 1f, new androidx.core.view.inputmethod.a_2(this, 14));
		secondScaleAnimator.addKeyframe(SECOND_TEXT_FRAMES[0], SECOND_TEXT_FRAMES[1],1.35f, 1f, new MultiTypeListener(this, 13));
		thirdScaleAnimator.addKeyframe(THIRD_TEXT_FRAMES[0], THIRD_TEXT_FRAMES[1],1.35f, 1f, new SwitchingCallback(this, 14));

		// The red bar slides in while growing to full height, then shrinks away.
		clipAnimator.addKeyframe(SCALE_KEY_FRAMES[0], SCALE_KEY_FRAMES[1],0f, 212f, new androidx.core.view.a_2(this, 14));
		clipAnimator.addKeyframe(SCALE_KEY_FRAMES[2], SCALE_KEY_FRAMES[3], 212f, 0f, easeOutInterpolator);
		// The bar drops from 500 px above into place over the same frames as its growth.
		shadowAnimator.addKeyframe(SCALE_KEY_FRAMES[0], SCALE_KEY_FRAMES[1],-500f, 0f, new DispatchCallbacks(this, 14));
		// First line: fades in while sliding down, then fades out while sliding left.
		alphaAnimator.addKeyframe(TEXT_KEY_FRAMES[0], TEXT_KEY_FRAMES[1], 0f, 255f, easeInOutInterpolator);
		alphaAnimator.addKeyframe(TEXT_KEY_FRAMES[2], TEXT_KEY_FRAMES[3], 255f, 0f, easeOutFastInterpolator);
		firstOffsetAnimator.addKeyframe(TEXT_KEY_FRAMES[0], TEXT_KEY_FRAMES[1],-500f, 0f, new EditCallbacks(this, 9));
		// On exit the first line slides 265 px left with this easing, then 20 px more linearly,
		// behind the clip at the bar's edge.
		firstTextAnimator.addKeyframe(TEXT_KEY_FRAMES[2], TEXT_KEY_FRAMES[3], 0f, -265f, overshootInterpolator);
		firstTextAnimator.addKeyframe(TEXT_KEY_FRAMES[3], TEXT_KEY_FRAMES[4], -265f, -285f);

		// Second line: same motion on its own frames.
		secondOffsetAnimator.addKeyframe(OFFSET_KEY_FRAMES[0], OFFSET_KEY_FRAMES[1],0f, 255f, easeInOutInterpolator);
		secondOffsetAnimator.addKeyframe(OFFSET_KEY_FRAMES[2], OFFSET_KEY_FRAMES[3],255f, 0f, easeOutFastInterpolator);
		secondTextAnimator.addKeyframe(OFFSET_KEY_FRAMES[0], OFFSET_KEY_FRAMES[1],-500f, 0f, new MultiCallback(this, 18));
		secondTextOffsetAnimator.addKeyframe(OFFSET_KEY_FRAMES[2], OFFSET_KEY_FRAMES[3], 0f, -265f, overshootInterpolator);
		secondTextOffsetAnimator.addKeyframe(OFFSET_KEY_FRAMES[3], OFFSET_KEY_FRAMES[4], -265f, -285f);
	}

	@Override
	public float getAnimateMaxWidth() {
		// 1.35 is the largest scale, so the width fits the text at its biggest. A 200 px widest
		// line gives 1.35 × 268 = 361.8.
		return 1.35f * (68
				+ Math.max(TextAnimView.measureLayerWidth(textLayers[0])
				, TextAnimView.measureLayerWidth(textLayers[1])));
	}

	@Override
	public float getAnimateMaxHeight() {
		// Full bar height at the largest scale: 212 × 1.35 = 286.2.
		return 286.2f;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 24.3 is the bar width at the largest scale, 18 × 1.35. The shift moves the block left by
		// half of what the text adds beyond the bar.
		canvas.translate((24.300001f - getAnimateMaxWidth()) / 2, 0);
		canvas.save();
		float firstScale = firstScaleAnimator.valueAt(currentFrame);
		// Every scale pivots on center, and textOrigin.x equals center.x, so the bar's horizontal
		// centre does not move.
		canvas.scale(firstScale, firstScale, center.x, center.y);
		textOrigin.set(
				center.x,
				center.y + shadowAnimator.valueAt(currentFrame) - 106
		);
		// An 18 px wide bar that grows downward from textOrigin.y.
		shadowRect.set(
				textOrigin.x - 9 - 0.0f,
				textOrigin.y,
				textOrigin.x + 9 + 0.0f,
				textOrigin.y + clipAnimator.valueAt(currentFrame)
        );
		canvas.drawRect(shadowRect, shapePaints[0]);
		canvas.restore();
		canvas.save();
		float secondScale = secondScaleAnimator.valueAt(currentFrame);
		canvas.scale(secondScale, secondScale, center.x, center.y);
		// Text is hidden left of the red bar.
		canvas.clipRect(
				textOrigin.x + 9,
				center.y - canvas.getHeight(),
				center.x + getAnimateMaxWidth(),
				center.y + canvas.getHeight()
        );
		// Alpha track values run from 0 to 255; the cast drops the fraction.
		textLayers[0].setAlpha((int) alphaAnimator.valueAt(currentFrame));
		// The lines sit 53 px above and below center and 50 px right of the bar's centre.
		drawLines(canvas, textLayers[0], '\n', center.x + 50.0f + firstTextAnimator.valueAt(currentFrame), center.y - 53.0f + firstOffsetAnimator.valueAt(currentFrame), 20.0f);
		canvas.restore();
		canvas.save();
		float thirdScale = thirdScaleAnimator.valueAt(currentFrame);
		canvas.scale(thirdScale, thirdScale, center.x, center.y);
		// Same clip as the first line, in this line's own scale.
		canvas.clipRect(
				textOrigin.x + 9,
				center.y - canvas.getHeight(),
				center.x + getAnimateMaxWidth(),
				center.y + canvas.getHeight()
        );
		textLayers[1].setAlpha((int) secondOffsetAnimator.valueAt(currentFrame));
		drawLines(canvas, textLayers[1], '\n', center.x + 50.0f + secondTextOffsetAnimator.valueAt(currentFrame), center.y + 53.0f + secondTextAnimator.valueAt(currentFrame), 20.0f);
		canvas.restore();
	}

	/**
	 * Total frames: the outermost exit animators extend to frame 180.
	 */
	@Override
	public int getTotalFrame() {
		return 180;
	}

	@Override
	public int getStillFrame() {
		// 107 + 11 = 118, the end of the bar's scale and the last entry track.
		return THIRD_TEXT_FRAMES[1] + 11;
	}
}
