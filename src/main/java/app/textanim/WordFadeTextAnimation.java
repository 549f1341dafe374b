/*
 * Makes each word rise into place from below its line, word by word and line by line, then fades
 * the whole text out. onLayoutReady builds one WordLine per non-empty line, with word start times
 * and x positions. onDraw either draws rising words inside a per-line clip or, during the last 600
 * ms of defaultDuration, draws every word in place at falling alpha.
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

//逐词从下方弹入的文字动画
public class WordFadeTextAnimation extends TextAnimView {
	public static class WordLine extends TextLine{
		public long startTime;
		public String[] words;
		public long[] wordTimes;
		public float[] wordX;//单词左侧x坐标
		/**
		 * startTime uses the layout line number, counting skipped empty lines, at 200 ms per line,
		 * and words start 100 ms apart. The charX index advances by the word length plus one for
		 * the space. Example: "Tap to" places its words at charX[0] and charX[4]. Consecutive
		 * spaces produce empty words.
		 */
		public WordLine(Layout lout, int lineNum,PointF center) {
			super(lout, lineNum,center);
			this.startTime = lineNum*200;
			words = text.toString().split(" ");
			wordTimes = new long[words.length];
			wordX = new float[words.length];
			int wordIndex=0;
			for(int i=0;i<words.length;i++){
				wordTimes[i] = startTime+100*i;
				wordX[i] = charX[wordIndex];
				wordIndex += words[i].length()+1;
			}
		}
	}

	public List<WordLine> lines;
	public long endTime;

	public WordFadeTextAnimation(Context context) {
		super(context);
		textLayers = new TextLayer[]{new TextLayer(0f/160f)};
		textLayers[0].text = "Double\nTap to\nAdd Text";
		textLayers[0].fillPaint.setColor(0xffffffff);
		layoutText();
	}

	@Override
	public void onLayoutReady(StaticLayout layout) {
		lines = new ArrayList<>();
		for(int i=0;i<layout.getLineCount();i++){
			if(layout.getLineStart(i) == layout.getLineEnd(i))//注意，忽略空行
				continue;
			WordLine line = new WordLine(layout,i,contentOrigin);
			if(line.words.length>0) {
				lines.add(line);
				// A word's rise takes 680 ms, so endTime records when the last word of the latest
				// line settles.
				long lastWordEnd = line.wordTimes[line.words.length-1]+680;
				if(endTime < lastWordEnd)
					endTime = lastWordEnd;
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long currentTime = getNewVersionLocalTime();
		// Alpha is reset every frame so the fade from the end of a previous loop does not carry
		// over.
		textLayers[0].setAlpha(255);
		if(currentTime>defaultDuration-600){//最后600毫秒，整体透明
			long gap = currentTime-defaultDuration+600;
			// Example: 300 ms into the last 600 ms, progress is 0.5 and alpha is 127.
			float progress = 1f*gap/600;
			textLayers[0].setAlpha((int)(255*(1-progress)));
			for(WordLine line : lines){
				for(int i=0;i<line.words.length;i++){
					drawTextWithStroke(canvas,line.words[i],
							line.wordX[i], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
				}
			}
		}else{
			//对每行设置一个clip
			for (WordLine line : lines) {
				canvas.save();
				// The clip's lower edge at line.bottom hides a word while it is still below its
				// line. The upper edge is one line height above line.top.
				canvas.clipRect(center.x-getAnimateMaxWidth(),line.top*2-line.bottom,center.x+getAnimateMaxWidth()*2,line.bottom);
				for(int i=0;i<line.words.length;i++){
					long wordT = line.wordTimes[i];
					if(currentTime<wordT)
						continue;
					// Progress is clamped to 1 after 680 ms, eased, and inverted, so it is 1 when
					// the word starts and 0 once it has settled. It is then passed with the line's
					// bottom, top and baseline to get the word's y.
					float progress = (float)(currentTime-wordT)*1f/680;
					progress = progress>1?1:progress;
					progress = 1-easeOutBack(progress);
					float wordY = androidx.appcompat.graphics.drawable.a_2.addScaledDiff(line.bottom, line.top, progress, line.baseline);
					drawTextWithStroke(canvas,line.words[i],
							line.wordX[i], wordY, textLayers[0].fillPaint, textLayers[0].strokePaint);
				}
				canvas.restore();
			}
		}
	}

	@Override
	public int getTotalFrame(){
		return 240;
	}
}
