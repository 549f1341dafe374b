package com.prinevio.videoeditor.model.userdata;

import e1.t_2;

/**
 * collectionTime is a plain long; no unit or range is checked here.
 */
public class UserCollectionSound {
    @t_2("fw")
    public String fileName;

    @t_2("fx")
    public long collectionTime;
}
