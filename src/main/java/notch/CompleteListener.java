package notch;

import android.view.Window;

/**
 * Measures the notch of the screen a window is shown on.
 */
public interface CompleteListener {
    /**
     * Height in pixels of the notch at the top of the window, 0 when there is none.
     */
    int getNotchHeight(Window window);
}
