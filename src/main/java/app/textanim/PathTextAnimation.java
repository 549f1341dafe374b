/*
 * Animates a white outline "snake" that runs around the text box and then slides the text lines
 * in. The snake enters from the right edge along the bottom of the box, climbs its left side and
 * runs along the top. A thinner, shorter second snake traces a slightly larger box. Once the
 * outline is nearly done, lines slide in from the left one at a time, bottom line first.
 * onLayoutReady derives the box, the snake lengths, the distances and defaultDuration from the
 * layout; drawFrame turns a time into a picture; onDraw plays it forward and then backward.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;

public class PathTextAnimation extends TextAnimView {
	public Paint pathPaint;
	//展开、收起动画根据路径画
	public Path path = new Path();
	//另一条略大一点的path2，用于描边
	public Path path2 = new Path();

	@Override
	public float getAnimateMaxHeight() {
		return Math.abs(getFitRect().bottom-getFitRect().top);
	}

	@Override
	public float getAnimateMaxWidth() {
		return Math.abs(getFitRect().right-getFitRect().left);
	}

	/**
	 * The fit box is the text box grown by 15 px on the left, top and bottom but not on the right.
	 * Its fields stay zero until onLayoutReady runs.
	 */
	@Override
	public RectF getFitRect() {
		return new RectF(fitLeft,fitTop,fitRight,fitBottom);
	}

	public float midThreshold;
	public float lineLength;
	public float totalDistance;
	public float leftX,rightX,topY,bottomY;//文本框路径坐标
	public float fitLeft,fitRight,fitTop,fitBottom;//选中框路径坐标
	public float path2Distance;

	public StaticLayout layout;

	/**
	 * A line that starts its slide startDelay ms after the first line; delays step by 200 ms from
	 * the bottom line upward.
	 */
	public static class LinePath extends TextLine{//随着动画逐行显示
		public LinePath(Layout layout, int lineNum,PointF center, long startDelay) {
			super(layout, lineNum,center);
			this.startDelay = startDelay;

			float endX = charX[charX.length-1];
			float endY = charY[charX.length-1];
			float startX = charX[0];
		}

		public long startDelay;
	}
	public List<LinePath> lines;

	public PathTextAnimation(Context context) {
		super(context);

		shapePaints = new Paint[]{new Paint()};
		shapePaints[0].setStyle(Paint.Style.STROKE);
		shapePaints[0].setStrokeWidth(8f);
		shapePaints[0].setColor(0xffffffff);

		pathPaint = new Paint(shapePaints[0]);
		pathPaint.setStrokeWidth(2f);

		textLayers = new TextLayer[]{new TextLayer(0f/160f)};
		textLayers[0].text = "Double\nTap to\nAdd Text";
		layoutText();
	}

	@Override
	public void onLayoutReady(StaticLayout layout) {
		this.layout = layout;
		lines = new ArrayList<>();
		int k = 0;
		// k counts the non-empty lines added so far. The bottom line gets delay 0, the next one
		// 200, and so on, and the final k feeds defaultDuration.
		for(int i=layout.getLineCount()-1;i>=0;--i){//最下面一行先动画
			if(layout.getLineStart(i) == layout.getLineEnd(i))//忽略空行
				continue;
			lines.add(new LinePath(layout, i,contentOrigin,200l *k));//逐行显示，间隔0.2s
			k++;
		}
		// lineLength is the length of the main snake and midThreshold the shorter length of the
		// second. Example, width 600 and height 300: 900 and 400+100=500, using integer division.
		lineLength = (float)(layout.getWidth()+layout.getHeight());
		midThreshold = (float)(layout.getWidth()/3*2+layout.getHeight()/3);
		leftX = (contentWidth -layout.getWidth())/2f;
		// topY sits 8 px above the centred top, so the box is the layout height plus 8. The
		// divisions here are integer divisions.
		topY = (getHeight()-layout.getHeight())/2-8;
		rightX = (contentWidth-layout.getWidth())/2f+layout.getWidth();
		bottomY = (getHeight()-layout.getHeight())/2+layout.getHeight();
		int delta = 15 ;
		fitLeft = leftX -delta;
		fitTop = topY -delta;
		fitRight = rightX;
		fitBottom = bottomY+delta;
		// totalDistance adds the bottom run from the view's right edge to leftX, the left side and
		// the top edge. Example, view width 1000, leftX 200, layout 600×300: 800+308+600=1708.
		totalDistance = getWidth()-leftX+bottomY-topY+rightX-leftX;
		// path2 travels only two thirds of the way along its top edge.
		path2Distance = getWidth()-fitLeft+fitBottom-fitTop+(fitRight-fitLeft)/3*2;
		// The duration is doubled because onDraw plays the animation forward and then backward. It
		// also adds the per-line delays and 1000 ms for the line slides.
		defaultDuration = (long)(totalDistance+200l*k + 1000f) * 2;//添加默认持续时间
	}

	public final void drawFrame(long frameTime, Canvas canvas) {
		path.reset();
		path2.reset();
		// s is the eased distance travelled so far, checked against the segment bounds below.
		long s = (long)(frameTime*easeInPow(frameTime/totalDistance,0.55f));
		// Phase 1: the snake grows leftward from the right edge until it is lineLength long.
		if(s <= lineLength){
			path.moveTo(getWidth(), bottomY);
			path.lineTo(getWidth()-s, bottomY);
			canvas.drawPath(path, shapePaints[0]);
		}else if(s<=getWidth()-leftX){
			path.moveTo(getWidth()-s, bottomY);
			path.lineTo((getWidth()-s)+lineLength, bottomY);
			canvas.drawPath(path, shapePaints[0]);
		}else if(s<=getWidth()-leftX+layout.getHeight()){
			path.moveTo(leftX, bottomY-(s-(getWidth()-leftX)));
			path.lineTo(leftX, bottomY);
			path.lineTo(leftX + lineLength-(s-(getWidth()-leftX)), bottomY);
			canvas.drawPath(path, shapePaints[0]);
		}else if(s<=totalDistance){
			path.moveTo((leftX)+(s-(getWidth()-leftX+layout.getHeight())), topY);
			path.lineTo(leftX, topY);
			if(layout.getHeight()>lineLength-(s-(getWidth()-leftX+layout.getHeight()))){//底部没动画完
				float dis = lineLength-(s-(getWidth()-leftX+layout.getHeight()));
				path.lineTo(leftX, topY+dis);
			}else{//底部动画完毕
				path.lineTo(leftX,bottomY);
				path.lineTo(leftX+(lineLength-(s-(getWidth()-leftX+layout.getHeight())))-layout.getHeight(),bottomY);
			}
			canvas.drawPath(path, shapePaints[0]);
		}else{
			float dis = rightX-leftX;
			path.moveTo(rightX, topY);
			path.lineTo(leftX, topY);
			if(layout.getHeight()>lineLength-dis){//底部没动画完
				path.lineTo(leftX,topY+lineLength-dis);
			}else{//底部动画完毕
				path.lineTo(leftX,bottomY);
				path.lineTo(leftX+(lineLength-dis)-layout.getHeight(),bottomY);
			}
			canvas.drawPath(path, shapePaints[0]);
		}


		//画path2
		long sp2 = (long)(frameTime*easeInPow(frameTime/path2Distance,0.55f));
		// Copying the main paint each frame before thinning it makes colour changes on
		// shapePaints[0] apply here too.
		pathPaint.set(shapePaints[0]);
		pathPaint.setStrokeWidth(2f);
		// The same five phases as path, run on the fit box with the shorter midThreshold.
		if(sp2 <= midThreshold){//右下角开始的第一段
			path2.moveTo(getWidth(), fitBottom);
			path2.lineTo(getWidth()-sp2, fitBottom);
			canvas.drawPath(path2, pathPaint);
		}else if(sp2<=getWidth()-fitLeft){//第二段底边
			path2.moveTo(getWidth()-sp2, fitBottom);
			path2.lineTo((getWidth()-sp2)+midThreshold, fitBottom);
			canvas.drawPath(path2, pathPaint);
		}else if(sp2<=getWidth()-fitLeft+layout.getHeight()){//第三段底边
			path2.moveTo(fitLeft, fitBottom-(sp2-(getWidth()-fitLeft)));
			path2.lineTo(fitLeft, fitBottom);
			path2.lineTo(fitLeft + midThreshold-(sp2-(getWidth()-fitLeft)), fitBottom);
			canvas.drawPath(path2, pathPaint);
		}else if(sp2<=path2Distance){
			path2.moveTo((fitLeft)+(sp2-(getWidth()-fitLeft+layout.getHeight())), fitTop);
			path2.lineTo(fitLeft, fitTop);
			if(layout.getHeight()>midThreshold-(sp2-(getWidth()-fitLeft+layout.getHeight()))){//底部没动画完
				float dis = midThreshold -(sp2-(getWidth()-fitLeft+layout.getHeight()));
				path2.lineTo(fitLeft, fitTop+dis);
			}else{//底部动画完毕
				path2.lineTo(fitLeft,fitBottom);
				path2.lineTo(fitLeft+(midThreshold -(sp2-(getWidth()-fitLeft+layout.getHeight())))-layout.getHeight(),fitBottom);
			}
			canvas.drawPath(path2, pathPaint);
		}else{
			// The head stops two thirds of the way along the top edge, matching path2Distance.
			float dis = (fitRight-fitLeft)/3f*2f;
			path2.moveTo(fitLeft+dis, fitTop);
			path2.lineTo(fitLeft, fitTop);
			if(layout.getHeight()>midThreshold -dis){//底部没动画完
				path2.lineTo(fitLeft,fitTop+midThreshold -dis);
			}else{//底部动画完毕
				path2.lineTo(fitLeft,fitBottom);
				path2.lineTo(fitLeft+(midThreshold -dis)-layout.getHeight(),fitBottom);
			}
			canvas.drawPath(path2, pathPaint);
		}

		for(LinePath line : lines){
			// Each line waits until 400 ms before the main snake's distance runs out, plus its own
			// delay.
			if(frameTime<line.startDelay+totalDistance-400)
				continue;
			if(frameTime<line.startDelay+1200+totalDistance-400){
				canvas.save();
				// The clip to the line's own row band keeps the sliding text out of its
				// neighbours.
				canvas.clipRect(leftX,line.top,leftX+contentRect.width(),line.bottom);
				// With p as the fraction of the 1200 ms slide, curX =
				// leftX-(1-p)(W+charX0)+(charX0-leftX)p. At p=0 the line sits a view width plus
				// charX0 left of leftX. At p=1 it lands on charX0, the resting position the else
				// branch draws.
				float startX = leftX-(1f-((frameTime-line.startDelay-totalDistance+400)/1200f))*(getWidth()+line.charX[0]);
				float destX = leftX;
				float curX = startX+(line.charX[0]-destX)*(frameTime-line.startDelay-totalDistance+400)/1200f;
				drawTextWithStroke(canvas,line.text.toString(),
						curX, line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
				canvas.restore();
			}else{
				drawTextWithStroke(canvas,line.text.toString(),
						line.charX[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Time runs 1.5 times faster, and the peak is defaultDuration/2*1.5, with long division
		// first. Example, defaultDuration 6000: the peak is 4500. At local time 4000 the scaled
		// time is 6000, which mirrors to frame 3000.
		long currentTime = (long)(getNewVersionLocalTime()*1.5);
		if(currentTime <= defaultDuration/2*1.5)
			drawFrame(currentTime,canvas);
		else
			drawFrame((long)(defaultDuration/2*1.5
					- (currentTime - defaultDuration/2*1.5)),canvas);
	}

	@Override
	public int getTotalFrame(){
		return 240;
	}
}
