/*
 * Binds the base presenter to maps hosted in a Fragment. Each factory asks the AMap or Google
 * service for its fragment model and passes this presenter's context and mHandler, so the model's
 * Messages reach handleMessage.
 */
package com.tuya.smart.map.mvp.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.map.mvp.view.IMapView;

public class MapFragmentPresenter extends BaseMapPresenter<Fragment> {

    public MapFragmentPresenter(Context context, IMapView view) {
        super(context, view);
    }

    @Override
    public IMapModel<Fragment> getAMapModel(AbsAmapService amapService) {
        return amapService.getMapFragmentModel(mContext, mHandler);
    }

    @Override
    public IMapModel<Fragment> getGoogleMapModel(AbsGoogleMapService googleMapService) {
        return googleMapService.getMapFragmentModel(mContext, mHandler);
    }
}
