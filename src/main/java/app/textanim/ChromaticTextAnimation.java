/*
 * Draws each non-empty text line as red, green and blue copies shifted diagonally, then once more
 * filled with a scrolling striped bitmap shader, giving a split-channel look. onLayoutReady
 * collects the lines and builds the shader. onDraw reads the local time, scrolls the shader,
 * rotates which offset each colour gets every 60 ms, and briefly skews the text. onDraw iterates
 * the line list, so onLayoutReady must have run before the first draw.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;

public class ChromaticTextAnimation extends TextAnimView {
	public List<TextLine> lines;
	public BitmapShader shader;
	public Bitmap shaderBitmap;

	public ChromaticTextAnimation(Context context) {
		super(context);
		textLayers = new TextLayer[]{new TextLayer(0f/160f)};
		textLayers[0].text = "Double\nTap to\nAdd Text";
		layoutText();
	}

	@Override
	public void onLayoutReady(StaticLayout layout) {
		lines = new ArrayList<>();
		for(int i=0;i<layout.getLineCount();i++){
			if(layout.getLineStart(i) == layout.getLineEnd(i))//注意，忽略空行
				continue;
			lines.add(new TextLine(layout, i,contentOrigin));
		}

		initShader();
	}

	public Matrix m = new Matrix();
	public Matrix mm = new Matrix();
	/**
	 * Sets the shared fill colour, then draws the line shifted by the offset theLineId picks: 0
	 * means no shift and 1 to 4 are the four diagonal corners k pixels away. Any other id also
	 * draws unshifted. save/restore keeps the shift from carrying into the next channel.
	 */
	public void drawChannel(Canvas canvas,int color,long theLineId,TextLine line){
		textLayers[0].fillPaint.setColor(color);
		float k = 4f;
		long id = theLineId;
		float offsetX=0,offsetY=0;
		if(id == 0){
			offsetX = 0;
			offsetY = 0;
		}else if(id==1){
			offsetX = -k;
			offsetY = k;
		}else if(id==2){
			offsetX = -k;
			offsetY = -k;
		}else if(id==3){
			offsetX = k;
			offsetY = k;
		}else if(id==4){
			offsetX = k;
			offsetY = -k;
		}
		canvas.save();
		canvas.translate(offsetX,offsetY);
		drawTextWithStroke(canvas,line.text.toString(),
				line.charX[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
		canvas.restore();
	}

	public final void initShader(){
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		// An existing bitmap is reused as it is, so its width stays whatever getWidth() was when
		// it was created. Math.max keeps the width at least 1, since getWidth() is 0 before
		// layout.
		if(shaderBitmap == null || shaderBitmap.isRecycled()) {
			shaderBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), 300, Bitmap.Config.ARGB_8888);
		}
		Canvas bmpCanvas = new Canvas(shaderBitmap);
		bmpCanvas.drawColor(0xffffffff);
		p.setColor(0xff000000);
		// Paints a black strip over rows 1 to 3 on a white bitmap. REPEAT tiling then repeats it
		// as horizontal stripes every 300 px.
		bmpCanvas.drawRect(0,1,Math.max(getWidth(),1),4,p);
		shader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long currentTime = getNewVersionLocalTime();
		// Translating the shader by the time in ms moves the stripes down one pixel per ms,
		// wrapping every 300 ms.
		mm.setTranslate(0,currentTime);
		if(shader == null)
			initShader();
		shader.setLocalMatrix(mm);
		for (TextLine line : lines) {
			//每60毫秒轮换一次各颜色通道的偏移
			long ll = (currentTime/60)%5;
			// Skew applies only inside the 1500–1550 and 1550–1600 ms windows; exactly 1550 gets
			// none. m is reset after each line, so the skew never carries over.
			if(currentTime>1500 && currentTime<1550)
				m.setSkew(-0.2f,0);
			if(currentTime>1550 && currentTime<1600)
				m.setSkew(0.2f,0);
			canvas.save();
			canvas.concat(m);
			drawChannel(canvas,-0x10000,ll,line);//red,
			drawChannel(canvas,-0xff0100,((ll+1)%5),line);//green
			drawChannel(canvas,-0xffff01,((ll+2)%5),line);//blue
			textLayers[0].fillPaint.setShader(shader);
			drawTextWithStroke(canvas,line.text.toString(),
					line.charX[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
			// The shader is cleared because drawChannel fills the same paint with a flat colour
			// for the next line.
			textLayers[0].fillPaint.setShader(null);
			m.reset();
			canvas.restore();
		}
	}

	@Override
	public int getTotalFrame(){
		return 240;
	}
}
