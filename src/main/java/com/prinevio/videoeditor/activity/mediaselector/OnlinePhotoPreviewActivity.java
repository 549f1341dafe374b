/*
 * Shows a preview of one online image from a cover URL, with a button to download or add it, a
 * favourite toggle, an author credit and an optional size label, all driven by Intent extras.
 * onCreate checks the extras, registers with the app's default EventBus and sets the bottom
 * buttons from UnsplashImageHelper's status for the URL and id. It then attaches click listeners,
 * each built with this activity. onReceiveDownloadEvent later rewrites the same buttons as
 * progress arrives for the matching id. onDestroy posts a StockFavoriteEvent, unregisters, unbinds
 * the views and resets a shared flag, and back navigation hands mediaAdded to the caller as the
 * result.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import listeners.ClickDispatcher;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.Activity;
import com.prinevio.videoeditor.activity.edit.event.StockFavoriteEvent;
import com.prinevio.videoeditor.activity.edit.event.UnsplashDownloadEventForOnlinePreview;
import com.prinevio.videoeditor.config.mediaselector.MediaConfig;

import app.util.DisplayUtils;
import app.util.ToastUtils;

import app.clicklistener.MultiClickListener;

import app.edit.listeners.EditMenuClickListener;
import app.edit.listeners.EditPanelClickListener;
import app.edit.listeners.FavoriteClickListener;

import app.preview2.PhotoPreviewBackListener;
import app.preview2.PhotoPreviewConfirmListener;

import app.stock.UnsplashImageHelper;
import app.stock.UserStockManager;

import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class OnlinePhotoPreviewActivity extends Activity {
    /**
     * Starting value of the int fields below; onCreate overwrites them from the Intent, where a
     * missing extra gives -1 rather than this value.
     */
    public final static int DEFAULT_VALUE = 0;

    /**
     * View fields are filled by ButterKnife.bind in onCreate and set back to null by unbind in
     * onDestroy, so they are usable only between those two calls.
     */
    @BindView(R.id.btn_back)
    public View backBtn;
    @BindView(R.id.download_progress)
    public ProgressBar downloadProgressBar;
    @BindView(R.id.download_tv)
    public TextView downloadTV;
    @BindView(R.id.tv_cancel)
    public TextView cancelBtn;
    @BindView(R.id.tv_add)
    public TextView addBtn;
    @BindView(R.id.preview_image_view)
    public ImageView coverImage;
    @BindView(R.id.tv_user_name)
    public TextView tvName;
    @BindView(R.id.tv_unsplash)
    public TextView tvSplash;
    @BindView(R.id.copyright_view)
    public LinearLayout copyrightView;
    @BindView(R.id.favorite_btn)
    public ImageView favoriteBtn;
    @BindView(R.id.tv_resolution)
    public TextView tvResolution;
    @BindView(R.id.v_resolution_loading)
    public View vResolutionLoading;

    /**
     * Kept so onDestroy can release the bound views; the null check there covers a destroy that
     * happens before binding.
     */
    public Unbinder unbinder;

    /**
     * Used with onlineVideoId as the key for the stock-status lookup; onCreate closes the preview
     * when either one is empty.
     */
    public String onlineVideoUrl = null;
    public String onlineImageCoverUrl = null;
    public String onlineVideoId = null;
    public String onlineImageUserName = null;
    public String onlineImageUserHtml = null;
    /**
     * Read from ONLINE_ITEM_POS with a default of -1; any negative value makes onCreate close the
     * preview.
     */
    public int itemPos = DEFAULT_VALUE;
    /**
     * Percentage shown next to the progress bar when the stock status is 1.
     */
    public int downloadCurProgress = DEFAULT_VALUE;

    /**
     * Image size for the resolution label; both must be positive for the label to show, and saved
     * state replaces the Intent values after recreation.
     */
    public int imageW = DEFAULT_VALUE;
    public int imageH = DEFAULT_VALUE;

    /**
     * Returned to the caller as OUTPUT_MEDIA_ADDED on back; it is public, so code that holds this
     * activity can set it.
     */
    public boolean mediaAdded = false;

    @Override
    public void onBackPressed () {
        // The default back handling is replaced entirely (super is not called), so the result is
        // set before the single finish inside finishPreview.
        setResult(RESULT_OK, new Intent().putExtra("OUTPUT_MEDIA_ADDED", mediaAdded));
        finishPreview();
    }

    public final void finishPreview() {
        finish();
        // Must follow finish() to affect this closing transition: there is no enter animation (0)
        // and R.anim.af is used as the exit animation.
        overridePendingTransition(0, R.anim.af);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fv);
        unbinder = ButterKnife.bind(this);
        onlineVideoUrl = getIntent().getStringExtra("ONLINE_VIDEO_URL");
        onlineImageCoverUrl = getIntent().getStringExtra("ONLINE_IMAGE_COVER_URL");
        onlineVideoId = getIntent().getStringExtra("ONLINE_VIDEO_ID");
        onlineImageUserName = getIntent().getStringExtra("ONLINE_IMAGE_USER_NAME");
        onlineImageUserHtml = getIntent().getStringExtra("ONLINE_IMAGE_USER_HTML");
        itemPos = getIntent().getIntExtra("ONLINE_ITEM_POS", -1);
        // Extras that are absent fall back to -1.
        downloadCurProgress = getIntent().getIntExtra("ONLINE_DOWNLOAD_CUR_PROGRESS", -1);
        imageW = getIntent().getIntExtra("ONLINE_IMAGE_W", -1);
        imageH = getIntent().getIntExtra("ONLINE_IMAGE_H", -1);
        // On recreation the sizes saved in onSaveInstanceState win over the Intent values; both
        // keys are always written there, so getInt does not fall back to 0 here.
        if (savedInstanceState != null) {
            imageW = savedInstanceState.getInt("imageW");
            imageH = savedInstanceState.getInt("imageH");
        }
        // Invalid input shows a toast and finishes before EventBus registration and before any
        // other view is touched; onDestroy still runs afterwards.
        if (TextUtils.isEmpty(onlineVideoUrl) || TextUtils.isEmpty(onlineVideoId) || itemPos < 0) {
            ToastUtils.show("url error...");
            finishPreview();
            return;
        }
        // The guard is needed because EventBus.register throws if the same subscriber is
        // registered twice.
        if (!MyApplication.eventBusDef().isRegistered(this)) {
            MyApplication.eventBusDef().register(this);
        }
        // Set cover image.
        coverImage.setAdjustViewBounds(true);
        // adjustViewBounds keeps the aspect ratio while the height is capped at the screen height
        // minus 240dp; for example, a 2000px screen at density 3 caps it at 2000 - 720 = 1280px.
        coverImage.setMaxHeight(DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(240f));
        Glide.with(this).load(onlineImageCoverUrl)
                .into(coverImage);
        // Set bottom buttons.
        int videoStockStatus = UnsplashImageHelper.getInstance().checkStockStatus(onlineVideoUrl, onlineVideoId);
        // Statuses -1 and 0 show the add button with text j3, 1 shows the progress passed in by
        // the caller, and 2 shows the add button with text d6; any other value leaves the views as
        // inflated.
        if (videoStockStatus == -1 || videoStockStatus == 0) {
            downloadProgressBar.setVisibility(View.INVISIBLE);
            downloadTV.setVisibility(View.INVISIBLE);
            addBtn.setVisibility(View.VISIBLE);
            addBtn.setText(getString(R.string.j3));
        } else if (videoStockStatus == 1) {
            downloadProgressBar.setProgress(downloadCurProgress);
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadTV.setText(getString(R.string.j8) + " " + downloadCurProgress + "%");
            downloadTV.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.INVISIBLE);
        } else if (videoStockStatus == 2) {
            downloadProgressBar.setVisibility(View.INVISIBLE);
            downloadTV.setVisibility(View.INVISIBLE);
            addBtn.setVisibility(View.VISIBLE);
            addBtn.setText(getString(R.string.d6));
        }
        addBtn.setOnClickListener(new EditPanelClickListener(this, 5));
        cancelBtn.setOnClickListener(new PhotoPreviewConfirmListener(this));
        findViewById(R.id.empty_back_btn).setOnClickListener(new PhotoPreviewBackListener(this));
        backBtn.setOnClickListener(new EditMenuClickListener(this, 4));
        favoriteBtn = findViewById(R.id.favorite_btn);
        // The initial selection mirrors UserStockManager.isStockSaved called with 5, an empty
        // string and the id.
        if (UserStockManager.getInstance().isStockSaved(5, "", onlineVideoId)) {
            favoriteBtn.setSelected(true);
        } else {
            favoriteBtn.setSelected(false);
        }
        favoriteBtn.setOnClickListener(new FavoriteClickListener(this, 4));
        tvName.setText(onlineImageUserName);
        // setFlags replaces the paint's whole flag set, so afterwards only UNDERLINE_TEXT_FLAG is
        // set on these two labels.
        tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSplash.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvName.setOnClickListener(new MultiClickListener(this, 3));
        tvSplash.setOnClickListener(new ClickDispatcher(this, 5));
        // The loading view is hidden in both branches. The label uses Locale.US so the digits stay
        // ASCII; for example, 1920 and 1080 give "1920*1080".
        if (imageW <= 0 || imageH <= 0) {
            vResolutionLoading.setVisibility(View.GONE);
            tvResolution.setVisibility(View.GONE);
        } else {
            vResolutionLoading.setVisibility(View.GONE);
            tvResolution.setVisibility(View.VISIBLE);
            tvResolution.setText(String.format(Locale.US, "%d*%d", imageW, imageH));
        }
    }

    /**
     * Delivered on the main thread. It ignores events once the activity is finishing or destroyed,
     * and events for any other id. Success swaps the cover to the local file and hides the
     * progress and cancel views, and failure restores the j3 add button after a toast. Any other
     * event is a progress update clamped to 0..100, so -5 becomes 0, 130 becomes 100 and 42 stays
     * 42.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDownloadEvent(UnsplashDownloadEventForOnlinePreview event) {
        if (isFinishing() || isDestroyed())
            return;
        if (!TextUtils.equals(event.id, onlineVideoId))
            return;
        if (event.downloadSuccess) {
            String fileDir = UnsplashImageHelper.getUnsplashImagePath(onlineVideoId);
            Glide.with(this).load(fileDir).into(coverImage);
            addBtn.setVisibility(View.VISIBLE);
            addBtn.setText(getResources().getString(R.string.n4));
            downloadProgressBar.setVisibility(View.INVISIBLE);
            downloadTV.setVisibility(View.INVISIBLE);
            cancelBtn.setVisibility(View.INVISIBLE);
        } else if (event.downloadFailed) {
            ToastUtils.show(getResources().getString(R.string.j5));
            addBtn.setVisibility(View.VISIBLE);
            addBtn.setText(getResources().getString(R.string.j3));
            downloadProgressBar.setVisibility(View.INVISIBLE);
            downloadTV.setVisibility(View.INVISIBLE);
        } else {
            int progress = event.progress >= 0 ? event.progress : 0;
            progress = progress > 100 ? 100 : progress;
            downloadProgressBar.setProgress(progress);
            downloadTV.setText(getString(R.string.q8) + " " + progress + "%");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, including the early finish from onCreate's validation; the event
        // is posted while this instance is still registered.
        MyApplication.eventBusDef().post(new StockFavoriteEvent(5));
        MyApplication.eventBusDef().unregister(this);
        super.onDestroy();
        // Unbinding nulls the view fields, so no view may be touched after this point.
        if (unbinder != null)
            unbinder.unbind();
        // A static flag shared through MediaConfig, reset here on every destroy path.
        MediaConfig.IS_PREVIEW_CLICK = false;

    }

    /**
     * Only the sizes are saved; the other fields are re-read from the Intent, which the system
     * keeps across recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imageW", imageW);
        outState.putInt("imageH", imageH);
    }

}
