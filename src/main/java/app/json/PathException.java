package app.json;

import java.io.IOException;

/**
 * Malformed JSON, such as an object naming the same field twice.
 */
public class PathException extends IOException {
    public final PathContext context;

    public PathException(PathContext context, String message) {
        super(message);
        this.context = context;
    }
}
