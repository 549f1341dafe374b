/*
 * Draws a skewed name card. A white backing bar sits behind a red name bar, and a white role bar
 * below them grows leftward from its right edge. The constructor builds the tracks from default
 * widths of 180 and 120. notifyChanged replaces the bar end widths with measured text widths.
 * onDraw recomputes origin and nameHeight on every frame before drawing. getFitRect reads that
 * origin and nameHeight, so its result follows the last drawn frame, and it uses zero height
 * before the first draw.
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
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.MultiCallback;
import app.edit.listeners.SbtEditCallback;

/**
 * Name card animation: the name sits on a red bar in front of a white backing bar, the role sits
 * on a white bar below it, and the whole card is skewed by -5 degrees.
 */
public class NameCardView extends TextAnimView {
	/* Frames of the letter-spacing track. */
	public static final int[] NAME_FRAMES = {0, 90};
	/* Frames of the red name bar. */
	public static final int[] NAME_FADE_FRAMES = {6, 96};
	/* Frames of the white backing bar. */
	public static final int[] ROLE_FRAMES = {0, 90};
	/* Frames of the role bar. */
	public static final int[] ROLE_FADE_FRAMES = {6, 96};
	/* Frames of the name text slide. */
	public static final int[] SPIN_FRAMES = {12, 102};
	/* Frames of the role text slide. */
	public static final int[] SHRINK_FRAMES = {6, 96};
    /** Skew angle of the whole card. */
	private static final float TILT_DEGREES = -5.0f;
	/**
	 * Name bar height from the text's line measurement plus 56 px, recomputed in onDraw.
	 */
	public float nameHeight;
	/**
	 * Width of the red name bar, growing over frames 6–96.
	 */
	public KeyframeTrack nameAnimator = new KeyframeTrack();
	/**
	 * Width of the white backing bar, growing to the same width over frames 0–90, so it leads the
	 * red bar by six frames.
	 */
	public KeyframeTrack roleAnimator = new KeyframeTrack();
	/**
	 * Rightward shift of the backing bar, 0 to 8 px, so a white edge shows right of the red bar.
	 */
	public KeyframeTrack nameOffsetAnimator = new KeyframeTrack();
	public KeyframeTrack roleWidthAnimator = new KeyframeTrack();
	/**
	 * Shift of the role bar, from 307 to 0, so it slides left into place.
	 */
	public KeyframeTrack roleOffsetAnimator = new KeyframeTrack();
	/**
	 * Letter spacing for both text layers, from -0.8 to 0.
	 */
	public KeyframeTrack slideAnimator = new KeyframeTrack();
	/**
	 * Name text offset; its start is fixed when the card is built from the initial nameWidth,
	 * -(180 + 45) = -225, and notifyChanged leaves it as is.
	 */
	public KeyframeTrack spinAnimator = new KeyframeTrack();
	/**
	 * Role text offset, from -487 to 0.
	 */
	public KeyframeTrack shrinkAnimator = new KeyframeTrack();
	public Matrix skewMatrix = new Matrix();
	public RectF nameRect = new RectF();
	public PointF origin = new PointF();
	/**
	 * Default used when the tracks are built; notifyChanged replaces it with the measured width.
	 */
	public float nameWidth = 180f;
	public float fixedNameWidth = 180f;
	public RectF nameBackgroundRect = new RectF();
	public RectF roleRect = new RectF();
	public float roleWidth = 120f;
	public float fixedRoleWidth = 120f;

