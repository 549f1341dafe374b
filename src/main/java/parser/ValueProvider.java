package parser;

import json.JsonReaderException;
import json.JsonValueReader;

/** Reads one value of type T from JSON, scaled by scale where the value has a size. */
public interface ValueProvider<T> {
    T evaluate(JsonValueReader reader, float scale) throws JsonReaderException;
}
