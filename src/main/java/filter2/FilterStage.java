package filter2;

/**
 * A built colour-filter stage (FilterRenderer) that FilterEffect2 and FilterLayer keep per filter
 * name and free with release.
 */
public interface FilterStage {
    void release();
}
