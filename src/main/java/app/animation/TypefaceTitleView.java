/*
 * Animates a text block: a red bar shrinks from 1233 to 254 wide, title lines slide in above it
 * one by one, and body lines follow beside and below it, then everything slides left and fades
 * out. The constructor builds the keyframe tracks, and onDraw samples them at currentFrame with
 * per-line frame shifts, so lines move a few frames apart. The fit rect and maximum width are
 * padded by 1.3, the largest scale logoAnimator reaches. onDraw fills revealRect before the body
 * text reads its centre.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.anim.reveal.CallbackAdapter;
import app.callback2.PanelCallbacks;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.SbtEditCallback;
import keyframe.KeyframeTrack;

public class TypefaceTitleView extends TextAnimView {

  public static final int[] logoFrames = { 76, 114 };
  /**
   * Phase boundaries: fade-in near 0..42, bar shrink and text slide over 0..70, slide-out over
   * 131..170, and fade-out over 140..170.
   */
  public static final int[] stepFrames = { 0, 42, 70, 131, 140, 170 };

  public KeyframeTrack logoAnimator = new KeyframeTrack();
  public KeyframeTrack fadeAnimator = new KeyframeTrack();
  public KeyframeTrack slideAnimator = new KeyframeTrack();
  public KeyframeTrack revealAnimator = new KeyframeTrack();
  public KeyframeTrack offsetAnimator = new KeyframeTrack();

  public BezierEasing easeOut;
  public BezierEasing easeIn;

  public TypefaceTitleView(Context context) {
    super(context);
    shapePaints = new Paint[] { new Paint() };
    shapePaints[0].setColor(Color.RED);
    textLayers = new TextLayer[] {
        new TextLayer(300),
        new TextLayer(70) };
    textLayers[0].text = "MODERN BOLD\nFONTS";
    textLayers[0].setAlign(Paint.Align.LEFT);
    textLayers[1].text = "The best typefaces are used to create\na modern look and feel of design.";
    textLayers[1].setAlign(Paint.Align.LEFT);

    easeIn = new BezierEasing(0.3f, 0, 0.4f, 1, false);
    easeOut = new BezierEasing(0.6f, 1, 0.7f, 0, true);

    // Scale settles from 1.3 to 1 over frames 76..114.
    logoAnimator.addKeyframe(logoFrames[0], logoFrames[1], 1.3f, 1,
        new CallbackDispatcher(this, 15));
    // Alpha rises from 0 to 255 over frames 5..45 and falls back to 0 over frames 140..170.
    fadeAnimator.addKeyframe(stepFrames[0] + 5, stepFrames[1] + 3, 0, 255, easeIn);
    fadeAnimator.addKeyframe(stepFrames[4], stepFrames[5], 255, 0, easeOut);
    // Everything drawn shifts left by up to 500 during the exit, frames 131..170.
    slideAnimator.addKeyframe(stepFrames[3], stepFrames[5], 0, -500, new PanelCallbacks(this, 12));
    // Text x offset moves from 332.5 to -616.5 over frames 0..70; -616.5 is half of 1233, matching
    // the bar's left edge, so left-aligned title lines finish flush with the bar.
    offsetAnimator.addKeyframe(stepFrames[0], stepFrames[2], 665/2.0f, - 1233 / 2.0f, new CallbackAdapter(this, 11));

    // Bar width shrinks from 1233 to 254 over the same 70 frames.
    revealAnimator.addKeyframe(stepFrames[0], stepFrames[2], 1233, 254, new SbtEditCallback(this, 7));
  }

  /**
   * Only the first line is measured, with the body paint, and then the bar's final 254 width and
   * the 30 gap that onDraw puts before the first body line are added.
   */
  public final float measureTextWidth(String text) {
    String[] lines = splitText(text, '\n');
    float w = maxLineWidth(new String[] { lines[0] }, textLayers[1].fillPaint);
    float margin = 30;
    return 254 + w + margin;
  }

  @Override
  public float getAnimateMaxWidth() {
    float w0 = measureLayerWidth(textLayers[0]);
    float w00 = maxLineWidth(splitText("MODERN BOLD\nFONTS", '\n'), textLayers[0].fillPaint);
    float w1 = measureLayerWidth(textLayers[1]);
    float w10 = maxLineWidth(splitText(
        "The best typefaces are used to create\na modern look and feel of design.", '\n'),
        textLayers[1].fillPaint);
    float w11 = measureTextWidth(textLayers[1].text);
    float w12 = measureTextWidth(
        "The best typefaces are used to create\na modern look and feel of design.");
    // Including the fixed default strings means the width never falls below what they need; the
    // factor 1.3 covers the largest logo scale.
    return Math.max(Math.max(Math.max(Math.max(Math.max(w0, w00), w1), w10), w11), w12) * 1.3f;
  }

  @Override
  public float getAnimateMaxHeight() {
    // Each call builds a new fit rect.
    return Math.abs(getFitRect().bottom - getFitRect().top);
  }

  @Override public RectF getFitRect() {
    float lineHeight0 = measureLineHeight(textLayers[0].fillPaint);
    // Title lines are spaced by about 0.3 of a line height, and body lines by half of theirs.
    float lineStep0 = lineHeight0 * 0.29999995f;
    float h0 = measureSplit(textLayers[0].text, '\n', lineStep0, textLayers[0].fillPaint, true);
    float halfLine0 = lineHeight0 / 2.0f;
    float lineStep1 = measureLineHeight(textLayers[1].fillPaint) / 2.0f;
    // halfLine0 + 100 is the same drop below center that onDraw uses for the bar, so h1 covers the
    // bar and the body text beneath it.
    float h1 = halfLine0 + 100 +
        measureSplit(textLayers[1].text, '\n', lineStep1, textLayers[1].fillPaint, true);

    float x0 = this.center.x - getAnimateMaxWidth() / 2;
    // The title rises from center by its height less half a line, since the last title line sits
    // at center.y; both ends are scaled by 1.3.
    float y0 = this.center.y - (h0 - halfLine0) * 1.3f;
    float x1 = this.center.x + getAnimateMaxWidth() / 2;
    float y1 = this.center.y + h1 * 1.3f;
    return new RectF(x0, y0, x1, y1);
  }

  @Override public int getTotalFrame() {
    return 170;
  }

  @Override public int getStillFrame() {
    return 130;
  }

  public int drawnLines = 0;
  public RectF revealRect = new RectF();

  @Override
  public void onDraw(Canvas canvas) {

    // call the super onDraw method.
    super.onDraw(canvas);

    // The two shifts combine to (1233 - maxWidth) / 2; e.g. a 1080-wide view with a 1500 max width
    // gives +76.5, then -210, for a net -133.5.
    canvas.translate((1233f - this.getWidth()) / 2, 0);

    canvas.translate(-(getAnimateMaxWidth() - this.getWidth())/2, 0);

    // draw whole animation

    canvas.save();
    { // draw the colored box
      float logoScale = logoAnimator.valueAt(currentFrame);
      canvas.scale(logoScale, logoScale, center.x, center.y);

      float reveal = revealAnimator.valueAt(currentFrame);
      float sliding = slideAnimator.valueAt(currentFrame);
      float lineHeight = measureLineHeight(textLayers[0].fillPaint);
      float offsetY = lineHeight / 2 + 100;
      float hbar = 18;
      // 616.5 is half of 1233, so the bar starts centred on center.x and shrinks toward its left
      // end.
      float x0 = center.x - 616.5f;
      float y0 = center.y - hbar / 2 + offsetY;
      float x1 = x0 + reveal;
      float y1 = center.y + hbar / 2 + offsetY;
      revealRect.set(x0 + sliding, y0, x1 + sliding, y1);
      {
        // The fade track yields 0..255, which is cast straight to a Paint alpha.
        shapePaints[0].setAlpha((int) fadeAnimator.valueAt(currentFrame));
        canvas.drawRect(revealRect, shapePaints[0]);
      }
    }
    canvas.restore();

    canvas.save();
    { // draw the title
      // drawnLines is reset here and keeps counting through the body loop, so the body delays
      // continue after the title's.
      drawnLines = 0;
      String fullText = textLayers[0].text;
      String[] lines = splitText(fullText, '\n');
      for (int i = 0; i < lines.length; ++i) {
        int savedState = canvas.save();
        {
          int baseFrame = 3 * (lines.length - i + 1);
          int frame = currentFrame + baseFrame;
          // Title line i is delayed by 3(i+1) frames for its offset and fade-in.
          int delay = 3 * (drawnLines + 1);
          int startFrame = currentFrame - delay;
          float logoScale = logoAnimator.valueAt(baseFrame + currentFrame);
          canvas.scale(logoScale, logoScale, center.x, center.y);

          float dx = offsetAnimator.valueAt(currentFrame - delay) + slideAnimator.valueAt(baseFrame + currentFrame);
          // The last line sits at center.y, and each earlier one sits 1.3 line heights higher.
          float dy = (-measureLineHeight(textLayers[0].fillPaint) * 1.3f) * (lines.length - 1 - i);
          // Before frame 85 the delayed frame staggers the fade-in; from frame 85 on the advanced
          // frame staggers the fade-out.
          textLayers[0].setAlpha((int) fadeAnimator.valueAt(currentFrame < 170 / 2 ? startFrame : frame));
          // The layer text is swapped for a single line so it is drawn alone, and is restored
          // after the loop, because the fit and width methods measure the full text.
          textLayers[0].text = lines[i];
          drawSplitText(canvas, textLayers[0], '\n',
              center.x + dx, center.y + dy, null);
        }
        canvas.restoreToCount(savedState);
        drawnLines++;
      }
      textLayers[0].text = fullText;
    }
    canvas.restore();

    canvas.save();
    { // draw the content
      String fullText = textLayers[1].text;
      String[] lines = splitText(fullText, '\n');
      for (int i = 0; i < lines.length; ++i) {
        int savedState = canvas.save();
        {
          int delay = 3 * (i + 1);
          int frame = currentFrame - delay;
          // Because drawnLines carries on from the title, body line i uses a delay of 3(titleLines
          // + i + 1) for offset and fade, e.g. 9 and 12 after a two-line title.
          int startFrame = currentFrame - 3 * (drawnLines + 1);
          float scale = logoAnimator.valueAt(frame);
          canvas.scale(scale, scale, center.x, center.y);

          float dx = offsetAnimator.valueAt(startFrame) + slideAnimator.valueAt(frame);
          // Body lines step downward by 1.5 line heights.
          float dy = i * (measureLineHeight(textLayers[1].fillPaint) * 1.5f);
          // The first body line starts 284 units to the right, past the bar's final 254 width plus
          // a 30 gap; later lines start under the bar's left end.
          if (i == 0) { dx += 254 + 30; }
          textLayers[1].setAlpha((int) fadeAnimator.valueAt(currentFrame < 170 / 2 ? startFrame : frame));
          textLayers[1].text = lines[i];
          // revealRect comes from the bar block above, so body lines hang from the bar's vertical
          // centre.
          drawSplitText(canvas, textLayers[1], '\n',
              dx + center.x, revealRect.centerY() + dy, null);
        }
        canvas.restoreToCount(savedState);
        drawnLines++;
      }
      textLayers[1].text = fullText;
    }
    canvas.restore();
  }
}
