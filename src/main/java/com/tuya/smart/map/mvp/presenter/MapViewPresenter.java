/*
 * Binds the base presenter to maps shown as a plain View. Each factory asks the AMap or Google
 * service for its view model and hands it this presenter's context and mHandler, so map events
 * come back through handleMessage.
 */
package com.tuya.smart.map.mvp.presenter;

import android.content.Context;
import android.view.View;

import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.map.mvp.view.IMapView;

public class MapViewPresenter extends BaseMapPresenter<View> {
    public MapViewPresenter(Context context, IMapView view) {
        super(context, view);
    }

    @Override
    public IMapModel<View> getAMapModel(AbsAmapService amapService) {
        return amapService.getMapViewModel(mContext, mHandler);
    }

    @Override
    public IMapModel<View> getGoogleMapModel(AbsGoogleMapService googleMapService) {
        return googleMapService.getMapViewModel(mContext, mHandler);
    }

}
