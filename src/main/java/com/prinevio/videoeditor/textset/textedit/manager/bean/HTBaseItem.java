/*
 * Common base for presets and text animation items, carrying the group and category names that the
 * UI can read from either kind.
 */
package com.prinevio.videoeditor.textset.textedit.manager.bean;

public class HTBaseItem {

    public String groupName;

    public String categoryName;

}
