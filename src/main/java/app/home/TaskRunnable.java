/*
 * Runs one of three jobs chosen by taskType, each reading target, argument and extra as different
 * types. Type 0 loads a saved project after a pause and records on the HomePageView which
 * third-party files and text-animation configs are missing. It then posts the next step to the UI
 * thread. Type 1 destroys an EGL surface, and any other type shows a logo bitmap centred in an
 * image view and starts mask work.
 */
package app.home;

import android.app.Activity;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.prinevio.videoeditor.activity.homepage.MainActivity;
import app.assets.MainThread;
import app.assets.ResultCallback;
import app.callback2.DispatchRunnable;
import egl.EglCore;
import com.prinevio.videoeditor.app.htdownload.HTResDownloadManager;
import app.preview.TimelineRenderer;
import com.prinevio.videoeditor.app.projectload.FinishRunnable;
import app.stock.UserStockManager;
import app.textlogo.LogoMaskRunnable;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import editor.listeners.UiActionRunnable;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.ProjectOutline;
import com.prinevio.videoeditor.textset.textedit.logomask.HTLogoMaskActivity;

import java.io.File;
import java.util.Set;

public final class TaskRunnable implements Runnable {
    /**
     * 0, 1 or any other value; it picks the branch in run and so fixes the types the three fields
     * below must have.
     */
    public final int taskType;

    public final Object target;

    public final Object argument;

    public final Object extra;

    /**
     * Arguments come in field order except type, which is last.
     */
    public TaskRunnable(Object target, Object argument, Object extra, int type) {
        this.taskType = type;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                // This case requires a HomePageView target, the project's save path as argument
                // and its ProjectOutline as extra.
                HomePageView self = (HomePageView) this.target;
                String savePath = (String) this.argument;
                ProjectOutline outline = (ProjectOutline) this.extra;

                if (self.activity != null) {
                    try {
                        // Sleeps 800 ms on the calling thread before loading; all view work
                        // afterwards goes through runOnUiThread.
                        Thread.sleep(800);
                        Project project = UserStockManager.getInstance().loadProject(savePath);
                        // Stored even when null, so a failed load also clears any previous current
                        // project.
                        MainActivity.currentProject = project;
                        if (project == null) {
                            self.activity.runOnUiThread(new FinishRunnable(self, 4));
                        } else {
                            Set<String> urls = project.collectThirdPartResUrl();
                            // Cleared first so entries from an earlier loaded project never carry
                            // over.
                            self.thirdPartResUrls.clear();
                            if (urls != null) {
                                for (String url : urls) {
                                    // entry layout: fileName#G#Z#Y#dir#G#Z#Y#url
                                    String[] a = url.split("#G#Z#Y#");
                                    if (a.length == 3) {
                                        String fileName = a[0];
                                        String relativePath = a[1];
                                        String downloadUrl = a[2];
                                        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(relativePath)
                                                && !TextUtils.isEmpty(downloadUrl)) {
                                            // The path is plain concatenation, so dir has to end
                                            // with a separator for this to name the file inside
                                            // it.
                                            File file = new File(relativePath + fileName);
                                            if (!file.exists()) {
                                                // Only entries whose file is absent are kept, still
                                                // in joined form for downloadThenOpen to split
                                                // again.
                                                self.thirdPartResUrls.add(url);
                                            }
                                        }

                                    }
                                }
                            }

                            Set<Integer> hypeTextIds = MainActivity.currentProject.collectHypeTextResId();
                            self.hypeTextIds.clear();
                            if (hypeTextIds != null) {
                                for (Integer id : hypeTextIds) {
                                    if (id != null) {
                                        HTConfigWrapper wrapper = HTConfigWrapper.getById(id);
                                        if (wrapper != null) {
                                            if (!HTResDownloadManager.inst.isDownloaded(wrapper.realConfig)) {
                                                // Stores the config's own id rather than the
                                                // collected one.
                                                self.hypeTextIds.add(wrapper.realConfig.id);
                                            }
                                        }
                                    }
                                }
                            }

                            // Example: two missing files and one undownloaded text animation give
                            // pendingCount 3, which downloadThenOpen uses as its total.
                            self.pendingCount = self.thirdPartResUrls.size() + self.hypeTextIds.size();
                            // With nothing missing the project goes straight to
                            // SendActionRunnable; otherwise DispatchRunnable takes over.
                            if (self.thirdPartResUrls.isEmpty() && self.hypeTextIds.isEmpty()) {
                                self.activity.runOnUiThread(new SendActionRunnable(self, outline, 0));
                            } else {
                                self.activity.runOnUiThread(new DispatchRunnable(self, 3));
                            }

                        }
                    } catch (Exception e) {
                        // Any exception from loading or collecting posts UiActionRunnable instead,
                        // if the activity is still set.
                        Activity activity = self.activity;
                        if (activity != null) {
                            activity.runOnUiThread(new UiActionRunnable(self, 3));
                        }
                    }

                }

                break;
            }
            case 1: {
                // This case requires a TimelineRenderer target, an EglCore argument and an
                // EGLSurface extra.
                TimelineRenderer renderer = (TimelineRenderer) this.target;
                EglCore eglCore = (EglCore) this.argument;
                EGLSurface eglSurface = (EGLSurface) this.extra;

                // The destroy call is bracketed by beginAccess and endAccess on the same EglCore
                // whose display owns the surface.
                eglCore.beginAccess();
                EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface);
                eglCore.endAccess();

                break;
            }
            default: {
                HTLogoMaskActivity maskActivity = (HTLogoMaskActivity) this.target;
                ImageView imageView = (ImageView) this.argument;
                ResultCallback resultCallback = (ResultCallback) this.extra;
                // The activity is finished instead when the logo bitmap is missing or recycled, or
                // the activity is finishing or destroyed.
                if (maskActivity.logoBitmap != null && !maskActivity.logoBitmap.isRecycled() && !maskActivity.isFinishing() && !maskActivity.isDestroyed()) {
                    imageView.setImageBitmap(maskActivity.logoBitmap);
                    // postTranslate adds to whatever the matrix already holds. Example: width 1080
                    // with a 400 px bitmap gives x 540 - 200 = 340, and height 1920 with a 300 px
                    // bitmap gives y 960 - 150 = 810.
                    maskActivity.logoMatrix.postTranslate((float) resultCallback.width / 2.0f - (float) maskActivity.logoBitmap.getWidth() / 2.0f, (float) resultCallback.height / 2.0f - (float) maskActivity.logoBitmap.getHeight() / 2.0f);
                    imageView.setImageMatrix(maskActivity.logoMatrix);

                    try {
                        // The old mask bitmap is recycled before the new mask task runs on
                        // MainThread; exceptions here are only printed.
                        if (maskActivity.maskBitmap != null && !maskActivity.maskBitmap.isRecycled()) {
                            maskActivity.maskBitmap.recycle();
                        }

                        LogoMaskRunnable task = new LogoMaskRunnable(maskActivity, true, 0);
                        MainThread.inst.execute(task);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    maskActivity.finish();
                }
            }
        }
    }

}
