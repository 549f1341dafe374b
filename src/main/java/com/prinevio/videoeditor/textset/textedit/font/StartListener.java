package com.prinevio.videoeditor.textset.textedit.font;

import android.view.View;

/**
 * The click handler of an empty font cell: taps are swallowed.
 */
public final class StartListener implements View.OnClickListener {
    public static final StartListener NO_OP = new StartListener();

    private StartListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
