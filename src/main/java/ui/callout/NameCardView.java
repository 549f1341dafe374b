/*
 * Animates a two-block title card. Three rows of up to five bars grow in count and height, spread
 * apart and turn back from a slight rotation. Then the two text layers slide through clipped
 * windows and a stroke traces a rectangle around the card. notifyChanged must run before drawing:
 * it measures the text and fills the shared rectangles, pathMeasure and pathLength that onDraw
 * reads. The constructor loads each KeyframeTrack from the static frame and value tables. onDraw
 * samples every track at currentFrame and turns the samples into counts, offsets, heights and
 * angles.
 */
package ui.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import keyframe.KeyframeTrack;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import anim.view.TextAnimView.TextLayer;
import app.titles.CurveAdapter;
import app.titles.EasingAdapter2;
import app.titles.FloatInterpolator;
import app.titles.SwitchEase;
import app.titles.SwitchInterpolator;
import app.textanim3.DelegatingInterpolator;
import app.textanim3.DelegatingMapper;
import app.textanim3.EasingDelegate;
import app.textanim3.MultiCurveMapper;
import app.textanim3.SwitchCallback;
import app.textanim3.ViewCurveMapper;

public class NameCardView extends TextAnimView {


    /**
     * Set in notifyChanged to the outline rectangle grown by 5% of its size on each side, and also
     * reported as the maximum animated width.
     */
    public RectF fitRect=new RectF();
    public RectF titleBounds=new RectF();
    public float titleHeight=0,titleWidth=0;
    public RectF subtitleBounds=new RectF();
    public float subtitleHeight=0,subtitleWidth=0;
    /**
     * Upper block holding the title; it shares the card's left edge and top, but its width comes
     * from the title text alone.
     */
    public RectF cardRect=new RectF();
    /**
     * Lower block holding the subtitle, anchored to the card's bottom; the bar rows, bar widths
     * and the subtitle clip are laid out from it.
     */
    public RectF bottomRect=new RectF();

    /**
     * Rebuilt every frame from the slice of the outline between the two line tracks; the full
     * outline lives only inside pathMeasure.
     */
    public Path linePath=new Path();
    /**
     * Perimeter of the outline, 2*(pathW+pathC); the line tracks' 0..1 values are multiplied by it
     * to get segment distances.
     */
    public float pathLength=0;
    public PathMeasure pathMeasure =new PathMeasure();

