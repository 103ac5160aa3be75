/*
 * Holds the observable state of an automatic device scan screen in a ViewModel: phone wifi,
 * bluetooth and location states, a gateway id, the scrolling and go-to-top flags, the gateway
 * sub-device limit flag, a stop-scan request, the search state and the list of scanned devices.
 * Each field is a MutableLiveData created with the object, and views observe what the getters
 * return. The setters replace the whole LiveData object, so observers registered on the old
 * instance get no further updates and must observe the new one.
 */
package com.tuya.smart.activator.ui.kit.data.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;

import java.util.ArrayList;

public class AutoScanViewModel extends ViewModel {


    // 手机 wifi 状态
    // -1 不可用  0 没打开  1 已打开
    private MutableLiveData<Integer> wifiState = new MutableLiveData<>();

    // 手机 bluetooth 状态
    // -1 不可用  0 没打开  1 已打开
    private MutableLiveData<Integer> bluetoothState = new MutableLiveData<>();

    // 手机 location 服务状态
    // -1 不可用  0 没打开  1 已打开
    private MutableLiveData<Integer> locationState = new MutableLiveData<>();


    /**
     * Created with no initial value, so getValue returns null until a gateway id is set.
     */
    private MutableLiveData<String> curGateWayId = new MutableLiveData<>();

    /**
     * 子设备达到上限后，如果点击搜索按钮 将此置为true
     * 扫描到新设备后，将此置为false
     * 结束扫描后，将此置为false
     */
    private MutableLiveData<Boolean> isGoTop = new MutableLiveData<>();

    /**
     * 点击搜索时，都要把此置为false
     * 滑动列表，此置为true
     * 列表拉到底部，自动加载时 此置为false
     */
    private MutableLiveData<Boolean> isScrolling = new MutableLiveData<>();

    /**
     * scan 设备的时候子设备是否达到最大数量了，默认没有达到
     * 达到时，不允许手动配网
     */
    private MutableLiveData<Boolean> isGwSubOverLimit = new MutableLiveData<>();

    /**
     * 点击下一步的时候停止扫描
     */
    private MutableLiveData<Boolean> isNeedStopScan = new MutableLiveData<>();

    /**
     * 0 : 正在搜索  1 : 没搜到就显示搜索功能   2 : 搜到了 隐藏
     */
    private MutableLiveData<Integer> searchState = new MutableLiveData<>();

    /**
     * 扫描到的设备列表
     */
    private MutableLiveData<ArrayList<TyActivatorScanDeviceBean>> scanDevList = new MutableLiveData<>();

    /**
     * Returns the live object itself, so callers can call setValue or postValue on it directly.
     */
    public MutableLiveData<String> getCurGateWayId() {
        return curGateWayId;
    }

    public void setCurGateWayId(MutableLiveData<String> curGateWayId) {
        this.curGateWayId = curGateWayId;
    }

    /**
     * Before the first set this holds null rather than false, so a check for the default "not
     * reached" case has to treat null as false.
     */
    public MutableLiveData<Boolean> getIsGwSubOverLimit() {
        return isGwSubOverLimit;
    }

    public void setIsGwSubOverLimit(MutableLiveData<Boolean> isGwSubOverLimit) {
        this.isGwSubOverLimit = isGwSubOverLimit;
    }

    public MutableLiveData<Boolean> getIsNeedStopScan() {
        return isNeedStopScan;
    }

    public void setIsNeedStopScan(MutableLiveData<Boolean> isNeedStopScan) {
        this.isNeedStopScan = isNeedStopScan;
    }

    public MutableLiveData<Boolean> getIsGoTop() {
        return isGoTop;
    }

    public void setIsGoTop(MutableLiveData<Boolean> isGoTop) {
        this.isGoTop = isGoTop;
    }

    public MutableLiveData<Boolean> getIsScrolling() {
        return isScrolling;
    }

    public void setIsScrolling(MutableLiveData<Boolean> isScrolling) {
        this.isScrolling = isScrolling;
    }

    /**
     * Holds null until first set, which is none of the 0, 1 or 2 states listed for this field.
     */
    public MutableLiveData<Integer> getSearchState() {
        return searchState;
    }

    public void setSearchState(MutableLiveData<Integer> searchState) {
        this.searchState = searchState;
    }

    /**
     * Changing the ArrayList in place does not notify observers; only setting or posting a list
     * does.
     */
    public MutableLiveData<ArrayList<TyActivatorScanDeviceBean>> getScanDevList() {
        return scanDevList;
    }

    public void setScanDevList(MutableLiveData<ArrayList<TyActivatorScanDeviceBean>> scanDevList) {
        this.scanDevList = scanDevList;
    }

    /**
     * Observers get no initial value; the -1, 0 or 1 code arrives only once something sets it.
     */
    public MutableLiveData<Integer> getWifiState() {
        return wifiState;
    }

    public void setWifiState(MutableLiveData<Integer> wifiState) {
        this.wifiState = wifiState;
    }

    public MutableLiveData<Integer> getBluetoothState() {
        return bluetoothState;
    }

    public void setBluetoothState(MutableLiveData<Integer> bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    public MutableLiveData<Integer> getLocationState() {
        return locationState;
    }

    public void setLocationState(MutableLiveData<Integer> locationState) {
        this.locationState = locationState;
    }
}
