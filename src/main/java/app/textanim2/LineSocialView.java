/*
 * Animates a two-part text label beside a picture inside a rounded bubble: the picture scales and
 * spins in around its center while three colored bars sweep rightward across the bubble and the
 * text is revealed behind the leading white bar, then the whole sequence plays back out.
 * notifyChanged lays out the picture, bubble and text rectangles around center and derives fitRect
 * from them. onDraw reads every keyframe track at currentFrame and paints into those rectangles,
 * so notifyChanged must run after text or size changes before drawing is correct. The picture is
 * decoded lazily and decoded again whenever the bitmap has been recycled.
 */
package app.textanim2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import anim.view.TextAnimView;

import keyframe.KeyframeTrack;
import app.assets.BitmapUtil;

public class LineSocialView extends TextAnimView
{
	/**
	 * Set by loadPicture; stays null when decoding fails, and in that case the picture is simply
	 * not drawn.
	 */
	public Bitmap pictureBitmap;
	public RectF fitRect = new RectF();
	public RectF firstTextRect = new RectF();
	public float firstTextHeight = 0f;
	public float firstTextWidth = 0f;

	public RectF secondTextRect = new RectF();
	public float secondTextHeight = 0f;
	public float secondTextWidth = 0f;

	public RectF bubbleRect = new RectF();
	public RectF pictureRect = new RectF();
	/**
	 * Source rectangle covering the whole bitmap, set only when a decode succeeds, so drawBitmap
	 * maps the full image onto pictureRect.
	 */
	public Rect pictureBounds2 = new Rect();

	//-----动画------------------------------------
	public KeyframeTrack scaleAnimator = new KeyframeTrack();
	public KeyframeTrack rotateAnimator = new KeyframeTrack();
	public KeyframeTrack fadeInAnimator = new KeyframeTrack();
	public KeyframeTrack fadeOutAnimator = new KeyframeTrack();
	public KeyframeTrack highlightAnimator = new KeyframeTrack();

	/**
	 * Each of these tracks gets two segments, in over frames 0 to 60 and out over 250 to 310;
	 * scale goes from 0 to 1 and back, and rotation goes from -77 degrees to 0 and back.
	 */
	public static final int[] scaleKeyframes = new int[]{0, 60, 250, 310};
	public static final float[] scaleAlphaValues = new float[]{0f, 1f, 1f, 0f};
	public static final int[] rotateKeyframes = new int[]{0, 60, 250, 310};
	public static final float[] rotateAngles = new float[]{-77, 0, 0, -77};

	/**
	 * The three bar tracks start a few frames apart (highlight at 43, fadeOut at 50, fadeIn at 55)
	 * and each rise and fall takes 96 frames, so the darker bars lead the white one; all three
	 * take their values from highlightAlphas.
	 */
	public static final int[] fadeInFrames = new int[]{55, 151, 152, 248};
	public static final int[] fadeOutFrames = new int[]{50, 146, 164, 260};
	public static final int[] highlightFrames = new int[]{43, 139, 171, 267};
	public static final float[] highlightAlphas = new float[]{0f, 1f, 1f, 0f};