    public NameCardView(Context context){
        super(context);
        // One easing is shared by every addKeyframe call below. The other segments take per-segment
        // interpolators built with this view.
        BezierEasing revertInter=new BezierEasing(0.33f,0,0,1,false);
        //keyframe tracks
        rotateAnim.addKeyframe(rotateFrames[0],rotateFrames[1],rotateValues[0],rotateValues[1],new TimingSelector(this,0));
        // All three bar tracks go from 0 to 5 but end at frames 33, 40 and 48, so the rows reach
        // their full count one after another.
        bar1Anim.addKeyframe(barFrames[0],barFrames[1],barScales[0],barScales[1],new DelegatingInterpolator(this,9));
        bar2Anim.addKeyframe(barFrames[0],barFrames[2],barScales[0],barScales[1],new EasingDelegate(this,10));
        bar3Anim.addKeyframe(barFrames[0],barFrames[3],barScales[0],barScales[1],new FloatInterpolator(this,8));
        // Each sweep track rises 0 to 1 with the shared easing on entry and falls 1 to 0 near the
        // end; entries start at frames 0, 7 and 14, exits at 184, 179 and 175, so the third row
        // leaves first.
        sweep1Anim.addKeyframe(sweepFrames[0],sweepFrames[1],sweepValues[0],sweepValues[1],revertInter);
        sweep1Anim.addKeyframe(sweepFrames[6],sweepFrames[7],sweepValues[2],sweepValues[3],new DelegatingMapper(this,13));
        sweep2Anim.addKeyframe(sweepFrames[2],sweepFrames[3],sweepValues[0],sweepValues[1],revertInter);
        sweep2Anim.addKeyframe(sweepFrames[8],sweepFrames[9],sweepValues[2],sweepValues[3],new MultiCurveMapper(this,9));
        sweep3Anim.addKeyframe(sweepFrames[4],sweepFrames[5],sweepValues[0],sweepValues[1],revertInter);
        sweep3Anim.addKeyframe(sweepFrames[10],sweepFrames[11],sweepValues[2],sweepValues[3],new ViewCurveMapper(this,9));
        // Both fades span frames 0-72 but start from 3 and 6; onDraw uses these values as rotation
        // degrees.
        fadeAnim.addKeyframe(fadeFrames[0],fadeFrames[1],fadeAlphas[0],fadeAlphas[1],revertInter);
        fadeOutAnim.addKeyframe(fadeFrames[0],fadeFrames[1],fadeAlphas[2],fadeAlphas[3],revertInter);
        // Slide runs -1 to 0 and later 0 to -1; onDraw scales it by the lower block's height to
        // move the subtitle inside its clip.
        slideAnim.addKeyframe(slideFrames[0],slideFrames[1],slideOffsets[0],slideOffsets[1],new SwitchCallback(this,10));
        slideAnim.addKeyframe(slideFrames[2],slideFrames[3],slideOffsets[2],slideOffsets[3],new TimingSelector(this,1));
        // Scaled by the upper block's height in onDraw; it reaches 0 at frame 132, the still
        // frame, and leaves again from 153.
        pathAnim.addKeyframe(pathFrames[0],pathFrames[1],pathOffsets[0],pathOffsets[1],new ValueMapper(this,1));
        pathAnim.addKeyframe(pathFrames[2],pathFrames[3],pathOffsets[2],pathOffsets[3],new ValueMapper(this,0));
        // lineAnim gives the start distance and lineAnim2 the end distance of the traced outline.
        // The end begins earlier (frame 0 against 12), so it leads while drawing in; on the way
        // out the start retreats first (133) and the end follows (145).
        lineAnim.addKeyframe(lineFrames[0],lineFrames[1],lineValues[0],lineValues[1],new SwitchEase(this,6));
        lineAnim.addKeyframe(lineFrames[2],lineFrames[3],lineValues[2],lineValues[3],new EasingAdapter2(this,7));
        lineAnim2.addKeyframe(lineFrames[4],lineFrames[5],lineValues[0],lineValues[1],new SwitchInterpolator(this,4));
        lineAnim2.addKeyframe(lineFrames[6],lineFrames[7],lineValues[2],lineValues[3],new CurveAdapter(this,7));

        //paints
        shapePaints=new Paint[]{new Paint(), new Paint(), new Paint(), new Paint()};
        // Paints 0-2 fill the three bar rows; paint 3 is switched to a 10px stroke below for the
        // outline.
        for(int i = 0; i< shapePaints.length; i++){
            Paint paint= shapePaints[i];
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }
        shapePaints[0].setColor(Color.parseColor("#283D7A"));
        shapePaints[1].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[2].setColor(Color.parseColor("#D2DC30"));
        Paint paint=shapePaints[3];
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        //textlayers
        textLayers =new TextLayer[2];


        // Title at size 120, subtitle at 180, both left aligned so drawLines starts each line at
        // its bounds' left edge.
        TextLayer textLayer= textLayers[0]=new TextLayer(120f);
        TextLayer subtitleLayer= textLayers[1]=new TextLayer(180f);

        textLayer.setAlign(Paint.Align.LEFT);
        subtitleLayer.setAlign(Paint.Align.LEFT);

        textLayer.fillPaint.setColor(Color.parseColor("#283D7A"));

        textLayer.text="Accounting Manager";

        subtitleLayer.fillPaint.setColor(Color.parseColor("#D2DC30"));
        subtitleLayer.text="NORA VALE";
    }


    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    /**
     * Valid only after notifyChanged has filled fitRect; before that the rect is all zeros and
     * this returns 0.
     */
    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    /**
     * Frame 132 is where pathAnim finishes its entry; the bars, sweeps, slide and line tracks have
     * all finished theirs earlier.
     */
    @Override
    public int getStillFrame() {
        return 132;
    }

