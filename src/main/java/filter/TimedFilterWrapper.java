/*
 * ToggleFilter that forwards setTime only when the wrapped filter implements TimedFilter;
 * otherwise the time is dropped.
 */
package filter;

public class TimedFilterWrapper extends ToggleFilter implements TimedFilter {
    public TimedFilterWrapper(final TwoInputFilter filter, String fragmentShader) {
        super(filter,fragmentShader,0);
    }

    @Override
    public void setTime(final float time) {
        if(this.filter instanceof TimedFilter){
            ((TimedFilter) this.filter).setTime(time);
        }
    }

}