	public NameCardView(Context context) {
        super(context);
	    shapePaints = new Paint[] {
			    new Paint(),
			    new Paint()
	    };
		shapePaints[0].setColor(Color.RED);
		shapePaints[1].setColor(Color.WHITE);
		textLayers = new TextLayer[] {
				new TextLayer(60f),
				new TextLayer(35f)
		};
		textLayers[0].text = "Jordan Vale";
		textLayers[0].setAlign(Paint.Align.LEFT);
		textLayers[1].text = "cosmetologist";
		textLayers[1].setAlign(Paint.Align.LEFT);
		textLayers[1].fillPaint.setColor(Color.RED);
        nameAnimator.addKeyframe(NAME_FADE_FRAMES[0], NAME_FADE_FRAMES[1],0f, nameWidth, new EditCallbacks(this, 11));
	    nameOffsetAnimator.addKeyframe(NAME_FADE_FRAMES[0], NAME_FADE_FRAMES[1],0f, 8f, new MultiCallback(this, 17));
        roleAnimator.addKeyframe(ROLE_FRAMES[0], ROLE_FRAMES[1],0f, nameWidth, new TextStyleCallback(this, 13));
        roleWidthAnimator.addKeyframe(ROLE_FADE_FRAMES[0], ROLE_FADE_FRAMES[1],0f, roleWidth, new EditorItemCallbacks(this, 13));
        roleOffsetAnimator.addKeyframe(ROLE_FADE_FRAMES[0], ROLE_FADE_FRAMES[1],307f, 0f, new CallbackDispatcher(this, 17));
        slideAnimator.addKeyframe(NAME_FRAMES[0], NAME_FRAMES[1],-0.8f, 0f, new PanelCallbacks(this, 14));
        spinAnimator.addKeyframe(SPIN_FRAMES[0], SPIN_FRAMES[1],-(nameWidth + 45), 0f, new SbtEditCallback(this, 9));
        shrinkAnimator.addKeyframe(SHRINK_FRAMES[0], SHRINK_FRAMES[1],-487f, 0f, new CallbackAdapter(this, 13));
		mirror = true;
	}

	@Override
	public void notifyChanged() {
        Paint nameMeasurePaint = new Paint(textLayers[0].fillPaint);
		nameMeasurePaint.setLetterSpacing(0);
		String[] nameLines = TextAnimView.splitText(textLayers[0].text, '\n');
		// Measured at zero letter spacing, the value slideAnimator ends on; a 200 px line gives
		// 380.
		nameWidth = TextAnimView.maxLineWidth(nameLines, nameMeasurePaint) + 40 + 140;
		nameAnimator.getKeyframe(0).endValue = nameWidth;
		// Both the red bar and its backing bar end at the same width.
		roleAnimator.getKeyframe(0).endValue = nameWidth;
		// Widths of the default texts keep the card at least as wide as its template.
		nameLines = TextAnimView.splitText("Jordan Vale", '\n');
		fixedNameWidth = TextAnimView.maxLineWidth(nameLines, nameMeasurePaint) + 40 + 140;
		nameMeasurePaint.set(textLayers[1].fillPaint);
		nameMeasurePaint.setLetterSpacing(0);
		nameLines = TextAnimView.splitText(textLayers[1].text, '\n');
		// Role padding is 120 px (40 + 80).
		roleWidth = TextAnimView.maxLineWidth(nameLines, nameMeasurePaint) + 40 + 80;
		roleWidthAnimator.getKeyframe(0).endValue = roleWidth;
		nameLines = TextAnimView.splitText("cosmetologist", '\n');
		fixedRoleWidth = TextAnimView.maxLineWidth(nameLines, nameMeasurePaint) + 40 + 80;
	}

	@Override
	public float getAnimateMaxWidth() {
		// Width covers the name bar plus its 8 px backing overhang and the role bar plus its 307
		// px starting shift, e.g. names 380 and role 300 give max(388, 607) = 607.
		return Math.max(Math.max(nameWidth + 8, fixedNameWidth + 8), Math.max(roleWidth + 307, fixedRoleWidth + 307));
	}

	@Override
	public float getAnimateMaxHeight() {
		return Math.abs(getFitRect().bottom - getFitRect().top);
	}

	@Override
	public RectF getFitRect() {
		float skewX = (float) Math.tan(Math.toRadians(TILT_DEGREES));
		float left;
		float top;
		float right;
		float bottom;
		left = center.x - getAnimateMaxWidth() / 2 - 20;
		// With center.x - origin.x as the half-offset to the centre, the term is the skew lift at
		// the name bar's right end; it is negative, so the top moves up.
		top = center.y - nameHeight / 2 + ((nameWidth - (center.x - origin.x)) * skewX) - 20;
		right = center.x + getAnimateMaxWidth() / 2 + 20;
		// The subtracted term is positive because skewX is negative, lowering the bottom by the
		// drop of the card's left end.
		bottom = androidx.appcompat.widget.d_2.centeredEndPlus(nameHeight, 2.0f, center.y + 17, 50.0f) - ((center.x - origin.x) * skewX) + 20;
		return new RectF(left, top, right, bottom);
	}

