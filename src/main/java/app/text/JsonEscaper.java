/*
 * Escapes a string for use inside a JSON literal, scanning char by char and appending to the
 * caller's builder; it adds no surrounding quotes.
 */
package app.text;

/**
 * Writes text as the inside of a JSON string literal.
 */
public final class JsonEscaper {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private JsonEscaper() {
    }

    /**
     * Appends text to sb with quote, backslash and control characters escaped.
     */
    public static void escape(StringBuilder sb, String text) {
        // Scans UTF-16 chars, so non-ASCII text and surrogate pairs pass through unchanged; a null
        // text throws here.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append("\\u00").append(HEX[c >> 4]).append(HEX[c & 0xF]);
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
    }
}
