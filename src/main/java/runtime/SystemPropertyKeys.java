package runtime;

/** Loaded before system properties are read; state holds the processor count, read once. */
public final class SystemPropertyKeys {
    public static final int state = Runtime.getRuntime().availableProcessors();

    private SystemPropertyKeys() {
    }
}
