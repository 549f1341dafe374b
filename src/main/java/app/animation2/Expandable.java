/*
 * Marker-derived contract for reading and writing a boolean expanded state.
 */
package app.animation2;

public interface Expandable extends AnimMarker {
    void setExpanded(boolean expanded);

    boolean isExpanded();
}
