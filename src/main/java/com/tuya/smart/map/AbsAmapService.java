/*
 * Subclasses supply the engine: map models backed by a plain View or by a Fragment, an
 * address-search model, and reverse geocoding of a list of points with the answer given through
 * the listener. Every factory takes the caller's context and SafeHandler.
 */
package com.tuya.smart.map;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.map.mvp.model.IMapSearchAddressModel;

import java.util.List;

/**
 * The Amap (domestic) map engine's service; callers look it up and do without a map when none is registered.
 */
public abstract class AbsAmapService extends MicroService {

    public abstract IMapModel<View> getMapViewModel(Context context, SafeHandler handler);

    public abstract IMapModel<Fragment> getMapFragmentModel(Context context, SafeHandler handler);

    public abstract IMapSearchAddressModel getMapSearchAddressModel(Context context, SafeHandler handler);

    public abstract void getLocationAddress(Activity activity, List<TuyaLatLonPoint> locationList, OnTuyaGeocodeSearchListener listener);
}
