package util.priority;

/**
 * 优先级支持
 */
public interface Prioritized {
    /**
     * 获得优先级
     *
     * @return 优先级
     */
    int priority();
}
