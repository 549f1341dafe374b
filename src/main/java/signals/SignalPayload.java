/*
 * Parses one JSON object of ad signal data into a params string, a string bundle, and start and
 * end times. When a feature flag is on, it then copies those times into the host's bundle. The
 * constructor reads the whole object, so the reader must be positioned at its start.
 */
package signals;

import android.os.Bundle;
import android.util.JsonReader;

import ads.loader.EaseInCurve;

import com.google.android.gms.internal.ads.zzbbw;
import com.google.android.gms.internal.ads.zzbvb;
import com.google.android.gms.internal.ads.zzdrt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SignalPayload {
    public zzbvb signalHost;
    public final String params;
    public Bundle signalDictionary = new Bundle();
    /**
     * Both times stay -1 when the JSON lacks start_time or end_time.
     */
    public long startTime = -1;
    public long endTime = -1;
    public String extra;

    public SignalPayload(JsonReader reader, zzbvb signalHost) throws IOException {
        this.signalHost = signalHost;
        String paramsValue = "";
        HashMap<String, String> hashMap = new HashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null name is mapped to empty so the string switch cannot throw, and it then falls
            // to skipValue like any unknown key.
            if (name == null) name = "";
            switch (name) {
                case "params":
                    paramsValue = reader.nextString(); break;
                case "signal_dictionary":
                    // Each signal_dictionary occurrence replaces the earlier map, so only the last
                    // one counts; its values must be strings or numbers for nextString to accept
                    // them.
                    hashMap = new HashMap<>(); reader.beginObject(); while (reader.hasNext()) { hashMap.put(reader.nextName(), reader.nextString()); } reader.endObject(); break;
                case "start_time":
                    startTime = reader.nextLong(); break;
                case "end_time":
                    endTime = reader.nextLong(); break;
                default: reader.skipValue();
                }
        }
        this.params = paramsValue;
        reader.endObject();
        Iterator iterator1 = hashMap.entrySet().iterator();
        while (iterator1.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator1.next();
            // Entries with a null key or value are left out of the bundle.
            if (entry.getKey() != null && entry.getValue() != null)
                signalDictionary.putString(entry.getKey(), entry.getValue());
        }
        // Timing is copied only when the flag is enabled and both the host and its bundle are
        // non-null.
        if (((Boolean) EaseInCurve.instance.flags.zza(zzbbw.zzbS))) {
            zzbvb host = this.signalHost;
            if (host != null) {
                Bundle bundle = host.zzm;
                if (bundle != null) {
                    bundle.putLong(zzdrt.GET_SIGNALS_SDKCORE_START.zza(), this.startTime);
                    this.signalHost.zzm.putLong(zzdrt.GET_SIGNALS_SDKCORE_END.zza(), this.endTime);
                }
            }
        }
    }
}
