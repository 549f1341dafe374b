/*
 * Dispatches on a kind code to one of eleven actions on a single target, and most branches are
 * one-line forwards to editor, recorder, thumbnail or player objects. The long branch, kind 3, is
 * the muxing stage of a video export. It opens a MediaMuxer either on a temporary file beside an
 * existing destination or on a pending MediaStore entry. It then waits on the exporter's frameLock
 * for other stages to change shared flags, drains the video and audio encoders into the muxer, and
 * publishes or discards the result. Its loops continue only while state is 1, and every failure
 * sets state to 2 under stateLock before reporting a code through reportError.
 */
package app.callback2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.audio.RecordPanelView;
import com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu;
import com.prinevio.videoeditor.activity.splash.SplashActivity;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;
import com.videoplayer.JZMediaSystem;
import com.videoplayer.JzvdStd;

import app.callbacks.UiTask;
import app.export2.VideoExporter;
import files.AssetPaths;
import preview.PreviewController;
import app.textanim4.DelayedRefreshListener;
import app.textedit.TextAnimCache;
import app.thumb.ThumbClient;
import app.thumb.ThumbManager;
import app.util.ApiConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;

public final class ExportTask implements Runnable {
    /**
     * Selects the branch in run; values outside 0 to 9 fall through to the default.
     */
    public final int kind;
    public final Object target;

