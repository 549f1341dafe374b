/*
 * Inflates a row of share buttons and, on a click, turns the stored video path into a content uri
 * that other apps can read. It then starts an intent aimed at one fixed app package, at the system
 * chooser, or at the in-app billing screen. setVideoPath must run before a share click: without a
 * path getVideoUri returns null and the click is dropped. Every launch goes through startSafely,
 * which turns a missing target app or a failed launch into a toast instead of a crash.
 */
package com.prinevio.videoeditor.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.prinevio.videoeditor.R;

import app.util.ContentUriUtils;
import app.util.ToastUtils;

import butterknife.ButterKnife;

/**
 * The share targets under the result video: each button sends the exported video to one app
 * (Instagram feed or stories, Facebook feed or story, YouTube, TikTok, WhatsApp, Messenger,
 * Twitter) or to the system chooser ("more"); one button leads to removing the watermark.
 */
public class ShareView extends FrameLayout {
    /** Marks the host of the share view. */
    public interface ShareCallback {
    }

    /**
     * Package names given to setPackage, so each send can reach only that app. If the app is not
     * installed, startActivity throws ActivityNotFoundException and startSafely shows a toast.
     */
    public static final String PKG_INSTAGRAM = "com.instagram.android";
    public static final String PKG_FACEBOOK = "com.facebook.katana";
    public static final String PKG_YOUTUBE = "com.google.android.youtube";
    public static final String PKG_TIKTOK = "com.zhiliaoapp.musically";
    public static final String PKG_WHATSAPP = "com.whatsapp";
    public static final String PKG_MESSENGER = "com.facebook.orca";
    public static final String PKG_TWITTER = "com.twitter.android";

    public View llShareFacebookYourStory;
    public View llShareInsStories;
    public View llRemoveWatermarkBtn;
    public ShareCallback callback;
    /** The exported video: a file path or a content uri. */
    public String videoPath;

    /**
     * Delegates to the two-argument constructor, so a view built in code inflates the same layout
     * as one built from XML.
     */
    public ShareView(@NonNull Context context) {
        this(context, null);
    }

    public ShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated layout's views become children of this FrameLayout
        // itself.
        LayoutInflater.from(context).inflate(R.layout.ma_share_view, this, true);
        ButterKnife.bind(this);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void onViewClicked(View v) {
        int id = v.getId();
        // The watermark button is handled before the uri lookup, so it works even when no video is
        // set. Every other button needs a readable uri first.
        if (id == R.id.ll_remove_watermark_btn) {
            // The target is named by class-name string; with the app's own context this opens that
            // activity inside this package.
            Intent intent = new Intent().setClassName(getContext(), "com.prinevio.videoeditor.activity.billing.BillingAActivity");
            startSafely(intent);
            return;
        }
        Uri uri = getVideoUri();
        // A null uri (no path set) ignores the click without any message.
        if (uri == null) {
            return;
        }
        if (id == R.id.ll_share_ins_stories) {
            // Story actions take the video as the intent's data rather than as EXTRA_STREAM. The
            // read grant then applies to that data uri.
            Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
            intent.setDataAndType(uri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setPackage(PKG_INSTAGRAM);
            startSafely(intent);
        } else if (id == R.id.ll_share_facebook_your_story) {
            Intent intent = new Intent("com.facebook.stories.ADD_TO_STORY");
            intent.setDataAndType(uri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setPackage(PKG_FACEBOOK);
            startSafely(intent);
        } else if (id == R.id.ll_share_ins_feed) {
            startSafely(sendIntent(uri, PKG_INSTAGRAM));
        } else if (id == R.id.ll_share_facebook) {
            startSafely(sendIntent(uri, PKG_FACEBOOK));
        } else if (id == R.id.ll_share_youtube) {
            startSafely(sendIntent(uri, PKG_YOUTUBE));
        } else if (id == R.id.ll_share_tiktok) {
            startSafely(sendIntent(uri, PKG_TIKTOK));
        } else if (id == R.id.ll_share_whatsapp) {
            startSafely(sendIntent(uri, PKG_WHATSAPP));
        } else if (id == R.id.ll_share_messenger) {
            startSafely(sendIntent(uri, PKG_MESSENGER));
        } else if (id == R.id.ll_share_twitter) {
            startSafely(sendIntent(uri, PKG_TWITTER));
        } else if (id == R.id.ll_share) {
            startSafely(Intent.createChooser(sendIntent(uri, null), null));
        }
    }

    /** ACTION_SEND of the video, to one app when pkg is set. */
    public static Intent sendIntent(Uri uri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // On current Android the EXTRA_STREAM uri of an ACTION_SEND is copied into the intent's
        // clip data, so this flag gives the receiver read access to it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (pkg != null) {
            intent.setPackage(pkg);
        }
        return intent;
    }

    /** The video's content uri: as given, or its MediaStore row, or the file through the app's file provider. */
    public Uri getVideoUri() {
        if (videoPath == null) {
            return null;
        }
        // A path that is already a content uri is passed through unchanged.
        if (ContentUriUtils.isContentUri(videoPath)) {
            return Uri.parse(videoPath);
        }
        // Looks the path up in the external video MediaStore by its _data column. Row id 42 would
        // give a uri ending in /42 under EXTERNAL_CONTENT_URI. Any failure of the query is
        // swallowed, and the method falls through to the file provider.
        try (Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{videoPath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        } catch (Exception ignored) {
        }
        // Other apps may not open a file uri: the app's file provider serves the file.
        return FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new java.io.File(videoPath));
    }

    private void startSafely(Intent intent) {
        try {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (!(getContext() instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            ToastUtils.show("App not installed");
        } catch (RuntimeException e) {
            ToastUtils.show("Share failed");
        }
    }
}
