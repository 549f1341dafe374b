/*
 * Animates a profile card with a staggered wipe. Five rounded rectangles in different paints are
 * drawn one after another, each sized from one fade track sampled at its own frame delay. A
 * subtitle then rises into the card, and the title is revealed by a second, later set of staggered
 * rectangles clipped to its glyph outlines. notifyChanged must run first: it measures both text
 * layers and sets the card, backing, text and fit rectangles that onDraw reads. Every stagger
 * reuses fadeAnim, so changing its keys retimes all layers together.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import anim.view.TextAnimView.TextLayer;

public class ProfileCardView extends TextAnimView {

    public ProfileCardView(Context context) {
        super(context);

        // easing1 shapes the 0-to-1 progress shared by every staggered layer; easing2 shapes the
        // subtitle slide.
        BezierEasing easing1=new BezierEasing(0.38f,0,0.17f,0.97f,false);
        BezierEasing easing2=new BezierEasing(0.68f,0,0.02f,0.94f,false);

        fadeAnim.addKeyframe(fadeInFrames[0],fadeInFrames[1],fadeInValues[0],fadeInValues[1],easing1);
        slideAnim.addKeyframe(slideFrames[0],slideFrames[1],slideValues[0],slideValues[1],easing2);

        // The staggered layers use paints 4 down to 0 in that order; paint 0 is the last and
        // covers only cardRect.
        shapePaints=new Paint[]{new Paint(), new Paint(), new Paint(), new Paint(),new Paint()};
        for(int i = 0; i< shapePaints.length; i++){
            Paint paint= shapePaints[i];
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#830FF9"));
        shapePaints[1].setColor(Color.parseColor("#410B72"));
        shapePaints[2].setColor(Color.parseColor("#00F1AA"));
        shapePaints[3].setColor(Color.parseColor("#FCB700"));
        shapePaints[4].setColor(Color.parseColor("#FF3296"));
        textLayers =new TextLayer[2];

        TextLayer textLayer= textLayers[0]=new TextLayer(100f);
        textLayer.setAlign(Paint.Align.LEFT);

        textLayer.text="Ben Carter Holm";
        textLayer.fillPaint.setColor(Color.parseColor("#FFFFFF"));
        textLayer.fillPaint.setFakeBoldText(true);
        textLayer.strokePaint.setFakeBoldText(true);
        TextLayer descLayer= textLayers[1]=new TextLayer(75f);
        descLayer.setAlign(Paint.Align.LEFT);
        descLayer.text="Producer";
        descLayer.fillPaint.setColor(Color.parseColor("#FFFFFF"));

        mirror=true;
    }

    @Override
    public int getTotalFrame() {
        return 220;
    }

    @Override
    public void notifyChanged() {
        int w=getWidth();
        int h= getHeight();
        Paint paint=new Paint();
        paint.set(textLayers[0].fillPaint);
        float  titleH=20;
        titleWidth= TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[0].text,'\n'),paint);
        titleHeight=measureSplit(textLayers[0].text,'\n',titleH,paint,true);
        paint.set(textLayers[1].fillPaint);
        this.subtitleWidth= TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[1].text,'\n'),paint);
        this.subtitleHeight=measureSplit(textLayers[1].text,'\n',titleH,paint,true);

        // With titleH 20 the width is the wider text plus 160 and 50 of padding (600 gives 810);
        // the height adds 40 around the title and 80 around the subtitle.
        float cardW=Math.max(titleWidth,subtitleWidth)+titleH*8+titleH*2.5f;
        float cardH=titleHeight+titleH*2+subtitleHeight+titleH*4;

        RectF cardRect1= cardRect;
        RectF bottomRect1= bottomRect;

        cardRect1.set(center.x-cardW/2, center.y-cardH/2, center.x+cardW/2, center.y+cardH/2);
        // The backing block matches the card but reaches 16.666666px further right, so layers
        // drawn on it can stay visible past the card's right edge.
        bottomRect1.set(cardRect1.left, cardRect1.top, cardRect1.right+16.666666f, cardRect1.bottom);

        // Title is inset 50 from the card's left and top; the subtitle starts 20 below the title's
        // bottom at the same left.
        titleBounds.set(cardRect.left+titleH*2.5f,cardRect.top+titleH*2.5f,cardRect.left+titleH*2.5f+titleWidth,cardRect.top+titleH*2.5f+titleHeight);
        subtitleBounds.set(titleBounds.left,titleBounds.bottom+titleH,titleBounds.left+subtitleWidth,titleBounds.bottom+titleH+subtitleHeight);

        // Fit bounds come from the wider backing block grown by 5% per side, so the extra strip is
        // included.
        fitRect.set(bottomRect.left, bottomRect.top, bottomRect.right, bottomRect.bottom);
        fitRect.inset(-fitRect.width()*0.05f,-fitRect.height()*0.05f);
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public int getStillFrame() {
        // Frame 110 falls after the last title stagger (delay 40 plus the 60-frame fade) and after
        // the slide ends at 70.
        return 110;
    }

    /**
     * fadeAnim runs 0 to 1 over 60 frames and serves as the progress of every stagger.
     */
    public static final int fadeInFrames[]={0,60};
    public static final float fadeInValues[]={0,1};

    /**
     * Slide multiplier falls from 1 to 0 over frames 26-70.
     */
    public static final int slideFrames[]={26,70};
    public static final float slideValues []={1,0};

    /**
     * Delays subtracted from currentFrame before sampling fadeAnim: fillFrames for the background
     * layers, and barEndFrames, each 22 frames later, for the title layers.
     */
    public static final int fillFrames[]={0,4,8,18,20};
    public static final int barEndFrames[]={22,26,30,40,42};

    public RectF fitRect=new RectF();
    public RectF titleBounds=new RectF();
    public float titleHeight=0,titleWidth=0;
    public RectF subtitleBounds=new RectF();
    public float subtitleHeight=0,subtitleWidth=0;
    public RectF cardRect=new RectF();
    public RectF bottomRect=new RectF();

    /**
     * Holds the title glyph outlines, used as a clip while the title is being revealed.
     */
    public Path textPath=new Path();
    public KeyframeTrack fadeAnim=new KeyframeTrack();
    public KeyframeTrack slideAnim=new KeyframeTrack();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each layer samples the same track delayed by its offset; at frame 30 layer 0 reads track
        // frame 30 and layer 3 reads 12.
        float layerFill0= fadeAnim.valueAt(currentFrame-fillFrames[0]);
        float layerFill1= fadeAnim.valueAt(currentFrame-fillFrames[1]);
        float layerFill2= fadeAnim.valueAt(currentFrame-fillFrames[2]);
        float layerFill3= fadeAnim.valueAt(currentFrame-fillFrames[3]);
        float layerFill4= fadeAnim.valueAt(currentFrame-fillFrames[4]);

        // A layer is drawn only once it has started (>0) and only until the next layer reaches 1.
        // plusWidthFraction receives the rect, the layer's progress and the rect's left edge.
        if(layerFill1<1&&layerFill0>0){
            canvas.drawRoundRect(bottomRect.left,bottomRect.top,androidx.appcompat.widget.a_2.plusWidthFraction(bottomRect,layerFill0,bottomRect.left),bottomRect.bottom,30,30,shapePaints[4]);
        }
        if(layerFill2<1&&layerFill1>0){
            canvas.drawRoundRect(bottomRect.left,bottomRect.top,androidx.appcompat.widget.a_2.plusWidthFraction(bottomRect,layerFill1,bottomRect.left),bottomRect.bottom,30,30,shapePaints[3]);
        }
        if(layerFill3<1&&layerFill2>0){
            canvas.drawRoundRect(bottomRect.left,bottomRect.top,androidx.appcompat.widget.a_2.plusWidthFraction(bottomRect,layerFill2,bottomRect.left),bottomRect.bottom,30,30,shapePaints[2]);
        }
        // Layer 3 has no upper limit, so paint 1 keeps being drawn as the backing under the card
        // for the rest of the animation.
        if(layerFill3>0){
            canvas.drawRoundRect(bottomRect.left,bottomRect.top,androidx.appcompat.widget.a_2.plusWidthFraction(bottomRect,layerFill3,bottomRect.left),bottomRect.bottom,30,30,shapePaints[1]);
        }
        // The last layer uses cardRect, so the backing's extra strip on the right stays visible
        // beside it.
        if(layerFill4>0){
            canvas.drawRoundRect(cardRect.left,cardRect.top,androidx.appcompat.widget.a_2.plusWidthFraction(cardRect,layerFill4,cardRect.left),cardRect.bottom,30,30,shapePaints[0]);
        }

        // The subtitle starts two subtitle heights below its place and rises as the slide falls,
        // clipped to cardRect; height 90 and slide 0.5 give an offset of 90.
        float cardSlide= slideAnim.valueAt(currentFrame)* subtitleBounds.height()*2;

        float layerLine0= fadeAnim.valueAt(currentFrame-barEndFrames[0]);
        float layerLine1= fadeAnim.valueAt(currentFrame-barEndFrames[1]);
        float layerLine2= fadeAnim.valueAt(currentFrame-barEndFrames[2]);
        float layerLine3= fadeAnim.valueAt(currentFrame-barEndFrames[3]);


        canvas.save();
        canvas.clipRect(cardRect);
        drawLines(canvas,textLayers[1],'\n',subtitleBounds.left,subtitleBounds.centerY()+cardSlide,20);
        canvas.restore();

        // Once the last title layer reaches 1 (track frame 60 at currentFrame 100), the title is
        // drawn as plain text and the staggered layers are skipped.
        if(layerLine3>=1){
            drawLines(canvas,textLayers[0],'\n',titleBounds.left,titleBounds.centerY(),20);
            return;
        }
        // Builds the glyph outline of the whole title so the following layers paint only inside
        // the letters.
        textLayers[0].fillPaint.getTextPath(textLayers[0].text,0,textLayers[0].text.length(),titleBounds.left,titleBounds.bottom,textPath);

        canvas.save();
        canvas.clipPath(textPath);

        // Same staggered conditions as the background, 22 frames later, now cut to the letters.
        if(layerLine1<1&&layerLine0>0){
            canvas.drawRoundRect(bottomRect.left,bottomRect.top,androidx.appcompat.widget.a_2.plusWidthFraction(bottomRect,layerLine0,bottomRect.left),bottomRect.bottom,30,30,shapePaints[4]);
        }
        if(layerLine2<1&&layerLine1>0){
            canvas.drawRoundRect(bottomRect.left,bottomRect.top,androidx.appcompat.widget.a_2.plusWidthFraction(bottomRect,layerLine1,bottomRect.left),bottomRect.bottom,30,30,shapePaints[3]);
        }
        if(layerLine3<1&&layerLine2>0){
            canvas.drawRoundRect(bottomRect.left,bottomRect.top,androidx.appcompat.widget.a_2.plusWidthFraction(bottomRect,layerLine2,bottomRect.left),bottomRect.bottom,30,30,shapePaints[2]);
        }
        if(layerLine3>0){
            // The final layer takes the title's fill colour so the reveal ends matching the
            // plain-text title; paint 1's colour is restored because the background uses it every
            // frame.
            int color=shapePaints[1].getColor();
            shapePaints[1].setColor(textLayers[0].fillPaint.getColor());
            canvas.drawRoundRect(bottomRect.left,bottomRect.top,androidx.appcompat.widget.a_2.plusWidthFraction(bottomRect,layerLine3,bottomRect.left),bottomRect.bottom,30,30,shapePaints[1]);
            shapePaints[1].setColor(color);
        }
        canvas.restore();

    }
}
