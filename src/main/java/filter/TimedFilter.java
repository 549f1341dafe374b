/*
 * Filter that also takes a float time value through setTime.
 */
package filter;

public interface TimedFilter extends Filter{
    void setTime(float time);
}
