/*
 * Turns a view click into one of seven actions, chosen by the kind fixed at construction and
 * carried out on target. The target's class must match what that kind casts it to, or the click
 * throws ClassCastException. Kinds 0 to 5 each have their own branch, and every other value falls
 * to the default, which hands the click to a ColorSelectPanel. The listener keeps no state of its
 * own: each branch reads or changes the target's fields when the click happens.
 */
package app.clicklistener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import app.util.ToastUtils;

import colordialog.HexColorDialog;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MaskEditPanel;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.activity.mediaselector.LocalVideoPreviewActivity;
import com.prinevio.videoeditor.activity.mediaselector.OnlinePhotoPreviewActivity;
import com.prinevio.videoeditor.config.ui.ResConfigRvAdapter;
import com.prinevio.videoeditor.model.project.params.MaskParams;
import com.prinevio.videoeditor.widget.colorselect.ColorSelectPanel;

import java.util.Objects;

import util.StringUtils;

// Click listener whose action is chosen by kind
public final class MultiClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 flips mask inversion, 1 closes the drawer, 2 goes back, 3
     * opens the online image page, 4 forwards an add-button click, 5 dismisses the hex dialog, and
     * anything else goes to the colour panel.
     */
    public final int kind;
    public final Object target;

    public MultiClickListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                final MaskEditPanel panel = (MaskEditPanel)target;
                final MaskParams params = panel.params;
                // Nothing happens when params is null or the selected mask id equals the first
                // entry of maskIds: no flip, no refresh and no listener call.
                if (params != null && !StringUtils.isEqual(params.maskId, panel.maskIds[0])) {
                    panel.params.maskInverse ^= true;
                    // The UI is redrawn before the listener is told, and the listener receives the
                    // same params object that was just flipped.
                    panel.refreshMaskUi(false);
                    final MaskEditPanel.MaskListener listener = panel.listener;
                    if (listener != null) {
                        listener.onMaskChanged(panel.params, false);
                    }
                }
                return;
            }
            case 1: {
                final MainActivity activity = (MainActivity)target;
                activity.binding.drawerLayout.closeDrawer(Gravity.START);
                return;
            }
            case 2: {
                final LocalVideoPreviewActivity activity = (LocalVideoPreviewActivity)target;
                activity.onBackPressed();
                return;
            }
            case 3: {
                final OnlinePhotoPreviewActivity activity = (OnlinePhotoPreviewActivity)target;
                Objects.requireNonNull(activity);
                // If no app can handle the view intent, startActivity throws. Any exception here
                // falls back to copying the same URL to the clipboard and telling the user with a
                // toast.
                try {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(activity.onlineImageUserHtml + "?utm_source=VidCut Android&utm_medium=referral"));
                    activity.startActivity(intent);
                }
                catch (Exception ex) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // A null clipboard service skips the copy, but the toast still reports that it
                    // was copied.
                    if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("url", activity.onlineImageUserHtml + "?utm_source=VidCut Android&utm_medium=referral"));
                    ToastUtils.show("Copied! Open your browser to paste the url.");
                }
                return;
            }
            case 4: {
                ResConfigRvAdapter.dispatchAddBtnClick((ResConfigRvAdapter)target, view);
                return;
            }
            case 5: {
                final HexColorDialog dialog = (HexColorDialog)target;


                dialog.dismiss();

                return;
            }
            // default case 6
            default:((ColorSelectPanel)target).onClick(view);
        }

    }
}
