/*
 * Draws a frame of two stroked paths that trace themselves around the text, then reveals the text
 * by opening it outward from the frame's horizontal center line. onLayoutReady ignores the layout
 * it is given and builds its own centered StaticLayout at 20 sp. From that layout's lines it works
 * out the frame width and the geometry of the slanted sides. onDraw treats elapsed time as a path
 * length: the left path climbs from a bottom point to the top-left corner, runs across the top and
 * drops down a slant, while the right path mirrors this along the bottom. Text slides into place
 * after half the total length and rests after the full length; onDraw needs onLayoutReady to have
 * filled lines first.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;

import java.util.ArrayList;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class StrokeTextView extends TextAnimView {
  public float padding;

  public StaticLayout textLayout;
  public ArrayList<LineInfo> lines;

  /**
   * centerY is the midpoint between the first line's top and the last line's bottom; the two half
   * delays sum lineDelay over the first and second halves of the lines.
   */
  public float centerY, firstHalfDelay = 0, secondHalfDelay = 0;

  public Path leftPath, rightPath;
  /**
   * slantLength and totalLength serve both as lengths and as time budgets; slope and slopeRatio
   * turn progress along a slant into horizontal and vertical movement.
   */
  public float slantLength, totalLength, maxWidth, slope, slopeRatio, topY;

  public LineInfo firstLine, secondLine;

  public StrokeTextView(Context context) {
    super(context);


    shapePaints = new Paint[1];
    shapePaints[0] = new Paint();
    shapePaints[0].setColor(Color.WHITE);
    shapePaints[0].setStyle(Paint.Style.STROKE);
    shapePaints[0].setStrokeWidth(4);

    textLayers = new TextLayer[1];
    textLayers[0] = new TextLayer(0);
    textLayers[0].text = "Double\nTap to\nAdd Text";

    layoutText();
  }

  @Override public void onLayoutReady(StaticLayout layout) {
    String text = textLayers[0].text;

    padding = 80 * getResources().getDisplayMetrics().density;

    // The text size is fixed at 20 sp in device pixels, replacing any earlier size on the layer.
    float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources()
        .getDisplayMetrics());

    textLayers[0].setTextSize(textSize);

    // Rounded up so the layout is no narrower than the measured text.
    int textWidth = (int) Math.ceil(measureLayerWidth(textLayers[0]));

    this.textLayout = new StaticLayout(text, textLayers[0].fillPaint, textWidth,
        Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);

    int textHeight =
        this.textLayout.getLineBottom(this.textLayout.getLineCount() - 1) - this.textLayout
            .getLineTop(0);

    // Puts the block centered horizontally on center.x and vertically in the view.
    contentOrigin = new PointF(center.x - textWidth / 2f, getHeight() / 2f - textHeight / 2f);

    lines = new ArrayList<>();

    for (int i = 0; i < this.textLayout.getLineCount(); i++) {
      // Empty lines are skipped because LineInfo indexes the last char. If every line is empty,
      // the rest of the layout below is skipped.
      if (this.textLayout.getLineStart(i) != this.textLayout.getLineEnd(i)) {
        lines.add(new LineInfo(this.textLayout, i, contentOrigin));
      }
    }

    if (lines.isEmpty()) return;

    firstLine = lines.get(0);

    if (lines.size() == 1) {
      secondLine = new LineInfo(this.textLayout, 0, contentOrigin);
      secondLine.lineDelay = 0;
    } else {
      secondLine = lines.get(1);
    }

    firstHalfDelay = 0;
    secondHalfDelay = 0;

    maxWidth = 0;

    for (int i = 0; i < lines.size(); i++) {
      if (i < lines.size() / 2) firstHalfDelay += lines.get(i).lineDelay;
      else secondHalfDelay += lines.get(i).lineDelay;

      if (maxWidth < lines.get(i).lineWidth) maxWidth = lines.get(i).lineWidth;
    }

    // These overwrite the two lines' own delays with the half sums.
    firstLine.lineDelay = firstHalfDelay;
    secondLine.lineDelay = secondHalfDelay;

    int r = (lines.size() / 2);

    float firstLineHeight = firstLine.lineHeight;

    // The frame is 200 wider than the widest line, but never wider than the view.
    maxWidth += 200;

    if (maxWidth > getWidth()) maxWidth = getWidth();

    topY = lines.get(0).top;
    centerY = topY + ((lines.get(lines.size() - 1).bottom - topY) / 2);

    leftPath = new Path();
    rightPath = new Path();

    // With a = (W - maxWidth + 100)/2, the horizontal term reduces to maxWidth - 100, so
    // slantLength = sqrt((H + 60)^2 + (maxWidth - 100)^2); W 1000, maxWidth 600 and H 200 give a =
    // 250 and slantLength ≈ 563.6.
    slantLength = (float) Math.sqrt(
        Math.pow(textLayout.getHeight()+60,2) +
            Math.pow(
                ((getWidth() - maxWidth + 100) / 2) -
                    ((getWidth() - ((getWidth() - maxWidth + 100) / 2))),
                2)
    );

    // Two slants plus one edge; in the example 2 × 563.6 + 600 ≈ 1727.
    totalLength = (slantLength * 2) + maxWidth;

    // The denominator is always 50, so y/slope reaches 50 px of horizontal run at y = slantLength;
    // in the example slope ≈ 11.27.
    slope = slantLength /
        (((getWidth() - maxWidth + 100) / 2) - ((getWidth() - maxWidth) / 2));

    // y/slopeRatio reaches H + 60, a slant's full rise, at y = slantLength; in the example
    // slopeRatio ≈ 2.17.
    slopeRatio = slantLength / (textLayout.getHeight() + 60);
  }

  @Override public float getAnimateMaxHeight() {
    // Reports the layout height plus 40 as the animated height.
    return textLayout.getHeight() + 40;
  }

  @Override public float getAnimateMaxWidth() {
    return maxWidth;
  }

  @Override public int getTotalFrame() {
    return 240;
  }

  public static class LineInfo extends TextLine {
    public float lineDelay, lineWidth, lineHeight;

    public LineInfo(Layout textLayout, int lineIndex, PointF contentOrigin) {
      super(textLayout,lineIndex, contentOrigin);
      // lineDelay is descent minus ascent; lineWidth spans from the first char's left edge to the
      // last char's right edge, so the line text must be non-empty.
      this.lineDelay = descent - ascent;
      this.lineWidth = charPositions[text.length() - 1] + charWidths[text.length() - 1] - charPositions[0];
      this.lineHeight = bottom - top;
    }
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Empty text leaves no lines and no frame paths to draw.
    if (lines.isEmpty()) return;
    float time = getNewVersionLocalTime();

    // The frame lines grow along the slant, then along the long edge, then down the closing slant.
    if (time <= totalLength) {

      // Eased progress is mapped back onto the total length, so y is how far along the frame the
      // drawing has reached.
      float y = easeInOutCosine(time / totalLength) * totalLength;

      // First stage: each path is one growing slant. The left one starts 40 below the text at x =
      // a and, at y = slantLength, ends 50 px left and H + 60 higher, at the top-left corner 20
      // above the text. The right one mirrors it from above the text down to the bottom-right
      // corner.
      if (y <= slantLength) {
        leftPath.reset();
        rightPath.reset();

        leftPath.moveTo(((getWidth() - maxWidth + 100) / 2), centerY + textLayout.getHeight() / 2 + 40);
        rightPath.moveTo(getWidth() - ((getWidth() - maxWidth + 100) / 2),
            centerY - textLayout.getHeight() / 2 - 40);

        leftPath.lineTo(
            ((getWidth() - maxWidth + 100) / 2) - (y / slope),
            centerY + textLayout.getHeight() / 2 + 40 - (y / slopeRatio)
        );

        rightPath.lineTo(
            getWidth() - ((getWidth() - maxWidth + 100) / 2) + (y / slope),
            centerY - textLayout.getHeight() / 2 - 40 + (y / slopeRatio)
        );

        canvas.drawPath(leftPath, shapePaints[0]);
        canvas.drawPath(rightPath, shapePaints[0]);

      } else if (y <= slantLength + maxWidth) {

        // Second stage: the slants are complete, and each path runs along its edge by the distance
        // past slantLength, the left one rightward along the top and the right one leftward along
        // the bottom.
        y = y - slantLength;
        leftPath.reset();
        rightPath.reset();

        leftPath.moveTo(((getWidth() - maxWidth + 100) / 2), centerY + textLayout.getHeight() / 2 + 40);
        rightPath.moveTo(getWidth() - ((getWidth() - maxWidth + 100) / 2),
            centerY - textLayout.getHeight() / 2 - 40);


        leftPath.lineTo((getWidth() - maxWidth) / 2, centerY - textLayout.getHeight() / 2 - 20);
        leftPath.lineTo(
            ((getWidth() - maxWidth) / 2) + y,
            centerY - textLayout.getHeight() / 2 - 20
        );

        rightPath.lineTo(
            getWidth() - ((getWidth() - maxWidth) / 2),
            centerY + textLayout.getHeight() / 2 + 20
        );

        rightPath.lineTo(
            getWidth() - ((getWidth() - maxWidth) / 2) - y,
            centerY + textLayout.getHeight() / 2 + 20
        );

        canvas.drawPath(leftPath, shapePaints[0]);
        canvas.drawPath(rightPath, shapePaints[0]);

      } else {
        // Final stage: after its full edge, each path drops down the far slant by the remaining
        // distance and ends at the reflection across centerY of the other path's start point.
        y = y - slantLength - maxWidth;

        leftPath.reset();
        rightPath.reset();

        leftPath.moveTo(((getWidth() - maxWidth + 100) / 2), centerY + textLayout.getHeight() / 2 + 40);

        rightPath.moveTo(getWidth() - ((getWidth() - maxWidth + 100) / 2),
            centerY - textLayout.getHeight() / 2 - 40);

        leftPath.lineTo((getWidth() - maxWidth) / 2, centerY - textLayout.getHeight() / 2 - 20);
        leftPath.lineTo(
            getWidth() - ((getWidth() - maxWidth) / 2),
            centerY - textLayout.getHeight() / 2 - 20
        );
        leftPath.lineTo(
            getWidth() - ((getWidth() - maxWidth) / 2) - (y / slope),
            centerY - textLayout.getHeight() / 2 - 20 + (y / slopeRatio)
        );

        rightPath.lineTo(
            getWidth() - ((getWidth() - maxWidth) / 2),
            centerY + textLayout.getHeight() / 2 + 20
        );

        rightPath.lineTo(
            (getWidth() - maxWidth) / 2,
            centerY + textLayout.getHeight() / 2 + 20
        );

        rightPath.lineTo(
            ((getWidth() - maxWidth) / 2)  + (y / slope),
            centerY + textLayout.getHeight() / 2 + 20 - (y / slopeRatio)
        );

        canvas.drawPath(leftPath, shapePaints[0]);
        canvas.drawPath(rightPath, shapePaints[0]);
      }
    } else {

      // After totalLength the whole frame is drawn every frame, ending where the final stage
      // stops.
      leftPath.reset();
      rightPath.reset();

      leftPath.moveTo(((getWidth() - maxWidth + 100) / 2), centerY + textLayout.getHeight() / 2 + 40);
      rightPath.moveTo(getWidth() - ((getWidth() - maxWidth + 100) / 2),
          centerY - textLayout.getHeight() / 2 - 40);

      leftPath.lineTo((getWidth() - maxWidth) / 2, centerY - textLayout.getHeight() / 2 - 20);
      leftPath.lineTo(
          getWidth() - ((getWidth() - maxWidth) / 2),
          centerY - textLayout.getHeight() / 2 - 20
      );

      leftPath.lineTo(
          getWidth() - ((getWidth() - maxWidth + 100) / 2),
          centerY + textLayout.getHeight() / 2 + 40
      );

      rightPath.lineTo(
          getWidth() - ((getWidth() - maxWidth) / 2),
          centerY + textLayout.getHeight() / 2 + 20
      );

      rightPath.lineTo(
          ((getWidth() - maxWidth) / 2),
          centerY + textLayout.getHeight() / 2 + 20
      );

      rightPath.lineTo(
          ((getWidth() - maxWidth + 100) / 2),
          centerY - textLayout.getHeight() / 2 - 40
      );

      canvas.drawPath(leftPath, shapePaints[0]);
      canvas.drawPath(rightPath, shapePaints[0]);
    }

    // Text shows only while the second half of the frame is being drawn, and at rest afterwards.
    if (time > totalLength/2 && time <= totalLength) {

      // Example: totalLength 1727 and time 1295 give y = 431, about half of 863.6, so lines sit
      // about H/4 = 50 from their rest position.
      long y = (long) (time - (totalLength/2));

      canvas.save();
      // Upper clip: lines start pushed down by up to H/2 and rise to their baseline, so text above
      // centerY seems to come out of the center line.
      canvas.clipRect(0, 0, (getWidth()), centerY);
      for (int j = 0; j < lines.size(); j++) {
        String currString = lines.get(j).text.toString();
        float x = lines.get(j).charPositions[0];

        float yPosi = lines.get(j).baseline + (1 - (y / (totalLength/2))) * (textLayout.getHeight()/2);

        drawTextWithStroke(canvas, currString, x, yPosi, textLayers[0].fillPaint,
            textLayers[0].strokePaint);
      }
      canvas.restore();

      canvas.save();
      // Lower clip mirrors it: lines start H/2 higher and sink to their baseline; contentHeight
      // bounds the clip below.
      canvas.clipRect(0, centerY, (getWidth()), contentHeight);
      for (int j = 0; j < lines.size(); j++) {
        String currString = lines.get(j).text.toString();
        float x = lines.get(j).charPositions[0];

        float yPosi = lines.get(j).baseline - (1 - (y / (totalLength/2))) * (textLayout.getHeight()/2);

        drawTextWithStroke(canvas, currString, x, yPosi, textLayers[0].fillPaint,
            textLayers[0].strokePaint);
      }
      canvas.restore();

    } else if (time > totalLength) {
      // Once the frame is complete, lines are drawn at rest with no clipping.
      for (int j = 0; j < lines.size(); j++) {
        String currString = lines.get(j).text.toString();
        float x = lines.get(j).charPositions[0];
        float y = lines.get(j).baseline;

        drawTextWithStroke(canvas, currString, x, y, textLayers[0].fillPaint,
            textLayers[0].strokePaint);
      }
    }
  }
}
