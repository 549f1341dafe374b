package androidx.appcompat.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflate helper: inflates layoutId with the inflater of contextView's context.
 */
public final class b_2 {
    public static View b(View contextView, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(contextView.getContext()).inflate(layoutId, parent, attachToRoot);
    }
}
