/*
 * Shows a full-size preview of one still image whose path comes from the launching intent.
 * onCreate validates the path and reads the image's size and rotation, then sizes the ImageView to
 * that aspect ratio and lets Glide load the picture. It also fills in resolution, file size, file
 * name, favorite state and an optional credit row. Clicks go to listener objects built from this
 * activity plus an integer. onBackPressed returns mediaAdded as the result, and onDestroy posts a
 * StockFavoriteEvent and clears MediaConfig.IS_PREVIEW_CLICK.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media2.MediaType;
import app.stock.UserStockManager;
import app.util.ContentUriUtils;
import app.util.DisplayUtils;
import app.callback2.DispatchClickListener2;
import app.callback2.ActionClickListener;
import app.edit.listeners.EditPanelClickListener;
import app.clicklistener.ViewClickDispatcher;
import app.ui.misc.MultiClickListener;
import editor.listeners.ViewClickListener;

import math.MathUtils;

import bitmap.BitmapUtils;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.Activity;
import com.prinevio.videoeditor.activity.edit.event.StockFavoriteEvent;
import com.prinevio.videoeditor.config.mediaselector.MediaConfig;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The button's look follows mediaAdded only when updateAddButton runs, so code that flips
 * mediaAdded must call it again to keep the two in step.
 */
