/*
 * Marker-derived contract for reading and writing an integer index value.
 */
package app.animation2;

public interface Indexable extends AnimMarker {
    void setIndex(int index);

    int getIndex();
}
