/*
 * Draws the same picture-and-bubble label animation with a red palette, a different label and its
 * own picture asset. notifyChanged centers the picture and a bubble holding two texts on center
 * and pads their union into fitRect. onDraw samples the scale, rotation and three bar tracks at
 * currentFrame: the picture spins and grows in and out around its center, while darker-to-white
 * bars sweep across the bubble and uncover the text behind the white one. Layout must be
 * recomputed through notifyChanged before drawing reflects new text, and the bitmap is decoded
 * again whenever it has been recycled.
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

public class NeteaseSocialView extends TextAnimView
{
	/**
	 * Filled by loadPicture; null if the asset fails to decode, in which case onDraw leaves out
	 * the picture.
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
	 * Covers the whole decoded bitmap and is set only after a successful decode, so the full image
	 * is scaled into pictureRect.
	 */
	public Rect pictureBounds3 = new Rect();

	//-----动画------------------------------------
	public KeyframeTrack scaleAnimator = new KeyframeTrack();
	public KeyframeTrack rotateAnimator = new KeyframeTrack();
	public KeyframeTrack fadeInAnimator = new KeyframeTrack();
	public KeyframeTrack fadeOutAnimator = new KeyframeTrack();
	public KeyframeTrack highlightAnimator = new KeyframeTrack();

	/**
	 * Both transform tracks animate in over frames 0 to 60 and out over 250 to 310: scale from 0
	 * to 1 and back, and rotation from -77 degrees to 0 and back.
	 */
	public static final int[] scaleKeyframes = new int[]{0, 60, 250, 310};
	public static final float[] scaleAlphaValues = new float[]{0f, 1f, 1f, 0f};
	public static final int[] rotateKeyframes = new int[]{0, 60, 250, 310};
	public static final float[] rotateAngles = new float[]{-77, 0, 0, -77};

	/**
	 * The bar tracks each take 96 frames per segment but start at 43, 50 and 55, so the dark bar
	 * leads, the middle follows and the white bar comes last; their values all come from
	 * highlightAlphas.
	 */
	public static final int[] fadeInFrames = new int[]{55, 151, 152, 248};
	public static final int[] fadeOutFrames = new int[]{50, 146, 164, 260};
	public static final int[] highlightFrames = new int[]{43, 139, 171, 267};
	public static final float[] highlightAlphas = new float[]{0f, 1f, 1f, 0f};

	public NeteaseSocialView(Context context)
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

		// Index 0 is white (top bar and bitmap paint), 1 the middle red and 2 the darkest red,
		// which is drawn lowest.
		shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
		for (int i = 0; i < 3; i++)
		{
			shapePaints[i].setStyle(Paint.Style.FILL);
			shapePaints[i].setAntiAlias(true);
		}
		shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
		shapePaints[1].setColor(Color.parseColor("#B42027"));
		shapePaints[2].setColor(Color.parseColor("#971E25"));

		// Layer 0 is the grey prefix and layer 1 the bold red name, which notifyChanged puts
		// against the right margin with layer 0 just to its left.
		textLayers = new TextLayer[]{new TextLayer(100f), new TextLayer(100f)};
		textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
		textLayers[0].setAlign(Paint.Align.LEFT);
		textLayers[0].text = "Netease: ";

		textLayers[1].fillPaint.setColor(Color.parseColor("#CB2027"));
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

		// A copy of each fill paint is used for measuring so the layers' paints are not modified.
		Paint paint = new Paint();
		paint.set(textLayers[0].fillPaint);
		firstTextWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), paint);
		firstTextHeight = measureSplit(textLayers[0].text, '\n', 20, paint, true);

		paint.set(textLayers[1].fillPaint);
		secondTextWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), paint);
		secondTextHeight = measureSplit(textLayers[1].text, '\n', 20, paint, true);

		// The taller of the two texts, plus 80 padding above and below, fixes both the bubble
		// height and the picture's square edge.
		float textHeight = Math.max(firstTextHeight, secondTextHeight);
		float width = textHeight + 80 + 80;
		float bubbleWidth = width;
		float pictureWidth = width;
		float textWidth = firstTextWidth + secondTextWidth;
		final float drawMargin = 200f;
		final float drawSpacing = 200f;
		// Because bubbleWidth and pictureWidth are equal, this offset centers the span from
		// picture left to bubble right on center.x. With text height 120 and widths 300 and 400:
		// width 280, textWidth 700, totalWidth 1660, offset 690, so left is center.x-550, the
		// picture covers center.x-690 to center.x-410 and the bubble center.x-550 to center.x+690.
		float totalWidth = textWidth + drawMargin + drawSpacing + bubbleWidth + pictureWidth;
		float offset = (totalWidth - (pictureWidth/2+bubbleWidth/2)) / 2f;
		float left = center.x - offset + (pictureWidth / 2f);

		// the bubble starts at the picture's center and stretches right to hold both texts
		bubbleRect.set(left, center.y - bubbleWidth / 2, left + textWidth + drawMargin + drawSpacing + pictureWidth / 2, center.y + bubbleWidth / 2);
		pictureRect.set(left - pictureWidth / 2, center.y - pictureWidth / 2, left + pictureWidth / 2, center.y + pictureWidth / 2);

		// The second text sits drawMargin in from the bubble's right edge (center.x+90 in the
		// example), and the first text ends where it begins (starting at center.x-210).
		float textLeft = bubbleRect.right - drawMargin - secondTextWidth;
		secondTextRect.set(textLeft, center.y - secondTextHeight / 2, textLeft + secondTextWidth, center.y + secondTextHeight / 2);

		textLeft = secondTextRect.left - firstTextWidth;
		firstTextRect.set(textLeft, center.y - firstTextHeight / 2, textLeft + firstTextWidth, center.y + firstTextHeight / 2);

		// Adds 5% of the span's width and height on each side; the example's 1380 by 280 span
		// becomes center.x±759 by center.y±154.
		float margin = 0.05f;
		fitRect.set(pictureRect.left - (bubbleRect.right - pictureRect.left) * margin, bubbleRect.top - bubbleRect.height() * margin,
				bubbleRect.right + (bubbleRect.right - pictureRect.left) * margin, bubbleRect.bottom + bubbleRect.height() * margin);

	}

	public final void loadPicture()
	{
		if (pictureBitmap == null || pictureBitmap.isRecycled())
		{
			//social_8.png
			pictureBitmap = BitmapUtil.decodeAsset("/animExtraPicture/social_8.png");

			if (pictureBitmap != null)
			{
				pictureBounds3.set(0, 0, pictureBitmap.getWidth(), pictureBitmap.getHeight());
			}
		}
	}

	@Override
	public int getStillFrame()
	{
		// fadeIn reaches 1 at this frame, so the white bar fills the bubble and the whole text is
		// visible.
		return 151;
	}

	@Override
	public int getTotalFrame()
	{
		// Equals the final keyframe of the scale and rotation tracks.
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

		// The bars grow rightward from bubbleRect.left and are drawn darkest first so each covers
		// the one before; a lower bar is dropped once the bar over it reaches full width, since it
		// would be fully hidden.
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
		// The scale and rotation pivot on the picture center, and restore keeps them away from the
		// bars' and text's coordinates.
		canvas.save();
		canvas.scale(scale, scale, pictureRect.centerX(), pictureRect.centerY());
		canvas.rotate(rotate, pictureRect.centerX(), pictureRect.centerY());
		// Redecodes the bitmap if it was recycled since the previous frame.
		loadPicture();
		if (pictureBitmap != null) canvas.drawBitmap(pictureBitmap, pictureBounds3, pictureRect, shapePaints[0]);
		canvas.restore();

		float progress = fadeInAnimator.valueAt(currentFrame);
		// The clip edge leads the white bar by 100, and the text is skipped until it passes the
		// first text's left edge; in the example that needs progress above roughly 0.19, since
		// (340-100)/1240 is about 0.19.
		float clipRight = bubbleRect.left + 100 + bubbleRect.width() * progress;
		if(clipRight>firstTextRect.left)
		{
			canvas.save();
			// Only the part of each text left of the reveal edge inside the bubble is drawn.
			canvas.clipRect(bubbleRect.left, bubbleRect.top, clipRight, bubbleRect.bottom);
			drawLines(canvas, textLayers[0], '\n', firstTextRect.left, firstTextRect.centerY(), 20);

			drawLines(canvas, textLayers[1], '\n', secondTextRect.left, secondTextRect.centerY(), 20);
			canvas.restore();
		}
	}

	@Override
	public float getAnimateMaxWidth()
	{
		// Uses the last computed layout, so it lags text changes until notifyChanged runs.
		return fitRect.width();
	}

	@Override
	public float getAnimateMaxHeight()
	{
		return super.getAnimateMaxHeight();
	}
}
