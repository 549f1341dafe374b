/*
 * Draws an animated quote caption over what TextAnimView draws. A line grows across the text span,
 * then opens into two lines that reveal the text between them, and a large outlined opening quote
 * mark rises into view above the top line and keeps bobbing. onLayoutReady measures the non-empty
 * lines and derives the bounds, the box height and the quote size, and onDraw picks the phase from
 * the elapsed time, so layout must be ready before the first draw. The quote takes its colour from
 * the first shape paint, as the lines do.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

import anim.view.TextAnimView;
import anim.view.TextLine;

public class QuoteTextView extends TextAnimView {
    /**
     * Height of the framed box: the laid-out text height plus 50, set in onLayoutReady.
     */
    public float textHeight;

    public QuoteTextView(Context context) {
        super(context);
        shapePaints = new Paint[1];
        shapePaints[0]=new Paint();
        shapePaints[0].setColor(Color.WHITE);
        shapePaints[0].setStyle(Paint.Style.STROKE);
        shapePaints[0].setStrokeWidth(8);
        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);
        textLayers[0].text = "Double\nTap to\nAdd Text";
        layoutText();
    }
    public List<TextLine> lines;
    public TextPaint textPaint;
    public TextLine quoteLine;
    /**
     * Height of the quote glyph's line, used as the distance the quote rises when it first
     * appears.
     */
    public float quoteDrop;
    public Path leftPath;
    public Path rightPath;
    /**
     * Horizontal ends of the frame lines, symmetric about the content: 25 pixels left of the
     * leftmost line start, and the same distance in from the right edge.
     */
    public float leftBound;
    public float rightBound;
    public float spanWidth;
    @Override
    public void onLayoutReady(StaticLayout textLayout) {
        lines=new ArrayList<>();
        // Starting at half the content width caps minOffset, so lines that start right of the
        // middle cannot push the bounds inward.
        float minOffset= contentWidth/2f;
        for (int i = 0; i < textLayout.getLineCount(); i++) {
            if (textLayout.getLineStart(i) != textLayout.getLineEnd(i)) {
                TextLine  line=new TextLine(textLayout, i, contentOrigin);
                if (line.xOffsets[0]<minOffset){
                    minOffset=line.xOffsets[0];
                }
                lines.add(line);
            }
        }
        leftPath=new Path();
        rightPath=new Path();
        // With contentWidth 600 and the leftmost line starting at 100, leftBound is 75, rightBound
        // 525 and spanWidth 450.
        leftBound=minOffset-25;
        rightBound=contentWidth-leftBound;
        spanWidth=rightBound-leftBound;
        textPaint=new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(4);
        // The quote is twice the text size, outlined with a 4-pixel stroke, and laid out centered
        // across the text layout's width.
        textPaint.setTextSize(textLayers[0].fillPaint.getTextSize()*2);
        textPaint.setTypeface(Typeface.DEFAULT);
        StaticLayout quoteLayout = new StaticLayout(
                "“",
                textPaint,
                textLayout.getWidth(),
                Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false);
        quoteLine=new TextLine(quoteLayout, 0, contentOrigin);
        textHeight= (textLayout.getHeight()+50);
        quoteDrop=quoteLine.bottom-quoteLine.top;
        // The drawn phases take the first 2700 ms; after that, the quote motion repeats every 2400
        // ms.
        defaultDuration=6000;
    }

    @Override
    public float getAnimateMaxHeight() {
        return Math.abs(getFitRect().bottom-getFitRect().top);
    }

    @Override
    public float getAnimateMaxWidth() {
        return Math.abs(getFitRect().right-getFitRect().left);
    }

    /**
     * Spans leftBound to rightBound and textHeight around center.y, with 80 more pixels above for
     * the quote mark.
     */
    @Override
    public RectF getFitRect() {
        return new RectF(leftBound, center.y-textHeight/2-80,rightBound, center.y+textHeight/2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The elapsed milliseconds select the phase: up to 500 the line grows, up to 1500 the
        // lines part, and after that the frame and text are drawn in full.
        long elapsedTime=getNewVersionLocalTime();
        textPaint.setColor(shapePaints[0].getColor());
        if (elapsedTime<=500){
            leftPath.reset();
            rightPath.reset();
            // Both paths start at leftBound on the view's vertical middle and overlap, so they
            // look like one growing line; at 250 ms the ease input is 0.5.
            leftPath.moveTo(leftBound,getHeight()/2f);
            rightPath.moveTo(leftBound,getHeight()/2f);
            leftPath.lineTo(leftBound+spanWidth*easeOutPow(elapsedTime/500f,1),getHeight()/2f);
            rightPath.lineTo(leftBound+spanWidth*easeOutPow(elapsedTime/500f,1),getHeight()/2f);
            canvas.drawPath(leftPath,shapePaints[0]);
            canvas.drawPath(rightPath,shapePaints[0]);
        }else if (elapsedTime<=1500){
            leftPath.reset();
            rightPath.reset();
            // The paths move apart from center.y, one up and one down, each reaching textHeight/2
            // away at 1500 ms.
            leftPath.moveTo(leftBound,center.y-(textHeight/2)*easeOutPow((elapsedTime-500)/1000f,1));
            rightPath.moveTo(leftBound,center.y+(textHeight/2)*easeOutPow((elapsedTime-500)/1000f,1));
            leftPath.lineTo(rightBound,center.y-(textHeight/2)*easeOutPow((elapsedTime-500)/1000f,1));
            rightPath.lineTo(rightBound,center.y+(textHeight/2)*easeOutPow((elapsedTime-500)/1000f,1));
            canvas.drawPath(leftPath,shapePaints[0]);
            canvas.drawPath(rightPath,shapePaints[0]);
            canvas.save();
            // The clip stays between the moving lines, inset by half the stroke width, so the text
            // is revealed as they part and is never drawn over them.
            canvas.clipRect(leftBound,getHeight()/2f-(textHeight/2)*easeOutPow((elapsedTime-500)/1000f,1)+shapePaints[0].getStrokeWidth()/2,
                    rightBound,getHeight()/2f+(textHeight/2)*easeOutPow((elapsedTime-500)/1000f,1)-shapePaints[0].getStrokeWidth()/2);
            for (TextLine line : lines) {
                drawTextWithStroke(canvas, line.text.toString(), line.xOffsets[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
            canvas.restore();
        }else {
            leftPath.reset();
            rightPath.reset();
            leftPath.moveTo(leftBound,center.y-textHeight/2);
            rightPath.moveTo(leftBound,center.y+textHeight/2);
            leftPath.lineTo(rightBound,center.y-textHeight/2);
            rightPath.lineTo(rightBound,center.y+textHeight/2);
            canvas.drawPath(leftPath,shapePaints[0]);
            canvas.drawPath(rightPath,shapePaints[0]);
            for (TextLine line : lines) {
                drawTextWithStroke(canvas, line.text.toString(), line.xOffsets[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
            // For the first 1200 ms of this phase the quote baseline moves up by quoteDrop and is
            // halfway at 2100 ms. Clipping to the area above getHeight()/2 - textHeight/2 shows
            // only the part of the quote above that height.
            if (elapsedTime-1500<=1200){
                canvas.save();
                canvas.clipRect(0,-getHeight(),getWidth(),getHeight()/2f-textHeight/2);
                canvas.drawText(quoteLine.text.toString(),quoteLine.xOffsets[0],(1-(elapsedTime-1500)/1200f)*quoteDrop+androidx.appcompat.widget.b_2.centeredStartPlus(textHeight,2f,center.y,80f),textPaint);
                canvas.restore();
            }else {
                // Integer division splits the time after 2700 ms into 1200 ms cycles: even cycles
                // move the baseline down 6 pixels and odd cycles move it back up. At 3300 ms the
                // cycle is 0 and the offset is 3; at 4500 ms the cycle is 1 and the offset is 6 -
                // 3.
                if ((elapsedTime-2700)/1200%2==0){
                    canvas.save();
                    canvas.clipRect(0,-getHeight(),getWidth(),getHeight()/2f-textHeight/2);
                    canvas.drawText(quoteLine.text.toString(),quoteLine.xOffsets[0],((elapsedTime-2700)-((elapsedTime-2700)/1200)*1200)/1200f*6+androidx.appcompat.widget.b_2.centeredStartPlus(textHeight,2f,center.y,80f),textPaint);
                    canvas.restore();
                }else {
                    canvas.save();
                    canvas.clipRect(0,-getHeight(),getWidth(),getHeight()/2f-textHeight/2);
                    canvas.drawText(quoteLine.text.toString(),quoteLine.xOffsets[0],center.y-textHeight/2+80+6-((elapsedTime-2700)-((elapsedTime-2700)/1200)*1200)/1200f*6,textPaint);
                    canvas.restore();
                }
            }
        }
    }
    @Override
    public int getTotalFrame() {
        return 240;
    }
}
