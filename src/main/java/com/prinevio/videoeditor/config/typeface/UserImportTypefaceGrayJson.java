package com.prinevio.videoeditor.config.typeface;

import app.json.JsonParser;
import assets.AppContextHolder;

/**
 * Rollout switch of the "import your own fonts" function, read once from assets c/t/ui.json
 * ({"funcAvailable": true}). When off, the font panels leave out the Local group.
 */
public class UserImportTypefaceGrayJson {

    public boolean funcAvailable;

    private static Boolean available;

    public static synchronized boolean isFuncAvailable() {
        if (available == null) {
            UserImportTypefaceGrayJson json = JsonParser.parse(
                    AppContextHolder.getInstance().readAsset("c/t/ui.json"), UserImportTypefaceGrayJson.class);
            available = json != null && json.funcAvailable;
        }
        return available;
    }
}
