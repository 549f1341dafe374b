/*
 * Animates each character of the laid-out text flipping about its horizontal axis until it settles
 * flat. onLayoutReady splits every non-empty layout line into FlipChar records that hold the
 * glyph's box and its own flip duration. onDraw reads the elapsed time and rotates each record
 * through a 3D Camera pivoted on the glyph's center. The chars list must be built by onLayoutReady
 * before onDraw runs.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class FlipTextView extends TextAnimView {

  public List<TextLine> lines;
  public List<FlipChar> chars;
  public Camera camera;
  /**
   * Running divisor for each char's flip duration: it starts at a random value, drops by 0.05 per
   * char and jumps back to 2 once it falls under 1.1.
   */
  public float stagger;
  public Matrix cameraMatrix = new Matrix();

  public FlipTextView(Context context) {
    super(context);

    textLayers = new TextLayer[1];
    textLayers[0] = new TextLayer(0);
    textLayers[0].text = "Double\nTap to\nAdd Text";

    layoutText();
  }

  @Override public void onLayoutReady(StaticLayout textLayout) {
    lines = new ArrayList<TextLine>();
    chars = new ArrayList<FlipChar>();
    // nextInt(10) yields 0 to 9, so the start value is 1.0 to 1.9.
    stagger = ((new Random().nextInt(10) + 10) / 10f);
    for (int x = 0; x < textLayout.getLineCount(); x++) {
      if(textLayout.getLineStart(x) != textLayout.getLineEnd(x)){
        TextLine line =
            new TextLine(textLayout,x, contentOrigin);
        lines.add(line);

        for (int i = 0; i < line.end - line.start; i++) {
          FlipChar flipChar =
              new FlipChar(line.text.charAt(i), line.charPositions[i], line.top,
                  line.charPositions[i] + line.charWidths[i],
                  line.bottom, line.baseline);
          flipChar.flipDuration = stagger * 2;
          // Example: stagger 1.0 gives flipDuration 2.0, then 1.0 - 0.1 < 1 resets it to 2 and the
          // decrement leaves 1.95, so the next char gets 3.9; durations cycle between about 2 and
          // 3.9.
          if((stagger-0.1) < 1) stagger = 2f;
          stagger = stagger - 0.05f;
          chars.add(flipChar);
        }
      }
    }
    camera = new Camera();
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    long time = getNewVersionLocalTime();

    for(FlipChar flipChar : chars){
      // Past 4000 every char is drawn flat with no camera work.
      if(time > 4000) {
          drawTextWithStroke(canvas, flipChar.glyph+"", flipChar.left, flipChar.baseline, textLayers[0].fillPaint,textLayers[0].strokePaint);
        }

        else {
          camera.save();
          float flipX = time/flipChar.flipDuration;
          // Rotation grows with the square of flipX; duration 2 and time 1000 give flipX 500 and
          // 500*500/360 ≈ 694 degrees.
          float rotation = flipX/360*flipX;

          // 1080 is three whole turns, so each char stops face-on; with duration 2 the cap is
          // reached near time 1247.
          rotation = Math.min(rotation, 1080);
          camera.rotateX(-rotation);
          float characterCenterX = ((flipChar.right - flipChar.left) / 2) + flipChar.left;
          float characterCenterY =
              ((flipChar.bottom - flipChar.top) / 2) + flipChar.top - 5;

          camera.getMatrix(cameraMatrix);
          // Pre- and post-translation move the rotation pivot to the char's center (raised by 5),
          // so it spins in place instead of about the canvas origin.
          cameraMatrix.preTranslate(-characterCenterX, -characterCenterY);
          cameraMatrix.postTranslate(characterCenterX, characterCenterY);

          canvas.save();
          canvas.concat(cameraMatrix);
          drawTextWithStroke(canvas, flipChar.glyph+"", flipChar.left, flipChar.baseline, textLayers[0].fillPaint,textLayers[0].strokePaint);
          canvas.restore();

          // The matrix and camera are shared by all chars, so they are reset here and the next
          // char starts unrotated.
          cameraMatrix.reset();
          camera.restore();
        }
    }
  }

  /**
   * One glyph's box, taken from its line's char position and width, plus the divisor that sets how
   * fast it flips.
   */
  public static class FlipChar {
    public char glyph;
    public float left, top, right, bottom, baseline, flipDuration;

    public FlipChar(char glyph, float left, float top, float right, float bottom, float baseline) {
      this.glyph = glyph;
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
      this.baseline = baseline;
    }
  }

  @Override public int getTotalFrame() {
    return 240;
  }
}
