/*
 * Plain data holder pairing a title with a list of saved stock item indexes.
 */
package com.prinevio.videoeditor.model.mediaselector;

import com.prinevio.videoeditor.model.userdata.UserSavedStockIndex;

import java.util.List;

public class UserRecentUseData {
    public String title;
    public List<UserSavedStockIndex> itemDatas;
}
