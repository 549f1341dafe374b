package androidx.activity.result;

/**
 * Outlined helpers shared by the app's code (decompiler split).
 */
public final class a_2 {
    /** (a - b) * c + d. */
    public static float addScaledDiff(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /** A builder holding a, b and c in that order. */
    public static StringBuilder builderOf(String a, String b, String c) {
        StringBuilder builder = new StringBuilder(a);
        builder.append(b);
        builder.append(c);
        return builder;
    }
}
