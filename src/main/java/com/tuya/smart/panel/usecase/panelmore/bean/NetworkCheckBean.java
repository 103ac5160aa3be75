/*
 * Mutable holder of one row's state, with a getter and setter per field and no logic. Every field
 * starts as null, 0 or false until set.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * One row of the device network check: what is checked, its result and advice, and the icon
 * (resId) or progress image (resBackId) it shows.
 */
public class NetworkCheckBean {
    private String id;
    /**
     * Android never uses 0 as a resource id, so 0 in resId or resBackId means no image has been
     * set.
     */
    private int resId;
    private int resBackId;
    /**
     * checkTips holds the advice text, checkName the name of what is checked, and resultCheckName
     * the name shown with its result.
     */
    private String checkTips;
    private String checkName;
    private String resultCheckName;
    /**
     * checked and finishedCheck are independent booleans. Nothing here keeps them consistent, so
     * whoever updates a row sets both.
     */
    private boolean checked;
    private boolean finishedCheck;
    private boolean showLeft;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResBackId() {
        return resBackId;
    }

    public void setResBackId(int resBackId) {
        this.resBackId = resBackId;
    }

    public String getCheckTips() {
        return checkTips;
    }

    public void setCheckTips(String checkTips) {
        this.checkTips = checkTips;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getResultCheckName() {
        return resultCheckName;
    }

    public void setResultCheckName(String resultCheckName) {
        this.resultCheckName = resultCheckName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFinishedCheck() {
        return finishedCheck;
    }

    public void setFinishedCheck(boolean finishedCheck) {
        this.finishedCheck = finishedCheck;
    }

    public boolean isShowLeft() {
        return showLeft;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }
}
