/*
 * Data record for one font entry as parsed from the font list JSON, plus UI state: the download
 * state and a selection flag. Two exported methods derive values from it: a Chinese-script flag
 * from the character-set map and a file-name form of the name.
 */
package com.prinevio.videoeditor.textset.textedit.font;

import serialization.Exported;
import app.download.DownloadStatus;

import java.util.Map;

public class HTTextFontItem {
    public int id;
    public int pro;
    public String name;
    public String category;
    public String file;
    public int byteCount;
    // download
    public DownloadStatus downloadState = DownloadStatus.NOTRECOGNIZED;
    public boolean isSelect;
    public String displayCode;
    public String displayName;
    public Map<String, Boolean> charSet;

    @Exported
    public int chineseFontFlag() {
        if (charSet == null) return 0;
        // 能看到哪一个语言集就使用哪个语言字体
        if (charSet.containsKey("zh")) {
            boolean s = Boolean.TRUE.equals(charSet.get("zh-Hans"));
            boolean t = Boolean.TRUE.equals(charSet.get("zh-Hant"));
            // Simplified wins when both flags are true: 1 for Simplified, 2 for Traditional, 0
            // when neither is.
            if (s) {
                return 1;
            } else if (t) {
                return 2;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Exported
    public String getFitName() {
        String fitName = name;
        if (fitName == null || fitName.length() == 0) {
            // A null or empty name is returned unchanged.
            return name;
        } else {
            // Pipes, slashes and backslashes become underscores, e.g. "A/B|C" becomes "A_B_C"; the
            // adapter builds preview asset paths from this result.
            fitName = fitName.replace("|", "_");
            fitName = fitName.replace("/", "_");
            return fitName.replace("\\", "_");
        }
    }
}
