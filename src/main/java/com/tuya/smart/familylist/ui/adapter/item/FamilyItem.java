/*
 * Holds one family row of the pop-up list as plain get and set fields: id, title, dealStatus,
 * inviteName and the choosed flag. No setter validates its value, so a row shows whatever its
 * filler stored.
 */
package com.tuya.smart.familylist.ui.adapter.item;

/**
 * A family in the family list pop-up; dealStatus is its HomeBean's homeStatus.
 */
public class FamilyItem implements IHomeFuncItem {
    private long id;
    private String title;
    private int dealStatus;
    private String inviteName;
    /**
     * Marks whether this row is the chosen one. It defaults to false until setChoosed is called.
     */
    private boolean choosed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
