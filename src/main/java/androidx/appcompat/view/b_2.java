package androidx.appcompat.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

/**
 * Static helpers: inflate inflates layoutId with the inflater of contextView's context;
 * requireNonNull checks that a value is not null.
 */
public final class b_2 {
    public static View inflate(View contextView, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(contextView.getContext()).inflate(layoutId, parent, attachToRoot);
    }

    /** y plus the given fraction of the rect's height (added by text for QuoteTextAnimItem). */
    public static float plusHeightFraction(android.graphics.RectF rect, float fraction, float y) {
        return rect.height() * fraction + y;
    }

    public static void requireNonNull(Object value) {
        Objects.requireNonNull(value);
    }

    /** A new thread running r, named name. */
    public static Thread newThread(Runnable r, String name) {
        return new Thread(r, name);
    }
}
