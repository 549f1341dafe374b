/*
 * Plays a looping online video preview above a button to download or add it, with a favourite
 * toggle and a resolution label, all configured from Intent extras. onCreate applies an
 * orientation workaround for one platform release, then checks the extras (including a positive
 * duration) and registers with the default EventBus. It sets the buttons from PixabayStockHelper's
 * status, sizes the player and cover to 16:9 of the screen width, and starts playback. onPause
 * releases every player. Download events for the matching id update the buttons. onDestroy posts a
 * StockFavoriteEvent, unregisters, unbinds the views and resets a shared flag.
 */
package com.prinevio.videoeditor.activity.mediaselector;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import listeners.ClickDispatcherTwo;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.Activity;
import com.prinevio.videoeditor.activity.edit.event.PixabayDownloadEventForOnlinePreview;
import com.prinevio.videoeditor.activity.edit.event.StockFavoriteEvent;
import com.prinevio.videoeditor.config.mediaselector.MediaConfig;
import com.prinevio.videoeditor.widget.VideoPlayControlView;
import com.videoplayer.JZDataSource;
import com.videoplayer.Jzvd;
import com.videoplayer.JzvdStd;

import app.callback2.ViewClickDispatcher;

import home.ClickHandler;

import app.preview2.VideoPlayControlListener;
import app.preview2.VideoPlayStateListener;
import app.preview2.VideoPreviewConfirmListener;

import app.stock.PixabayStockHelper;
import app.stock.UserStockManager;

