/*
 * Tracks the current position while walking a nested document, with one node per nesting level,
 * and rejects repeated field names within an object. Each node caches a single child and resets it
 * on reuse, and each child holds its own manager copy, whose name slots reset clears before the
 * next object. The kind in type is 0 for the root, 1 for an array and 2 for an object, and
 * toString renders it as one path segment.
 */
package app.animator;

import app.json.Node;
import app.json.PathContext;
import app.json.PathException;
import app.text.JsonEscaper;

public final class PathNode extends Node {
    public int index;
    public int count;
    public final PathNode parent;
    public PathNode child;
    public String fieldName;
    public AnimatorManager manager;
    public Object value;

    /**
     * A currentIndex of -1 means no element has been visited yet.
     */
    public PathNode(PathNode parent, AnimatorManager animatorManager, int kind, int index, int count) {
        this.parent = parent;
        this.manager = animatorManager;
        this.type = kind;
        this.index = index;
        this.count = count;
        this.currentIndex = -1;
    }

    public static PathNode createRoot(AnimatorManager animatorManager) {
        return new PathNode(null, animatorManager, 0, 1, 0);
    }

    @Override
    public Node getParent() {
        return this.parent;
    }

    @Override
    public void setValue(Object directValue) {
        this.value = directValue;
    }

    public PathNode arrayChild(int index, int count) {
        PathNode arrayChild = this.child;
        if (arrayChild == null) {
            // The manager copy is made once per child node and is kept across resets.
            this.child = arrayChild = new PathNode(this, manager == null ? null : manager.copy(), 1, index, count);
        }else
            arrayChild.reset(1, index, count);

        return arrayChild;
    }

    public PathNode fieldChild(int index, int count) {
        PathNode child = this.child;
        if (child == null) {
            return this.child = new PathNode(this, manager == null ? null : manager.copy(), 2, index, count);
        }

        child.reset(2, index, count);
        return child;
    }

    /**
     * Starting from -1, the first call moves currentIndex to 0 and returns false, and the second
     * moves it to 1 and returns true; on the root it always returns false.
     */
    public boolean advanceIndex() {
        this.currentIndex++;
        return this.type != 0 && this.currentIndex > 0;
    }

    /**
     * Clearing the name slots keeps a reused child from reporting names from a previous object as
     * duplicates.
     */
    public void reset(int kind, int index, int count) {
        this.type = kind;
        this.currentIndex = -1;
        this.index = index;
        this.count = count;
        this.fieldName = null;

        AnimatorManager local = manager;
        if (local != null) {
            local.outAnimators = null;
            local.loopAnimators = null;
            local.animatorsByName = null;
        }
    }

    public void setFieldName(String fieldName) {
        try {
            this.fieldName = fieldName;

            AnimatorManager manager = this.manager;

            // With no manager there is no duplicate check, but the name is still recorded, so it
            // shows in toString.
            if (manager != null && manager.isDuplicateName(fieldName)) {

                Object animators = manager.inAnimators;

                // The context is inAnimators only when that object is a PathContext; otherwise it
                // is null.
                throw new PathException(
                        (PathContext) (animators instanceof PathContext ? animators : null),
                        "Duplicate field '" + fieldName + "'"
                );
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);

        switch (this.type) {
            case 1:
                sb.append('[').append(getCurrentIndex()).append(']');
                break;
            // Any kind other than 0 and 1 renders as an object segment, for example {"a"}, or {?}
            // when no field name is set yet.
            default:
                sb.append('{');
                if (this.fieldName != null) {
                    sb.append('\"');
                    JsonEscaper.escape(sb, this.fieldName);
                    sb.append('\"');
                } else
                    sb.append('?');

                sb.append('}');
                break;
            case 0:
                sb.append("/");
                break;
        }

        return sb.toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable passes through unchanged, and the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
