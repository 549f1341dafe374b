/*
 * Abstract base for panels that expose a single root View through getView.
 */
package app.mediaselector.panel;

import android.view.View;

public abstract class BasePanel {

    public abstract View getView();
}