import app.util.DisplayUtils;
import app.util.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class OnlineVideoPreviewActivity extends Activity {
    /**
     * Starting value of the int fields below; onCreate replaces them, with -1 for missing extras.
     */
    public final static int DEFAULT_VALUE = 0;

    /**
     * Filled by ButterKnife.bind in onCreate and nulled by unbind in onDestroy.
     */
    @BindView(R.id.videoplayer)
    public JzvdStd videoPlayer;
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
    @BindView(R.id.video_play_control)
    public VideoPlayControlView videoPlayControlView;
    @BindView(R.id.cover_image)
    public ImageView coverImage;
    @BindView(R.id.favorite_btn)
    public ImageView favoriteBtn;
    @BindView(R.id.tv_resolution)
    public TextView tvResolution;

    public long startTime;

    public boolean mediaAdded = false;

    /**
     * Must be greater than 0 or onCreate closes the preview; it is passed unchanged to
     * setDurationUs.
     */
    public long onlineVideoDuration = 0;
    public String onlineVideoUrl = null;
    public String onlineVideoCoverUrl = null;
    public String onlineVideoId = null;
    /**
     * Read from ONLINE_ITEM_POS with a default of -1; a negative value closes the preview.
     */
    public int itemPos = DEFAULT_VALUE;
    /**
     * Percentage shown when the stock status is 1.
     */
    public int downloadCurProgress = DEFAULT_VALUE;
    public int videoW = DEFAULT_VALUE;
    public int videoH = DEFAULT_VALUE;

    public boolean isGreenScreen = false;

    public Unbinder unbinder;

    public final void finishPreview() {
        finish();
        // Must follow finish() to apply to this closing transition, with no enter animation and
        // R.anim.af as the exit.
        overridePendingTransition(0, R.anim.af);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the result is set before the single finish in finishPreview.
        setResult(RESULT_OK, new Intent().putExtra("OUTPUT_MEDIA_ADDED", mediaAdded));
        finishPreview();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 26 a translucent or floating activity that requests a fixed orientation throws
        // during super.onCreate, so for that release only the requested orientation is cleared
        // beforehand.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            boolean isTranslucentOrFloating = false;
            try {
                // Reads the internal Window styleable array and asks
                // ActivityInfo.isTranslucentOrFloating about this theme through reflection; any
                // failure is printed and leaves the flag false, which skips the override.
                int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
                final TypedArray ta = obtainStyledAttributes(styleableRes);
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isTranslucentOrFloating) {
                try {
                    // Changes this instance's copy of mActivityInfo to
                    // SCREEN_ORIENTATION_UNSPECIFIED; this must happen before super.onCreate,
                    // where the check runs.
                    Field field = android.app.Activity.class.getDeclaredField("mActivityInfo");
                    field.setAccessible(true);
                    ActivityInfo o = (ActivityInfo) field.get(this);
                    o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    field.setAccessible(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g5);
        unbinder = ButterKnife.bind(this);
        onlineVideoUrl = getIntent().getStringExtra("ONLINE_VIDEO_URL");
        onlineVideoCoverUrl = getIntent().getStringExtra("ONLINE_VIDEO_COVER_URL");
        onlineVideoDuration = getIntent().getLongExtra("ONLINE_VIDEO_DURATION", 0L);
        onlineVideoId = getIntent().getStringExtra("ONLINE_VIDEO_ID");
        itemPos = getIntent().getIntExtra("ONLINE_ITEM_POS", -1);
        downloadCurProgress = getIntent().getIntExtra("ONLINE_DOWNLOAD_CUR_PROGRESS", -1);
        isGreenScreen = getIntent().getBooleanExtra("ONLINE_VIDEO_IS_GREEN_SCREEN", false);
        // Invalid input shows a toast and finishes before registration and player setup; onDestroy
        // still posts and unregisters.
        if (TextUtils.isEmpty(onlineVideoUrl) || onlineVideoDuration <= 0 || TextUtils.isEmpty(onlineVideoId) || itemPos < 0) {
            ToastUtils.show("url error...");
            finishPreview();
            return;
        }
        // EventBus.register throws on a second registration of the same subscriber, hence the
        // check.
        if (!MyApplication.eventBusDef().isRegistered(this)) {
            MyApplication.eventBusDef().register(this);
        }
        videoW = getIntent().getIntExtra("ONLINE_VIDEO_W", -1);
        videoH = getIntent().getIntExtra("ONLINE_VIDEO_H", -1);
        // The extras are shown as given; for example, 1280 and 720 give "1280*720", and Locale.US
        // keeps the digits ASCII.
        tvResolution.setText(String.format(Locale.US, "%d*%d", videoW, videoH));
        // Set bottom buttons.
        int videoStockStatus = PixabayStockHelper.getInstance().checkStockStatus(onlineVideoUrl, onlineVideoId);
        // Statuses -1 and 0 show the add button with text j3, 1 shows the caller's progress, and 2
        // shows the add button with text d6; any other value leaves the inflated state.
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
        addBtn.setOnClickListener(new ClickDispatcherTwo(this, 7));
        cancelBtn.setOnClickListener(new VideoPreviewConfirmListener(this));
        favoriteBtn = findViewById(R.id.favorite_btn);
        // Unlike the photo preview, the id is passed as the second argument, with 4 as the first
        // and null as the third.
        if (UserStockManager.getInstance().isStockSaved(4, onlineVideoId, null)) {
            favoriteBtn.setSelected(true);
        } else {
            favoriteBtn.setSelected(false);
        }
        favoriteBtn.setOnClickListener(new ViewClickDispatcher(this, 4));
        Glide.with(this).load(onlineVideoCoverUrl)
                .into(coverImage);
        // Set video.
        videoPlayControlView.setDurationUs(onlineVideoDuration);
        videoPlayControlView.hideFullScreenButton();
        videoPlayControlView.setCb(new VideoPlayControlListener(this));
        videoPlayControlView.setPlayPauseBtnState(1);
        RelativeLayout.LayoutParams videoPlayerLayoutParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        // Both heights are screenWidth * 9 / 16, truncated; for example, 1080 gives 607.5, stored
        // as 607. The params are edited in place before the first layout, so the new heights take
        // effect on that layout pass.
        videoPlayerLayoutParams.height = (int) (DisplayUtils.getScreenWidth() * 9 / 16f);
        RelativeLayout.LayoutParams coverImageLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        coverImageLayoutParams.height = (int) (DisplayUtils.getScreenWidth() * 9 / 16f);
        backBtn.setOnClickListener(new ClickHandler(this, 1));

        // The data source gets the URL and an empty title, and looping is set so playback restarts
        // at the end; the state callback must be set before setUp for it to be carried into the
        // player.
        JZDataSource jzDataSource = new JZDataSource(onlineVideoUrl, "");
        jzDataSource.looping = true;
        jzDataSource.playStateCallback = new VideoPlayStateListener(this);
        videoPlayer.setUp(jzDataSource, 0);
        videoPlayer.startVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Jzvd.releaseAllVideos is static and releases every player, not only this activity's.
        Jzvd.releaseAllVideos();
    }

    /**
     * Delivered on the main thread, and ignored once the activity is finishing or destroyed or
     * when the id differs. Success hides the progress views and shows the n4 add button, and
     * failure restores the j3 add button after a toast. Any other event is a progress update
     * clamped to 0..100; for example, 150 shows 100%.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDownloadEvent(PixabayDownloadEventForOnlinePreview event) {
        if (isFinishing() || isDestroyed())
            return;
        if (!TextUtils.equals(event.id, onlineVideoId))
            return;
        if (event.downloadSuccess) {
            addBtn.setVisibility(View.VISIBLE);
            addBtn.setText(getResources().getString(R.string.n4));
            downloadProgressBar.setVisibility(View.INVISIBLE);
            downloadTV.setVisibility(View.INVISIBLE);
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
    public void onDestroy() {
        // Posted on every destroy, including the early finish from onCreate's validation, while
        // this instance is still registered.
        MyApplication.eventBusDef().post(new StockFavoriteEvent(4));
        MyApplication.eventBusDef().unregister(this);
        super.onDestroy();
        // After unbind the view fields are null, so no view may be touched below this line.
        if (unbinder != null)
            unbinder.unbind();
        // A static flag in MediaConfig, reset on every destroy path.
        MediaConfig.IS_PREVIEW_CLICK = false;
    }
}
