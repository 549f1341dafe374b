/*
 * Filter group that passes setTime to each chain member implementing TimedFilter.
 * setInitialFilters and setTerminalFilter only delegate to the group's ordered-filter and
 * output-filter setters.
 */
package filter;

import java.util.List;

public class TimedFilterGroup<T extends Filter> extends GlFilterGroup implements TimedFilter {
    /**
     * Same list object as filterChain, not a copy.
     */
    public final List filters = filterChain;

    public void setInitialFilters(Filter... filters) {
        setOrderedFilters(filters);
    }

    public void setTerminalFilter(Filter filter) {
        setOutputFilter(filter);
    }

    @Override
    public void setTime(final float time) {
        for (Filter filter:(List<Filter>) filterChain) {
            if(filter instanceof TimedFilter){
                ((TimedFilter)filter).setTime(time);
            }
        }
    }
}