    /**
     * Rotation track goes from -1 to 0 over frames 0-72; onDraw uses it as a spacing factor, so
     * the bars start bunched together and spread out to full spacing.
     */
    public static final int []rotateFrames=new int[]{0,72};
    public static final float []rotateValues =new float[]{-1,0};

    public static final int []barFrames=new int[]{0,33,40,48};
    public static final float []barScales=new float[]{0,5f};

    /**
     * Index pairs per sweep track: 0-5 are the entries for rows 1-3, 6-11 their exits.
     */
    public static final int []sweepFrames=new int[]{0,46,7,53,14,60,184,232,179,227,175,223};
    public static final float []sweepValues=new float[]{0,1,1,0};

    public static final int []fadeFrames=new int[]{0,72};
    public static final float []fadeAlphas=new float[]{3,0,6,0};

    public static final int []slideFrames=new int[]{43,91,151,199};
    public static final float []slideOffsets=new float[]{-1,0,0,-1};

    public static final int []pathFrames=new int[]{84,132,153,201};
    public static final float []pathOffsets=new float[]{-1,0,0,-1};

    /**
     * Indexes 0-3 feed lineAnim and 4-7 feed lineAnim2.
     */
    public static final int []lineFrames=new int[]{12,46,133,165,0,31,145,179};
    public static final float []lineValues=new float[]{0,1,1,0};

    public KeyframeTrack rotateAnim =new KeyframeTrack();

    public KeyframeTrack bar1Anim=new KeyframeTrack();
    public KeyframeTrack bar2Anim=new KeyframeTrack();
    public KeyframeTrack bar3Anim=new KeyframeTrack();
    public KeyframeTrack sweep1Anim=new KeyframeTrack();
    public KeyframeTrack sweep2Anim=new KeyframeTrack();
    public KeyframeTrack sweep3Anim=new KeyframeTrack();
    public KeyframeTrack fadeAnim=new KeyframeTrack();
    public KeyframeTrack fadeOutAnim=new KeyframeTrack();
    public KeyframeTrack slideAnim=new KeyframeTrack();
    public KeyframeTrack pathAnim=new KeyframeTrack();
    public KeyframeTrack lineAnim=new KeyframeTrack();
    public KeyframeTrack lineAnim2=new KeyframeTrack();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // subH is 0 at rest and one lower-block height upward (value -1) before frame 91 and after
        // 199, which moves the subtitle up out of its clip window.
        float subH=bottomRect.height()* slideAnim.valueAt(currentFrame);
        //bar
        float cardSlide=pathAnim.valueAt(currentFrame)* cardRect.height();
        float cardRotate= rotateAnim.valueAt(currentFrame);
        // Bar values 0..5 become counts 1..5: 2.7 gives 3 bars, and 5 would give 6, which min caps
        // at 5.
        int count1=Math.min(5,(int)bar1Anim.valueAt(currentFrame)+1);
        int count2=Math.min(5,(int)bar2Anim.valueAt(currentFrame)+1);
        int count3=Math.min(5,(int)bar3Anim.valueAt(currentFrame)+1);

        // Bar heights scale the lower block's height by the sweep values; the third row adds 2px
        // to that height.
        float cardH1=bottomRect.height()* sweep1Anim.valueAt(currentFrame);
        float cardH2=bottomRect.height()* sweep2Anim.valueAt(currentFrame);
        float cardH3=(bottomRect.height()+2)* sweep3Anim.valueAt(currentFrame);