	public LineSocialView(Context context)
	{
		super(context);
		scaleAnimator.addSegmentWithCallback(scaleKeyframes[0], scaleKeyframes[1], scaleAlphaValues[0], scaleAlphaValues[1], animator -> {

		});
		scaleAnimator.addSegmentWithCallback(scaleKeyframes[2], scaleKeyframes[3], scaleAlphaValues[2], scaleAlphaValues[3], animator -> {

		});
		rotateAnimator.addSegmentWithCallback(rotateKeyframes[0], rotateKeyframes[1], rotateAngles[0], rotateAngles[1], animator -> {

		});
		rotateAnimator.addSegmentWithCallback(rotateKeyframes[2], rotateKeyframes[3], rotateAngles[2], rotateAngles[3], animator -> {

		});
		fadeInAnimator.addSegmentWithCallback(fadeInFrames[0], fadeInFrames[1], highlightAlphas[0], highlightAlphas[1], animator -> {

		});
		fadeInAnimator.addSegmentWithCallback(fadeInFrames[2], fadeInFrames[3], highlightAlphas[2], highlightAlphas[3], animator -> {

		});
		fadeOutAnimator.addSegmentWithCallback(fadeOutFrames[0], fadeOutFrames[1], highlightAlphas[0], highlightAlphas[1], animator -> {

		});
		fadeOutAnimator.addSegmentWithCallback(fadeOutFrames[2], fadeOutFrames[3], highlightAlphas[2], highlightAlphas[3], animator -> {

		});

		highlightAnimator.addSegmentWithCallback(highlightFrames[0], highlightFrames[1], highlightAlphas[0], highlightAlphas[1], animator -> {

		});
		highlightAnimator.addSegmentWithCallback(highlightFrames[2], highlightFrames[3], highlightAlphas[2], highlightAlphas[3], animator -> {

		});

		// Index 0 is the white top bar and also the paint for the bitmap, 1 is the middle bar, and
		// 2 is the darkest bar drawn underneath.
		shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
		for (int i = 0; i < 3; i++)
		{
			shapePaints[i].setStyle(Paint.Style.FILL);
			shapePaints[i].setAntiAlias(true);
		}
		shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
		shapePaints[1].setColor(Color.parseColor("#00A700"));
		shapePaints[2].setColor(Color.parseColor("#008900"));

		// Layer 0 is the grey label and layer 1 the bold colored name; notifyChanged places layer
		// 1 against the right margin and layer 0 directly before it.
		textLayers = new TextLayer[]{new TextLayer(100f), new TextLayer(100f)};
		textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
		textLayers[0].setAlign(Paint.Align.LEFT);
		textLayers[0].text = "Line: ";

		textLayers[1].fillPaint.setColor(Color.parseColor("#00B900"));
		textLayers[1].setAlign(Paint.Align.LEFT);
		textLayers[1].text = "HypeText";
		textLayers[1].fillPaint.setFakeBoldText(true);
		textLayers[1].strokePaint.setFakeBoldText(true);

		loadPicture();
	}

