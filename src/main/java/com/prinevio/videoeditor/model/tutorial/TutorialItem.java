package com.prinevio.videoeditor.model.tutorial;

import e1.t_2;

/**
 * Every field can be null when it is absent from the source data.
 */
public class TutorialItem {
    @t_2("cover")
    public String coverImage;

    @t_2("v_name")
    public String videoName;

    @t_2("des_t")
    public String desTitle;

    @t_2("des_c")
    public String desContent;
}
