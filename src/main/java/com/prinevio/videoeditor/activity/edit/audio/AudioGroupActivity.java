/*
 * Screen for choosing an audio file, with a tab bar and a ViewPager that currently holds a single
 * LocalFragment. On the local tab the select button opens the system document picker (request
 * 300). On any other tab it opens the in-app media selector in audio mode (request 400). Accepted
 * picks are added to recent music and announced with a UserImportLocalAudioEvent. They are
 * returned to the caller through setResult with local_path, local_uri and func_type: 12 for direct
 * or document picks, 13 for the selector. The activity is registered on the default EventBus from
 * onCreate to onDestroy. Search events lock paging, and each pause posts a ReleaseAuditionEvent.
 */
package com.prinevio.videoeditor.activity.edit.audio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.BaseBannerActivity;
import com.prinevio.videoeditor.activity.edit.audio.fragments.LocalAudioItemFragment;
import com.prinevio.videoeditor.activity.edit.audio.fragments.LocalFragment;
import com.prinevio.videoeditor.activity.edit.event.LocalAudioSearchEvent;
import com.prinevio.videoeditor.activity.edit.event.ReleaseAuditionEvent;
import com.prinevio.videoeditor.activity.edit.event.UserImportLocalAudioEvent;
import com.prinevio.videoeditor.activity.faq.FAQActivity;
import com.prinevio.videoeditor.audio.SoundInfo;
import com.prinevio.videoeditor.config.ConfigAsyncLoader;
import com.prinevio.videoeditor.config.mediaselector.MediaConfig;
import com.prinevio.videoeditor.config.mediaselector.MediaMimeType;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.model.mediaselector.MediaSelectionModel;
import com.prinevio.videoeditor.widget.CustomScrollViewPager;

import app.ads.BannerAdLoader;
import app.music.recent.RecentMusicManager;
import app.preview2.MediaResultHelper;
import app.util.AudioFormats;
import app.util.BackgroundExecutor;
import app.util.ContentUriUtils;
import app.util.ToastUtils;
import util.UriUtils;

