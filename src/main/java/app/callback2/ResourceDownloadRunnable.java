/*
 * One Runnable runs one of three jobs chosen by kind. Kind 0 shows a permission dialog with the
 * given text. Kind 1 rebuilds the preview's audio mix to play one item alone, or to play
 * everything again. Any other kind downloads and unzips a list of text-animation frame packs one
 * at a time, blocking on each download. It then posts a success or failure callback, each built
 * with the project file, to the main looper.
 */
package app.callback2;

import android.os.Handler;
import android.os.Looper;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.textset.textedit.text.data.HTSeqFrameItem;

import app.download.DownloadHelper;
import app.preview.AudioPlanner;
import app.preview.PreviewPlayer;
import app.textedit.FrameDownloadListener;
import app.textedit.TextAnimLoader;
import app.util.FileUtils;
import app.ui.dialog.PermissionDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;

public final class ResourceDownloadRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public final Object payload;

    public ResourceDownloadRunnable(Object target, Object av, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = av;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                {
                    CompositionActivity activity = (CompositionActivity) this.target;
                    String text = (String) this.payload;
                    Objects.requireNonNull(activity);
                    PermissionDialog dialog = new PermissionDialog(activity, text);
                    dialog.show();
                }
                break;
            case 1:
                {
                    PreviewPlayer player = (PreviewPlayer) this.target;
                    TimelineItemBase timelineItemBase = (TimelineItemBase) this.payload;
                    // Cases by (current, new): (null, item) and (item, item) rebuild a mixer for
                    // that item alone; (item, null) releases it and mixes all again; (null, null)
                    // changes nothing. currentItem then records the new item.
                    AudioPlanner planner = player.audioPlayer;
                    if (planner.currentItem == null) {
                        if (timelineItemBase != null) {
                            planner.releaseMixer();
                            planner.createMixer();
                            planner.mixItems(Collections.singletonList(timelineItemBase));
                        }
                    } else {
                        if (timelineItemBase == null) {
                            planner.releaseMixer();
                            planner.mixAll();
                        } else {
                            planner.releaseMixer();
                            planner.createMixer();
                            planner.mixItems(Collections.singletonList(timelineItemBase));
                        }
                    }
                    planner.currentItem = timelineItemBase;
                }
                break;
            default:
                {
                    // This branch blocks while each download finishes, so it must not run on the
                    // main thread.
                    List<HTSeqFrameItem> items = (List<HTSeqFrameItem>) this.target;
                    String projectFile = (String) this.payload;

                    ScheduledExecutorService executor = TextAnimLoader.executor;
                    Boolean downloadComplete = true;
                    // A one-slot array lets the download listener write the result back; it starts
                    // true.
                    Boolean[] success = new Boolean[1];
                    success[0] = downloadComplete;
                    for (int i = 0; i < items.size(); i++) {
                        HTSeqFrameItem item = items.get(i);
                        // Only items whose isDownloaded() returns 0 are fetched; the others are
                        // skipped.
                        if (item.isDownloaded() == 0) {
                            CountDownLatch latch = new CountDownLatch(1);
                            FrameDownloadListener frameDownloadListener = new FrameDownloadListener(
                                    success, latch, item, projectFile, i, items);
                            DownloadHelper downloadHelper = DownloadHelper.getInstance();
                            downloadHelper.download(item.name, item.getZipUrl(), item.getZipPath(), frameDownloadListener);
                            try {
                                // The wait lasts until the listener counts down, and an interrupt
                                // counts as a failed download.
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                success[0] = false;
                            }
                            if (success[0]) {
                                String zipPath = item.getZipPath();
                                String localPath = item.getLocalPath();
                                boolean ok = false;
                                // If the zip file is missing, ok stays false and the item fails.
                                if (new File(zipPath).exists()) {
                                    FileInputStream inputStream = null;
                                    try {
                                        inputStream = new FileInputStream(zipPath);
                                        ok = FileUtils.unzip(inputStream, localPath);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // After a download, the outcome is whatever the unzip returned.
                                success[0] = ok;
                            }
                            // The first failure stops the loop, so later items are never tried,
                            // and only the failure callback is posted.
                            if (!success[0]) {
                                Runnable callback = new androidx.core.widget.a_2(projectFile, 11);
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(callback, 1);
                                return;
                            }
                        }
                    }
                    // Reached only when every item that needed fetching was downloaded and
                    // unzipped.
                    Runnable callback = new androidx.core.app.a_2(projectFile, 12);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(callback, 1);
                }
        }
    }

}
