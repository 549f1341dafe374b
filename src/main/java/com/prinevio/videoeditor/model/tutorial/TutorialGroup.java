/*
 * Tutorial group record with a key, a numeric id, a cover image, a title and its list of
 * TutorialItem entries. Each field is bound to its @FieldKey name.
 */
package com.prinevio.videoeditor.model.tutorial;

import serialization.FieldKey;

import java.util.List;

public class TutorialGroup {
    @FieldKey("key")
    public String key;

    @FieldKey("groupId")
    public int groupId;

    @FieldKey("img")
    public String groupCover;

    @FieldKey("title")
    public String groupTitle;

    @FieldKey("content")
    public List<TutorialItem> tutorialItems;
}
