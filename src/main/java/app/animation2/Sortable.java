/*
 * Marker-derived contract for reading and writing an integer order value.
 */
package app.animation2;

public interface Sortable extends AnimMarker {
    void setOrder(int order);

    int getOrder();
}
