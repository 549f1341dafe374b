package dialog;

import android.view.ViewTreeObserver;

/**
 * Watches the layout of the screen behind an input dialog (registered on its view tree while the
 * dialog is up, removed when it goes).
 */
public interface DialogCallback extends ViewTreeObserver.OnGlobalLayoutListener {
}
