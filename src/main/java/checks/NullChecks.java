package checks;

/** Null checks of values a call must not return as null. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNullResult(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }
}
