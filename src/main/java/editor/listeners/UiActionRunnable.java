/*
 * Runs one of thirteen UI or setup actions chosen by kind, casting target to the type that branch
 * expects. Kinds 0 to 11 have their own branch. Every other value, negatives included, falls to
 * the default, which treats target as a CompositionView.ItemEditHandler. A kind paired with the
 * wrong target type fails with ClassCastException when run. Branches 2 and 9 do nothing once their
 * activity is finishing or destroyed.
 */
package editor.listeners;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Movie;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ads.BannerAdLoader;
import app.assets.RecyclerScroller;
import app.callback2.ExportTask;
import app.callback2.ViewClickDispatcher;
import app.home.HomeMenuClickListener;
import app.home.HomePageView;
import app.home.PlayerSetupTask;
import app.music.recent.RecentMusicManager;
import app.stock.SharedPrefsHelper;
import app.util.AudioFormats;
import app.util.BackgroundExecutor;
import app.util.ContentUriUtils;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.ToastUtils;
import app.clicklistener.MultiClickListener;
import listeners.ClickDispatcher;
import listeners.ClickDispatcherTwo;
import preview.PreviewController;
import render.GifRenderer;
import egl.EglCore;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.fragments.LocalAudioItemFragment;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipTransitionEditMenu;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.activity.splash.SplashActivity;
import com.prinevio.videoeditor.audio.SoundInfo;
import com.prinevio.videoeditor.config.ui.AnimTextView;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;
import com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity;
import com.prinevio.videoeditor.widget.LongClickImageView;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UiActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public UiActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // 本地音频加载
                LocalAudioItemFragment fragment = (LocalAudioItemFragment) this.target;
                // showRecent picks the source: the recently added list kept by RecentMusicManager,
                // or a full MediaStore scan of external audio.
                if (fragment.showRecent) {
                    RecentMusicManager manager = RecentMusicManager.getInstance();
                    // The recent list is read from disk only while the manager's cached list is
                    // null. Later runs reuse it as is, without re-checking that its files still
                    // exist.
                    if (manager.recentSounds == null) {
                        String json = FileUtils.readFileToString(new File(manager.filesDir, "user_recent_add_local_music.json").getPath());
                        if (!TextUtils.isEmpty(json)) {
                            manager.recentSounds = (List<SoundInfo>) JsonUtils.fromJsonParametric(json, ArrayList.class, SoundInfo.class);
                        }
                        // An empty file and a parse that yields null both end in an empty list, so
                        // fragment.sounds is never null on this path.
                        if (manager.recentSounds == null) {
                            manager.recentSounds = new ArrayList<>();
                        }
                        // drop entries whose local file is gone
                        Iterator<SoundInfo> iterator = manager.recentSounds.iterator();
                        while (iterator.hasNext()) {
                            SoundInfo info = iterator.next();
                            if (TextUtils.isEmpty(info.localPath) || !new File(info.localPath).exists()) {
                                iterator.remove();
                            }
                        }
                    }
                    // fragment.sounds is the manager's own list object, not a copy, so changes
                    // through either reference show in both.
                    fragment.sounds = manager.recentSounds;
                } else {
                    Context myApp = fragment.getContext();
                    List<SoundInfo> result = new ArrayList<>();
                    String sortOrder = MediaStore.Audio.Media.TITLE_KEY;
                    // Null projection and selection fetch every column of every external audio
                    // row, ordered by TITLE_KEY.
                    Cursor cursor = myApp.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
                            null, sortOrder);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            int nameColumn =
                                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                            int idColumn =
                                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            int pathColumn =
                                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                            int durationColumn =
                                    cursor.getColumnIndexOrThrow
                                            (MediaStore.Audio.Media.DURATION);
                            int sizeColumn =
                                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
                            int albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                            String name = cursor.getString(nameColumn);
                            long id = cursor.getLong(idColumn);
                            String soundId = String.valueOf(id);
                            String uri =
                                    ContentUriUtils.getAudioUri(soundId).toString();
                            String path = cursor.getString(pathColumn);
                            int duration = cursor.getInt(durationColumn);
                            cursor.getLong(sizeColumn);
                            cursor.getLong(albumIdColumn);

                            if (!TextUtils.isEmpty(path)) {
                                // The extension is the text after the last dot, lower-cased:
                                // "/music/Song.MP3" gives "mp3". lastIndexOf returns -1 when there
                                // is no dot, so such a path is tested whole against the format
                                // list.
                                String ext = path.substring(path.lastIndexOf(".") + 1);
                                if (AudioFormats.audioExtensions.contains(ext.toLowerCase())) {
                                    SoundInfo info = new SoundInfo();
                                    info.title = name;
                                    info.localPath = path;
                                    info.localUri = uri;
                                    info.duration = duration;
                                    info.soundId = soundId;
                                    result.add(info);
                                }
                            }
                        }
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                    // The list is assigned whole after the scan, so the fragment never holds a
                    // half-filled list from this branch.
                    fragment.sounds = result;
                }

                // Both sources end here, after sounds is set, by posting c_2 with kind 2 for the
                // fragment through BackgroundExecutor.
                BackgroundExecutor.post(new androidx.activity.c_2(fragment, 2));
                break;
            }
            case 1: {
                ClipTransitionEditMenu editMenu = (ClipTransitionEditMenu) this.target;
                editMenu.updateUi();
                break;
            }
            case 2: {
                MainActivity target = (MainActivity) this.target;
                // Setup is skipped entirely for a finishing or destroyed activity, including the
                // preference write at the end.
                if (!target.isFinishing() && !target.isDestroyed()) {
                    View decorView = target.getWindow().getDecorView();
                    if (decorView != null) {
                        // PlayerSetupTask is queued on the decor view rather than run now, so it
                        // executes on a later pass of that view's message queue.
                        decorView.post(new PlayerSetupTask(target, decorView, 0));
                    }

                    // Locked closed, so the drawer cannot be swiped open.
                    target.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    target.homePageView = new HomePageView(target, target);
                    target.homePageView.setOnSettingClicked(new androidx.activity.c_2(target, 4));
                    target.menuBinding.proItem.setOnClickListener(new MultiClickListener(target, 1));
                    target.menuBinding.feedbackItem.setOnClickListener(new ClickDispatcher(target, 3));
                    target.menuBinding.shareItem.setOnClickListener(new ClickDispatcherTwo(target, 6));
                    target.menuBinding.rateItem.setOnClickListener(new ViewClickDispatcher(target, 3));
                    target.menuBinding.versionText.setText(String.format(target.getResources().getString(R.string.a0d), "1.5.1"));
                    target.menuBinding.privacyItem.setOnClickListener(new HomeMenuClickListener(target, 0));
                    target.menuBinding.settingsItem.setOnClickListener(new app.ui.misc.MultiClickListener(target, 1));
                    // The banner is loaded into the layout's banner_container.
                    BannerAdLoader.loadBanner(target, (ViewGroup) target.findViewById(R.id.banner_container),
                            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

                    // The pager adapter is an inner class bound to this activity, and its
                    // constructor is passed null.
                    MainActivity.HomePagerAdapter adt = target.new HomePagerAdapter(null);

                    target.binding.viewPager.setAdapter(adt);
                    // One page on each side of the current one is kept alive, and the pager starts
                    // on page 0.
                    target.binding.viewPager.setOffscreenPageLimit(1);
                    target.binding.viewPager.setCurrentItem(0);
                    // Written only after all of the setup above has run.
                    SharedPrefsHelper.getInstance().putBoolean3("sp3", true);
                }
                break;
            }
            case 3: {
                HomePageView target = (HomePageView) this.target;
                MainActivity activity = target.activity;
                // Without an attached activity this branch does nothing: no loading change and no
                // toast.
                if (activity != null) {
                    activity.showLoading(false);
                    ToastUtils.show(target.getResources().getString(R.string.w3));
                }
                break;
            }
            case 4: {
                ((SplashActivity) this.target).finish();
                break;
            }
            case 5: {
                AnimTextView.updateAnimFrame((AnimTextView) this.target);
                break;
            }
            case 6: {
                GifRenderer self = (GifRenderer) this.target;
                // Decoding runs while holding frameLock. notifyAll then wakes threads waiting on
                // that lock whether or not decoding succeeded, because exceptions are swallowed,
                // so waiters cannot assume movie is usable.
                synchronized (self.frameLock) {
                    try {
                        self.movie = Movie.decodeFile(self.metadata.filePath);
                        // Rewinds the new movie to its first frame.
                        self.movie.setTime(0);
                    } catch (Exception ex) {
                    }
                    self.frameLock.notifyAll();
                }
                break;
            }
            case 7: {
                ((EglCore) this.target).release();
                break;
            }
            case 8: {
                PreviewController target = (PreviewController) this.target;
                // Each listener gets an ExportTask with kind 4 posted to its own handler, so the
                // task runs on that handler's thread, not here.
                for (PreviewController.PlaybackListener l : target.listeners) {
                    l.getHandler().post(new ExportTask(l, 4));
                }
                // The seek to the stored position is requested right after the tasks are posted
                // and does not wait for them to run.
                target.sendSeekMessage(target.position, false, true);
                break;
            }
            case 9: {
                // 文字动画跳转
                HTTextEditActivity editActivity = (HTTextEditActivity) this.target;
                // No selector is launched from a finishing or destroyed editor.
                if (!editActivity.isFinishing() && !editActivity.isDestroyed()) {
                    Intent intent = new Intent(editActivity, HTTextAnimSelectorActivity.class);
                    // Extras pass the editor's current animation id, selection, scroll offset,
                    // group index and special-animation count; enterFromType is always 1 from this
                    // branch.
                    intent.putExtra("animId", editActivity.animId);
                    intent.putExtra("selectPosition", editActivity.selectPosition);
                    intent.putExtra("scrollOffset", editActivity.scrollOffset);
                    intent.putExtra("groupIndex", editActivity.groupIndex);
                    intent.putExtra("enterFromType", 1);
                    intent.putExtra("specialAnimCount", editActivity.specialAnimCount);
                    // The selector's answer comes back to the editor's onActivityResult under
                    // request code 6001.
                    editActivity.startActivityForResult(intent, 6001);
                }
                break;
            }
            case 10: {
                HTTextAnimSelectorActivity selectorActivity = (HTTextAnimSelectorActivity) this.target;
                RecyclerScroller.scrollAndCenter(selectorActivity.binding.rootLayout, selectorActivity.selectedGroupIndex, false);
                break;
            }
            case 11: {
                ((LongClickImageView) this.target).repeatTick();
                break;
            }
            default: {
                CompositionView.ItemEditHandler editHandler = (CompositionView.ItemEditHandler) this.target;
                // Any unmatched kind opens the menu for the composition view's current editItem,
                // with null as the second argument.
                editHandler.compositionView.activity.openMenuFor(editHandler.compositionView.editItem, null);
            }
        }

    }
}