        // Angles in degrees: bar i of a row is turned by value*i/5, so at frame 0 the fifth bar of
        // row 2 turns 3*4/5=2.4 degrees and row 3's turns 4.8; both reach 0 at frame 72.
        float alpha3=fadeAnim.valueAt(currentFrame);
        float alpha2=fadeOutAnim.valueAt(currentFrame);

        float x=bottomRect.left;
        // Step between bars is cardRotate*w+w-1. At -1 each bar lands 1px left of the previous
        // one; at 0 the step is w-1 while each bar is w+2 wide, so neighbours overlap by 3px; with
        // w=100 and -0.5 the step is 49.
        float barWidth=cardRect.width()/5+5;
        float bar1X=x;
        float bar1W=barWidth+2;
        // Rows 1 and 2 are centred one upper-block height above the lower block's centre and do
        // not follow cardSlide.
        float bar1Top=bottomRect.centerY()-cardRect.height();
        for(int i=0;i<count1;i++){
            canvas.drawRect(bar1X,bar1Top-cardH1/2, bar1X+bar1W,bar1Top+cardH1/2, shapePaints[2]);
            bar1X+=cardRotate*barWidth+barWidth-1;
        }
        float bar2X=bottomRect.left;
        float bar2W=cardRect.width()/5;
        float bar2Top=bottomRect.centerY()-cardRect.height();
        // Pivot lies well outside the card, two card widths to its right, so even the small angles
        // shift the later bars visibly.
        PointF pivot=new PointF(cardRect.right+cardRect.width()*2,cardRect.top+bottomRect.height()+cardRect.width());
        for(int i=0;i<count2;i++){
            // save/restore keeps each bar's rotation from adding onto the next bar.
            canvas.save();
            canvas.rotate(alpha3*i/5,pivot.x,pivot.y);
            canvas.drawRect(bar2X,bar2Top-cardH2/2, bar2X+bar2W+2,bar2Top+cardH2/2, shapePaints[1]);
            canvas.restore();
            bar2X+=cardRotate*bar2W+bar2W-1;
        }
        float bar3X=bottomRect.left-1;
        float bar3W=bottomRect.width()/5;
        // Row 3 is centred on the lower block and moves with cardSlide.
        float bar3Top=bottomRect.centerY()+cardSlide;
        PointF bar3Pivot=new PointF(bottomRect.right+bottomRect.width()*2,bottomRect.bottom+bottomRect.width());
        for(int i=0;i<count3;i++){
            canvas.save();
            canvas.rotate(alpha2*i/5,bar3Pivot.x,bar3Pivot.y);
            canvas.drawRect(bar3X,bar3Top-cardH3/2, bar3X+bar3W+2,bar3Top+cardH3/2, shapePaints[0]);
            canvas.restore();
            bar3X+=cardRotate*bar3W+bar3W-1;
        }

        canvas.save();
        // Clipping to the upper block hides the title while cardSlide holds it above the block.
        canvas.clipRect(cardRect);
        TextLayer layer=textLayers[0];
        // The 25 matches the line gap used when measuring the title in notifyChanged.
        drawLines(canvas,layer,'\n',titleBounds.left,titleBounds.centerY()+cardSlide,25);
        canvas.restore();

        canvas.save();
        // Clip is the lower block moved by cardSlide, so subH slides the subtitle within a window
        // that itself moves with the card.
        canvas.clipRect(bottomRect.left, bottomRect.top+cardSlide, bottomRect.right, bottomRect.bottom+cardSlide);
        TextLayer layer2=textLayers[1];
        drawLines(canvas,layer2,'\n', subtitleBounds.left, subtitleBounds.centerY()+cardSlide+subH,25);
        canvas.restore();

