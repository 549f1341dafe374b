/*
 * Wraps android.util.JsonReader so that every read failure, whether an I/O error, a token of the
 * wrong kind or a malformed number, surfaces as the checked JsonReaderException. Each exception
 * carries a message naming what was expected and keeps the underlying exception as its cause.
 * Callers walk the stream with peek, hasNext, beginArray, endArray, nextDouble and skipValue in
 * the order JsonReader requires.
 */
package json;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

/** Reads JSON values one by one from a character stream (over android.util.JsonReader). */
public class JsonValueReader {
    /**
     * Created once over the given stream; nothing here closes it.
     */
    private final JsonReader reader;

    public JsonValueReader(Reader in) {
        this.reader = new JsonReader(in);
    }

    public JsonToken peek() throws JsonReaderException {
        try {
            // peek does not consume the token, so a caller can choose the matching read
            // afterwards.
            return reader.peek();
        } catch (IOException | IllegalStateException e) {
            throw new JsonReaderException("Cannot read JSON", e);
        }
    }

    public double nextDouble() throws JsonReaderException {
        try {
            return reader.nextDouble();
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            throw new JsonReaderException("Expected a number", e);
        }
    }

    public void beginArray() throws JsonReaderException {
        try {
            reader.beginArray();
        } catch (IOException | IllegalStateException e) {
            throw new JsonReaderException("Expected an array", e);
        }
    }

    public void endArray() throws JsonReaderException {
        try {
            reader.endArray();
        } catch (IOException | IllegalStateException e) {
            throw new JsonReaderException("Expected the end of an array", e);
        }
    }

    public boolean hasNext() throws JsonReaderException {
        try {
            // False at the end of the current array or object, which is when endArray may be
            // called.
            return reader.hasNext();
        } catch (IOException | IllegalStateException e) {
            throw new JsonReaderException("Cannot read JSON", e);
        }
    }

    public void skipValue() throws JsonReaderException {
        try {
            // Skips a whole value, including any nested arrays or objects inside it.
            reader.skipValue();
        } catch (IOException | IllegalStateException e) {
            throw new JsonReaderException("Cannot skip value", e);
        }
    }
}
