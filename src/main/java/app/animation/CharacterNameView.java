/*
 * Draws an animated name caption: a skewed stack of three coloured bars wipes in behind a large
 * title, thin flash lines sweep above and below it, and a light block rises through a smaller
 * subtitle band over the title's right end. notifyChanged measures both text layers and lays out
 * titleRect, subtitleRect and fitBounds. onDraw and the size getters then read those rects, so
 * notifyChanged has to run before the first draw. Each frame, onDraw samples the keyframe tracks
 * built in the constructor at currentFrame, and the moving widths and offsets come from those
 * samples.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

public class CharacterNameView extends TextAnimView {

  /**
   * Frame/value pairs, each turned into one segment in the constructor; several tracks take arrays
   * named differently from themselves, e.g. clipAnimator reads flashFrames.
   */
  public static final int[] mainFrames = { 0, 400 };
  public static final float[] mainAlphas = { 1, 1 };

  public static final int[] barFrames = { 48, 108 };
  public static final float[] barOffsets = { 66, 0,  };
  public static final int[] barFadeFrames = { 24, 96 };
  public static final float[] barFadeValues = { 1, 0 };

  public static final int[] fillFrames = { 16, 76 };
  public static final float[] fillValues = { 0, 1 };
  public static final int[] strokeFrames = { 16, 76 };
  /**
   * An offset of -326 paired with 0 means the bar starts 326 units left of titleRect and slides
   * into place.
   */
  public static final float[] strokeOffsets = { -326, 0 };
  public static final int[] sideFrames = { 8, 68 };
  public static final float[] sideValues = { 0, 1 };
  public static final int[] sideOffsetFrames = { 8, 68 };
  public static final float[] sideOffsets = { -326, 0 };
  public static final int[] wipeFrames = { 0, 60 };
  public static final float[] wipeValues = { 0, 1 };
  public static final int[] clipFrames = { 0, 60 };
  public static final float[] clipOffsets = { -326, 0 };
  public static final int[] flashFrames = { 42, 104 };
  /**
   * The values overshoot 0..1 slightly, so the subtitle block starts wholly below its clip band
   * and ends wholly above it.
   */
  public static final float[] flashValues = { -0.02f, 1.02f };
  public static final int[] glowFrames = { 16, 90 };
  public static final float[] glowValues = { 0, 1 };
  public static final int[] pulseFrames = { 6, 80 };
  public static final float[] pulseValues = { 0, 1 };


  public KeyframeTrack zoomAnimator = new KeyframeTrack();
  public KeyframeTrack topBarAnimator = new KeyframeTrack();
  public KeyframeTrack bottomBarAnimator = new KeyframeTrack();
  public KeyframeTrack fillAnimator = new KeyframeTrack();
  public KeyframeTrack fillOffsetAnimator = new KeyframeTrack();
  public KeyframeTrack strokeAnimator = new KeyframeTrack();
  public KeyframeTrack strokeOffsetAnimator = new KeyframeTrack();
  public KeyframeTrack wipeAnimator = new KeyframeTrack();
  public KeyframeTrack wipeOffsetAnimator = new KeyframeTrack();
  public KeyframeTrack clipAnimator = new KeyframeTrack();
  public KeyframeTrack leftFlashAnimator = new KeyframeTrack();
  public KeyframeTrack rightFlashAnimator = new KeyframeTrack();

  public CharacterNameView(Context context) {
    super(context);
    // One easing curve is shared by each track except zoomAnimator, which is added without one.
    BezierEasing easeMain = new BezierEasing(0.38f, 0, 0, 0.89f, false);

    zoomAnimator.addKeyframe(mainFrames[0], mainFrames[1], mainAlphas[0], mainAlphas[1]);
    topBarAnimator.addKeyframe(barFrames[0], barFrames[1], barOffsets[0], barOffsets[1], easeMain);
    bottomBarAnimator.addKeyframe(barFadeFrames[0], barFadeFrames[1], barFadeValues[0], barFadeValues[1], easeMain);

    // The three bar tracks start 8 frames apart (wipe 0, stroke 8, fill 16) and each lasts 60
    // frames, so the light, dark and amber bars arrive in that staggered order.
    fillAnimator.addKeyframe(fillFrames[0], fillFrames[1], fillValues[0], fillValues[1], easeMain);
    fillOffsetAnimator.addKeyframe(strokeFrames[0], strokeFrames[1], strokeOffsets[0], strokeOffsets[1], easeMain);
    strokeAnimator.addKeyframe(sideFrames[0], sideFrames[1], sideValues[0], sideValues[1], easeMain);
    strokeOffsetAnimator.addKeyframe(sideOffsetFrames[0], sideOffsetFrames[1], sideOffsets[0], sideOffsets[1], easeMain);
    wipeAnimator.addKeyframe(wipeFrames[0], wipeFrames[1], wipeValues[0], wipeValues[1], easeMain);
    wipeOffsetAnimator.addKeyframe(clipFrames[0], clipFrames[1], clipOffsets[0], clipOffsets[1], easeMain);

    clipAnimator.addKeyframe(flashFrames[0], flashFrames[1], flashValues[0], flashValues[1], easeMain);
    leftFlashAnimator.addKeyframe(glowFrames[0], glowFrames[1], glowValues[0], glowValues[1], easeMain);
    rightFlashAnimator.addKeyframe(pulseFrames[0], pulseFrames[1], pulseValues[0], pulseValues[1], easeMain);

    // Index 0 is the light colour used for the block, first bar and flash lines, 1 is the amber
    // bar that later clips the title, and 2 is the dark middle bar.
    shapePaints = new Paint[] { new Paint(), new Paint(), new Paint(), };
    shapePaints[0].setStrokeWidth(40);
    shapePaints[0].setColor(Color.parseColor("#EEEEEE"));
    shapePaints[1].setStrokeWidth(40);
    shapePaints[1].setColor(Color.parseColor("#FEB900"));
    shapePaints[2].setStrokeWidth(40);
    shapePaints[2].setColor(Color.parseColor("#2e2e2e"));

    // Layer 0 is the title laid out in titleRect; layer 1 is the subtitle, shown in the rising
    // block's wake.
    textLayers = new TextLayer[] { new TextLayer(240), new TextLayer(90) };
    textLayers[0].setAlign(Paint.Align.CENTER);
    textLayers[0].text = "ALASTOR MOODY";
    textLayers[0].fillPaint.setColor(Color.WHITE);

    textLayers[1].setAlign(Paint.Align.CENTER);
    textLayers[1].text = "KINGSFIELD CHASE";
    textLayers[1].fillPaint.setColor(Color.WHITE);

    mirror = true;
  }

  public RectF fitBounds = new RectF();
  public float titleHeight = 0;
  public float titleWidth = 0;
  public float subtitleHeight = 0;
  public float subtitleWidth = 0;

  @Override
  public void notifyChanged() {
    getWidth();
    getHeight();
    Paint p = new Paint();
    p.set(textLayers[0].fillPaint);

    titleWidth = maxLineWidth(splitText(textLayers[0].text, '\n'), p);
    // 360 adds 180 units of padding on each side; e.g. a 1000-wide title gives a 1360-wide
    // titleRect.
    float w = titleWidth + 360;
    titleHeight = measureSplit(textLayers[0].text, '\n', 45, p, true);
    p.set(textLayers[1].fillPaint);

    subtitleWidth = maxLineWidth(splitText(textLayers[1].text, '\n'), p);
    subtitleHeight = measureSplit(textLayers[1].text, '\n', 45, p, true);
    // titleRect is centred on center, with 120 units added above and below the measured text.
    titleRect.set(center.x - w / 2, center.y - titleHeight / 2 - 120,
        center.x + w / 2, center.y + titleHeight / 2 + 120);
    // The subtitle band is right-aligned with the title and reaches 90 past both sides of the
    // subtitle text; it is subtitleHeight + 180 high, and its bottom overlaps the title top by 45.
    subtitleRect.set(titleRect.right - subtitleWidth - 90, titleRect.top - (subtitleHeight + 135),
        titleRect.right + 90, titleRect.top + 45);
    // With the 1360-wide title above, width is 1360 / 0.9 ≈ 1511, unless the subtitle band is
    // wider.
    float width = (Math.max(titleRect.width(), subtitleRect.width()) / 0.9f);
    float height = titleRect.height() + subtitleRect.height() * 2;
    fitBounds.set(center.x - width / 2,
        center.y - height / 2,
        center.x + width / 2,
        center.y + height / 2);
  }

  /** Mirrored: frames 0-108 play in, then back out; the still frame is the middle, 108. */
  @Override
  public int getTotalFrame() {
    return 216;
  }

  @Override public float getAnimateMaxWidth() {
    return fitBounds.width();
  }

  @Override public float getAnimateMaxHeight() {
    return fitBounds.height();
  }

  @Override public RectF getFitRect() {
    return fitBounds;
  }

  /**
   * barRect and lowerRect are rewritten in each onDraw and read later in the same draw, so the
   * order of the blocks there matters.
   */
  public RectF barRect = new RectF();
  public RectF lowerRect = new RectF();
  public RectF titleRect = new RectF();
  public RectF subtitleRect = new RectF();

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int frame = currentFrame;
    // progress runs -0.02..1.02, and ybar is the bottom of a block one band high that climbs two
    // band heights in total.
    float progress = clipAnimator.valueAt(frame);
    canvas.save();
    {

      canvas.clipRect(subtitleRect);
      // E.g. at progress 0 the block spans bottom..bottom+h, clipped away; at 0.5 it fills the
      // band; at 1 it sits just above it.
      float ybar = subtitleRect.bottom + subtitleRect.height() - progress * subtitleRect.height() * 2;
      canvas.drawRect(subtitleRect.left,
          ybar - subtitleRect.height(),
          subtitleRect.right,
          ybar,
          shapePaints[0]);
      // lowerRect is the band-high area just beneath the block, and the subtitle text is later
      // clipped to it.
      lowerRect.set(subtitleRect.left,
          ybar,
          subtitleRect.right,
          ybar + subtitleRect.height());
    }
    canvas.restore();


    canvas.save();
    {
      // Skewing about center slants the bars into parallelograms without moving their centre.
      canvas.translate(center.x, center.y);
      canvas.skew(-0.3f, 0);
      canvas.translate(-center.x, -center.y);

      float fillWidth = wipeAnimator.valueAt(frame);
      float clipOffset = wipeOffsetAnimator.valueAt(frame);
      // Each bar is a fraction of the title width, starting at titleRect.left plus an offset that
      // slides to 0; later draws cover earlier ones, so the amber bar ends up on top.
      canvas.drawRect(clipOffset + titleRect.left,
          titleRect.top,
          clipOffset + titleRect.left + (titleRect.right - titleRect.left)*fillWidth,
          titleRect.bottom,
          shapePaints[0]);

      fillWidth = strokeAnimator.valueAt(frame);
      clipOffset = strokeOffsetAnimator.valueAt(frame);
      canvas.drawRect(clipOffset + titleRect.left,
          titleRect.top,
          clipOffset + titleRect.left + (titleRect.right - titleRect.left)*fillWidth,
          titleRect.bottom,
          shapePaints[2]);

      fillWidth = fillAnimator.valueAt(frame);
      float strokeOffset = fillOffsetAnimator.valueAt(frame);
      canvas.drawRect(strokeOffset + titleRect.left,
          titleRect.top,
          strokeOffset + titleRect.left + (titleRect.right-titleRect.left)*fillWidth,
          titleRect.bottom,
          shapePaints[1]);

      // barRect keeps the amber bar's unskewed bounds, so the title can be clipped to that same
      // slanted shape below.
      barRect.set(strokeOffset + titleRect.left,
          titleRect.top,
          strokeOffset + titleRect.left + (titleRect.right-titleRect.left)*fillWidth,
          titleRect.bottom);

      float leftScale = leftFlashAnimator.valueAt(frame);
      float rightScale = rightFlashAnimator.valueAt(frame);
      // Both flash lines are skipped until either track has started.
      if (leftScale > 0 || rightScale > 0) {
        float flashLeft;
        float flashRight;
        float flashTop;
        float flashBottom;
        // The flash span runs from 90 left of the title to 90 right of it.
        float flashWidth = titleRect.width() + 180;

        // With S = right + 90 and span W, scale s gives a right edge of S − sW and a left edge of
        // max(S − W, S − 2sW). The segment grows to half the span by s = 0.5 while moving left,
        // then shrinks into the left end, and it is empty at s = 0 and at s = 1.
        flashRight = titleRect.right + 90 - leftScale*flashWidth;
        flashLeft = Math.max(titleRect.left - 90, flashRight - leftScale*flashWidth);
        flashTop = titleRect.top - 80;
        flashBottom = titleRect.top - 40;
        canvas.drawRect(flashLeft, flashTop, flashRight, flashBottom, shapePaints[0]);

        flashRight = titleRect.right + 90 - rightScale*flashWidth;
        flashLeft = Math.max(titleRect.left - 90, flashRight - rightScale*flashWidth);
        // The lower line sits 40..80 below the title, matching the upper one at 40..80 above it.
        flashTop = titleRect.bottom + 80;
        flashBottom = titleRect.bottom + 40;
        canvas.drawRect(flashLeft, flashTop, flashRight, flashBottom, shapePaints[0]);
      }
    }
    canvas.restore();

    int subframe = currentFrame;
    canvas.save();
    {
      // The clip stops at titleRect.top, so the subtitle never covers the title and stays hidden
      // while lowerRect is still below that line.
      canvas.clipRect(lowerRect.left, lowerRect.top, lowerRect.right, titleRect.top);
      drawLines(canvas, textLayers[1], '\n',
          lowerRect.centerX(), lowerRect.centerY(), 45);
    }
    canvas.restore();

    canvas.save();
    {
      canvas.translate(center.x, center.y);
      canvas.skew(-0.3f, 0);
      canvas.translate(-center.x, -center.y);

      // Clipping while skewed makes the clip the slanted amber bar; the opposite skew then cancels
      // the first, so the text itself is drawn upright.
      canvas.clipRect(barRect);

      canvas.translate(center.x, center.y);
      canvas.skew(0.3f, 0);
      canvas.translate(-center.x, -center.y);

      // the title slides in from the right by a fraction of the title width
      float shift = bottomBarAnimator.valueAt(subframe);
      // E.g. at frame 24 the shift is 1, which places the text a full title width right of its
      // final centre.
      drawLines(canvas, textLayers[0], '\n',
          titleRect.width() * shift + titleRect.centerX(), titleRect.centerY(), 45);
    }
    canvas.restore();
  }
}
