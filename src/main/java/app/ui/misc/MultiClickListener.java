/*
 * One click listener class serves several unrelated views. The constructor stores a target object
 * and a type code, and onClick casts the target to the class that code expects before running that
 * branch. Codes 1 to 6 open the terms page, toggle a stock image favorite, open a color picker,
 * confirm and close a color dialog, close a font import dialog, and start editing the selected
 * timeline clip. Code 0 only null-checks its target, and any other code goes to
 * FavoriteClickListener.
 */
package app.ui.misc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import app.cache.ImageInfoCache;
import app.editor.listeners.EditMenuBase;
import dialog.ImportFontsDialog;
import app.state.GuideFlags;
import app.stock.UserStockManager;
import app.click.ClickGuard;
import textcolor.ColorPicker;
import textcolor.ElementColorView;
import textcolor.TextColorListener;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.billing.BillingBRvAdapter;
import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.event.StockFavoriteEvent;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorSelectListener;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.activity.mediaselector.LocalPhotoPreviewActivity;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;
import com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog;
import com.prinevio.videoeditor.widget.timelineview.ClipActionMenu;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import java.util.Objects;

public final class MultiClickListener implements View.OnClickListener {
    
    /**
     * Chooses the onClick branch, and must match the runtime type of widget, or the cast in that
     * branch throws ClassCastException.
     */
    public final int handlerType;
    public final Object widget;
    public MultiClickListener(Object obj, int type){
        this.handlerType = type;
        this.widget = obj;
    }
    
    @Override
    public final void onClick(View v) {
        switch(this.handlerType){
            case 0:
                Objects.requireNonNull((BillingBRvAdapter)this.widget);
                break;
            case 1: {
                Activity mainActivity = (MainActivity)this.widget;
                Objects.requireNonNull(mainActivity);
                // Any failure to start the viewer, such as no app that can handle the link, is
                // swallowed, so the click simply does nothing.
                try {
                    Uri uri = Uri.parse("https://app.example/terms");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainActivity.startActivity(intent);
                } catch (Exception e) {
                }
                break;
            }
            case 2: {
                LocalPhotoPreviewActivity activity = (LocalPhotoPreviewActivity)this.widget;
                // stock type 5 is Unsplash
                UnsplashImageInfo info = activity.imageType == 5 ? ImageInfoCache.getInstance().getUnsplashImageInfo(activity.imageId) : null;
                // Only type 5 images are looked up in ImageInfoCache, so for other types, or when
                // the cache has no entry, the click is ignored.
                if(info != null){
                    // Toggles the saved state: a saved image is removed and the button deselected,
                    // otherwise the image is added and the button selected, so the button follows
                    // the stored state.
                    if(UserStockManager.getInstance().isStockSaved(activity.imageType, "", activity.imageId)){
                        UserStockManager.getInstance().removeFavoriteStock(activity.imageType, info);
                        activity.favoriteButton.setSelected(false);
                    }else{
                        UserStockManager.getInstance().addFavoriteStock(activity.imageType, info);
                        activity.favoriteButton.setSelected(true);
                    }
                    // Posted on the default event bus after either change, carrying 5 as the image
                    // type.
                    MyApplication.eventBusDef().post(new StockFavoriteEvent(5));
                }
                break;
            }
            case 3: {
                ElementColorView colorView = (ElementColorView)this.widget;
                Objects.requireNonNull(colorView);
                if(!GuideFlags.colorPickerOpened){
                    GuideFlags.colorPickerOpened = true;
                }
                // Starts the picker from the element's current color, with a TextColorListener
                // that receives picks for this view.
                new ColorPicker((RelativeLayout) colorView.container, new TextColorListener(colorView)).show(colorView.element.getColor(), 0);
                break;
            }
            case 4: {
                ColorPickerDialog pickerDialog = ((ColorPickerDialog)this.widget);
                // When a listener is set, it is told false and the gradient width before the
                // dialog closes; without one, the dialog just closes.
                if(pickerDialog.selectionListener != null){
                    ((TextColorSelectListener) pickerDialog.selectionListener).onColorSelected(false, pickerDialog.gradientWidth);
                }
                pickerDialog.dismiss();
                break;
            }
            case 5:
                ((ImportFontsDialog)this.widget).dismiss();
                break;
            case 6: {
                ClipActionMenu menu = (ClipActionMenu)this.widget;
                Objects.requireNonNull(menu);
                if(!ClickGuard.isFastClick()){
                    if(menu.callback != null){
                        TimeLineView.ClipMenuListener listener = (TimeLineView.ClipMenuListener) menu.callback;
                        TimeLineView timeLineView = listener.timeLineView;
                        // Acts only in attachment mode with a timeline callback and a selected
                        // item; in every other case the tap does nothing.
                        if(timeLineView.isAttachmentMode && timeLineView.callback != null && timeLineView.selectedItem != null){
                            // Hides the clip action menu before notifying the activity, then asks
                            // the activity for the edit menu of the selected item.
                            timeLineView.actionMenu.hide();
                            ((CompositionActivity.CompositionTimelineCallback) timeLineView.callback).onClipEdit();
                            TimelineItemBase item = timeLineView.selectedItem;
                            EditMenuBase editMenu = ((CompositionActivity.CompositionTimelineCallback) timeLineView.callback).activity.getEditMenu(item, null);
                            // getEditMenu can return null, and then nothing is flagged.
                            if(editMenu != null){
                                editMenu.pendingEdit = true;
                            }
                        }
                    }
                }
                break;
            }
            default:
                // Codes 7 and above, and negative codes, end up here, and FavoriteClickListener
                // always receives type 7 whatever code was given.
                new app.edit.listeners.FavoriteClickListener(this.widget, 7).onClick(v);
        }
    }
}
