/*
 * Reveals the text one character at a time in a random order, and later removes it in that same
 * order, while a sparkle transform moves and scales the canvas. onLayoutReady builds a shared pool
 * of slot ranks, and each line draws its characters' appear times from that pool. It then derives
 * maxEnd from the latest appear time and schedules sparkle start times before it. onDraw splits
 * into an entry phase and an exit phase, the exit lasting the final 1100 ms of defaultDuration.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;

public class RandomCharTextAnimation extends TextAnimView {
	/**
	 * For each character, a rank is taken out of the shared pool and becomes a time in [rank-0.5,
	 * rank+0.5)×charDelay. Example, charDelay 100 and rank 3: 250 to 350 ms. Rank 0 can give a
	 * negative time, so that character shows at once. endTime keeps the largest time.
	 */
	public static class CharTiming extends TextLine{
		public long[] charTimes;

		public CharTiming(Layout l,int index,PointF center,List<Integer> usedRandomIndex,long charDelay) {
			super(l, index,center);
			charTimes = new long[text.length()];
			for(int i=0;i<text.length();){
				// The pool must hold at least as many entries as there are characters to time. On
				// an empty list the index is 0 and remove throws IndexOutOfBoundsException.
				int usedIndex = (int)(Math.random()*usedRandomIndex.size());
				int rand = usedRandomIndex.remove(usedIndex);
				charTimes[i] = (long)((Math.random()+rand-0.5)*charDelay);
				i++;
				if(charTimes[i-1] > endTime)
					endTime = charTimes[i-1];
			}
		}

		public long endTime;
	}

	public static class Sparkle{
		public float offsetX,offsetY;
		public float sparkleScale;//放大倍数

		public Sparkle(long startTime) {
			this.startTime = startTime;
			sparkleScale = (float)(0.3f + Math.random()*0.6f);//0.3--0.9倍
			offsetX = (float)(0.1f + Math.random()*0.8f);//文字的出现的随机位置0.1--0.9
			offsetY = (float)(0.1f + Math.random()*0.8f);
		}

		public long startTime;
	}

	public List<CharTiming> lines;
	public List<Sparkle> sparkles;
	public long charDelay;
	public long maxEnd;

	public RandomCharTextAnimation(Context context) {
		super(context);
		textLayers = new TextLayer[]{new TextLayer(0f/160f)};
		textLayers[0].text = "Double\nTap to\nAdd Text";
		layoutText();
	}

	@Override
	public void onLayoutReady(StaticLayout layout) {
		List<Integer> usedRandomIndex = new ArrayList<>();
		// The first two thirds of the indices enter the pool once each; the rest are random
		// duplicates of them. Example, length 9: totalChars is 6, so the pool holds 0–5 plus three
		// random picks from 0–5, and some ranks are shared.
		int totalChars = textLayers[0].text.length()*2/3;
		for(int i=0;i<textLayers[0].text.length();i++){
			if(i<totalChars){
				usedRandomIndex.add(i);
			}else{
				usedRandomIndex.add((int)(Math.random()*totalChars));
			}
		}
		// The reveal is spread over defaultDuration minus 2500 ms, with at most 100 ms per rank.
		// The zero check prevents division by zero on empty text.
		charDelay = Math.min((defaultDuration-2500)/(totalChars==0?1:totalChars),100);

		lines = new ArrayList<>();
		maxEnd = 0;
		for(int i=0;i<layout.getLineCount();i++){
			if(layout.getLineStart(i) == layout.getLineEnd(i))//注意，忽略空行
				continue;
			CharTiming line = new CharTiming(layout, i,contentOrigin,usedRandomIndex,charDelay);
			lines.add(line);
			if(line.endTime>maxEnd)
				maxEnd = line.endTime;
		}

		//初始化激活帧时间
		sparkles = new ArrayList<>();
		// Sparkles start 100 to 480 ms apart, and none starts within 500 ms of maxEnd.
		long nextSparkle = (long)(100+(380*Math.random()));
		while(nextSparkle<maxEnd-500){
			sparkles.add(new Sparkle(nextSparkle));
			nextSparkle+=(long)(100+(380*Math.random()));
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//绘制逻辑与特效
		long currentTime  = getNewVersionLocalTime();
		if(currentTime <= defaultDuration-1100) {
			// Takes the first sparkle whose start is still ahead, applies its translate and scale,
			// and stops. These calls have no save/restore, so the transform also moves the text
			// drawn below.
			for (Sparkle sparkle : sparkles) {
				if(currentTime>=sparkle.startTime)
					continue;
				canvas.translate(sparkle.offsetX * contentWidth - contentWidth / 2f * sparkle.sparkleScale,
						getHeight() * sparkle.offsetY - center.y * sparkle.sparkleScale);
				canvas.scale(sparkle.sparkleScale, sparkle.sparkleScale);
				break;
			}
			//绘制文字
			for (CharTiming line : lines) {
				for (int i = 0; i < line.text.length(); i++) {
					if(currentTime < line.charTimes[i])
						continue;
					drawTextWithStroke(canvas,String.valueOf(line.text.charAt(i)),
							line.charX[i], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
				}
			}
		}else{
			// In the exit phase, 1000 ms of real time maps onto maxEnd. Example: with maxEnd 2000,
			// 250 ms into the exit gives 500.
			long animExitTime = (long)((currentTime-(defaultDuration-1100) )/1000f*maxEnd);
			if(animExitTime>500){
				for (Sparkle sparkle : sparkles) {
					if(animExitTime-500>=sparkle.startTime)
						continue;
					canvas.translate(sparkle.offsetX * contentWidth - contentWidth / 2f * sparkle.sparkleScale,
							getHeight() * sparkle.offsetY - center.y * sparkle.sparkleScale);
					canvas.scale(sparkle.sparkleScale, sparkle.sparkleScale);
					break;
				}
			}

			//绘制文字
			for (CharTiming line : lines) {
				for (int i = 0; i < line.text.length(); i++) {
					// A character vanishes once the exit time passes its appear time plus
					// charDelay, so characters leave in the order they arrived.
					if(animExitTime>line.charTimes[i]+charDelay)
						continue;
					drawTextWithStroke(canvas,String.valueOf(line.text.charAt(i)),
							line.charX[i], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
				}
			}
		}
	}

	@Override
	public int getTotalFrame(){
		return 240;
	}
}
