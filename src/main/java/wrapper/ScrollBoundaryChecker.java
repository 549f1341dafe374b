package wrapper;

import android.view.View;

/**
 * Tells whether the refresh content has reached its top (may be pulled down) or its bottom (may be
 * pulled up).
 */
public class ScrollBoundaryChecker {
    public boolean canPullDown(View view) {
        return view != null && !view.canScrollVertically(-1);
    }

    public boolean canPullUp(View view) {
        return view != null && !view.canScrollVertically(1);
    }
}
