/*
 * Loads the app's configuration once on a background thread, then reports success or failure
 * through caller callbacks. A success flag short-circuits later requests; after a failure it stays
 * false, so the next request reruns the whole sequence. The one-thread executor and the class lock
 * keep loads from overlapping.
 */
package com.prinevio.videoeditor.config;

import app.media.AppHelper;

import android.util.Log;

import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.config.blend.BlendConfig;
import com.prinevio.videoeditor.config.canvas.CanvasConfig;
import com.prinevio.videoeditor.config.color.ColorConfig;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.sale.SaleConfig;
import com.prinevio.videoeditor.config.speedcurve.SpeedCurveConfig;
import com.prinevio.videoeditor.config.transition.TransitionConfig;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.export2.DeviceCapabilityChecker;

import app.effect.EffectFactory;

import app.stock.UserStockManager;

import app.mask.MaskRegistry;

import assets.AppContextHolder;

public class ConfigAsyncLoader {
    private static final String TAG = "ConfigAsyncLoader";

    /**
     * Set only after every load step completes; the fast path in loadIfNeed reads it without the
     * lock.
     */
    private boolean configLoadSuccess;
    /**
     * One worker thread, so queued load requests run one after another in submission order.
     */
    private ExecutorService exec = Executors.newSingleThreadExecutor(ConfigAsyncLoader::newThread);

    /**
     * Double-checked locking on the volatile field creates the instance at most once.
     */
    public static ConfigAsyncLoader ins() {
        if (ins == null) {
            synchronized (ConfigAsyncLoader.class) {
                if (ins == null) {
                    ins = new ConfigAsyncLoader();
                }
            }
        }
        return ins;
    }

    private static volatile ConfigAsyncLoader ins;

    private ConfigAsyncLoader() {

    }

    public static Thread newThread(Runnable r) {
        return androidx.appcompat.view.b_2.newThread(r, "ConfigLoader");
    }

    public boolean isConfigLoadSuccess() {
        return configLoadSuccess;
    }

    /**
     * If loading already succeeded, the success callback runs at once on the calling thread;
     * otherwise both callbacks later run on the loader thread.
     */
    public void loadIfNeed(Runnable whenLoadSuccessRunnable, Runnable whenLoadFailRunnable) {
        if (configLoadSuccess) {
            whenLoadSuccessRunnable.run();
            return;
        }
        exec.execute(() -> loadIfNeedLocked(whenLoadSuccessRunnable, whenLoadFailRunnable));
    }

    /**
     * Requests queued behind a successful load find the flag set here and just run their success
     * callback instead of loading again.
     */
    private void loadIfNeedLocked(Runnable whenLoadSuccessRunnable, Runnable whenLoadFailRunnable) {
        synchronized (ConfigAsyncLoader.class) {
            if (configLoadSuccess) {
                if (whenLoadSuccessRunnable != null) {
                    whenLoadSuccessRunnable.run();
                }
                return;
            }
            try {
                DeviceCapabilityChecker.getInstance().checkSupport();
                EffectFactory.getInstance();
                MaskRegistry.getInstance();

                AppHelper.getInstance();
                UserStockManager.getInstance().getProjectOutlines();
                BlendConfig.loadConfigs();
                CanvasConfig.loadConfigs();
                ColorConfig.loadConfigs();
                FilterConfig.loadConfigs();
                TransitionConfig.loadConfigs();
                TypefaceConfig.loadConfigs();
                SaleConfig.tryCopyPackageSaleVideos();

                AnimationConfig.loadConfigs();
                SpeedCurveConfig.loadConfigs();
                AppContextHolder.getInstance().initialize();

                // The flag is set before the callback runs, so a request arriving meanwhile takes
                // the fast path.
                configLoadSuccess = true;
                if (whenLoadSuccessRunnable != null) {
                    whenLoadSuccessRunnable.run();
                }
            } catch (Exception e) {
                Log.e(TAG, "loadConfigsAndGotoHomePage: ", e);
                if (whenLoadFailRunnable != null) {
                    whenLoadFailRunnable.run();
                }
            }
        }
    }
}
