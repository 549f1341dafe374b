/*
 * Marker-derived contract for reading and writing a boolean checked state.
 */
package app.animation2;

public interface Checkable extends AnimMarker {
    void setChecked(boolean checked);

    boolean isChecked();
}
