/*
 * Hosts a map screen. onCreate inflates the layout, builds a MapPresenter with this activity as
 * both context and view, lets it set up the map backend, and places the backend's fragment into
 * map_container. From then on the presenter calls back through the IMapView methods. This class
 * fills in the address line, the search result list and the failure and location-off prompts, and
 * leaves the remaining callbacks empty for screens that extend it. Resume, pause, saved state and
 * low memory are each passed to the presenter after the superclass handles them.
 */
package com.tuya.smart.map.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base map screen: the map backend's fragment under a content layer that subclasses fill, and
 * below it the picked place's address and the places a search found.
 */
public class MapActivity extends BaseActivity implements IMapView {

    private static final String TAG = "MapActivity";

    protected FrameLayout mContentLayout;
    /**
     * Created in onCreate and used by every lifecycle forward and list tap afterwards, so it must
     * exist before any of those run.
     */
    protected MapPresenter mMapPresenter;
    private TextView mAddress;
    private ListView mPlaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_map);
        mContentLayout = findViewById(R.id.map_content_layout);
        mAddress = findViewById(R.id.map_address);
        mPlaces = findViewById(R.id.map_places);
        mMapPresenter = new MapPresenter(this, this);
        // Read once so the presenter's config and the location request below agree; a subclass
        // returning false gets neither auto-locating nor that request.
        boolean autoLocate = isAutoPositioning();
        mMapPresenter.onCreate(savedInstanceState, MapInitConfig.defaultMapInitConfig().setAutoLocate(autoLocate));
        // A null fragment leaves map_container empty, while the address line and place list still
        // work.
        Fragment mapFragment = mMapPresenter.getMapView();
        if (mapFragment != null) {
            // replace swaps out any fragment the container already holds, such as one the fragment
            // manager restored after recreation, so only this backend's fragment remains;
            // commitAllowingStateLoss lets the commit go through even when the state was already
            // saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commitAllowingStateLoss();
        }
        // A location is requested at start only when the fine-location permission is already
        // granted, so this path never starts positioning without it.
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

    /**
     * Checks only ACCESS_FINE_LOCATION; a grant of coarse location alone counts as not granted.
     */
    protected boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The base just asks the presenter to position; subclasses may override it to change how
     * locating starts.
     */
    protected void requestLocation() {
        mMapPresenter.positioning();
    }

    /**
     * Shows a confirm dialog naming this app; confirming opens the system location-source
     * settings, and cancelling only closes it.
     */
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
        // super runs first, so the activity is already resumed when the presenter resumes; onPause
        // keeps the same order.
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
        // Lets the presenter add its own entries to the bundle after the activity has written its
        // state.
        mMapPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapPresenter.onLowMemory();
    }

    @Override
    public String getPageName() {
        // TAG doubles as the page name reported to BaseActivity.
        return TAG;
    }

    /** The address of the picked place, shown under the map (a screen may show it again). */
    @Override
    public void showAddress(String address) {
        mAddress.setText(address);
        // A null or empty address hides the line instead of leaving a blank row; showAddress("")
        // sets it to GONE.
        mAddress.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDetailedAddress(String address) {
        // Both kinds of address share one line, so a detailed address replaces a short one shown
        // before it.
        showAddress(address);
    }

    @Override
    public void mapMove() {
    }

    /** A screen turns on what needs the map here (the geofence screen: its search field). */
    @Override
    public void mapViewReady() {
    }

    @Override
    public void mapViewFail() {
        // Only a toast is shown; the address line and place list stay usable without a map.
        ToastUtil.shortToast(this, R.string.location_map_load_fail);
    }

    /** Shown by a screen that picks a radius (the geofence screen, beside the map's centre). */
    @Override
    public void showRadius(String radius) {
    }

    /** Shown by a screen with a next step (the geofence screen: its next text's colour). */
    @Override
    public void nextStatus(boolean nextStatus) {
    }

    /** The places a search found, listed under the map; a tapped one is shown on the map. */
    @Override
    public void showPlacesAddresses(final List<TuyaLatLonAddress> addresses) {
        List<String> names = new ArrayList<>();
        // A null list is treated as empty, which leaves the list hidden.
        if (addresses != null) {
            for (TuyaLatLonAddress place : addresses) {
                // A row is the address alone, or the address and subAddress on two lines: address
                // "A" with subAddress "B" shows "A\nB", while an empty subAddress shows just "A".
                names.add(TextUtils.isEmpty(place.subAddress) ? place.address : place.address + "\n" + place.subAddress);
            }
        }
        mPlaces.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The listener captures this call's list, so a tapped position indexes the same list the
        // rows came from; a null list gives no rows and so no taps.
        mPlaces.setOnItemClickListener((parent, view, position, id) -> {
            // Hiding the list first makes a choice close the results before the presenter moves
            // the map to the place.
            mPlaces.setVisibility(View.GONE);
            mMapPresenter.showPlaceAddress(addresses.get(position));
        });
        // The list is shown only when at least one row exists.
        mPlaces.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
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
        // Subclasses can replace this prompt by overriding showGpsOpenTip.
        showGpsOpenTip();
    }
}