	@Override
	public void notifyChanged()
	{
		int w = getWidth();
		int h = getHeight();

		// Measuring on a copy of each fill paint leaves the layers' own paints unchanged.
		Paint paint = new Paint();
		paint.set(textLayers[0].fillPaint);
		firstTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), paint);
		firstTextHeight = measureSplit(textLayers[0].text, '\n', 20, paint, true);

		paint.set(textLayers[1].fillPaint);
		secondTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), paint);
		secondTextHeight = measureSplit(textLayers[1].text, '\n', 20, paint, true);

		// The taller text sets one size shared by the bubble height and the square picture edge,
		// padded by 80 on each side.
		float textHeight = Math.max(firstTextHeight, secondTextHeight);
		float width = textHeight + 80 + 80;
		float bubbleWidth = width;
		float pictureWidth = width;
		float textWidth = firstTextWidth + secondTextWidth;
		final float drawMargin = 200f;
		final float drawSpacing = 200f;
		// Content spans from the picture's left edge to the bubble's right edge, and because
		// bubbleWidth equals pictureWidth the offset puts that span's midpoint on center.x.
		// Example with text height 120 and text widths 300 and 400: width 280, textWidth 700,
		// totalWidth 1660, offset 690, left = center.x - 550; the picture runs from center.x-690
		// to center.x-410 and the bubble from center.x-550 to center.x+690.
		float totalWidth = textWidth + drawMargin + drawSpacing + bubbleWidth + pictureWidth;
		float offset = (totalWidth - (pictureWidth/2+bubbleWidth/2)) / 2f;
		float left = center.x - offset + (pictureWidth / 2f);

		// the bubble starts at the picture's center and stretches right to hold both texts
		bubbleRect.set(left, center.y - bubbleWidth / 2, left + textWidth + drawMargin + drawSpacing + pictureWidth / 2, center.y + bubbleWidth / 2);
		pictureRect.set(left - pictureWidth / 2, center.y - pictureWidth / 2, left + pictureWidth / 2, center.y + pictureWidth / 2);

		// The second text ends drawMargin short of the bubble's right edge; in the example it
		// starts at center.x+90 and the first text at center.x-210.
		float textLeft = bubbleRect.right - drawMargin - secondTextWidth;
		secondTextRect.set(textLeft, center.y - secondTextHeight / 2, textLeft + secondTextWidth, center.y + secondTextHeight / 2);

		textLeft = secondTextRect.left - firstTextWidth;
		firstTextRect.set(textLeft, center.y - firstTextHeight / 2, textLeft + firstTextWidth, center.y + firstTextHeight / 2);

		// Pads the picture-plus-bubble span by 5% on each side; in the example the 1380 span and
		// 280 height give center.x±759 and center.y±154.
		float margin = 0.05f;
		fitRect.set(pictureRect.left - (bubbleRect.right - pictureRect.left) * margin, bubbleRect.top - bubbleRect.height() * margin,
				bubbleRect.right + (bubbleRect.right - pictureRect.left) * margin, bubbleRect.bottom + bubbleRect.height() * margin);

	}

	public final void loadPicture()
	{
		if (pictureBitmap == null || pictureBitmap.isRecycled())
		{
			//social_7.png
			pictureBitmap = BitmapUtil.decodeAsset("/animExtraPicture/social_7.png");
			if (pictureBitmap != null)
			{
				pictureBounds2.set(0, 0, pictureBitmap.getWidth(), pictureBitmap.getHeight());
			}
		}
	}

	@Override
	public int getStillFrame()
	{
		// Frame where fadeIn has just reached 1, so the bubble is fully white and the text fully
		// revealed.
		return 151;
	}

	@Override
	public int getTotalFrame()
	{
		// Matches the last keyframe of the scale and rotation tracks.
		return 310;
	}

	@Override
	public RectF getFitRect()
	{
		return fitRect;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float scale = scaleAnimator.valueAt(currentFrame);
		float rotate = rotateAnimator.valueAt(currentFrame);
		float fadeIn = fadeInAnimator.valueAt(currentFrame);
		float fadeOut = fadeOutAnimator.valueAt(currentFrame);
		float highlight = highlightAnimator.valueAt(currentFrame);

		// All bars start at bubbleRect.left and grow rightward by their track value, drawn darkest
		// first so each later bar covers the earlier one; a bar is skipped once the bar drawn over
		// it is at full width and would hide it completely.
		if (fadeOut < 1 && highlight > 0)
		{
			canvas.drawRoundRect(bubbleRect.left, bubbleRect.top, bubbleRect.left + bubbleRect.width() * highlight, bubbleRect.bottom, 45, 45, shapePaints[2]);
		}
		if (fadeIn < 1 && fadeOut > 0)
		{
			//--------------------------------------中间颜色
			canvas.drawRoundRect(bubbleRect.left, bubbleRect.top, bubbleRect.left + bubbleRect.width() * fadeOut, bubbleRect.bottom, 45, 45, shapePaints[1]);

		}
		if (fadeIn > 0)
		{
			canvas.drawRoundRect(bubbleRect.left, bubbleRect.top, bubbleRect.left + bubbleRect.width() * fadeIn, bubbleRect.bottom, 45, 45, shapePaints[0]);
		}
		// Scale and rotation pivot on the picture center and are undone by restore, so the text
		// drawn afterwards is not transformed.
		canvas.save();
		canvas.scale(scale, scale, pictureRect.centerX(), pictureRect.centerY());
		canvas.rotate(rotate, pictureRect.centerX(), pictureRect.centerY());
		// Decodes again if the bitmap was recycled since the last frame.
		loadPicture();
		if (pictureBitmap != null) canvas.drawBitmap(pictureBitmap, pictureBounds2, pictureRect, shapePaints[0]);
		canvas.restore();

		float progress = fadeInAnimator.valueAt(currentFrame);
		// The reveal edge runs 100 ahead of the white bar, and the text is drawn only after that
		// edge passes the first text's left edge; in the example layout this happens once progress
		// exceeds about 0.19, that is (340-100)/1240.
		float clipRight = bubbleRect.left + 100 + bubbleRect.width() * progress;
		if(clipRight>firstTextRect.left)
		{
			canvas.save();
			// Clipping to the bubble up to the reveal edge hides the parts of both texts the bar
			// has not reached yet.
			canvas.clipRect(bubbleRect.left, bubbleRect.top, clipRight, bubbleRect.bottom);
			drawLines(canvas, textLayers[0], '\n', firstTextRect.left, firstTextRect.centerY(), 20);

			drawLines(canvas, textLayers[1], '\n', secondTextRect.left, secondTextRect.centerY(), 20);
			canvas.restore();
		}
	}

	@Override
	public float getAnimateMaxWidth()
	{
		// Comes from the last layout, so it only reflects text changes after notifyChanged has
		// run.
		return fitRect.width();
	}

	@Override
	public float getAnimateMaxHeight()
	{
		return super.getAnimateMaxHeight();
	}
}