        float path1= lineAnim.valueAt(currentFrame);
        float path2= lineAnim2.valueAt(currentFrame);
        // getSegment appends to linePath, so it is reset every frame; passing true starts the
        // slice with its own moveTo.
        linePath.reset();
        linePath.lineTo(0,0);
        // Distances run from the top-right corner down the right edge; with pathLength 4000,
        // values 0.25 and 0.75 draw from 1000 to 3000.
        pathMeasure.getSegment(pathLength*path1,pathLength*path2,linePath,true);
        canvas.drawPath(linePath, shapePaints[3]);
    }

    @Override
    public int getTotalFrame() {
        return 232;
    }

    @Override
    public void notifyChanged() {
        int w=getWidth();
        int h= getHeight();
        // Scratch paint copied from each layer's fill paint in turn, so the widths and heights use
        // that layer's text settings.
        Paint paint=new Paint();
        paint.set(textLayers[0].fillPaint);
        float  titleH=25;
        titleWidth= TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[0].text,'\n'),paint);
        titleHeight=measureSplit(textLayers[0].text,'\n',titleH,paint,true);
        paint.set(textLayers[1].fillPaint);
        this.subtitleWidth= TextAnimView.maxLineWidth(TextAnimView.splitText(textLayers[1].text,'\n'),paint);
        this.subtitleHeight=measureSplit(textLayers[1].text,'\n',titleH,paint,true);

        // With titleH 25 the card height is titleHeight+65 for the upper block plus
        // subtitleHeight+130 for the lower; the width is the wider text plus 65 of padding plus
        // 240.
        float cardC=(titleHeight+titleH*2.6f)+(subtitleHeight+titleH*5.2f);
        float cardW=Math.max(titleWidth+titleH*2.6f+240,subtitleWidth+titleH*2.6f+240);

        // The outline is 100px larger than the card in each dimension, 50px on each side, around
        // the same centre.
        float pathC=cardC+100;
        float pathW=cardW+100;

        RectF cardRect1= cardRect;
        RectF bottomRect1= bottomRect;

        // Both blocks start at the card's left edge; the upper hangs from the top, the lower
        // stands on the bottom, and each is as wide as its own text plus 305 (a title 800 wide
        // gives 1105).
        cardRect1.set(center.x-cardW/2, center.y-cardC/2, center.x-cardW/2+(titleWidth+titleH*2.6f+240), center.y-cardC/2+(titleHeight+titleH*2.6f));
        bottomRect1.set(center.x-cardW/2, center.y+cardC/2-(subtitleHeight+titleH*5.2f), center.x-cardW/2+(subtitleWidth+titleH*2.6f+240), center.y+cardC/2);

        Path path=new Path();

        path.reset();
        // Outline runs from the top-right corner down the right edge, across the bottom, up the
        // left and back along the top; setPath with true measures it as a closed contour.
        path.moveTo(center.x+pathW/2,center.y-pathC/2);
        path.lineTo(center.x+pathW/2,center.y+pathC/2);
        path.lineTo(center.x-pathW/2,center.y+pathC/2);
        path.lineTo(center.x-pathW/2,center.y-pathC/2);
        path.lineTo(center.x+pathW/2,center.y-pathC/2);

        pathMeasure.setPath(path, true);
        pathLength=pathMeasure.getLength();


        // Text is inset 65 from the left in both blocks; the title sits 32.5 below its block's
        // top, the subtitle 65 below its block's top.
        titleBounds.set(cardRect.left+titleH*2.6f,cardRect.top+titleH*1.3f,cardRect.left+titleH*2.6f+titleWidth,cardRect.top+titleH*1.3f+titleHeight);
        subtitleBounds.set(bottomRect.left+titleH*2.6f,bottomRect.top+titleH*2.6f,bottomRect.left+titleH*2.6f+subtitleWidth,bottomRect.top+titleH*2.6f+subtitleHeight);
        // A 1000-wide outline becomes 1100 wide after the 5% growth on each side.
        fitRect.set(center.x-pathW/2, center.y-pathC/2, center.x+pathW/2, center.y+pathC/2);
        fitRect.inset(-fitRect.width()*0.05f,-fitRect.height()*0.05f);
    };
}
