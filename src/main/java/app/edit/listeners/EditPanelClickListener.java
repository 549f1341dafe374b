/*
 * Dispatches a view click to one of several actions, chosen by the action code given at
 * construction and applied to the target object. The target is cast to the type that action
 * expects. Codes 0 to 3 work on edit panels, either opening the key-frame panel for a clip or
 * dismissing or hiding a second-level panel. Codes 4 and 5 serve photo preview screens: one opens
 * a web page and the other adds or downloads a stock photo. Every other code cancels a running
 * video export from a progress dialog.
 */
package app.edit.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.UnsplashOnlinePreviewDownloadEvent;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtLevelAdjustPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.FxEffectEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextSpacingEditPanel;
import com.prinevio.videoeditor.activity.mediaselector.LocalPhotoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.OnlinePhotoPreviewActivity;

import app.callback2.BooleanFlagSupplier;
import app.callback2.ClipTimeSupplier;
import app.callback2.TimeStateSupplier;
import app.callback2.TimeValueSupplier;
import app.callback2.ValueSupplier3;
import app.export2.VideoExporter;
import app.feature.TimelineEditor;
import app.mediaselector.panel.ListenerAdapter;
import app.stock.UnsplashImageHelper;
import app.util.ToastUtils;
import toast.ProgressDialog;

final public class EditPanelClickListener implements View.OnClickListener
{
    /**
     * Must be an instance of the class that the action code casts it to, or onClick throws
     * ClassCastException.
     */
    public final Object target;
    public final int action;

    public EditPanelClickListener(Object target, int action)
    {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action)
        {
            // Pauses playback if a controller exists, works out the time to show in the clip's
            // source time, and opens the key-frame panel over the clip's global begin-to-end span,
            // with suppliers built from this panel.
            case 0: {
                ClipEditMenu panel = (ClipEditMenu) target;
                ClipEditMenu.FuncItem funcItem = ClipEditMenu.BASIC_ITEM;
                if(panel.activity.playbackController != null) panel.activity.playbackController.pause();
                // A selected key frame supplies its own stored time; otherwise the global playhead
                // is converted into the clip's source time.
                long curTime = panel.keyFrameSelected ? panel.keyFrameTime : TimelineEditor.glbTimeToSrcTime(panel.currentClip, panel.activity.timeLineView.getCurrentTime());
                // The panel opens in animation mode only when the current function is the
                // animation item.
                boolean anim = panel.currentFunc == ClipEditMenu.ANIMATION_ITEM;
                panel.activity.openKeyFramePanel(false, anim, panel.currentClip.glbBeginTime, panel.currentClip.getGlbEndTime(), panel.currentClip, new ValueSupplier3(panel, 2), new ClipTimeSupplier(curTime, 1), new TimeStateSupplier(panel, 2), new TimeValueSupplier(panel, 2), (androidx.core.util.Supplier) () -> Boolean.TRUE);
            } break;
            case 1:
                ((SbtLevelAdjustPanel) target).dismiss();
                break;
            case 2: {
                FxEffectEditPanel panel = (FxEffectEditPanel)target;
                panel.hide();
            } break;
            case 3: {
                TextSpacingEditPanel panel = (TextSpacingEditPanel)target;
                panel.hide();
            } break;
            case 4: {
                LocalPhotoPreviewActivity activity = (LocalPhotoPreviewActivity)target;

                // If no activity can handle the view intent, startActivity throws; the url is then
                // copied to the clipboard and a toast is shown.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://unsplash.com/?utm_source=SampleEditor&utm_medium=referral");
                    intent.setData(content_url);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("url", "https://unsplash.com/?utm_source=SampleEditor&utm_medium=referral"));
                    ToastUtils.show("Copied! Open your browser to paste the url.");
                }
            } break;
            case 5: {
                OnlinePhotoPreviewActivity activity = (OnlinePhotoPreviewActivity)target;
                int status = UnsplashImageHelper.getInstance().checkStockStatus(activity.onlineVideoUrl, activity.onlineVideoId);
                // status 2 toggles the added flag and leaves; any status other than 1 starts a download
                if(status == 2)
                {
                    activity.mediaAdded = !activity.mediaAdded;
                    activity.onBackPressed();
                } else {
                    // The cover's height is pinned to its current measured height before any view
                    // changes visibility, so it keeps its measured size while the other views
                    // change.
                    activity.coverImage.getLayoutParams().height = activity.coverImage.getHeight();
                    // Status 1 changes nothing beyond pinning the height. Every other status swaps
                    // the add button for a progress bar reset to 0 and a status text.
                    if(status != 1)
                    {
                        activity.addBtn.setVisibility(View.INVISIBLE);
                        activity.downloadProgressBar.setVisibility(View.VISIBLE);
                        activity.downloadTV.setVisibility(View.VISIBLE);
                        activity.downloadProgressBar.setProgress(0);
                        activity.downloadTV.setText(R.string.q9);
                        // The download is not started here; an event carrying the item position is
                        // posted on the app's default event bus for a subscriber to handle.
                        MyApplication.eventBusDef().post(new UnsplashOnlinePreviewDownloadEvent(activity.itemPos));
                    }
                }
                break;
            }
            // Any action code not listed above treats the target as a progress dialog. Its
            // listener must be a ListenerAdapter, and the export is cancelled only when both the
            // listener and the exporter exist.
            default: {
                ProgressDialog dialog = (ProgressDialog)target;
                if(dialog.listener != null) {
                    VideoExporter exporter = ((ListenerAdapter) dialog.listener).activity.videoCompressor;
                    if(exporter != null) exporter.cancel();
                }
                break;
            }
        }
    }
}
