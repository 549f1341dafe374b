package parser;

import android.util.JsonToken;

import json.JsonReaderException;
import json.JsonValueReader;

/** Reading numbers out of JSON values. */
public final class ValueMath {
    private ValueMath() {
    }

    /** A number, or the first number of an array (the rest of the array is skipped). */
    public static float readFloat(JsonValueReader reader) throws JsonReaderException {
        JsonToken token = reader.peek();
        if (token == JsonToken.NUMBER) {
            return (float) reader.nextDouble();
        }
        if (token == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            float value = (float) reader.nextDouble();
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endArray();
            return value;
        }
        throw new JsonReaderException("Unknown value for token of type " + token);
    }
}
