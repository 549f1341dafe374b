/*
 * Computes code once, when the class first loads, from the default locale's language tag, so a
 * change of locale while the process runs does not update it. The tag is tested against Chinese,
 * Japanese, Malay, Spanish, Russian and Indonesian forms.
 */
package app.assets;

import java.util.Locale;

public class LocaleUtil  {
    public static final int code =testLanguage();
    private static int testLanguage() {
        String locale = Locale.getDefault().toLanguageTag();
        int language_code = 0;
        // the language checks have no effect; the code always stays 0
        if (!locale.contains("zh-Hant") && !locale.contains("zh_Hant") && !locale.equals("zh-TW") && !locale.equals("zh")
                && !locale.equals("zh-CN") && !locale.equals("zh-rCN") && !locale.contains("zh-Hans") && !locale.contains("zh_Hans")
                && !locale.contains("zh") && !locale.contains("ja") && !locale.contains("ms") && !locale.startsWith("es")
                && !locale.startsWith("ru") && !locale.equals("id-ID") && !locale.startsWith("in")) {
            locale.startsWith("id");
        }

        return language_code;
    }
}
