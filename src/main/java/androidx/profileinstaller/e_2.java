/*
 * Carries one deferred job as a Runnable: an untyped target and argument, plus a mode that fixes
 * their types and what run does with them. Most branches act on video editor state. They can
 * detach a clip's audio into its own attachment, select an effect tab, pass thumbnails on, run a
 * thumbnail task while keeping a pending count balanced, or add audio to the preview mix. The last
 * branch crops the selected part of a picture, fits it into 512 pixels and cuts it with a mask
 * image. It then saves the result as a PNG and posts the outcome to the main thread.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import androidx.core.location.c_2;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.FxEffectEditPanel;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.model.op.clip.DetachAudioFromClipOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.Audio;
import com.prinevio.videoeditor.model.project.attachment.VideoDetachedAudio;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.VideoClip;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;
import com.prinevio.videoeditor.textset.textedit.color.GradientItemBinder;
import com.prinevio.videoeditor.textset.textedit.color.HTGradientItem;
import com.prinevio.videoeditor.textset.textedit.common.dialog.HTCircleProgressDialog;
import com.prinevio.videoeditor.textset.textedit.logomask.HTLogoMaskActivity;

import app.assets.BitmapUtil;
import app.assets.FileHelper;
import app.assets.MainThread;
import app.assets.SelectionRect;

import app.media2.MediaType;

import app.preview.AudioPlanner;
import app.preview.PreviewPlayer;

import app.feature.TimelineEditor;

import app.textlogo.FinishLogoMaskRunnable;

import app.thumb.ThumbClient;
import app.thumb.ThumbManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class e_2 implements Runnable {
   /**
    * The constructor accepts any objects, so a target or argument that does not fit the mode only
    * shows up as a ClassCastException when run is called.
    */
   public final int mode;
   public final Object target;
   public final Object arg;

   public e_2(Object target, Object arg, int mode) {
      this.mode = mode;
      this.target = target;
      this.arg = arg;
   }

   @Override
   public final void run() {
      // Each mode runs a different deferred task on the target with its argument.
      switch (this.mode) {
         case 0:
            ProfileInstallerInitializer.a((ProfileInstallerInitializer) this.target, (Context) this.arg);
            break;
         case 1: {
            ClipEditMenu.FuncListRvAdapter adapter = (ClipEditMenu.FuncListRvAdapter) this.target;
            ClipEditMenu.FuncItem item = (ClipEditMenu.FuncItem) this.arg;
            Objects.requireNonNull(adapter);
            // The panel type is flagged as used even when the clip does not qualify below.
            item.panelType.setHasBeenUsed(true);
            ClipEditMenu menu = adapter.menu;
            ClipBase currentClip = menu.currentClip;
            if (currentClip instanceof VideoClip) {
               VideoClip clip = (VideoClip) currentClip;
               MediaMetadata mediaMetadata = clip.getMediaMetadata();
               // Only a clip whose metadata reports video with an audio track is detached; any
               // other clip leaves the timeline unchanged.
               if (mediaMetadata.mediaType == MediaType.VIDEO && mediaMetadata.hasAudio) {
                  // The new audio starts at the clip's global begin time and takes over its source
                  // range, pitch setting and speed parameters.
                  VideoDetachedAudio audio = menu.editorData.filterEditor.createVideoDetachedAudio(mediaMetadata, clip.glbBeginTime);
                  audio.srcStartTime = clip.srcStartTime;
                  audio.srcEndTime = clip.srcEndTime;
                  audio.volumeParams.changePitchWhenAudioSpeedChanged = clip.volumeParams.changePitchWhenAudioSpeedChanged;
                  audio.getSpeedParam().copyValue(clip.getSpeedParam());
                  SpeedParam speedParam = audio.speedParam;
                  // After the copy, the speed type is forced to 0 and given a fixed ratio taken
                  // from the clip, replacing the copied type.
                  speedParam.speedType = 0;
                  speedParam.stdSpeed = TimelineEditor.getSpeedRatio(clip);
                  // The op records the clip id and its mute flag along with the audio, and the
                  // activity hears of the commit before any menu changes.
                  menu.opManager.execute(new DetachAudioFromClipOp(clip.id, clip.volumeParams.mute, audio));
                  menu.activity.onOpCommitted();
                  // With restoreOnHide the menu closes and the new attachment is selected on the
                  // timeline. Otherwise the audio edit menu opens on it, unless the lookup returns
                  // null.
                  if (menu.restoreOnHide) {
                     menu.hide();
                     AttachmentBase attachment = menu.editorData.filterEditor.getAttachment(audio.id);
                     menu.activity.timeLineView.selectAttachment(attachment);
                  } else {
                     Audio detachedAudio = (Audio) menu.editorData.filterEditor.getAttachment(audio.id);
                     if (detachedAudio != null) {
                        menu.activity.getAudioEditMenu().setAudio(menu.opManager, menu.editorData, detachedAudio);
                        menu.activity.getAudioEditMenu().show();
                     }
                  }
               }
            }
            break;
         }
         case 2: {
            FxEffectEditPanel panel = (FxEffectEditPanel) this.target;
            FxConfig[] configs = (FxConfig[]) this.arg;
            String groupId = null;
            // A null first entry yields a null group id; an empty array throws
            // ArrayIndexOutOfBoundsException here.
            if (configs[0] != null) {
               groupId = configs[0].groupId;
            }

            panel.tabLayout.setSelectedItem(groupId);
            break;
         }
         case 3: {
            ThumbClient.AlignThumbRange.KeyThumbCallback callback = (ThumbClient.AlignThumbRange.KeyThumbCallback) this.target;
            List thumbs = (List) this.arg;
            callback.range().outer().listener.onThumbs(thumbs);
            break;
         }
         case 4: {
            ThumbManager thumbManager = (ThumbManager) this.target;
            Runnable task = (Runnable) this.arg;
            int flags = ThumbManager.FLAG_NONE;
            Objects.requireNonNull(thumbManager);
            // A null task is skipped, and a manager that is not ready only logs.
            try {
               if (thumbManager.isReady()) {
                  if (task != null) {
                     task.run();
                  }
               } else {
                  Log.e("ThumbManager", "doNotify: ignore for m released");
               }
            } finally {
               synchronized (thumbManager.lock) {
                  --thumbManager.pendingCount;
                  thumbManager.lock.notifyAll();
               }
            }
            break;
         }
         case 5: {
            PreviewPlayer player = (PreviewPlayer) this.target;
            List attachments = (List) this.arg;
            AudioPlanner audioPlayer = player.audioPlayer;
            audioPlayer.project.attachments.addAll(attachments);
            audioPlayer.mixItems(attachments);
            break;
         }
         case 6:
            androidx.appcompat.view.b_2.requireNonNull(this.target);
            GradientItemBinder.applyItemState(null, (HTGradientItem) this.arg);
            throw null;
         default: {
            HTLogoMaskActivity activity = (HTLogoMaskActivity) this.target;
            HTCircleProgressDialog dialog = (HTCircleProgressDialog) this.arg;
            int instanceCount = HTLogoMaskActivity.instanceCount;
            Objects.requireNonNull(activity);

            Bitmap bitmap;
            try {
               SelectionRect selectionRect = activity.selectionRect;
               // The selection's top-left and bottom-right corners are mapped to image
               // coordinates. The crop below scales them by source size over image view size.
               float[] topLeft = activity.mapToImage(selectionRect.x, selectionRect.y);
               float[] bottomRight = activity.mapToImage(activity.selectionRect.getRight(), activity.selectionRect.getBottom());
               float left = topLeft[0];
               float top = topLeft[1];
               float right = bottomRight[0];
               float bottom = bottomRight[1];
               BitmapFactory.Options options = new BitmapFactory.Options();
               options.inJustDecodeBounds = true;
               BitmapFactory.decodeFile(activity.imagePath, options);
               options.inJustDecodeBounds = false;
               float aspectRatio = (float) activity.cropFrame.getWidth() / activity.cropFrame.getHeight();
               // The output fits into 512 pixels on its longer side.
               int outHeight = 512;
               int outWidth;
               // Example: an 800 x 400 crop frame gives ratio 2, so 512 x 256; a 300 x 600 frame
               // gives 0.5, so 256 x 512; a square frame gives 512 x 512.
               if (aspectRatio > 1.0F) {
                  outHeight = (int) (512 / aspectRatio);
                  outWidth = 512;
               } else {
                  outWidth = (int) (512 * aspectRatio);
               }

               Bitmap source = BitmapUtil.decodeScaledFile(activity.imagePath, 1000.0F);
               // Example: a source 1000 pixels wide shown in a 500-pixel-wide view gives scaleX 2,
               // so a left edge at 100 becomes column 200.
               float scaleX = (float) source.getWidth() / activity.imageView.getWidth();
               float scaleY = (float) source.getHeight() / activity.imageView.getHeight();
               // The mask's area may reach past the picture (a picture panned away from an edge it
               // only just covered): the crop keeps to the picture's pixels.
               Rect crop = new Rect((int) (left * scaleX), (int) (top * scaleY), (int) (right * scaleX), (int) (bottom * scaleY));
               crop.intersect(0, 0, source.getWidth(), source.getHeight());
               Bitmap cropped = Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height());
               // createBitmap can hand back the source itself when the crop covers all of it. The
               // source is therefore recycled only when a new bitmap came back, and the scaled
               // copy below is handled the same way.
               if (source != cropped) {
                  source.recycle();
               }

               if (cropped == null) {
                  bitmap = null;
               } else {
                  bitmap = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, false);
                  if (cropped != bitmap) {
                     cropped.recycle();
                  }
               }

               // Canvas needs a mutable bitmap, so an immutable result is first copied to
               // ARGB_8888.
               if (!bitmap.isMutable()) {
                  Bitmap mutableCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                  if (bitmap != mutableCopy) {
                     bitmap.recycle();
                  }

                  bitmap = mutableCopy;
               }

               int width = bitmap.getWidth();
               int height = bitmap.getHeight();
               Canvas canvas = new Canvas(bitmap);
               Bitmap mask = BitmapUtil.decodeAsset("/maskPic/" + activity.maskName);
               Paint paint = new Paint();
               // DST_IN keeps the picture's pixels only where the mask is opaque, with the mask
               // stretched over the whole bitmap. setHasAlpha makes the cleared areas count as
               // transparent.
               paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
               Rect rect = new Rect(0, 0, width, height);
               canvas.drawBitmap(mask, null, rect, paint);
               mask.recycle();
               bitmap.setHasAlpha(true);
            } catch (Throwable e) {
               e.printStackTrace();
               bitmap = null;
            }

            if (bitmap == null) {
               // Both outcomes go back through MainThread with zero delay; without an image, only
               // the activity and dialog are passed on.
               MainThread.postDelayed(new c_2(activity, dialog, 5), 0L);
            } else {
               // The cache file name joins a timestamp to the millisecond with a random number
               // from 0 to 999, so two saves in the same millisecond rarely share a name.
               String path = activity.getCacheDir().getPath() + File.separator + (new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US)).format(Calendar.getInstance().getTime()) + "_" + (int) (Math.random() * 1000.0D);
               FileHelper.saveBitmapPng(bitmap, path);
               bitmap.recycle();
               // The bitmap is recycled once the PNG is written, and only the path is passed on.
               MainThread.postDelayed(new FinishLogoMaskRunnable(activity, dialog, path), 0L);
            }
         }
      }

   }
}
