/*
 * Applies an activity result to the text editor when run, then clears the editor's resultRunnable.
 * Only an OK result (-1) on a live activity is handled. Request 6001 switches the text animation
 * while keeping the typed texts. Request 6002 starts a logo mask from a picked picture, or
 * finishes the editor when none can be used. Request 6003 sets the masked image on the current
 * logo slot and notifies its listener.
 */
package app.textedit.listener;

import android.content.Intent;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.logomask.HTTextLogoMaskItemLayout;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import app.assets.SnackbarUtils;
import config.AppConfig;
import text.TextWrapper;

import java.util.List;

public final class ActivityResultHandler implements Runnable {
    public final HTTextEditActivity activity;
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultHandler(HTTextEditActivity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void run() {
        Log.e("HTTextEditActivity", "onActivityResultExecute: \u6267\u884c1");
        // The activity may already be finishing or destroyed by the time this runs, in which case
        // nothing is touched.
        if (!activity.isFinishing() && !activity.isDestroyed() && resultCode == -1) {
            switch (requestCode) {
                case 6001: {
                    // The texts are captured before reloadAnimItem, so the user's edits can be
                    // written onto whatever item it leaves in activity.textAnimItem.
                    HTTextAnimItem animItem = activity.textAnimItem;
                    List<HTTextItem> textItems;
                    String[] texts;
                    if (animItem != null && (textItems = animItem.textItems) != null) {
                        texts = new String[textItems.size()];
                        for (int i = 0; i < activity.textAnimItem.textItems.size(); i++) {
                            texts[i] = activity.textAnimItem.textItems.get(i).text;
                        }
                    } else {
                        texts = null;
                    }
                    int animId = data.getIntExtra("animId", 0);
                    activity.selectPosition = data.getIntExtra("selectPosition", 0);
                    activity.scrollOffset = data.getIntExtra("scrollOffset", 0);
                    activity.groupIndex = data.getIntExtra("groupIndex", 0);
                    // animChanged is set only when the returned id differs from the current one.
                    if (activity.animId != animId) {
                        activity.animChanged = true;
                    }
                    activity.animId = animId;
                    activity.reloadAnimItem();
                    // User pictures on the reloaded item are cleared.
                    if (activity.textAnimItem.picItems != null) {
                        for (int i = 0; i < activity.textAnimItem.picItems.size(); i++) {
                            activity.textAnimItem.picItems.get(i).setUserPic(null);
                        }
                    }
                    HTTextAnimItem newAnimItem = activity.textAnimItem;
                    if (newAnimItem != null && newAnimItem.textItems != null && texts != null && texts.length != 0) {
                        // Copies up to the shorter of the two lists; for example, three saved
                        // texts and two new items copy two. Each text is rewrapped to the new
                        // item's line length and line count.
                        for (int i = 0; i < activity.textAnimItem.textItems.size() && i < texts.length; i++) {
                            HTTextItem item = activity.textAnimItem.textItems.get(i);
                            item.text = TextWrapper.wrap(texts[i], item.maxLengthPerLine, item.maxLines);
                        }
                    }
                    activity.refreshTextItems();
                    break;
                }
                case 6002: {
                    // The picture picked for the current logo slot opens the logo mask (6003).
                    java.util.List<com.prinevio.videoeditor.model.mediaselector.LocalMedia> picked = app.preview2.MediaResultHelper.getMediaResult(data);
                    HTTextLogoMaskItemLayout slot = activity.logoMaskContainer.getCurrentItemLayout();
                    // Only the first picked item is used.
                    if (!picked.isEmpty() && slot != null) {
                        slot.startLogoMask(picked.get(0).getPath());
                        break;
                    }
                    // With no pick or no current slot, a message is shown and the editor closes.
                    Log.e("HTTextEditActivity", "onActivityResultExecute: \u6267\u884c2");
                    AppConfig.getInstance();
                    Log.e("HTTextEditActivity", "onActivityResultExecute: \u6267\u884c4");
                    SnackbarUtils.show(R.string.a1);
                    activity.finish();
                    break;
                }
                case 6003: {
                    String imagePath = data.getStringExtra("imagePath");
                    HTTextLogoMaskItemLayout currentItemLayout = activity.logoMaskContainer.getCurrentItemLayout();
                    if (currentItemLayout != null && currentItemLayout.getPicItem() != null) {
                        currentItemLayout.getPicItem().setUserPic(imagePath);
                        if (currentItemLayout.elementItem.isUserPic) {
                            Glide.with(currentItemLayout.getContext()).load(currentItemLayout.elementItem.userPic)
                                    .into(currentItemLayout.binding.ivImage);
                        }
                        // The listener is cast to TextAnimListener, so any other implementation
                        // throws ClassCastException here. Type 6 with mode 0 makes
                        // TextAnimListener skip prepareTextEdit and just reapply the item.
                        TextWrapper.ColorChangeListener listener = currentItemLayout.listener;
                        if (listener != null) {
                            HTTextAnimItem layoutAnimItem = currentItemLayout.animItem;
                            HTBaseElementItem elementItem = currentItemLayout.elementItem;
                            int page = elementItem.page;
                            int index = elementItem.index;
                            ((TextAnimListener) listener).onItemChanged(layoutAnimItem, 6, page, index, 0);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // This runs on every path, including skipped results, so the editor no longer holds this
        // task.
        activity.resultRunnable = null;
    }
}
