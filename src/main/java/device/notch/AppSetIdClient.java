/*
 * One class plays several callback roles, depending on what delegate holds. It can send
 * TelemetryData over a binder, pick a notch helper lazily, remap failed task results by status
 * code, or forward to a zzbzt. Each method casts delegate to the type it needs, so an instance
 * works only in the role its delegate was set up for. getInstance returns a shared instance with
 * no delegate, which resolveImpl can fill in.
 */
package device.notch;

import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

import b4.k_2;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.ads.zzapl;
import com.google.android.gms.internal.ads.zzapq;
import com.google.android.gms.internal.ads.zzbzt;

import notch.DefaultNotchHelper;
import notch.FtNotchHelper;
import notch.HuaweiNotchHelper;
import notch.OppoNotchHelper;
import notch.SmartisanNotchHelper;
import notch.XiaomiNotchHelper;

import java.util.Objects;

import k4.h_2;
import k4.i_2;

import n3.j_2;

public class AppSetIdClient implements zzapl, j_2, k4.b_2 {

    public Object delegate;

    public static volatile AppSetIdClient instance;

    public static AppSetIdClient getInstance() {
        if (instance == null) {
            synchronized (AppSetIdClient.class) {
                if (instance == null) {
                    instance = new AppSetIdClient();
                }
            }
        }
        return instance;
    }

    public AppSetIdClient() {
    }

    public AppSetIdClient(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(Object connectionInterface, Object completer) {
        try {
            final TelemetryData telemetryData = (TelemetryData) delegate;
            final p3.a_2 client = (r3.d_2) connectionInterface;
            final i_2 taskCompletionSourceWrapper = (i_2) completer;


            final c4.a_2 service = (r3.a_2) client.getService();
            Objects.requireNonNull(service);

            // The parcel carries the interface token, then a 0 or 1 presence flag, and the
            // telemetry fields when they are present.
            Parcel data = Parcel.obtain();

            data.writeInterfaceToken(service.f);

            int writeFlags = c4.c_2.a;

            if (telemetryData == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                telemetryData.writeToParcel(data, 0);
            }

            try {
                // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call does
                // not wait for the remote side. The finally block recycles the parcel even if
                // transact throws.
                service.e.transact(1, data, null, 1);
            } finally {
                data.recycle();
            }

            taskCompletionSourceWrapper.a.m(null);
        } catch (Throwable thrown) {
            // Any throwable is passed on to the caller unchanged, including a ClassCastException
            // from the casts above.
            throw sneakyThrow(thrown);
        }

    }


    public ImmersiveHelper resolveImpl() {
        // Returns the helper once it has been chosen. Because delegate is cast here, an instance
        // that holds another kind of delegate throws ClassCastException.
        if ((ImmersiveHelper) delegate != null) {
            return (ImmersiveHelper) delegate;
        }

        // Known manufacturer names each get their own helper, and any other value falls back to
        // DefaultNotchHelper.
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        if (TextUtils.equals(manufacturer, "huawei")) {
            this.delegate = new HuaweiNotchHelper();
        } else if (TextUtils.equals(manufacturer, "xiaomi")) {
            this.delegate = new XiaomiNotchHelper();
        } else if (TextUtils.equals(manufacturer, "oppo")) {
            this.delegate = new OppoNotchHelper();
        } else if (TextUtils.equals(manufacturer, "vivo")) {
            this.delegate = new FtNotchHelper();
        } else if (TextUtils.equals(manufacturer, "smartisan")) {
            this.delegate = new SmartisanNotchHelper();
        } else {
            this.delegate = new DefaultNotchHelper();
        }
        return (ImmersiveHelper) this.delegate;
    }

    @Override
    public Object then(h_2 result) {

        k_2 client = (k_2) delegate;
        // The status code is checked only when both calls on result return false and its exception
        // is an m3.b_2. Every other case returns result unchanged.
        if (!result.k() && !result.i()) {
            Exception exception = result.g();
            if (exception instanceof m3.b_2) {
                int errorCode = ((m3.b_2) exception).getStatusCode();
                // For example, status 17 or 43001 returns client.b.a() instead of an error. 43000
                // and 15 become failed results with a readable message, and any other code falls
                // through to return result.
                switch (errorCode) {
                    case 43001:
                    case 43002:
                    case 43003:
                    case 17:
                        return client.b.a();
                    case 43000:
                        return k4.k_2.a(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                    case 15:
                        return k4.k_2.a(new Exception("The operation to get app set ID timed out. Please try again later."));
                }
            }
        }

        return result;
    }

    @Override
    public void zza(zzapq appSetIdNotchHelper) {
        ((zzbzt) delegate).zzd(appSetIdNotchHelper);
    }

    // Rethrows a checked exception (such as a failed binder call) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
