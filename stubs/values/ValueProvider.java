// Stand-in for an SDK value/creator provider (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package values;

import source.StartListener;
import source.ValueException;

public interface ValueProvider {
    Object createAd(StartListener reader, float value) throws ValueException;

    Object fromBinder(Object value);
}
