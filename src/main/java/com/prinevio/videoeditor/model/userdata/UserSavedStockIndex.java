/*
 * Identifies a stock item by a type code and an id. The id is held as a long-id string for most
 * types and as a string id for Unsplash images. genUserStockIndex builds such an index from a
 * stock info object and, for Pixabay and Unsplash, also records the full info in
 * UserSavedThirdPartRes so it can be looked up later. checkThirdPartRes removes saved indexes
 * whose full info is no longer in those maps, keeping the two stores in step.
 */
package com.prinevio.videoeditor.model.userdata;

import com.prinevio.videoeditor.stock.AppStockVideoInfo;
import com.prinevio.videoeditor.stock.IntroInfo;
import com.prinevio.videoeditor.stock.pixabay.PixabayVideoInfo;
import com.prinevio.videoeditor.stock.unsplash.UnsplashImageInfo;

import serialization.FieldKey;

import java.util.Iterator;
import java.util.List;

public class UserSavedStockIndex {
    /**
     * Stays -1 when genUserStockIndex matches no case, and addRecentlyUsedStock treats such an
     * index as empty.
     */
    @FieldKey("ge")
    public int stockType = -1;

    @FieldKey("sf")
    public String stockLongId;

    @FieldKey("gg")
    public String stockStrId;

    /**
     * Always returns a new index. When stockInfo is not the class expected for stockMainType, the
     * index keeps type -1 and null ids. Main type 1 accepts both app stock and Pixabay videos, so
     * a green-screen entry may carry type 4.
     */
    public static UserSavedStockIndex genUserStockIndex(int stockMainType, Object stockInfo, UserSavedThirdPartRes userSavedThirdPartRes) {
        UserSavedStockIndex stockIndex = new UserSavedStockIndex();
        if (stockMainType == 1) {
            if (stockInfo instanceof AppStockVideoInfo) {
                stockIndex.stockType = 1;
                stockIndex.stockLongId = ((AppStockVideoInfo) stockInfo).id;
            } else if (stockInfo instanceof PixabayVideoInfo) {
                stockIndex.stockType = 4;
                stockIndex.stockLongId = ((PixabayVideoInfo) stockInfo).id;
            }
        } else if (stockMainType == 3) {
            if (stockInfo instanceof IntroInfo) {
                stockIndex.stockType = 3;
                stockIndex.stockLongId = ((IntroInfo) stockInfo).id;
            }
        } else if (stockMainType == 2) {
            if (stockInfo instanceof AppStockVideoInfo) {
                stockIndex.stockType = 2;
                stockIndex.stockLongId = ((AppStockVideoInfo) stockInfo).id;
            }
        } else if (stockMainType == 6) {
            if (stockInfo instanceof AppStockVideoInfo) {
                stockIndex.stockType = 6;
                stockIndex.stockLongId = ((AppStockVideoInfo) stockInfo).id;
            }
        } else if (stockMainType == 4) {
            if (stockInfo instanceof PixabayVideoInfo) {
                stockIndex.stockType = 4;
                stockIndex.stockLongId = ((PixabayVideoInfo) stockInfo).id;
                // The first info stored for an id is kept; a later one with the same id does not
                // replace it.
                if (userSavedThirdPartRes != null && userSavedThirdPartRes.pixabayVideoInfoMap != null) {
                    if (!userSavedThirdPartRes.pixabayVideoInfoMap.containsKey(stockIndex.stockLongId)) {
                        userSavedThirdPartRes.pixabayVideoInfoMap.put(stockIndex.stockLongId, (PixabayVideoInfo) stockInfo);
                    }
                }
            }
        } else if (stockMainType == 5) {
            if (stockInfo instanceof UnsplashImageInfo) {
                stockIndex.stockType = 5;
                stockIndex.stockStrId = ((UnsplashImageInfo) stockInfo).id;
                if (userSavedThirdPartRes != null && userSavedThirdPartRes.unsplashImageInfoMap != null) {
                    if (!userSavedThirdPartRes.unsplashImageInfoMap.containsKey(stockIndex.stockStrId)) {
                        userSavedThirdPartRes.unsplashImageInfoMap.put(stockIndex.stockStrId, (UnsplashImageInfo) stockInfo);
                    }
                }
            }
        }
        return stockIndex;
    }

    /**
     * 移除在已保存的第三方资源中找不到的pixabay和unsplash索引
     */
    public static void checkThirdPartRes(UserSavedThirdPartRes savedThirdPartRes, List<UserSavedStockIndex> userSavedStockIndices) {
        if (savedThirdPartRes != null && userSavedStockIndices != null && savedThirdPartRes.pixabayVideoInfoMap != null) {
            Iterator<UserSavedStockIndex> iterator = userSavedStockIndices.iterator();
            while (iterator.hasNext()) {
                UserSavedStockIndex next = iterator.next();
                if (next.stockType == 4) {
                    if (!savedThirdPartRes.pixabayVideoInfoMap.containsKey(next.stockLongId)) {
                        iterator.remove();
                    }
                } else if (next.stockType == 5) {
                    if (!savedThirdPartRes.unsplashImageInfoMap.containsKey(next.stockStrId)) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