public class LocalPhotoPreviewActivity extends Activity {
    /**
     * Passed as the last MediaMetadata constructor argument for the still image.
     */
    public static final int NO_TYPE = 0;
    public ImageView previewImage;
    public View backButton;
    public TextView addButton;
    public boolean mediaAdded;
    public boolean finishOnAddClick;
    public String onlineUserName;
    public String onlineUserHtml;
    public TextView userNameView;
    public TextView unsplashView;
    public LinearLayout copyrightView;
    public ImageView favoriteButton;
    /**
     * imageId stays null and imageType stays -1 unless the intent supplies them; either default
     * hides the favorite button.
     */
    public String imageId = null;
    public String imageDisplayName;
    public int imageType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gh);

        // A missing or empty path finishes the activity before any view is looked up or listener
        // attached.
        final String imagePath = getIntent().getStringExtra("INPUT_IMAGE_PATH");
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }

        mediaAdded = getIntent().getBooleanExtra("INPUT_IMAGE_ADDED", false);
        finishOnAddClick = getIntent().getBooleanExtra("INPUT_FINISH_ON_ADD_CLICK", false);

        onlineUserName = getIntent().getStringExtra("ONLINE_IMAGE_USER_NAME");
        onlineUserHtml = getIntent().getStringExtra("ONLINE_IMAGE_USER_HTML");

        imageId = getIntent().getStringExtra("INPUT_IMAGE_ID");
        imageDisplayName = getIntent().getStringExtra("INPUT_IMAGE_DN");
        imageType = getIntent().getIntExtra("INPUT_IMAGE_TYPE", -1);

        backButton = findViewById(R.id.nav_btn_back);
        addButton = findViewById(R.id.tv_add);
        previewImage = findViewById(R.id.preview_image_view);
        userNameView = findViewById(R.id.tv_user_name);
        unsplashView = findViewById(R.id.tv_unsplash);
        copyrightView = findViewById(R.id.copyright_view);

        try {
            // A non-positive width or height, or an IOException while reading the header, also
            // finishes the activity, so nothing is laid out for an unreadable image.
            int[] wh = BitmapUtils.getImageSize(imagePath, 0);
            if (wh[0] > 0 && wh[1] > 0) {
                int rotation = BitmapUtils.getImageRotation(imagePath, 0);
                int maxWidth = DisplayUtils.getScreenWidth();
                // The fit box is the full screen width by the screen height less 300 dp.
                int maxHeight = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(300.0F);
                int imageWidth = wh[0];
                int imageHeight = wh[1];
                // swap dimensions for images rotated by 90 or 270 degrees
                if (rotation % 180 == 90) {
                    int t_ = imageWidth;
                    imageWidth = imageHeight;
                    imageHeight = t_;
                }
                //noinspection ConstantConditions
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) previewImage.getLayoutParams();
                Rect r = new Rect();
                // Multiplying by 1.0 forces a double ratio; for a 3000x4000 image an int division
                // would give 0 instead of 0.75.
                MathUtils.AspectRatioFitter.fit(r, maxWidth, maxHeight,
                        imageWidth * 1.0
                                /
                                imageHeight);
                // Only width and height are replaced, so the margins from the layout stay as they
                // are.
                lp.width = r.width();
                lp.height = r.height();
                previewImage.setLayoutParams(lp);
            } else {
                finish();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }

        // Defaults to true, so the add button is hidden only when the caller passes false
        // explicitly.
        boolean showAdd = getIntent().getBooleanExtra("INPUT_SHOW_ADD", true);
        if (!showAdd) {
            addButton.setVisibility(View.GONE);
        }

        Glide.with(this)
           .load(imagePath)
           .into(previewImage);

        favoriteButton = findViewById(R.id.favorite_btn);
        // A favorite is tracked only with a non-negative type and a non-empty id; the id goes in
        // the third isStockSaved argument with an empty second one.
        if (imageType >= 0 && !TextUtils.isEmpty(imageId)) {
            boolean saved = UserStockManager.getInstance()
                                            .isStockSaved(imageType, "", imageId);
            if (saved) {
                favoriteButton.setSelected(true);
            } else {
                favoriteButton.setSelected(false);
            }
            favoriteButton.setOnClickListener(new MultiClickListener(this,
                    2));
        } else {
            favoriteButton.setVisibility(View.INVISIBLE);
        }

        backButton.setOnClickListener(new ViewClickDispatcher(this,
                3));

        findViewById(R.id.empty_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //please be noted: imagePath'String may not be constructed by the path of file of action
        // here,if you want to get file'name  you must  use the way of intent getStringExtra() to
        // get
        MediaMetadata metadata = new MediaMetadata(MediaType.STATIC_IMAGE,
                imagePath,
                null,
                NO_TYPE);
        // When metadata fails, the resolution, size and name views keep whatever the layout gives
        // them.
        if (metadata.isOk()) {
            TextView tvResolution = findViewById(R.id.tv_resolution);
            tvResolution.setText(String.format(Locale.US,
                    "%d*%d",
                    metadata.fixedW(),
                    metadata.fixedH()));

            TextView tvFileSize = findViewById(R.id.tv_file_size);
            float fz;
            // Content URIs are sized through ContentUriUtils, because File.length only works on
            // real paths and returns 0 for a file that doesn't exist.
            if (ContentUriUtils.isContentUri(metadata.filePath)) {
                fz = ContentUriUtils.getFileSize(Uri.parse(metadata.filePath));
            } else {
                File f = new File(metadata.filePath);
                fz = f.length();
            }
            // The thresholds are strict, so exactly 1024 bytes gives fzKb 1.0 and shows "1024.0B".
            // 1,572,864 bytes gives 1536 KB, then 1.5 MB, so the text is "1.5MB".
            float fzKb = fz / 1024;
            float fzMb = fzKb / 1024;
            float fzG = fzMb / 1024;
            if (fzG > 1) {
                tvFileSize.setText(String.format(Locale.US,
                        "%.1fGB",
                        fzG));
            } else if (fzMb > 1) {
                tvFileSize.setText(String.format(Locale.US,
                        "%.1fMB",
                        fzMb));
            } else if (fzKb > 1) {
                tvFileSize.setText(String.format(Locale.US,
                        "%.1fKB",
                        fzKb));
            } else {
                tvFileSize.setText(String.format(Locale.US,
                        "%.1fB",
                        fz));
            }
            TextView tvFileName = findViewById(R.id.tv_filename);
            // A display name passed in the intent wins; otherwise the last segment of
            // metadata.filePath is shown.
            tvFileName.setText(TextUtils.isEmpty(imageDisplayName) ? new File(metadata.filePath)
                                                                                   .getName() :
                               imageDisplayName);
        }

        findViewById(R.id.root).setOnClickListener(new ActionClickListener(this, 3));

        // Runs after addButton is found, so the first state shown matches INPUT_IMAGE_ADDED.
        updateAddButton();
        addButton.setOnClickListener(new DispatchClickListener2(this, 6));

        // The credit row needs both a name and a link text; INVISIBLE hides it but keeps its space
        // in the layout.
        if (TextUtils.isEmpty(onlineUserName) || TextUtils.isEmpty(onlineUserHtml)) {
            copyrightView.setVisibility(View.INVISIBLE);
        } else {
            userNameView.setText(onlineUserName);
            // setFlags replaces the paint's whole flag set with the underline flag rather than
            // adding to it.
            userNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            unsplashView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            userNameView.setOnClickListener(new ViewClickListener(this, 5));
            unsplashView.setOnClickListener(new EditPanelClickListener(this, 4));
        }
    }

    /**
     * Switches the add button between two styles, each with its own text color, background and
     * label.
     */
    public final void updateAddButton() {
        if (mediaAdded) {
            addButton.setTextColor(Color.parseColor("#7e6791"));
            addButton.setBackgroundResource(R.drawable.c4);
            addButton.setText(R.string.n3);
        } else {
            addButton.setTextColor(Color.WHITE);
            addButton.setBackgroundResource(R.drawable.a5p);
            addButton.setText(R.string.n2);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK and carries the current mediaAdded, so the caller learns
        // whether the image ended up added.
        setResult(RESULT_OK, new Intent().putExtra("OUTPUT_MEDIA_ADDED", mediaAdded));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, including when onCreate finished early on bad input.
        MyApplication.eventBusDef().post(new StockFavoriteEvent(5));

        MediaConfig.IS_PREVIEW_CLICK = false;
    }
}
