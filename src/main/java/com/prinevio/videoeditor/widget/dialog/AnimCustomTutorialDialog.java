/*
 * Abstract dialog base typed on itself, whose protected constructor hands BaseDialog a null
 * context.
 */
package com.prinevio.videoeditor.widget.dialog;

import dialog.BaseDialog;

public abstract class AnimCustomTutorialDialog extends BaseDialog<AnimCustomTutorialDialog> {

    protected AnimCustomTutorialDialog() {
        super(null);
    }
}