	@Override
	public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		canvas.clipRect(
				center.x - getAnimateMaxWidth() / 2,
				center.y - getHeight(),
				center.x + getAnimateMaxWidth() / 2,
				center.y + getHeight()
		);
		// Centres the wider of the two spans, name bar plus 8 or role bar plus 307, in the view
		// width.
		origin.set((getWidth() - Math.max(nameWidth + 8, roleWidth + 307)) / 2, center.y);

		skewMatrix.setSkew(
				0,
				(float) Math.tan(Math.toRadians(TILT_DEGREES)),
				center.x,
				center.y
        );
		// Set before the first save, so every later save/restore keeps the skew.
		canvas.concat(skewMatrix);
		canvas.save();
		// Uses the layer's own fill paint, so unlike notifyChanged this measurement includes
		// whatever paint state the layer holds.
		nameHeight = measureLines(TextAnimView.splitText(textLayers[0].text, '\n'), 20f, textLayers[0].fillPaint, true) + 56;

		float offset = roleAnimator.valueAt(currentFrame);
		float letterSpace = nameOffsetAnimator.valueAt(currentFrame);
        // The backing bar sits 9.6 px lower and is drawn first; the red bar covers it and leaves
        // white showing on the right and bottom.
        nameBackgroundRect.set(
				origin.x + letterSpace,
				origin.y + 9.6f - nameHeight / 2,
				origin.x + letterSpace + offset,
				origin.y + 9.6f + nameHeight / 2
		);
		canvas.drawRect(nameBackgroundRect, shapePaints[1]);
		offset = nameAnimator.valueAt(currentFrame);
		// The red bar stays anchored at origin.x and grows rightward.
		nameRect.set(
                origin.x,
                origin.y - nameHeight / 2,
                origin.x + offset,
                origin.y + nameHeight / 2
        );

        canvas.drawRect(nameRect, shapePaints[0]);
		canvas.restore();
		canvas.save();
		// The clip shows the name text only over the grown part of the red bar.
		canvas.clipRect(nameRect);
        offset = spinAnimator.valueAt(currentFrame);
        letterSpace = slideAnimator.valueAt(currentFrame);
        textLayers[0].setLetterSpacing(letterSpace);
        drawLines(
                canvas,
                textLayers[0],
                '\n',
                origin.x + offset + 40,
                nameRect.centerY(),
                20f
        );
        canvas.restore();
		canvas.save();
		offset = roleWidthAnimator.valueAt(currentFrame);
		letterSpace = roleOffsetAnimator.valueAt(currentFrame);
        // The role bar grows leftwards from its right edge.
        roleRect.set(
                origin.x + letterSpace + roleWidth - offset,
                nameRect.bottom + 17,
                origin.x + letterSpace + roleWidth,
                nameRect.bottom + 17 + 50f
        );
		canvas.drawRect(roleRect, shapePaints[1]);
		canvas.restore();
		canvas.save();
		canvas.clipRect(roleRect);
		offset = shrinkAnimator.valueAt(currentFrame);
		// The same letter-spacing value as the name, so both texts settle together.
		letterSpace = slideAnimator.valueAt(currentFrame);
		textLayers[1].setLetterSpacing(letterSpace);
		drawSplitText(
				canvas,
				textLayers[1],
				'\n',
				origin.x + offset + 40,
				roleRect.centerY(),
				null
		);
		canvas.restore();
	}

	@Override
	public int getTotalFrame() {
		// Twice the still frame; 102 is where SPIN_FRAMES ends, the last end frame of any track.
		return 204;
	}

	@Override
	public int getStillFrame() {
		return 102;
	}
}
