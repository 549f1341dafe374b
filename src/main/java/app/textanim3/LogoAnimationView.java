/*
 * Plays a logo intro: an image grows in and a text line slides down while fading in. Meanwhile two
 * ring circles, a filled circle and three plus-shaped bars fly outward from the center, scaling up
 * and back down while rotating. The constructor builds one KeyframeTrack per animated value and
 * adds its keyframes. notifyChanged derives the content size and the vertical offset from the
 * text. onDraw samples every track at currentFrame and draws in three save/restore groups: text,
 * then shapes, then image.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.anim.reveal.CallbackAdapter;
import app.callback2.DispatchCallbacks;
import app.callback2.EditorItemCallbacks;
import app.callback2.PanelCallbacks;
import app.callback2.TextStyleCallback;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.MultiCallback;
import app.edit.listeners.SbtEditCallback;
import keyframe.KeyframeTrack;

public class LogoAnimationView extends TextAnimView {
  /**
   * Frames over which the image scale runs from fadeInValues[0] to fadeInValues[1].
   */
  public static final int[] fadeInRange = new int[]{2, 60};
  public static final float[] fadeInValues = new float[]{0f, 1f};
  /**
   * Shared by the text move and text alpha tracks, so the text slides and fades over the same
   * span.
   */
  public static final int[] scaleRange = new int[]{46, 94};
  public static final float[] alphaRange = new float[]{0f, 255f};
  /**
   * Key moments for the shapes: the bars scale up from 32 to 104 and down from 104 to 154, they
   * rotate from 32 to 154, and the flight tracks run from 32 to 132.
   */
  public static final int[] frameTimes = new int[]{32, 104, 132, 154};
  /**
   * Used as the bar scale values (0 up to 1 and back to 0), not as a rotation.
   */
  public static final float[] rotationValues = new float[]{0f, 1f, 0f};
  /**
   * Used as the rotation in degrees, 0 to 180, not as a scale.
   */
  public static final float[] barScaleRange = new float[]{0f, 180f};
  /**
   * Each pair holds the end offsets of two tracks rather than an x range: here circle2X ends at
   * 1436 and circle2Y at -360. The same pairing holds for circleYRange (circle1), fillXRange (fill
   * circle), fillYRange (bar1), barXRange (bar2) and barYRange (bar3).
   */
  public static final float[] circleXRange = new float[]{1436f, -360f};
  public static final float[] circleYRange = new float[]{-316f, 708f};
  public static final float[] fillXRange = new float[]{-960f, -220f};
  public static final float[] fillYRange = new float[]{-252f, -724f};
  public static final float[] barXRange = new float[]{908f, 604f};
  public static final float[] barYRange = new float[]{-788f, 568f};
  public float animateMaxWidth;
  public float animateMaxHeight;
  public float textHeight;
  /**
   * Vertical shift added to every drawn element; set by notifyChanged.
   */
  public float offsetY;
  public KeyframeTrack imageScaleAnimator;
  public KeyframeTrack textMoveAnimator;
  public KeyframeTrack textAlphaAnimator;
  public KeyframeTrack barScaleAnimator;
  public KeyframeTrack barRotateAnimator;
  public KeyframeTrack circle2XAnimator;
  public KeyframeTrack circle2YAnimator;
  public KeyframeTrack circle1XAnimator;
  public KeyframeTrack circle1YAnimator;
  public KeyframeTrack fillCircleXAnimator;
  public KeyframeTrack fillCircleYAnimator;
  public KeyframeTrack bar1XAnimator;
  public KeyframeTrack bar1YAnimator;
  public KeyframeTrack bar2XAnimator;
  public KeyframeTrack bar2YAnimator;
  public KeyframeTrack bar3XAnimator;
  public KeyframeTrack bar3YAnimator;
  public RectF imageBounds;
  public Paint bitmapPaint;
  public BezierEasing easing;
  public Path barPath;

  public LogoAnimationView(Context context) {
    super(context);
    imageScaleAnimator = new KeyframeTrack();
    textMoveAnimator = new KeyframeTrack();
    textAlphaAnimator = new KeyframeTrack();
    barScaleAnimator = new KeyframeTrack();
    barRotateAnimator = new KeyframeTrack();
    circle2XAnimator = new KeyframeTrack();
    circle2YAnimator = new KeyframeTrack();
    circle1XAnimator = new KeyframeTrack();
    circle1YAnimator = new KeyframeTrack();
    fillCircleXAnimator = new KeyframeTrack();
    fillCircleYAnimator = new KeyframeTrack();
    bar1XAnimator = new KeyframeTrack();
    bar1YAnimator = new KeyframeTrack();
    bar2XAnimator = new KeyframeTrack();
    bar2YAnimator = new KeyframeTrack();
    bar3XAnimator = new KeyframeTrack();
    bar3YAnimator = new KeyframeTrack();
    imageBounds = new RectF();
    bitmapPaint = new Paint();
    // Shared by the text move track only.
    easing = new BezierEasing(0.52f, 0.01f, 0f, 0.91f, false);
    this.barPath = new Path();
    shapePaints = new Paint[]{new Paint()};
    // -1 is 0xFFFFFFFF, opaque white; the text fill below uses the same value.
    shapePaints[0].setColor(-1);
    TextAnimView.TextLayer[] layers = new TextAnimView.TextLayer[1];
    layers[0] = new TextAnimView.TextLayer(101f);
    textLayers = layers;
    layers[0].text = "Your logo here";
    layers[0].setAlign(Paint.Align.CENTER);
    textLayers[0].fillPaint.setColor(-1);
    imageScaleAnimator.addKeyframe(fadeInRange[0],
                                            fadeInRange[1],
                                            fadeInValues[0],
                                            fadeInValues[1],
                                            new InterpolatorAdapter(this, 0));
    textMoveAnimator.addKeyframe(scaleRange[0],
                                   scaleRange[1],
                                   0f,
                                   348f,
                                   easing);
    // No interpolator is passed here, unlike the other tracks.
    textAlphaAnimator.addKeyframe(scaleRange[0],
                               scaleRange[1],
                               alphaRange[0],
                               alphaRange[1]);
    barScaleAnimator.addKeyframe(frameTimes[0],
                                          frameTimes[1],
                                          rotationValues[0],
                                          rotationValues[1],
                                          new TextStyleCallback(this, 24));
    // Starts at the frame where the previous keyframe ends, so the bar scale peaks at 1 on frame
    // 104 and is back to 0 on frame 154.
    barScaleAnimator.addKeyframe(frameTimes[1],
                                          frameTimes[3],
                                          rotationValues[1],
                                          rotationValues[2],
                                          new EditorItemCallbacks(this, 24));
    barRotateAnimator.addKeyframe(frameTimes[0],
                               frameTimes[3],
                               barScaleRange[0],
                               barScaleRange[1]);
    circle2XAnimator.addKeyframe(frameTimes[0],
                                          frameTimes[2],
                                          0f,
                                          circleXRange[0],
                                          new CallbackDispatcher(this, 26));
    // Every flight track starts at offset 0, so all shapes begin at the view center plus offsetY.
    circle2YAnimator.addKeyframe(frameTimes[0],
                                          frameTimes[2],
                                          0f,
                                          circleXRange[1],
                                          new PanelCallbacks(this, 23));
    circle1XAnimator.addKeyframe(frameTimes[0],
                                          frameTimes[2],
                                          0f,
                                          circleYRange[0],
                                          new SbtEditCallback(this, 18));
    circle1YAnimator.addKeyframe(frameTimes[0],
                                          frameTimes[2],
                                          0f,
                                          circleYRange[1],
                                          new CallbackAdapter(this, 24));
    fillCircleXAnimator.addKeyframe(frameTimes[0],
                                             frameTimes[2],
                                             0f,
                                             fillXRange[0],
                                             new androidx.core.view.inputmethod.a_2(this, 25));
    fillCircleYAnimator.addKeyframe(frameTimes[0],
                                             frameTimes[2],
                                             0f,
                                             fillXRange[1],
                                             new InterpolatorAdapter(this, 1));
    bar1XAnimator.addKeyframe(frameTimes[0],
                                       frameTimes[2],
                                       0f,
                                       fillYRange[0],
                                       new InterpolatorAdapter(this, 1));
    bar1YAnimator.addKeyframe(frameTimes[0],
                                       frameTimes[2],
                                       0f,
                                       fillYRange[1],
                                       new InterpolatorAdapter(this, 0));
    bar2XAnimator.addKeyframe(frameTimes[0],
                                       frameTimes[2],
                                       0f,
                                       barXRange[0],
                                       new androidx.core.view.a_2(this, 24));
    bar2YAnimator.addKeyframe(frameTimes[0],
                                       frameTimes[2],
                                       0f,
                                       barXRange[1],
                                       new DispatchCallbacks(this, 25));
    bar3XAnimator.addKeyframe(frameTimes[0],
                                       frameTimes[2],
                                       0f,
                                       barYRange[0],
                                       new EditCallbacks(this, 24));
    bar3YAnimator.addKeyframe(frameTimes[0],
                                       frameTimes[2],
                                       0f,
                                       barYRange[1],
                                       new MultiCallback(this, 28));
    // onDraw draws pictures[0] with pictureBounds[0], so these must be filled before the first
    // draw.
    this.loadPictures();
  }

  @Override
  public void notifyChanged() {
    // Recomputes the layout from the current text, so it must run again after the text or its
    // paint changes.
    float layerWidth = TextAnimView.measureLayerWidth(this.textLayers[0]);
    TextAnimView.TextLayer[] layers = this.textLayers;
    this.textHeight = this.measureSplit(layers[0].text, '\n', 33.666668f, layers[0].fillPaint, true);
    // Width never drops below 556: a 400-wide text gives 556, while a 700-wide text gives 700.
    this.animateMaxWidth = Math.max(556f, layerWidth);
    this.animateMaxHeight = androidx.appcompat.widget.d_2.sum4(this.textHeight, 616f, 56f, 130f);
    // Equals 358 minus half the height; a height of 1000 gives an offsetY of -142, moving
    // everything up.
    this.offsetY = -(this.animateMaxHeight / 2f - 100f - 258f);
  }

  @Override
  public void applyAnimItem(HTTextAnimItem item, int index, int width, int height, boolean refresh, int flags) {
    // Adds no behavior; the layout is still derived only by notifyChanged.
    super.applyAnimItem(item, index, width, height, refresh, flags);
  }

  // Draws two crossing bars (a plus sign) of the given size, rotated around its center.
  public final void drawBars(Canvas canvas, float size, float dx, float dy, float angle) {
    // Reset so the path holds only this call's two rectangles and none from the previous bar.
    this.barPath.reset();
    PointF center = this.center;
    float left = center.x + dx;
    float top = center.y + dy;
    Path path = this.barPath;
    // The horizontal bar spans the full size across and the middle third down; the vertical bar
    // spans the middle third across and the full size down. For size 116 both bars are about 38.7
    // thick.
    float third = size / 3f;
    float offsetY = this.offsetY;
    float twoThirds = 2f * size / 3f;
    path.addRect(left + 0f, third + top + offsetY, size + left,
                 offsetY + (twoThirds + top), Path.Direction.CW);
    Path verticalPath = this.barPath;
    float verticalOffsetY = this.offsetY;
    verticalPath.addRect(third + left, 0f + top + verticalOffsetY, twoThirds + left,
                         size + top + verticalOffsetY, Path.Direction.CW);
    PointF pivot = this.center;
    // The pivot is the square's top-left corner (center plus dx, dy and offsetY), which is where
    // both rectangles are anchored.
    canvas.rotate(angle, pivot.x + dx, pivot.y + dy + this.offsetY);
    canvas.drawPath(this.barPath, this.shapePaints[0]);
    PointF restorePivot = this.center;
    // Undoes the rotation without save/restore, so the next bar starts from the same canvas
    // matrix.
    canvas.rotate(-angle, restorePivot.x + dx, restorePivot.y + dy + this.offsetY);
  }

  @Override
  public float getAnimateMaxHeight() {
    return this.animateMaxHeight;
  }

  @Override
  public float getAnimateMaxWidth() {
    return this.animateMaxWidth;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    float textMove = this.textMoveAnimator.valueAt(this.currentFrame);
    float textAlpha = this.textAlphaAnimator.valueAt(this.currentFrame);
    TextPaint fillPaint = this.textLayers[0].fillPaint;
    // The alpha track runs 0 to 255, so the cast gives a valid paint alpha; the stroke paint
    // follows it only when the layer has one.
    int alpha = (int) textAlpha;
    fillPaint.setAlpha(alpha);
    TextAnimView.TextLayer[] layers = this.textLayers;
    if (layers[0].strokePaint != null) {
      layers[0].strokePaint.setAlpha(alpha);
    }

    TextAnimView.TextLayer layer = this.textLayers[0];
    PointF center = this.center;
    float textX = center.x;
    float textY = center.y + textMove;
    // The baseline is pushed down by half the measured text height, then by the slide amount and
    // offsetY, so the text moves down by as much as 348 as it fades in.
    this.drawLines(canvas, layer, '\n', textX, this.textHeight / 2f + textY + this.offsetY,
                   33.666668f);
    canvas.restore();
    canvas.save();
    float barScale = this.barScaleAnimator.valueAt(this.currentFrame);
    float barRotation = this.barRotateAnimator.valueAt(this.currentFrame);
    this.shapePaints[0].setStyle(Paint.Style.STROKE);
    // Shape sizes follow the bar scale, so all shapes vanish at frames 32 and 154, when it is 0.
    // At the peak scale of 1 the ring radius is 60 with a stroke of 48.
    float radius = 60f * barScale;
    this.shapePaints[0].setStrokeWidth(8f * radius / 10f);
    float circle1X = this.circle1XAnimator.valueAt(this.currentFrame);
    float circle1Y = this.circle1YAnimator.valueAt(this.currentFrame);
    canvas.drawCircle(this.center.x + circle1X, this.center.y + circle1Y + this.offsetY,
                      radius, this.shapePaints[0]);
    // The second ring uses a stroke almost as wide as its radius (59.4 at a radius of 60), so it
    // looks thicker than the first.
    float strokeWidth = 9.9f * radius / 10f;
    this.shapePaints[0].setStrokeWidth(strokeWidth);
    float circle2X = this.circle2XAnimator.valueAt(this.currentFrame);
    float circle2Y = this.circle2YAnimator.valueAt(this.currentFrame);
    canvas.drawCircle(this.center.x + circle2X, this.center.y + circle2Y + this.offsetY,
                      radius, this.shapePaints[0]);
    // Filled from here on, so the stroke width set next has no effect on the fill circle or the
    // bars.
    this.shapePaints[0].setStyle(Paint.Style.FILL);
    this.shapePaints[0].setStrokeWidth(strokeWidth);
    float fillCircleX = this.fillCircleXAnimator.valueAt(this.currentFrame);
    float fillCircleY = this.fillCircleYAnimator.valueAt(this.currentFrame);
    canvas.drawCircle(this.center.x + fillCircleX, this.center.y + fillCircleY + this.offsetY,
                      46f * barScale, this.shapePaints[0]);
    float bar1X = this.bar1XAnimator.valueAt(this.currentFrame);
    float bar1Y = this.bar1YAnimator.valueAt(this.currentFrame);
    // All three bars share one size and one rotation and differ only in their flight offsets.
    float barSize = barScale * 116f;
    this.drawBars(canvas, barSize, bar1X, bar1Y, barRotation);
    this.drawBars(canvas, barSize, this.bar2XAnimator.valueAt(this.currentFrame),
                  this.bar2YAnimator.valueAt(this.currentFrame), barRotation);
    this.drawBars(canvas, barSize, this.bar3XAnimator.valueAt(this.currentFrame),
                  this.bar3YAnimator.valueAt(this.currentFrame), barRotation);
    canvas.restore();
    canvas.save();
    // The image is a square of up to 516 on each side, centered on the view and shifted by
    // offsetY; it reaches full size at frame 60.
    float imageSize = this.imageScaleAnimator.valueAt(this.currentFrame) * 516f;
    float halfSize = imageSize / 2f;
    this.imageBounds.set(this.center.x - halfSize,
                         this.center.y - halfSize + this.offsetY,
                         this.center.x + halfSize,
                         this.center.y + halfSize + this.offsetY);
    canvas.drawBitmap(this.pictures[0], this.pictureBounds[0], this.imageBounds,
                      this.bitmapPaint);
    canvas.restore();
  }

  @Override
  public int getStillFrame() {
    // Frame 154 is where the bar scale returns to 0, so the still frame shows the text and image
    // with no shapes.
    return 154;
  }

  @Override
  public int getTotalFrame() {
    // Runs two frames past the still frame.
    return 156;
  }
}
