/*
 * Converts sizes and reads screen metrics through the application context held in
 * MyApplication.context, which must already be set before any method here is called; also finds
 * the widest line of a laid-out text.
 */
package app.util;

import android.content.Context;
import android.graphics.Point;
import android.text.StaticLayout;
import android.view.WindowManager;

import com.prinevio.videoeditor.MyApplication;

public class DisplayUtils {

    public static int value;

    /**
     * dp 转 px
     * @param dpValue dp值
     * @return pix
     */
    public static int dpToPx(float dpValue) {
        final float scale = MyApplication.context.getResources().getDisplayMetrics().density;
        // The cast truncates rather than rounds: 10 dp at density 2.75 gives 27.5, which becomes
        // 27 px.
        return (int) (dpValue * scale);
    }


    /**
     * 获取StaticLayout最大单行宽度
     * @param staticLayout 静态文本布局
     * @return 布局宽度
     */
    public static float getMaxLineWidth(StaticLayout staticLayout){
        // Scans every line and keeps the largest width; a layout with no lines returns 0.
        int lineCount = staticLayout.getLineCount();
        float maxWidth = 0;
        for(int i = 0; i < lineCount; i++){
            if(staticLayout.getLineWidth(i) > maxWidth){
                maxWidth = staticLayout.getLineWidth(i);
            }
        }
        return maxWidth;
    }

    //获得屏幕宽度
    public static int getScreenWidth() {
        return MyApplication.context.getResources().getDisplayMetrics().widthPixels;
    }

    //获得屏幕高度
    public static int getScreenHeight() {
        Point point = new Point();
        WindowManager manager = (WindowManager) MyApplication.context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize reports the full display size, including areas used by system bars.
        manager.getDefaultDisplay().getRealSize( point );   // 底部导航栏弹出时，高度不变
        return point.y;
    }
}
