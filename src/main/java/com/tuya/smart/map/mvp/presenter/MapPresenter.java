/*
 * A deprecated alias that adds nothing to MapFragmentPresenter, so its map view is a Fragment.
 */
package com.tuya.smart.map.mvp.presenter;

import android.content.Context;

import com.tuya.smart.map.mvp.view.IMapView;

@Deprecated
public class MapPresenter extends MapFragmentPresenter {

    public MapPresenter(Context context, IMapView view) {
        super(context, view);
    }

}
