/*
 * Holds one on/off flag for each of five search types that an automatic scan may use; every flag
 * starts true, so a new instance allows all types until a setter turns one off.
 */
package com.tuya.smart.activator.ui.kit.bean;

public class AutoSerachCapacity {
    /**
     * Defaults are true, so only the types a caller explicitly disables are left out.
     */
    private boolean searchTypeBle = true;
    private boolean searchTypeEZ = true;
    private boolean searchTypePegasus = true;
    private boolean searchTypeWired = true;
    private boolean searchTypeZigbee = true;

    public boolean isSearchTypeBle() {
        return searchTypeBle;
    }

    public void setSearchTypeBle(boolean searchTypeBle) {
        this.searchTypeBle = searchTypeBle;
    }

    public boolean isSearchTypeEZ() {
        return searchTypeEZ;
    }

    public void setSearchTypeEZ(boolean searchTypeEZ) {
        this.searchTypeEZ = searchTypeEZ;
    }

    public boolean isSearchTypePegasus() {
        return searchTypePegasus;
    }

    public void setSearchTypePegasus(boolean searchTypePegasus) {
        this.searchTypePegasus = searchTypePegasus;
    }

    public boolean isSearchTypeWired() {
        return searchTypeWired;
    }

    public void setSearchTypeWired(boolean searchTypeWired) {
        this.searchTypeWired = searchTypeWired;
    }

    public boolean isSearchTypeZigbee() {
        return searchTypeZigbee;
    }

    public void setSearchTypeZigbee(boolean searchTypeZigbee) {
        this.searchTypeZigbee = searchTypeZigbee;
    }
}
