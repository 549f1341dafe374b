package com.prinevio.videoeditor.textset.textedit.logomask;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTPicItem;

import app.textlogo.LogoItemClickListener;
import text.TextWrapper;

/**
 * One picture slot of a hype-text template in the logo-mask panel: its icon and the picture now
 * in it. Tapping it records the slot as current and starts the logo mask on the slot's picture
 * (result code 6003 in HTTextEditActivity).
 */
public class HTTextLogoMaskItemLayout extends LinearLayout {

    /** The views of the slot: the picture it holds. */
    public static final class Binding {
        public final ImageView ivImage;

        Binding(ImageView ivImage) {
            this.ivImage = ivImage;
        }
    }

    public final Activity activity;
    public final Binding binding;
    public final ImageView ivIcon;
    public HTPicItem elementItem;
    public HTTextAnimItem animItem;
    public TextWrapper.ColorChangeListener listener;

    public HTTextLogoMaskItemLayout(Activity activity, HTTextAnimItem animItem, HTPicItem elementItem,
                                    TextWrapper.ColorChangeListener listener) {
        super(activity);
        this.activity = activity;
        this.animItem = animItem;
        this.elementItem = elementItem;
        this.listener = listener;
        setOrientation(HORIZONTAL);
        ivIcon = new ImageView(activity);
        ImageView ivImage = new ImageView(activity);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        addView(ivIcon, new LayoutParams(size / 2, size / 2));
        addView(ivImage, new LayoutParams(size, size));
        binding = new Binding(ivImage);
        setOnClickListener(new LogoItemClickListener(this));
    }

    public HTPicItem getPicItem() {
        return elementItem;
    }

    /** Opens the logo mask on the slot's picture; the masked PNG comes back as request 6003. */
    public void startLogoMask(String imagePath) {
        Intent intent = new Intent(activity, HTLogoMaskActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("maskName", elementItem == null || elementItem.maskPic == null ? "circle.png" : elementItem.maskPic);
        activity.startActivityForResult(intent, HTTextEditActivity.REQUEST_LOGO_MASK);
    }
}
