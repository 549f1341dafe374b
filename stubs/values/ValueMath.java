// Stand-in for an SDK value evaluator (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package values;

import source.StartListener;
import source.ValueException;

public final class ValueMath {
    /** Gives the value read for the listener, scaled by value; no listener is an error. */
    public static Object evaluate(StartListener reader, float value) throws ValueException {
        if (reader == null) throw new ValueException("No reader");
        return reader.read() * value;
    }
}
