/*
 * Stores the media panel for a progress-dialog cancel listener and declares no methods of its own.
 */
package app.mediaselector.panel;

import toast.ProgressDialog;

/**
 * 取消处理
 */
public class ListenerAdapter implements ProgressDialog.CancelListener
{

    public final MediaPanelView activity;

    public ListenerAdapter(MediaPanelView activity)
    {
        this.activity = activity;
    }


}
