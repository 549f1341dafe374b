package text;

/**
 * Fits text into at most maxLines lines of at most maxLengthPerLine characters: existing line
 * breaks are kept, longer lines are broken, and whatever does not fit is dropped. A limit of 0 or
 * less means no limit.
 */
public final class TextWrapper {
    private TextWrapper() {
    }

    /** Told when the user changes an element of a hype-text item. */
    public interface ColorChangeListener {
        void onPageChanged(com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem item, int type, int subType, int index, int pageIndex);

        void onItemChanged(com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem item, int type, int page, int index, int mode);
    }

    public interface UpdateListener {
        void onUpdate();
    }

    public static String wrap(String text, int maxLengthPerLine, int maxLines) {
        if (text == null) return "";
        StringBuilder out = new StringBuilder();
        int lines = 0;
        for (String line : text.split("\n", -1)) {
            do {
                if (maxLines > 0 && lines >= maxLines) {
                    return out.toString();
                }
                int take = maxLengthPerLine > 0 ? Math.min(maxLengthPerLine, line.length()) : line.length();
                if (lines > 0) out.append('\n');
                out.append(line, 0, take);
                line = line.substring(take);
                lines++;
            } while (!line.isEmpty());
        }
        return out.toString();
    }

    public static String clampText(String text, int maxLengthPerLine, int maxLines) {
        return wrap(text, maxLengthPerLine, maxLines);
    }
}
