package app.json;

/**
 * One level of the nesting while JSON is read: its kind (0 root, 1 array, 2 object), the index
 * of the current entry in it, and the level around it.
 */
public abstract class Node {
    public int type;
    /** Index of the current entry, -1 before the first. */
    public int currentIndex;

    public abstract Node getParent();

    /** Keeps the value read at this level. */
    public abstract void setValue(Object value);

    public int getCurrentIndex() {
        return currentIndex < 0 ? 0 : currentIndex;
    }
}
