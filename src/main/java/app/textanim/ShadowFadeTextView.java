/*
 * Draws text whose characters grow in one after another with a striped, blurred drop shadow, then
 * shrink away in the same order before the animation ends. onLayoutReady turns each non-empty
 * layout line into a CharTiming with a start time per char and records maxDelay, the time the last
 * char needs to finish growing. onDraw picks the opening or closing phase from the elapsed time
 * and makes three passes over all chars: shadow, then stroke, then fill. Every shadow therefore
 * sits beneath every outline, and every outline beneath every fill. buildShadow makes the tiled
 * stripe bitmap that colors the shadow paint, and applyAnimItem rebuilds it with the item's shadow
 * settings.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import java.util.ArrayList;
import java.util.List;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class ShadowFadeTextView extends TextAnimView {

  /**
   * blurPaint draws the shadow pass through the stripe shader; strokePaint draws the outline pass.
   */
  public TextPaint blurPaint = new TextPaint(), strokePaint;
  public int shadowColor;
  public BitmapShader shadowShader;
  public Bitmap shadowBitmap;
  public float blurRadius = 0.001f, shadowDx, shadowDy;

  // Time scale of the closing animation; 2 plays it twice as fast.
  public float speed = 2;

  public Matrix shaderMatrix = new Matrix();

  public List<CharTiming> charLines;

  /**
   * Latest char start plus its 180-unit grow time, over all lines; it fixes when the closing phase
   * begins.
   */
  public long maxDelay;

  public ShadowFadeTextView(Context context) {
    super(context);

    textLayers = new TextLayer[1];
    textLayers[0] = new TextLayer(0);
    textLayers[0].text = "Double\nTap to\nAdd Text";

    blurPaint = new TextPaint();
    blurPaint.setStyle(Paint.Style.FILL);

    // Runs before layoutText, so shadowShader exists when onDraw first sets its matrix.
    buildShadow(Color.BLACK);

    strokePaint = new TextPaint();
    strokePaint.setColor(Color.WHITE);
    strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

    layoutText();
  }

  @Override public void applyAnimItem(HTTextAnimItem textAnimItem, int textAnimDuration, int totalDuration, int playCount, boolean isRepeat, int currItemIndex) {
    super.applyAnimItem(textAnimItem, textAnimDuration, totalDuration, playCount, isRepeat, currItemIndex);

    HTTextItem textItem = textAnimItem.textItems.get(0);

    // The offset is scaled by the text size, so one setting gives the same look at any size.
    float shadowOffset = textItem.shadowOffset * textLayers[0].fillPaint.getTextSize() / 5f;
    blurRadius = blurToRadius(textItem.shadowBlur);
    shadowDx = offsetX(shadowOffset, textItem.shadowAngle);
    shadowDy = offsetY(shadowOffset, textItem.shadowAngle);
    shadowColor = shadowColor(textItem.shadowOpacity, textItem.shadowColor);
    strokePaint.setTypeface(textLayers[0].fillPaint.getTypeface());
    blurPaint.setTypeface(textLayers[0].fillPaint.getTypeface());
    // The stripe bitmap is rebuilt in the new color before the blur filter is set on the same
    // paint.
    buildShadow(shadowColor);
    blurPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
  }

  @Override public void onLayoutReady(StaticLayout textLayout) {
    charLines = new ArrayList<>();
    maxDelay = 0;

    // Add all valid lines
    for (int i = 0; i < textLayout.getLineCount(); i++) {
      if (textLayout.getLineStart(i) != textLayout.getLineEnd(i)) {
        CharTiming timing = new CharTiming(textLayout, i, contentOrigin);
        charLines.add(timing);
        // Record the longest delay possible
        long possibleDelay = timing.charTimes[timing.text.length() - 1] + 180;
        if (maxDelay < possibleDelay) {
          maxDelay = possibleDelay;
        }
      }
    }
  }

  /**
   * Draws a single char scaled by percent in one of three passes: shadow, stroke, fill.
   */
  public final void drawChar(Canvas canvas, CharTiming line, int index, float percent, int phase) {
    float textSize = textLayers[0].fillPaint.getTextSize();
    float centralY = (line.top + line.bottom) / 2f;
    float currentX = line.charPositions[index];
    // While scaled down, x moves right by (1 - percent) of half the char width, so the glyph
    // scales about its horizontal center; percent 0.5 and width 40 move it by 10.
    float x = (1 - percent) * (line.charWidths[index] / 2f) + currentX;
    // y moves from the line's vertical middle at percent 0 to the baseline at percent 1.
    float y = (line.baseline - centralY) * percent + centralY;
    String s = String.valueOf(line.text.charAt(index));
    if (phase == 0) {
      blurPaint.setTextSize(textSize * percent);
      blurPaint.setLetterSpacing(textLayers[0].fillPaint.getLetterSpacing());
      canvas.drawText(s, x + shadowDx, y + shadowDy, blurPaint);
      // Size is restored after each draw because the paints are shared by every char and frame.
      blurPaint.setTextSize(textSize);
    } else if (phase == 1) {
      strokePaint.setTextSize(textSize * percent);
      strokePaint.setLetterSpacing(textLayers[0].fillPaint.getLetterSpacing());
      strokePaint.setStrokeWidth(textLayers[0].strokePaint.getStrokeWidth());
      strokePaint.setColor(textLayers[0].strokePaint.getColor());
      // The outline pass is shifted right by the stroke width.
      canvas.drawText(s, textLayers[0].strokePaint.getStrokeWidth() + x, y, strokePaint);
      strokePaint.setTextSize(textSize);
    } else if (phase == 2) {
      textLayers[0].setTextSize(textSize * percent);
      // The shadow layer is cleared so the fill pass adds no shadow on top of the striped one.
      textLayers[0].fillPaint.clearShadowLayer();
      drawTextWithStroke(canvas, s, x, y, textLayers[0].fillPaint,
          textLayers[0].strokePaint);
      textLayers[0].setTextSize(textSize);
    }
  }

  /**
   * Draws the chars shrinking away as the animation nears its end.
   */
  public final void drawCharsFromEnd(Canvas canvas, int phase) {
    // timeFromEnd is 0 when the closing phase starts, at defaultDuration - maxDelay/speed.
    long timeFromEnd = getNewVersionLocalTime() - defaultDuration + (long) (maxDelay / speed);
    for (CharTiming line : charLines) {
      for (int i = 0; i < line.text.length(); i++) {
        // Each char starts shrinking charTimes[i]/speed into the phase and takes 180/speed to
        // vanish; t above 1 means it has not started, below 0 means it is gone. With speed 2 and
        // maxDelay 400, the last char (start 220) begins at 110 and reaches 0 at 200, exactly at
        // defaultDuration.
        float t = 1 - (timeFromEnd - (line.charTimes[i] / speed)) / 180 * speed;
        if (t < 0) continue;
        else if (t > 1) t = 1;
        drawChar(canvas, line, i, t, phase);
      }
    }
  }

  public final void drawCharsFromStart(Canvas canvas, int phase) {
    long time = getNewVersionLocalTime();
    for (CharTiming line : charLines) {
      for (int i = 0; i < line.text.length(); i++) {
        // Start times within a line never decrease, so the first char not yet due ends that line's
        // loop.
        if (time < line.charTimes[i]) break;
        else {
          // Example: time 100 and start 37 give 63/180 ≈ 0.35 of full size.
          float timePercent = (float) (time - line.charTimes[i]) / 180;
          if (timePercent > 1) timePercent = 1;
          drawChar(canvas, line, i, timePercent, phase);
        }
      }
    }
  }

  public static class CharTiming extends TextLine {

    /**
     * Start time of each char of the line, in the same units as getNewVersionLocalTime.
     */
    public long[] charTimes;

    public CharTiming(Layout layout, int lineIndex, PointF contentOrigin) {
      super(layout, lineIndex, contentOrigin);
      charTimes = new long[text.length()];

      // Each line starts 90 later; chars follow at gaps shrinking from 50
      long time = lineIndex * 180 / 2 - 50;
      // reduce makes the gap 50 - reduce*i*i fall from 50 at the first char to 0 at the last, so
      // gaps are never negative; a one-char line gets 0 and a single time of lineIndex*90.
      float reduce = text.length() > 1 ? 50f / (text.length() - 1) / (text.length() - 1) : 0;
      for (int i = 0; i < text.length(); i++) {
        time += 50 - reduce * i * i;
        charTimes[i] = time;
      }
    }
  }

  public final void buildShadow(int shadowColor) {
    int w = 70;
    int h = 70;

    // Scratch 70x70 mask: 3-px black columns every 6 px, 12 in all, transparent between them.
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas();
    bitmap.eraseColor(0);
    canvas.setBitmap(bitmap);

    Paint bgPaint = new Paint();
    bgPaint.setColor(Color.BLACK);
    bgPaint.setStyle(Paint.Style.FILL);
    RectF r = new RectF(0, 0, 3, h);
    while (r.left < w) {
      canvas.drawRect(r, bgPaint);
      r.offset(6, 0);
    }

    Paint p = new Paint();
    // DST_IN keeps the destination only where the mask is opaque.
    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

    // The old stripe bitmap is freed before a new one replaces it.
    if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
      shadowBitmap.recycle();
      shadowBitmap = null;
    }

    // Twice the mask size; the mask is drawn stretched, leaving 6-px stripes of shadowColor every
    // 12 px on a transparent ground.
    shadowBitmap = Bitmap.createBitmap(bitmap.getWidth() * 2, bitmap.getHeight() * 2,
        Bitmap.Config.ARGB_8888);
    Canvas canvas2 = new Canvas(shadowBitmap);
    canvas2.drawColor(shadowColor);
    canvas2.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
        new Rect(0, 0, shadowBitmap.getWidth(), shadowBitmap.getHeight()), p);

    if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
      // REPEAT tiling lets the 140-px tile cover text of any size.
      shadowShader = new BitmapShader(shadowBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      blurPaint.setShader(shadowShader);
    }

    if (!bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }

  @Override public int getTotalFrame() {
    return 240;
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    long time = getNewVersionLocalTime();

    // Translating by currentFrame each frame slides the stripes along, and the -45 rotation tilts
    // them diagonally.
    shaderMatrix.setTranslate(currentFrame, 0);
    shaderMatrix.preRotate(-45);
    shadowShader.setLocalMatrix(shaderMatrix);

    // Switches to the closing phase once just enough time is left for the last char to shrink
    // away.
    if (time > defaultDuration - (maxDelay / speed)) {
      drawCharsFromEnd(canvas, 0);
      drawCharsFromEnd(canvas, 1);
      drawCharsFromEnd(canvas, 2);
    } else {
      drawCharsFromStart(canvas, 0);
      drawCharsFromStart(canvas, 1);
      drawCharsFromStart(canvas, 2);
    }
  }
}
