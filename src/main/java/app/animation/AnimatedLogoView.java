/*
 * Draws a two-part animated logo over a 165-frame timeline: a filled box wipes open behind text
 * layer 0, and a stroked rectangle traces itself around text layer 1. The constructor loads each
 * KeyframeTrack from its paired frame and value arrays. notifyChanged derives all box geometry and
 * the outline path from the measured text and center. onDraw samples every track at currentFrame
 * and relies on the bounds and path measure that notifyChanged filled in.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import keyframe.KeyframeTrack;
import anim.view.TextAnimView;

public class AnimatedLogoView extends TextAnimView {

  //描边路径起点关键帧
  public final static int[] titleSlideFrames = new int[]{24, 69, 108, 153};
  /**
   * Start fraction of the visible outline segment. With clipFrames on the same frames as the end
   * fraction, 0.5 to 0.5 at frame 24 is an empty segment that opens to the whole loop, 0 to 1, by
   * frame 69.
   */
  public final static float[] titleSlideValues = new float[]{0.5f, 0, 0, 0.5f};

  //文字缩放关键帧
  public final static int[] titleAlphaFrames = new int[]{59, 100};
  /**
   * onDraw uses this track as the canvas scale for both text layers, shrinking them from 1 to 0.8.
   */
  public final static float[] titleAlphaValues = new float[]{1, 0.8f};

  //主标题alpha关键帧
  public final static int[] subtitleSlideFrames = new int[]{15, 55, 119, 159};
  /**
   * Alpha of text layer 0, as a 0..1 fraction.
   */
  public final static float[] subtitleSlideValues = new float[]{0, 1, 1, 0};

  //副标题alpha关键帧
  public final static int[] subtitleScaleFrames = new int[]{28, 68, 106, 146};
  /**
   * Alpha of text layer 1, as a 0..1 fraction.
   */
  public final static float[] subtitleScaleValues = new float[]{0, 1, 1, 0};

  //副标题offset关键帧
  public final static int[] subtitleFadeFrames = new int[]{28, 68, 106, 146};
  /**
   * Horizontal offset of text layer 1 in units of line2Width; -0.8 with a 400 px line shifts it
   * 320 px left.
   */
  public final static float[] subtitleFadeValues = new float[]{-0.8f, 0, 0, -0.8f};

  //主标题offset关键帧
  public final static int[] titleOffsetFrames = new int[]{15, 55, 119, 159};
  /**
   * Horizontal offset of text layer 0 in units of line1Width.
   */
  public final static float[] titleOffsetValues = new float[]{-0.8f, 0, 0, -0.8f};

  //矩形wipe关键帧
  public final static int[] wipeFrames = new int[]{0, 27, 131, 165};
  /**
   * Fraction of subtitleBounds width that is filled: it opens over frames 0–27 and closes over
   * 131–165.
   */
  public final static float[] wipeValues = new float[]{0, 1, 1, 0};

  //描边clip关键帧
  public final static int[] clipFrames = new int[]{24, 69, 108, 153};
  /**
   * End fraction of the visible outline segment.
   */
  public final static float[] clipValues = new float[]{0.5f, 1, 1, 0.5f};

  //边框和背景scale关键帧
  public final static int[] scaleFrames = new int[]{64, 105};
  /**
   * Canvas scale for the outline and fill boxes, pivoting on center.
   */
  public final static float[] scaleValues = new float[]{1, 0.8f};


  public RectF frameBounds = new RectF();
  public float totalWidth = 0;

  /**
   * The currently wiped part of the filled box. It is rebuilt in each onDraw before it clips text
   * layer 0.
   */
  public RectF clipRect = new RectF();
  //主标题文字宽度
  public float line1Width = 0.0f;
  public float line1Height = 0.0f;

  /**
   * titleBounds inset by 15, half the 30 px stroke, so text layer 1 is clipped at the outline's
   * inner edge.
   */
  public RectF innerRect = new RectF();
  public float line2Width = 0.0f;
  //secondary text bounds
  public RectF titleBounds = new RectF();

  /**
   * Filled box behind text layer 0.
   */
  public RectF subtitleBounds = new RectF();


  /**
   * Holds the closed outline around titleBounds; drawPath is reset every frame to receive the
   * visible segment.
   */
  public PathMeasure pathMeasure = new PathMeasure();
  public Path drawPath = new Path();

  public KeyframeTrack scaleAnim = new KeyframeTrack();
  public KeyframeTrack titleAlphaAnim = new KeyframeTrack();
  public KeyframeTrack titleSlideAnim = new KeyframeTrack();
  public KeyframeTrack clipAnim = new KeyframeTrack();
  public KeyframeTrack wipeAnim = new KeyframeTrack();
  public KeyframeTrack titleOffsetAnim = new KeyframeTrack();
  public KeyframeTrack subtitleSlideAnim = new KeyframeTrack();
  public KeyframeTrack subtitleFadeAnim = new KeyframeTrack();
  public KeyframeTrack subtitleScaleAnim = new KeyframeTrack();

  public AnimatedLogoView(Context context) {
    super(context);

    scaleAnim.addKeyframe(scaleFrames[0], scaleFrames[1],
        scaleValues[0], scaleValues[1], new EaseInCurve(this,0));


    titleAlphaAnim.addKeyframe(titleAlphaFrames[0], titleAlphaFrames[1], titleAlphaValues[0], titleAlphaValues[1],
        this::easeInOutSine);

    titleSlideAnim.addKeyframe(titleSlideFrames[0], titleSlideFrames[1], titleSlideValues[0], titleSlideValues[1],
        this::easeOutCubic);

    titleSlideAnim.addKeyframe(titleSlideFrames[2], titleSlideFrames[3], titleSlideValues[2], titleSlideValues[3],
        this::easeInCubic);


    clipAnim.addKeyframe(clipFrames[0], clipFrames[1], clipValues[0], clipValues[1],
        this::easeOutQuart);


    clipAnim.addKeyframe(clipFrames[2], clipFrames[3], clipValues[2], clipValues[3],
        this::easeInQuart);

    wipeAnim.addKeyframe(wipeFrames[0], wipeFrames[1], wipeValues[0], wipeValues[1],
        this::easeOutQuint);

    wipeAnim.addKeyframe(wipeFrames[2], wipeFrames[3], wipeValues[2], wipeValues[3],
        new EaseInCurve(this,1));


    titleOffsetAnim.addKeyframe(titleOffsetFrames[0], titleOffsetFrames[1], titleOffsetValues[0], titleOffsetValues[1],
        this::easeOutExpo);

    titleOffsetAnim.addKeyframe(titleOffsetFrames[2], titleOffsetFrames[3], titleOffsetValues[2], titleOffsetValues[3],
        this::easeOutExpo);


    subtitleSlideAnim.addKeyframe(subtitleSlideFrames[0], subtitleSlideFrames[1], subtitleSlideValues[0], subtitleSlideValues[1],
        this::easeInOutQuad);

    subtitleSlideAnim.addKeyframe(subtitleSlideFrames[2], subtitleSlideFrames[3], subtitleSlideValues[2], subtitleSlideValues[3],
        this::easeInOutQuad);

    subtitleFadeAnim.addKeyframe(subtitleFadeFrames[0], subtitleFadeFrames[1], subtitleFadeValues[0], subtitleFadeValues[1],
        this::easeOutBack);

    subtitleFadeAnim.addKeyframe(subtitleFadeFrames[2], subtitleFadeFrames[3], subtitleFadeValues[2], subtitleFadeValues[3],
        this::easeInBack);


    subtitleScaleAnim.addKeyframe(subtitleScaleFrames[0], subtitleScaleFrames[1], subtitleScaleValues[0], subtitleScaleValues[1],
                this::easeOutCirc);

    subtitleScaleAnim.addKeyframe(subtitleScaleFrames[2], subtitleScaleFrames[3], subtitleScaleValues[2], subtitleScaleValues[3],
            this::easeInCirc);


    //描边和填充共用的画笔
    shapePaints = new Paint[]{new Paint()};
    // One paint serves both stroke and fill, so onDraw sets its style before each use.
    shapePaints[0].setStrokeWidth(30);
    shapePaints[0].setColor(Color.parseColor("#fb2c6a"));

    textLayers = new TextAnimView.TextLayer[]{new TextAnimView.TextLayer(240), new TextAnimView.TextLayer(90)};
    textLayers[0].setAlign(Paint.Align.CENTER);
    textLayers[0].text = "GRADIENT";
    textLayers[0].fillPaint.setColor(Color.WHITE);
    textLayers[1].setAlign(Paint.Align.CENTER);
    textLayers[1].text = "COLORFUL DESIGNS";
    textLayers[1].fillPaint.setColor(Color.WHITE);
  }

  @Override
  public void notifyChanged() {
    float width = getWidth();
    float height = getHeight();
    Paint paint = new Paint();
    paint.set(textLayers[0].fillPaint);
    String line = textLayers[0].text;
    line1Width = maxLineWidth(splitText(line, '\n'), paint);
    line1Height = measureSplit(textLayers[0].text, '\n', 45, paint, true);
    paint.set(textLayers[1].fillPaint);
    String line2 = textLayers[1].text;
    line2Width = maxLineWidth(splitText(line2, '\n'), paint);
    // second line height
    float line2Height = measureSplit(textLayers[1].text, '\n', 45, paint, true);
    totalWidth = line1Width + line2Width + 240 + 30;
    float textHeight = Math.max(line1Height, line2Height);
    // Stroked box centred on text layer 1's x: line2Width + 270 wide and textHeight + 170 tall.
    titleBounds.set(center.x + totalWidth / 2 - (line2Width + 120 + 15), center.y - textHeight / 2 - 70 - 15, center.x + totalWidth / 2 + 135, center.y + textHeight / 2 + 70 + 15);
    // Filled box centred on text layer 0's x: line1Width + 300 wide and 30 px taller than
    // titleBounds. Its right edge lands 15 past titleBounds.left, the stroke's inner edge; with
    // widths 600 and 400, totalWidth is 1270 and the gap closes exactly.
    subtitleBounds.set(center.x - totalWidth / 2 - 135 - 15, -15 + center.y - textHeight / 2 - 70 - 15, 15 + center.x - totalWidth / 2 + line1Width + 120 + 15, center.y + textHeight / 2 + 70 + 15 + 15);
    Path snakePath = new Path();
    // The path starts and ends at the right-edge midpoint and runs counter-clockwise, so fraction
    // 0.5 falls at the left-edge midpoint, where the segment first appears.
    snakePath.moveTo(titleBounds.right, (titleBounds.top + titleBounds.bottom) / 2);
    snakePath.lineTo(titleBounds.right, titleBounds.top);
    snakePath.lineTo(titleBounds.left, titleBounds.top);
    snakePath.lineTo(titleBounds.left, titleBounds.bottom);
    snakePath.lineTo(titleBounds.right, titleBounds.bottom);
    snakePath.lineTo(titleBounds.right, (titleBounds.top + titleBounds.bottom) / 2);
    pathMeasure.setPath(snakePath, true);
    // Centred on center and as tall as the filled box. With the 600/400 example this is 900 + 670
    // + 30 = 1600 wide.
    float tw = subtitleBounds.width() + titleBounds.width() + 15 + 15;
    float th = subtitleBounds.height();
    frameBounds.set(center.x - tw / 2, center.y - th / 2, center.x + tw / 2, center.y + th / 2);
  }

  @Override
  public float getAnimateMaxHeight() {
    return frameBounds.height();
  }

  @Override
  public float getAnimateMaxWidth() {
    return frameBounds.width();
  }

  @Override
  public RectF getFitRect() {
    return frameBounds;
  }

  @Override
  public int getTotalFrame() {
    // 165 is the latest frame in any keyframe array; it is the wipe's end.
    return 165;
  }

  @Override
  public int getStillFrame() {
    // Every entrance keyframe ends by 105, and the earliest exit keyframes start at 106, so this
    // frame shows the fully built logo.
    return 106;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float scale = scaleAnim.valueAt(currentFrame);
    //draw subtitle frame
    float subtitleOffset = titleSlideAnim.valueAt(currentFrame);
    float clip = clipAnim.valueAt(currentFrame);

    canvas.save();
    canvas.scale(scale, scale, center.x, center.y);
    // Expanding by 15, half the stroke width, keeps the outer half of the stroke from being cut
    // off.
    canvas.clipRect(titleBounds.left - 15, titleBounds.top - 15, titleBounds.right + 15, titleBounds.bottom + 15);
    drawPath.reset();
    // This zero-length line draws nothing. Because getSegment is asked to start with a moveTo, it
    // is not joined to the segment.
    drawPath.lineTo(0, 0);
    float length = pathMeasure.getLength();
    // Copies length from offset·length to clip·length. For example, offset 0.2 and clip 0.8 show
    // the middle 60% around the left edge.
    pathMeasure.getSegment(subtitleOffset * length, length * clip, drawPath, true);
    innerRect.set(titleBounds.left + 15, titleBounds.top + 15, titleBounds.right - 15, titleBounds.bottom - 15);
    shapePaints[0].setStrokeWidth(30);
    shapePaints[0].setStyle(Paint.Style.STROKE);
    canvas.drawPath(drawPath, shapePaints[0]);
    canvas.restore();


    //draw title background
    float wipe = wipeAnim.valueAt(currentFrame);
    // At wipe 0.5 on a 900 px box, the fill covers 450 px from the left edge, and clipRect records
    // the same area for the text clip below.
    float ww =  subtitleBounds.width() * wipe ;
    canvas.save();
    canvas.scale(scale, scale, center.x, center.y);
    shapePaints[0].setStrokeWidth(30);
    shapePaints[0].setStyle(Paint.Style.FILL);
    clipRect.set(subtitleBounds.left, subtitleBounds.top, subtitleBounds.left + ww,
        subtitleBounds.bottom);
    canvas.drawRect(subtitleBounds.left, subtitleBounds.top, subtitleBounds.left + ww,
        subtitleBounds.bottom, shapePaints[0]);
    canvas.restore();

    float alpha = titleAlphaAnim.valueAt(currentFrame);
    float alpha2 = titleOffsetAnim.valueAt(currentFrame);
    float xx = subtitleSlideAnim.valueAt(currentFrame);

    canvas.save();
    // The text blocks use titleAlphaAnim as their scale rather than scaleAnim, so their shrink
    // runs on frames 59–100 instead of 64–105.
    canvas.scale(alpha, alpha, center.x, center.y);
    // Text layer 0 shows only inside the filled part, so it is revealed and hidden together with
    // the wipe.
    canvas.clipRect(clipRect);
    float x = center.x - totalWidth / 2 + line1Width / 2;
    // Maps the 0..1 track to 0..255; for example, 0.5 becomes 127.
    textLayers[0].setAlpha((int) (xx * 255));
    drawLines(canvas, textLayers[0], '\n', x + alpha2 * line1Width, center.y, 45);
    canvas.restore();
    canvas.save();
    canvas.scale(alpha, alpha, center.x, center.y);
    canvas.clipRect(innerRect);
    float alpha3 = subtitleFadeAnim.valueAt(currentFrame);
    float alpha4 = subtitleScaleAnim.valueAt(currentFrame);
    // Centre of the right-hand text, which matches titleBounds' horizontal centre.
    x = center.x + totalWidth / 2 - line2Width / 2;
    textLayers[1].setAlpha((int) (alpha4 * 255));
    drawLines(canvas, textLayers[1], '\n', x + alpha3 * line2Width, center.y, 45);
    canvas.restore();
  }
}
