package json;

import java.io.IOException;

/** JSON that cannot be read as the value asked for. */
public class JsonReaderException extends IOException {
    public JsonReaderException(String message) {
        super(message);
    }

    public JsonReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
