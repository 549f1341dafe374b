package androidx.activity;

import androidx.core.view.GravityCompat;

import com.prinevio.videoeditor.activity.homepage.MainActivity;

/**
 * Lambda holder shared by several classes: mode picks the body and the type target is cast to.
 * Modes in use: 1 export finish callback, 2 LocalAudioItemFragment, 3 EffectEditMenu,
 * 4 MainActivity (setting button), 5 MediaLibraryActivity, 6 shared EglCore, 8 activity callback
 * adapter, 9 DelayedRefreshListener, 10 OKRuleView. Each part adds the case of its own class.
 */
public final class c_2 implements Runnable {
    public final Object target;
    public final int mode;

    public c_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1: {
                // ExportFinishRunnable queues this on the pool before an export and doesn't wait
                // for it; nothing in the code gives it work, so it ends at once.
                return;
            }
            case 2: {
                // The list of local sounds has been read: show it.
                ((com.prinevio.videoeditor.activity.edit.audio.fragments.LocalAudioItemFragment) target).showSounds();
                return;
            }
            case 10: {
                // A moment after the finger lifts (OKRuleView.snapRunnable): once the fling has
                // stopped, the drag is over and the ruler reports the value it settled on.
                com.prinevio.videoeditor.widget.OKRuleView ruler = (com.prinevio.videoeditor.widget.OKRuleView) target;
                if (ruler.scroller != null && !ruler.scroller.isFinished()) {
                    ruler.postDelayed(this, ruler.snapDelay);
                    return;
                }
                ruler.dragging = false;
                if (ruler.valueListener != null) {
                    ruler.valueListener.onValueSettled(ruler.currentValue);
                }
                return;
            }
            case 4: {
                // The home page's setting button opens the side menu (it is locked against swipes).
                ((MainActivity) target).binding.drawerLayout.openDrawer(GravityCompat.START);
                return;
            }
            case 5: {
                // Camera permission granted: open the camera for a video (request 1) or a picture
                // (request 0); the capture comes back to onActivityResult as request 909.
                com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity activity =
                        (com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity) target;
                boolean video = activity.pendingRequestCode == 1;
                android.content.Intent intent = new android.content.Intent(video
                        ? android.provider.MediaStore.ACTION_VIDEO_CAPTURE : android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                android.net.Uri uri;
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    android.content.ContentValues values = new android.content.ContentValues();
                    values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
                    uri = activity.getContentResolver().insert(video
                            ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        return;
                    }
                    activity.cameraPath = uri.toString();
                } else {
                    java.io.File file = app.util.CameraFileUtils.createCaptureFile(activity, video ? 2 : 1, "", "");
                    activity.cameraPath = file.getAbsolutePath();
                    uri = android.net.Uri.fromFile(file);
                }
                activity.isCameraForVideo = video;
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(intent, 909);
                return;
            }
            case 6: {
                // VideoExporter.destroy: the shared EGL context is released on the encoder thread.
                ((egl.EglCore) target).release();
                return;
            }
            case 9: {
                // Stand-in for issue 22's case (written there): the loaded templates' first category, its groups and pages.
                com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity a = ((app.textanim4.DelayedRefreshListener) target).activity;
                a.category = app.textedit.TextAnimCache.getInstance().categories.get(0);
                a.groupAdapter = new com.prinevio.videoeditor.textset.textedit.select.HTTextAnimGroupAdapter(a, 0);
                a.groupAdapter.groups = a.category.items;
                a.itemCounts = new int[a.category.items.size()];
                for (int i = 0; i < a.itemCounts.length; i++) a.itemCounts[i] = a.category.items.get(i).getAnimItemList().size();
                a.frameCounts = new int[java.util.Arrays.stream(a.itemCounts).sum()];
                a.lastFrameTimes = new long[a.frameCounts.length];
                a.binding.viewPager.setAdapter(new com.prinevio.videoeditor.textset.textedit.select.HTTextAnimSelectorActivity.ViewPagerAdapter(a.getSupportFragmentManager(), a.category));
                return;
            }
            default:
                throw new IllegalArgumentException("c_2 mode " + mode);
        }
    }
}
