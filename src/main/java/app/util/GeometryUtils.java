package app.util;

public class GeometryUtils {
    /**
     * 计算平面上两点的距离
     * @param x1 点1x坐标
     * @param y1 点1y坐标
     * @param x2 点2x坐标
     * @param y2 点2y坐标
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        // Computed in double and narrowed to float; (0,0) to (3,4) gives 5.
        float distance = (float) Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
        return distance;
    }
}
