/*
 * Single tutorial entry with a cover image, a video name, and a description title and body.
 */
package com.prinevio.videoeditor.model.tutorial;

import serialization.FieldKey;

public class TutorialItem {
    @FieldKey("cover")
    public String coverImage;

    @FieldKey("v_name")
    public String videoName;

    @FieldKey("des_t")
    public String desTitle;

    @FieldKey("des_c")
    public String desContent;
}
