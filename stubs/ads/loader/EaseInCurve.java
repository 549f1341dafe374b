// Stand-in for the ads SDK flag holder: every flag reads false (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package ads.loader;

import java.util.HashMap;
import java.util.Map;

public final class EaseInCurve {
    public static final EaseInCurve instance = new EaseInCurve();

    public final Flags flags = new Flags();

    public static final class Flags {
        public final Map<Object, Object> values = new HashMap<>();

        public Object zza(Object key) {
            Object value = values.get(key);
            return value != null ? value : Boolean.FALSE;
        }
    }
}
