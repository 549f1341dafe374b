/*
 * Runs a list of app.effect.Filter stages as one filter. linkFilters sets order indexes, makes the
 * last stage the group's output and points each stage's output at input 0 of the next. setTime
 * sends one time value to every stage.
 */
package app.effect;

import java.util.List;

import filter.GlFilterGroup;

public class FilterGroup<T extends Filter> extends GlFilterGroup implements Filter {
    public final void linkFilters() {
        setOrderIndexes(0);
        int size = this.filterChain.size();
        // An empty chain gives an outputIndex of -1 and no links.
        this.outputIndex = size - 1;
        // Chain each filter's output into the next one
        for (int i = 0; i < size; i++) {
            filter.Filter filter = (filter.Filter) this.filterChain.get(i);
            filter.release();
            if (i < this.outputIndex) {
                filter.addTarget((filter.Filter) this.filterChain.get(i + 1), 0);
            }
        }
    }

    @Override
    public void renderTexture(int textureId) {
        onOutputSizeChanged(0, textureId);
        onDraw();
    }

    @Override
    public void setTime(float time) {
        // The cast requires every chain member to be an app.effect.Filter; a plain filter.Filter
        // member would raise ClassCastException here.
        for (Filter filter : (List<Filter>) filterChain) {
            filter.setTime(time);
        }
    }
}