import audiopicker.ContentAudioImportTask;
import audiopicker.StartListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioGroupActivity extends BaseBannerActivity implements View.OnClickListener, LocalFragment.SoundSelectListener, LocalAudioItemFragment.AudioItemListener {
    public final static int DEFAULT_FLAG = 0;

    @BindView(R.id.back_btn)
    public ImageView backBtn;
    @BindView(R.id.tab_music)
    public TextView musicTab;
    @BindView(R.id.tab_sound)
    public TextView soundTab;
    @BindView(R.id.tab_favorite)
    public TextView favoriteTab;
    @BindView(R.id.tab_local)
    public TextView localTab;
    @BindView(R.id.select_sound_btn)
    public TextView selectSoundBtn;

    @BindView(R.id.container_viewpager)
    public CustomScrollViewPager viewPager;
    @BindView(R.id.tab_bar)
    public LinearLayout tabBar;
    @BindView(R.id.local_audio_tip)
    public ImageView localAudioTip;
    public Unbinder unbinder;
    /**
     * The same list is handed to the pager adapter, so it must be filled before the adapter is
     * created.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishes before setContentView and binding, so no views or unbinder exist for this
        // instance.
        if (!ConfigAsyncLoader.ins().isConfigLoadSuccess()) {
            finish();
            return;
        }
        setContentView(R.layout.ii);
        unbinder = ButterKnife.bind(this);
        // init fragments
        LocalFragment localFragment = new LocalFragment();
        fragments.add(localFragment);

        backBtn.setOnClickListener(this);
        musicTab.setOnClickListener(this);
        soundTab.setOnClickListener(this);
        favoriteTab.setOnClickListener(this);
        localTab.setOnClickListener(this);
        selectSoundBtn.setOnClickListener(this);
        localAudioTip.setOnClickListener(this);
        if (ContentUriUtils.shouldShowImportTip()) {
            localAudioTip.setVisibility(View.VISIBLE);
        } else {
            localAudioTip.setVisibility(View.GONE);
        }

        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new AudioViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new StartListener(this));
        // Selecting tab 0 also sets the button label to the non-local text and hides the import
        // tip, overriding the visibility chosen just above.
        selectTab(0);
        MyApplication.eventBusDef().register(this);

        BannerAdLoader.loadBanner(this, (ViewGroup) findViewById(R.id.banner_container), "ca-app-pub-0000000000000000/0000000000");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        MyApplication.eventBusDef().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.eventBusDef().post(new ReleaseAuditionEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSearchAudioEvent(LocalAudioSearchEvent event) {
        if (event.isStartSearch) {
            viewPager.setNoScroll(true);
        } else {
            viewPager.setNoScroll(false);
        }
    }

    @Override
    public void onSoundSelected(SoundInfo soundInfo) {
        // Rejects a file without an audio stream before anything is recorded or returned.
        if (!this.hasAudioTrack(soundInfo.localPath)) {
            ToastUtils.show(getString(R.string.ze));
            return;
        }
        RecentMusicManager.getInstance().addRecent(soundInfo);
        MyApplication.eventBusDef().post(new UserImportLocalAudioEvent());
        // The result carries the sound id, path and uri. func_type 12 matches the document-import
        // path, while the selector path sends 13.
        Intent intent = new Intent()
                .putExtra("extra_audio_selection", soundInfo.soundId);
        intent.putExtra("func_type", 12);
        intent.putExtra("local_path", soundInfo.localPath);
        intent.putExtra("local_uri", soundInfo.localUri);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.af);
    }

    // True when the file reports an audio stream.
    public final boolean hasAudioTrack(String localPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(localPath);
            String hasAudio = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            return "yes".equalsIgnoreCase(hasAudio);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a SoundInfo from the path and uri, adds it to recent music and posts an import event.
     * If extraction fails or no audio track exists, the exception is only printed. The entry is
     * still added, with duration left unset.
     */
    public final void importLocalAudio(String localPath, String localUri) {
        // If either value is invalid, nothing is added and no event is posted.
        if (!ContentUriUtils.isValid(localPath) || !ContentUriUtils.isValid(localUri)) {
            return;
        }
        File localFile = new File(localPath);
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.localPath = localPath;
        soundInfo.localUri = localUri;
        soundInfo.title = localFile.getName();
        soundInfo.free = true;
        MediaExtractor mediaExtractor = new MediaExtractor();

        try {
            mediaExtractor.setDataSource(localPath);
            int audioTrackIndex = -1;
            // Takes the first track whose MIME starts with "audio". For tracks video/avc then
            // audio/mp4a-latm, index 1 is chosen.
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("audio")) {
                    audioTrackIndex = i;
                    break;
                }
            }
            if (audioTrackIndex >= 0) {
                mediaExtractor.selectTrack(audioTrackIndex);
                MediaFormat audioFormat = mediaExtractor.getTrackFormat(audioTrackIndex);
                long duration = audioFormat.getLong(MediaFormat.KEY_DURATION);
                // KEY_DURATION is in microseconds, so dividing by 1000 stores milliseconds:
                // 183,500,000 becomes 183,500.
                soundInfo.duration = duration / 1000;
            } else {
                throw new Exception("No track found for audio");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaExtractor.release();
        }

        RecentMusicManager.getInstance().addRecent(soundInfo);
        MyApplication.eventBusDef().post(new UserImportLocalAudioEvent());
    }

    /**
     * Checks the extension and the audio stream, then imports and returns the picker's own intent
     * as the result. The suffix is the text after the last dot, so "/music/Song.MP3" gives "mp3"
     * after lowering. A path with no dot makes the whole path the suffix.
     */
    public final void handleImportedFile(String localPath, String localUri, Intent intent) {
        String suffix = localPath.substring(localPath.lastIndexOf(".") + 1);
        if (!AudioFormats.audioExtensions.contains(suffix.toLowerCase())) {
            ToastUtils.show(getString(R.string.ze));
            return;
        }
        if (!this.hasAudioTrack(localPath)) {
            ToastUtils.show(getString(R.string.ze));
            return;
        }
        // Recorded before the result is set, so the recents list already holds the file when the
        // caller receives it.
        this.importLocalAudio(localPath, localUri);
        intent.putExtra("local_path", localPath);
        intent.putExtra("local_uri", localUri);
        intent.putExtra("func_type", 12);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.af);
    }

    /** Shows or hides the wait overlay while a picked document is copied in. */
    public final void showLoading(boolean show) {
        View loading = findViewById(R.id.loading_view);
        if (loading != null) {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Marks the child at index selected and clears the others. An index outside the tab bar leaves
     * none selected, and the pager page is not changed. Only index 3, the local tab, uses the
     * import label and may show the tip. Every other index uses the other label and hides the tip.
     */
    public final void selectTab(int index) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View child = tabBar.getChildAt(i);
            child.setSelected(false);
            if (index == i) {
                child.setSelected(true);
            }
        }
        if (index == 3) {
            selectSoundBtn.setText(getResources().getString(R.string.lz));
            if (ContentUriUtils.shouldShowImportTip()) {
                localAudioTip.setVisibility(View.VISIBLE);
            } else {
                localAudioTip.setVisibility(View.GONE);
            }
        } else {
            selectSoundBtn.setText(getResources().getString(R.string.jz));
            localAudioTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Result of the system document picker launched from the local tab.
        if (requestCode == 300) {
            final Uri uri = data.getData();
            String localPath = null;
            try {
                // Any failure to resolve a filesystem path leaves localPath null, which sends the
                // pick to the content-uri branch.
                localPath = UriUtils.getPath(this, data.getData());
            } catch (Exception ignored) {
            }
            if (localPath == null) {
                if (uri == null) {
                    ToastUtils.show(getString(R.string.ze));
                    return;
                }
                // Only content-scheme uris are imported without a path. A uri with another scheme
                // is dropped with no message.
                if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                    String path = uri.getPath();
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.show(getString(R.string.ze));
                        return;
                    }
                    // The extension comes from the uri path after its last dot, for example
                    // "track.ogg" gives "ogg". It must be in the known audio extensions.
                    String ext = path.substring(path.lastIndexOf(".") + 1);
                    if (!AudioFormats.audioExtensions.contains(ext.toLowerCase())) {
                        ToastUtils.show(getString(R.string.ze));
                        return;
                    }
                    // Shown before handing off, because the import continues on the background
                    // executor after this method returns.
                    showLoading(true);
                    BackgroundExecutor.executor.execute(new ContentAudioImportTask(this, uri, ext, data));
                }
            } else {
                // With a resolved path, the synchronous checks in handleImportedFile run, and the
                // uri is passed in string form.
                this.handleImportedFile(localPath, uri.toString(), data);
            }
        } else if (requestCode == 400) {
            // Result of the in-app selector. Only the first item is used. An empty list does
            // nothing, and an empty path returns without setting a result.
            List<LocalMedia> resultList = MediaResultHelper.getMediaResult(data);
            if (resultList.size() > 0) {
                LocalMedia localMedia = resultList.get(0);
                if (TextUtils.isEmpty(localMedia.getPath())) {
                    return;
                }
                this.importLocalAudio(localMedia.getPath(), localMedia.getUriString());
                data.putExtra("local_path", localMedia.getPath());
                data.putExtra("local_uri", localMedia.getUriString());
                data.putExtra("func_type", 13);
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(0, R.anim.af);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
            overridePendingTransition(0, R.anim.af);
        } else if (v.getId() == R.id.select_sound_btn) {
            // The select button depends on the selected tab: the local tab opens the system
            // picker, every other tab opens the in-app selector.
            if (localTab.isSelected()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("audio/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Any exception while launching the picker, such as no app handling the
                    // intent, is ignored.
                    startActivityForResult(intent, 300);
                } catch (Exception ignored) {
                }
            } else {
                MediaResultHelper resultHelper = new MediaResultHelper(this);
                // Opened with the video media type but isAudioSelect(true), single selection and
                // no camera. Its result comes back as request 400.
                int mediaType = MediaMimeType.ofVideo();
                new MediaSelectionModel(resultHelper, mediaType)
                        .isAudioSelect(true)
                        .theme(R.style.sj)
                        .imageSpanCount(3)
                        .needCheckAudioTracker(true)
                        .selectionMode(MediaConfig.SINGLE)
                        .isCamera(false)
                        .isShowJumpToStock(false)
                        .forResult(400);
            }
        } else if (v.getId() == R.id.tab_music) {
            selectTab(0);
        } else if (v.getId() == R.id.tab_sound) {
            selectTab(1);
        } else if (v.getId() == R.id.tab_favorite) {
            selectTab(2);
        } else if (v.getId() == R.id.tab_local) {
            selectTab(3);
        } else if (v.getId() == R.id.local_audio_tip) {
            FAQActivity.start(this, "Failed to find music on the file import page?");
        }
    }
}
