/*
 * Picture element with a default image, a mask and an optional user-chosen image; isUserPic tells
 * whether userPic is set.
 */
package com.prinevio.videoeditor.textset.textedit.text.data;

public class HTPicItem extends HTBaseElementItem {
    public String defaultPic;
    public boolean isUserPic = false;
    public String maskPic;
    public String userPic;

    /**
     * Copies every field, including page and index; a null source leaves this item unchanged.
     */
    public void copyValueFromEntity(HTPicItem item) {
        if (item == null) {
            return;
        }
        this.page = item.page;
        this.index = item.index;
        this.maskPic = item.maskPic;
        this.isUserPic = item.isUserPic;
        this.userPic = item.userPic;
        this.defaultPic = item.defaultPic;
    }

    public HTPicItem makeAnotherEntity() {
        HTPicItem item = new HTPicItem();
        item.copyValueFromEntity(this);
        return item;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getElementType() {
        return 3;
    }

    /**
     * Null clears the user picture to an empty string and turns isUserPic off; any other value,
     * even an empty one, turns it on.
     */
    public void setUserPic(String userPic) {
        if (userPic == null) {
            this.userPic = "";
            this.isUserPic = false;
            return;
        }
        this.userPic = userPic;
        this.isUserPic = true;
    }
}
