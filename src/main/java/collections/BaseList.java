package collections;

import java.util.AbstractList;

/** Base of the app's read-only lists. */
public abstract class BaseList<E> extends AbstractList<E> {
}
