package com.tuya.smart.map.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.framework.util.AppUtils;
import com.tuya.smart.map.R;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.inter.ITuyaMapMarker;
import com.tuya.smart.map.inter.MapInitConfig;
import com.tuya.smart.map.inter.TuyaMapLocation;
import com.tuya.smart.map.mvp.presenter.MapPresenter;
import com.tuya.smart.map.mvp.view.IMapView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

/**
 * Base map screen: the map backend's fragment under a content layer that subclasses fill.
 */
public class MapActivity extends BaseActivity implements IMapView {

    private static final String TAG = "MapActivity";

    protected FrameLayout mContentLayout;
    protected MapPresenter mMapPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_map);
        mContentLayout = findViewById(R.id.map_content_layout);
        mMapPresenter = new MapPresenter(this, this);
        boolean autoLocate = isAutoPositioning();
        mMapPresenter.onCreate(savedInstanceState, MapInitConfig.defaultMapInitConfig().setAutoLocate(autoLocate));
        Fragment mapFragment = mMapPresenter.getMapView();
        if (mapFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commitAllowingStateLoss();
        }
        if (autoLocate && hasPermission()) {
            requestLocation();
        }
    }

    /**
     * Whether the map locates the user on start; the geofence screen does only without a given
     * place.
     */
    public boolean isAutoPositioning() {
        return true;
    }

    protected boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestLocation() {
        mMapPresenter.positioning();
    }

    protected void showGpsOpenTip() {
        String appName = AppUtils.getApplicationName(this, getPackageName());
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.location_permission_title),
                getString(R.string.location_permission_detail_android, appName),
                getString(R.string.ty_confirm),
                getString(R.string.ty_cancel),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapPresenter.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapPresenter.onLowMemory();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void showAddress(String address) {
    }

    @Override
    public void showDetailedAddress(String address) {
    }

    @Override
    public void mapMove() {
    }

    @Override
    public void mapViewReady() {
    }

    @Override
    public void mapViewFail() {
    }

    @Override
    public void showRadius(String radius) {
    }

    @Override
    public void nextStatus(boolean nextStatus) {
    }

    @Override
    public void showPlacesAddresses(List<TuyaLatLonAddress> addresses) {
    }

    @Override
    public void onMyLocationChanged(TuyaMapLocation location) {
    }

    @Override
    public void onCameraChangeFinish(TuyaMapLocation location) {
    }

    @Override
    public void onMarkerClick(ITuyaMapMarker marker) {
    }

    @Override
    public void onMapClick(TuyaMapLocation location) {
    }

    @Override
    public void updateGeofenceCircleRadiusMeters(double radiusMeters) {
    }

    @Override
    public void noLocationGPS() {
        showGpsOpenTip();
    }
}
