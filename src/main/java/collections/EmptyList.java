/*
 * Stands in wherever an empty list is needed: size reports zero and get rejects every index.
 */
package collections;

/** The shared empty read-only list. */
public final class EmptyList extends BaseList<Object> {
    public static final EmptyList INSTANCE = new EmptyList();

    private EmptyList() {
    }

    @Override
    public Object get(int index) {
        // No index is valid, negative ones included.
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index);
    }

    @Override
    public int size() {
        return 0;
    }
}
