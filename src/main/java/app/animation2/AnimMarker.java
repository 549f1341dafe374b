package app.animation2;

/**
 * Marks an item animator whose parameters (spin count, scale type, fade, shake) can be read and
 * set through Sortable, Indexable, Checkable and Expandable.
 */
public interface AnimMarker {
}
