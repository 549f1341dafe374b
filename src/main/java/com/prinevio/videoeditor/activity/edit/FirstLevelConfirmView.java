/*
 * A FrameLayout subtype with one protected, no-argument constructor.
 */
package com.prinevio.videoeditor.activity.edit;

import android.widget.FrameLayout;

public class FirstLevelConfirmView extends FrameLayout {

    protected FirstLevelConfirmView() {
        super(null);
    }
}
