/*
 * Routes a click to one of thirteen actions selected by the kind number fixed at construction,
 * each casting the shared target to the type that branch needs. The kinds cover opening a project,
 * focusing an audio search field, menu and panel actions, sharing, starting or confirming a stock
 * video download, closing dialogs and text input, leaving the result screen, and a composition
 * view tap. Any kind above 11 goes to the timeline bubble branch, and a mismatched target type
 * throws ClassCastException at the cast.
 */
package listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.ResultActivity;
import com.prinevio.videoeditor.activity.adpter.ProjectsAdapter;
import com.prinevio.videoeditor.activity.edit.audio.fragments.LocalAudioItemFragment;
import com.prinevio.videoeditor.activity.edit.event.PixabayOnlinePreviewDownloadEvent;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AdjustEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.BackgroundEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.OpacityEditPanel;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.activity.mediaselector.OnlineVideoPreviewActivity;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.clip.ClipBg;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTTipsLeftRightDialog;
import com.prinevio.videoeditor.textset.textedit.text.HTTextInputLayout;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;

import app.anim.effect.SwitchingCallback;
import app.clicklistener.SecondLevelPanel;
import app.home.ProjectItemHandler;
import app.stock.PixabayStockHelper;
import app.ui.misc.BillingHelper;

import app.share.ShareContent;

import app.result.ResultDialog;

import java.util.Objects;

public final class ClickDispatcherTwo implements View.OnClickListener {
    public final Object target;
    /**
     * Values 0 to 11 pick a numbered branch; anything else goes to the default.
     */
    public final int kind;

    public ClickDispatcherTwo(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch(this.kind) {
            case 0: {
                ProjectsAdapter.ProjectViewHolder holder = (ProjectsAdapter.ProjectViewHolder)this.target;
                int position = holder.position;
                // The position is checked against the adapter's project list before use, so a
                // stale holder whose row was removed, or a null entry, is ignored instead of
                // indexing out of range. A valid row becomes the home page's selection and
                // triggers requestLoad.
                if(position >= 0 && position < holder.adapter.projects.size() && holder.adapter.projects.get(holder.position) != null) {
                    ProjectsAdapter.ProjectListener listener = holder.adapter.listener;
                    if(listener != null) {
                        int selected = holder.position;
                        ((ProjectItemHandler)listener).homePage.selectedIndex = selected;
                        ((ProjectItemHandler)listener).homePage.requestLoad();
                    }
                }
                return;
            }
            case 1: {
                LocalAudioItemFragment fragment = (LocalAudioItemFragment)this.target;
                // Focus is requested first so the keyboard requests that follow target the search
                // field.
                fragment.searchInput.requestFocus();
                EditText input = fragment.searchInput;
                InputMethodManager inputManager = (InputMethodManager)fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                return;
            }
            case 2: {
                SbtEditMenu menu = (SbtEditMenu)this.target;
                SbtEditMenu.FuncItem basicItem = SbtEditMenu.basicItem;
                // getClass is called only so that a null menu throws NullPointerException here.
                menu.getClass();
                androidx.core.widget.a_2 action = new androidx.core.widget.a_2(menu, 6);
                // The same action object is passed for both action arguments, together with
                // whether the hype text panel is active.
                menu.runAction(action, action, menu.isHypeTextPanel());
                return;
            }
            case 3: {
                AdjustEditPanel adjustEditPanel = (AdjustEditPanel) this.target;
                adjustEditPanel.hide();
                return;
            }
            case 4: {
                BackgroundEditPanel backgroundEditPanel = (BackgroundEditPanel)this.target;
                ClipBg clipBg = backgroundEditPanel.clipBg;
                // Works like the type-3 branch in ClickDispatcher but for type 0: the listener
                // hears of it only on an actual change, and tab visibility is refreshed every
                // time.
                if(clipBg.type != 0) {
                    clipBg.type = 0;
                    BackgroundEditPanel.BackgroundEditPanelListener listener = backgroundEditPanel.listener;
                    if (listener != null) {
                        ClipEditMenu.BgPanelCallback backgroundCallback = (ClipEditMenu.BgPanelCallback) listener;
                        backgroundCallback.onBgChanged(clipBg, true);
                    }
                }
                backgroundEditPanel.updateTabVisibility();
                return;
            }
            case 5: {
                SecondLevelPanel secondLevelPanel = (OpacityEditPanel) this.target;
                secondLevelPanel.hide();
                return;
            }
            case 6: {
                MainActivity activity = (MainActivity) this.target;
                Project currentProject = MainActivity.currentProject;
                Objects.requireNonNull(activity);
                ShareContent shareContent = new ShareContent(activity, -1);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String text = shareContent.text;
                // The share text is attached only when it is non-null and non-empty; without it
                // the chooser titled share still opens.
                if (text != null && !"".equals(text)) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareContent.text);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(intent, "share"));
                return;
            }
            case 7: {
                OnlineVideoPreviewActivity previewActivity = (OnlineVideoPreviewActivity) this.target;
                Objects.requireNonNull(previewActivity);
                // The stock status decides the tap. Status 2 toggles the added flag and closes the
                // screen, and 1 does nothing. Any other value hides the add button, shows the
                // progress bar at 0 with its label, and posts a download event carrying the item
                // position and green-screen flag.
                int state = PixabayStockHelper.getInstance().checkStockStatus(previewActivity.onlineVideoUrl, previewActivity.onlineVideoId);
                if (state == 2) {
                    previewActivity.mediaAdded ^= true;
                    previewActivity.onBackPressed();
                } else if (state != 1) {
                    previewActivity.addBtn.setVisibility(View.INVISIBLE);
                    previewActivity.downloadProgressBar.setVisibility(View.VISIBLE);
                    previewActivity.downloadTV.setVisibility(View.VISIBLE);
                    previewActivity.downloadProgressBar.setProgress(0);
                    previewActivity.downloadTV.setText(R.string.q9);
                    MyApplication.eventBusDef().post(new PixabayOnlinePreviewDownloadEvent(previewActivity.itemPos, previewActivity.isGreenScreen));
                }
                return;
            }
            case 8: {
                HTTipsLeftRightDialog dialog = (HTTipsLeftRightDialog) this.target;
                // The dialog is dismissed only when a listener is set; otherwise the click is
                // ignored.
                if (dialog.listener != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 9: {
                HTTextInputLayout inputLayout = (HTTextInputLayout) this.target;
                inputLayout.dismiss(true);
                return;
            }
            case 10: {
                ResultDialog resultDialog = (ResultDialog)this.target;
                ResultDialog.DialogListener listener = resultDialog.listener;
                if(listener != null) {
                    Activity owner = (ResultActivity) ((SwitchingCallback) listener).owner;
                    // With a listener, the owning result activity gets result code 910 and
                    // finishes; the dialog is dismissed whether or not a listener exists.
                    owner.setResult(910);
                    owner.finish();
                }
                resultDialog.dismiss();
                return;
            }
            case 11: {
                CompositionView compositionView = (CompositionView) this.target;
                // The watermark SKU check runs only when the view is not in fullscreen.
                if (!compositionView.fullscreen) {
                    BillingHelper.isValidSku("SKU_NO_WATERMARK");
                }
                return;
            }
            default: {
                AttachmentBubbleView bubbleView = (AttachmentBubbleView) this.target;
                // Passes false to handleClick for every kind not matched above.
                bubbleView.handleClick(false);
                return;
            }
        }
    }
}
