/*
 * Drives the family-location screens: two methods open a map-based location page through the
 * router, and saving an address is handed to MapModel. MapModel reports back on the presenter's
 * own mHandler, and handleMessage turns its success and failure codes into calls on IMapView. The
 * Activity is kept only so router calls can start pages, and it is cleared on destroy.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.main.view.api.view.IMapView;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.family.model.impl.MapModel;

public class MapPresenter extends BasePresenter {
    private Activity mActivity;
    private IMapModel mMapModel;
    private IMapView mMapView;

    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String ADDRESS = "address";

    /**
     * Passed as the last argument of both router calls, so either location page is opened with the
     * same value.
     */
    public static final int MAP_RESULT_OK = 10001;

    public MapPresenter(Context context, IMapView mapView) {
        mMapModel = new MapModel(context, mHandler);
        mMapView = mapView;
        // The context must really be an Activity: any other Context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
    }

    public void gotoMap() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        if (mActivity != null) {
            // Skipped once onDestroy has cleared mActivity, so a late call opens nothing.
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", bundle, MAP_RESULT_OK));
        }
    }

    public void updateLocation(Long homeId, String name) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        bundle.putString("familyName", name);
        // putLong takes a primitive, so a null homeId throws NullPointerException when it is
        // unboxed here.
        bundle.putLong("homeId", homeId);
        if (mActivity != null) {
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "family_location_setting", bundle, MAP_RESULT_OK));
        }
    }

    /**
     * 保存地址
     */
    public void saveAddress(FamilyBean familyBean, String address, double latitude, double lng) {
        // Returns at once; the outcome comes back later as WHAT_SAVE_ADDRESS_SUC or
        // WHAT_SAVE_ADDRESS_FAIL in handleMessage.
        mMapModel.saveAddress(familyBean, address, latitude, lng);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // On failure the Result carries the error text and code. Every message then goes on to the
        // base handler.
        switch (msg.what) {
            case MapModel.WHAT_SAVE_ADDRESS_SUC:
                mMapView.saveAddressSuc();
                break;
            case MapModel.WHAT_SAVE_ADDRESS_FAIL:
                Result saveResult = (Result) msg.obj;
                String saveError = saveResult.error;
                String saveErrorCode = saveResult.errorCode;
                mMapView.saveAddressFail(saveError, saveErrorCode);
                break;
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown; the null checks in gotoMap and updateLocation then turn
        // both into no-ops.
        mActivity = null;
    }
}
