package gl;

/**
 * 渲染目标，画布
 */
public interface RenderTarget {
    /**
     * 绑定渲染目标
     */
    void bind2();

    /**
     * 结束对渲染目标的绘制（解绑或交换缓冲）
     */
    void swapBuffers();

    /**
     * @return target width
     */
    int getWidth();

    /**
     * @return target height
     */
    int getHeight();

}
