/*
 * Shared singleton click listener whose onClick does nothing.
 */
package app.edit.listeners;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener{

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public void onClick(View view) {

    }
}
