/*
 * Runs one Context-based startup task as a Runnable, picked by the mode given at construction. The
 * ads branch works in two locked phases. Under initLock it decides whether this call starts
 * initialization or only joins one already under way. Under settingManagerLock it prepares the
 * client and registers callbacks, then starts the real initialization on a background executor, a
 * task executor or the calling thread.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbbw;
import com.google.android.gms.internal.ads.zzbdq;
import com.google.android.gms.internal.ads.zzboi;

import app.ads.NoOpListener;

import ads.loader.AdsSettingManager;
import ads.loader.BackgroundInitTask;
import ads.loader.EaseInCurve;
import ads.loader.ExecutorInitTask;
import ads.loader.InitCompleteCallback;

import lannevo.AdExecutors;
import lannevo.ColumnSlideListener;

import java.util.Objects;

public final class d_2 implements Runnable {
   public final int mode;
   public final Context context;

   public d_2(Context context, int mode) {
      this.mode = mode;
      this.context = context;
   }

   @Override
   public final void run() {
      // Mode 0 writes the install profile; any other mode initializes mobile ads.
      switch (this.mode) {
         case 0:
            ProfileInstallerInitializer.b(this.context);
            break;
         default:
            Context context = this.context;
            NoOpListener listener = NoOpListener.INSTANCE;
            AdsSettingManager manager = AdsSettingManager.getInstance();
            // Only the first call gets past this block. While initialization runs, later calls
            // only add their listener to the list. Once it has finished, the status is read and
            // the listener is not added.
            synchronized (manager.initLock) {
               if (manager.initializing) {
                  manager.listeners.add(listener);
                  return;
               }

               if (manager.initialized) {
                  manager.getInitializationStatus();
                  return;
               }

               manager.initializing = true;
               manager.listeners.add(listener);
            }

            if (context == null) {
               throw new IllegalArgumentException("Context cannot be null.");
            }

            synchronized (manager.settingManagerLock) {
               // A RemoteException from client setup is only logged, and the code still goes on to
               // choose a thread below.
               try {
                  manager.ensureClient(context);
                  manager.client.zzs(new InitCompleteCallback(manager));
                  manager.client.zzo(new zzboi());
                  Objects.requireNonNull(manager.requestConfiguration);
                  Objects.requireNonNull(manager.requestConfiguration);
               } catch (RemoteException e) {
                  ColumnSlideListener.logWarning("MobileAdsSettingManager initialization failed", e);
               }

               zzbbw.zza(context);
               // Each executor is used only when its own flag and the zzkk flag are both true. The
               // background executor wins when both apply; otherwise initialization runs
               // synchronously on this thread.
               if ((Boolean) zzbdq.zza.zze() && (Boolean) EaseInCurve.instance.flags.zza(zzbbw.zzkk)) {
                  ColumnSlideListener.logInfo("Initializing on bg thread");
                  AdExecutors.backgroundExecutor.execute(new BackgroundInitTask(manager, context, 0));
               } else if ((Boolean) zzbdq.zzb.zze() && (Boolean) EaseInCurve.instance.flags.zza(zzbbw.zzkk)) {
                  AdExecutors.taskExecutor.execute(new ExecutorInitTask(manager, context, 0));
               } else {
                  ColumnSlideListener.logInfo("Initializing on calling thread");
                  manager.startInitialization(context);
               }
            }
      }

   }
}
