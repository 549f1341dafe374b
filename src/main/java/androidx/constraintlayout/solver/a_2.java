package androidx.constraintlayout.solver;

import java.io.File;

/**
 * Outlined helpers shared by the app's code (decompiler split).
 */
public final class a_2 {
    /** The five fit modes (1 all-in .. 5 fit-xy), in order. */
    public static int[] fitModes() {
        return new int[]{1, 2, 3, 4, 5};
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static void append4(StringBuilder builder, Object a, String b, Object c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /** True when a file exists at the path. */
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }
}