    public ExportTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CompositionActivity compositionActivity = (CompositionActivity) this.target;
                Objects.requireNonNull(compositionActivity);
                compositionActivity.saveThenRun(true, new RotateTransition(compositionActivity, 0));
                return;
            case 1:
                VoiceRecordMenu voiceRecordMenu = ((VoiceRecordMenu.AudioRecordListener) this.target).menu;
                RecordPanelView recordPanelView = voiceRecordMenu.recordPanel;
                // The panel may not exist yet, and in that case re-enabling the start button is
                // simply skipped.
                if (recordPanelView != null) {
                    recordPanelView.setStartBtnEnabled(true);
                    return;
                }
                return;
            case 2:
                SplashActivity splashActivity = (SplashActivity) this.target;
                Objects.requireNonNull(splashActivity);
                // Moves the follow-up onto the UI thread as UiTask kind 4.
                splashActivity.runOnUiThread(new UiTask(splashActivity, 4));
                return;
            case 3:
                VideoExporter videoExporter = (VideoExporter) this.target;
                // This is a unique sibling of the destination, for example out.mp4 becomes
                // out.mp4_ followed by a random UUID, so in file mode the muxer never writes into
                // the existing file.
                String tempPath = videoExporter.source.destPath + "_" + UUID.randomUUID().toString();
                // A value of -1 marks a track that has not been added yet; the loops further down
                // keep draining while these stay -1.
                videoExporter.audioTrackIndex = -1;
                videoExporter.videoTrackIndexPending = -1;
                videoExporter.muxerStarted = false;
                ContentResolver contentResolver = null;
                Uri uri = null;
                ParcelFileDescriptor openFileDescriptor = null;
                try {
                    try {
                        // Without createDest, the destination must already exist. A missing one
                        // throws FileNotFoundException, which is an IOException, so it lands in
                        // the catch below and is reported with code 1002.
                        if (!videoExporter.source.createDest) {
                            if (new File(videoExporter.source.destPath).exists()) {
                                AssetPaths.prepareFile(tempPath);
                                videoExporter.muxer = new MediaMuxer(tempPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                            } else {
                                throw new FileNotFoundException(videoExporter.source.destPath);
                            }
                        } else {
                            // With createDest, the video goes into a new MediaStore entry on the
                            // primary external volume instead of a file path.
                            contentResolver = ApiConfig.context.getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_display_name", videoExporter.source.tempDir);
                            contentValues.put("mime_type", "video/mp4");
                            contentValues.put("relative_path", videoExporter.source.sourcePath);
                            // Duration is stored in milliseconds, so a durationUs of 12,345,000
                            // becomes 12345.
                            contentValues.put("duration", Long.valueOf(videoExporter.source.durationUs / 1000));
                            // is_pending set to 1 keeps the entry hidden from other apps until it
                            // is set back to 0 after a successful export.
                            contentValues.put("is_pending", Integer.valueOf(1));
                            uri = contentResolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), contentValues);
                            openFileDescriptor = contentResolver.openFileDescriptor(uri, "w");
                            if (openFileDescriptor == null) {
                                throw new RuntimeException("打开文件描述符出错");
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                videoExporter.muxer = new MediaMuxer(openFileDescriptor.getFileDescriptor(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                            } else {
                                throw new RuntimeException("android10以下的请使用绝对路径作为导出路径");
                            }
                        }
                    } catch (IOException ioException) {
                        // the muxer could not be created: report and stop without the generic cleanup
                        Log.e("GLVideoExporter", "GLVideoExporter: ", ioException);
                        // State 2 tells the other stages the export has failed, and this path
                        // reports code 1002.
                        synchronized (videoExporter.stateLock) {
                            videoExporter.state = 2;
                        }
                        videoExporter.releaseEncoderAndMuxerRes();
                        videoExporter.reportError(1002, "创建MediaMuxer失败，检查输出路径是否存在且具有访问权限", ioException, null);
                        // Returning here skips the temp-file deletion at the end, though the outer
                        // finally still closes any descriptor.
                        return;
                    }
                    // The first wait blocks in 50 ms steps until state leaves 1 or the released
                    // flag is set; the timeout makes the loop recheck the flags even if nobody
                    // calls notify.
                    synchronized (videoExporter.frameLock) {
                        while (videoExporter.state == 1 && !videoExporter.released) {
                            // An interrupt here throws InterruptedException, which the Throwable
                            // catch below handles as a failed export.
                            videoExporter.frameLock.wait(50);
                        }
                    }
                    synchronized (videoExporter.frameLock) {
                        // The second wait applies only when the export has audio, and it ends once
                        // stopRequested is set or state leaves 1.
                        while (videoExporter.source.hasAudio && videoExporter.state == 1 && !videoExporter.stopRequested) {
                            videoExporter.frameLock.wait(50);
                        }
                    }
                    // Any state other than 1 after waiting means the export ended elsewhere.
                    // Resources are released and a half-made MediaStore entry is removed, and no
                    // code is reported from this branch.
                    if (videoExporter.state != 1) {
                        videoExporter.releaseEncoderAndMuxerRes();
                        if (contentResolver != null && uri != null) {
                            contentResolver.delete(uri, null, null);
                        }
                    } else {
                        while (videoExporter.videoTrackIndexPending == -1) {
                            videoExporter.drainVideo();
                        }
                        if (videoExporter.source.hasAudio) {
                            while (videoExporter.audioTrackIndex == -1) {
                                videoExporter.drainAudio();
                            }
                        }
                        // A side with nothing to drain counts as done from the start, so an export
                        // without audio only waits for drainVideo to return true.
                        boolean audioDone = !videoExporter.source.hasAudio;
                        boolean videoDone = false;
                        while (videoExporter.state == 1 && (!videoDone || !audioDone)) {
                            if (!videoDone) {
                                videoDone = videoExporter.drainVideo();
                            }
                            if (!audioDone) {
                                audioDone = videoExporter.drainAudio();
                            }
                            // When only video is still pending, a 10 ms wait on frameLock keeps
                            // the loop from spinning; while audio still drains, the wait is
                            // skipped.
                            if (!videoDone && audioDone) {
                                synchronized (videoExporter.frameLock) {
                                    videoExporter.frameLock.wait(10);
                                }
                            }
                        }
                        // This runs on every exit from the drain loop, before the result is
                        // published or discarded.
                        videoExporter.releaseEncoderAndMuxerRes();
                        // Success needs all three conditions: state still 1, video done and audio
                        // done. Otherwise a created MediaStore entry is deleted and nothing is
                        // reported here.
                        if (videoExporter.state == 1 && videoDone && audioDone) {
                            if (videoExporter.source.createDest) {
                                ContentValues contentValues2 = new ContentValues();
                                // Clearing is_pending makes the entry visible, and its uri is
                                // passed along with code 1000.
                                contentValues2.put("is_pending", (Integer) 0);
                                contentResolver.update(uri, contentValues2, null, null);
                                videoExporter.reportError(1000, "正常导出结束", null, uri);
                            } else {
                                boolean renamed;
                                Exception e = null;
                                try {
                                    // A false return and a thrown exception both end in the 1002
                                    // report below; e stays null in the first case.
                                    renamed = new File(tempPath).renameTo(new File(videoExporter.source.destPath));
                                } catch (Exception e2) {
                                    e = e2;
                                    renamed = false;
                                }
                                if (renamed) {
                                    // The media scanner is told about the renamed file so that it
                                    // is indexed like other media.
                                    MediaScannerConnection.scanFile(ApiConfig.context, new String[]{videoExporter.source.destPath}, null, null);
                                    videoExporter.reportError(1000, "正常导出结束", null, null);
                                } else {
                                    videoExporter.reportError(1002, "file rename failed.", e, null);
                                }
                            }
                        } else if (contentResolver != null && uri != null) {
                            contentResolver.delete(uri, null, null);
                        }
                    }
                } catch (Throwable th) {
                    Log.e("GLVideoExporter", "runExport: ", th);
                    synchronized (videoExporter.stateLock) {
                        // Every failure reaching this catch marks state 2 before releasing. That
                        // includes the RuntimeExceptions from opening the MediaStore output and
                        // interrupts during the waits.
                        videoExporter.state = 2;
                    }
                    videoExporter.releaseEncoderAndMuxerRes();
                    // 1006 is the default code, and only the size check below replaces it.
                    int errorCode = 1006;
                    String errorMessage = "未知异常";
                    if (!videoExporter.source.createDest) {
                        File file = new File(tempPath);
                        // Before API 30, a temporary file of at least 4,000,000,000 bytes switches
                        // the report to 1005 and puts the byte length in the message; a
                        // 3,999,999,999-byte file keeps 1006.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && file.length() >= 4000000000L) {
                            errorCode = 1005;
                            errorMessage = "似乎超出系统文件大小限制（4G）(fileSizeInByte:" + file.length() + ")";
                        }
                    }
                    // The failed MediaStore entry is removed so that no pending item is left
                    // behind.
                    if (!(contentResolver == null || uri == null)) {
                        contentResolver.delete(uri, null, null);
                    }
                    videoExporter.reportError(errorCode, errorMessage, th, null);
                } finally {
                    // Closed only here, after every path has released the muxer that writes through it.
                    if (openFileDescriptor != null) {
                        try {
                            openFileDescriptor.close();
                        } catch (IOException e) {
                        }
                    }
                }
                // Temp-file cleanup applies only to file-path mode. After a successful rename the
                // temp path no longer exists, so delete just returns false.
                if (videoExporter.source.createDest || TextUtils.isEmpty(tempPath)) {
                    return;
                }
                new File(tempPath).delete();
                return;
            case 4:
                ((PreviewController.PlaybackListener) this.target).onPaused();
                return;
            case 5:
                // Reaches the enclosing ThumbClient through outer() and passes checkBrake a label
                // for this point in thumb collection.
                ThumbClient thumbClient = ((ThumbClient.AlignThumbRange) this.target).outer();
                thumbClient.checkBrake("brake while collecting thumb 1.");
                return;
            case 6:
                ThumbManager thumbManager = (ThumbManager) this.target;
                // The loader state is reset to 0 before the cache is cleared.
                thumbManager.thumbLoader.setState(0);
                thumbManager.cache.clear();
                return;
            case 7:
                HTTextAnimSelectorActivity selectorActivity = (HTTextAnimSelectorActivity) this.target;
                Objects.requireNonNull(selectorActivity);
                // Starts loading on the shared TextAnimCache instance, with a
                // DelayedRefreshListener bound to this activity handed to loadItems.
                TextAnimCache.getInstance().loadItems(new DelayedRefreshListener(selectorActivity));
                return;
            case 8:
                CompositionView.ItemEditHandler itemEditHandler = (CompositionView.ItemEditHandler) this.target;
                AttachmentBase attachmentBase = (AttachmentBase) itemEditHandler.compositionView.editItem;
                itemEditHandler.onFuncBtnClick();
                return;
            case 9:
                JZMediaSystem.h((JZMediaSystem) this.target);
                return;
            default:
                JzvdStd.b((JzvdStd) this.target);
                return;
        }
    }
}
