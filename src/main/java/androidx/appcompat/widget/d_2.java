package androidx.appcompat.widget;

/**
 * Outlined helpers shared by the app's code (decompiler split).
 */
public final class d_2 {
    /** Tells the subscribers that a function of an edit menu was chosen (ClipFuncClickListener, SbtFuncClickListener). */
    public static void postNoEvent(org.greenrobot.eventbus.EventBus bus) {
        bus.post(new com.prinevio.videoeditor.activity.edit.event.NoEvent());
    }

    /** The five transform modes (1 all-in .. 5 fit-xy), in order. */
    public static int[] transformModes() {
        return new int[]{1, 2, 3, 4, 5};
    }

    public static String appendAndToString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static float sum4(float a, float b, float c, float d) {
        return a + b + c + d;
    }

    /** size over divisor added to center, plus offset: e.g. the edge below a centred block. */
    public static float centeredEndPlus(float size, float divisor, float center, float offset) {
        return size / divisor + center + offset;
    }
}
