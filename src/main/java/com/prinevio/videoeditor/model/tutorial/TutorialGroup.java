package com.prinevio.videoeditor.model.tutorial;

import e1.t_2;

import java.util.List;

/**
 * tutorialItems can be null; unlike the user data classes, this class has no init() step.
 */
public class TutorialGroup {
    @t_2("key")
    public String key;

    @t_2("groupId")
    public int groupId;

    @t_2("img")
    public String groupCover;

    @t_2("title")
    public String groupTitle;

    @t_2("content")
    public List<TutorialItem> tutorialItems;
}
