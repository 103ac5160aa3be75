/*
 * Shows a map where the user adjusts a geofence center and radius, then returns lat, lng, radius
 * and address as result extras when Next is tapped. isAutoPositioning seeds the presenter from the
 * same extras on the launching intent, resetting an out-of-range radius to 100. Location access
 * goes through a permissions manager whose callbacks either request the location or show a toast
 * and finish. The showRadius, showAddress and nextStatus overrides mirror map state into the
 * bubble, the search field and the Next color. The address field takes search input only after
 * mapViewReady.
 */
package com.tuya.smart.map.geofence.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.geofence.R;
import com.tuya.smart.map.ui.MapActivity;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GeoFenceActivity extends MapActivity {

    private EditText mSearchAddress;
    private TextView mShowAddress;
    private TextView mNextMenuTxt;
    /**
     * mToolbarContent and mSearchIcon are swapped between normal and search mode by the click
     * handlers set in mapViewReady.
     */
    private FrameLayout mToolbarContent;
    private View mSearchIcon;

    /**
     * Passed to setResult as the result code, so callers must compare resultCode against 56789.
     */
    private final static int GEOSELECT_RESULT_CODE = 56789;

    /**
     * On grant the location is requested; on denial a toast is shown and the screen finishes, so
     * the map is unusable without the permission.
     */
    private final GeofenceLocationPermissionsManager permissionsManager = new GeofenceLocationPermissionsManager(this, true,
            new GeofenceLocationPermissionsManager.Callback() {

                @Override
                public void onPermissionsGranted() {
                    requestLocation();
                }

                @Override
                public void onPermissionsDenied() {
                    ToastUtil.shortToast(GeoFenceActivity.this, R.string.ty_request_location_permission_fail);
                    finish();
                }

            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with attachToRoot false and then added to mContentLayout by hand;
        // mContentLayout is used right after super.onCreate, so it must be set by then or addView
        // throws.
        View view = LayoutInflater.from(this).inflate(R.layout.geofence_map_layout, mContentLayout, false);
        mShowAddress = view.findViewById(R.id.tv_show_location);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.map_show_location_pop);
        // Drawable.setTint needs API 21, so older devices keep the drawable's own color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(TyTheme.INSTANCE.getB4());
        }

        ViewCompat.setBackground(mShowAddress, drawable);
        ViewCompat.setBackgroundTintMode(mShowAddress, PorterDuff.Mode.SRC_IN);
        mContentLayout.addView(view);
        mToolbarContent = view.findViewById(R.id.main_content);
        mSearchIcon = view.findViewById(R.id.geofence_search_icon);
        initToolbar();
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ty_geofence_maptitle));
        setToolBarColor(TyTheme.INSTANCE.B2().getN1());
        //next
        mNextMenuTxt = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next does nothing until the presenter holds a nonzero radius and a non-empty
                // address, so this handler never returns an incomplete selection.
                if (mMapPresenter.getLocationInfo().getGeoFenceRadius() == 0 || TextUtils.isEmpty(mMapPresenter.getLocationInfo().getAddress())) {
                    return;
                }
                Intent intent = new Intent();
                // These keys are the same ones isAutoPositioning reads from the incoming intent.
                intent.putExtra("lat", mMapPresenter.getLocationInfo().getLat());
                intent.putExtra("lng", mMapPresenter.getLocationInfo().getLng());
                intent.putExtra("radius", mMapPresenter.getLocationInfo().getGeoFenceRadius());
                intent.putExtra("address", mMapPresenter.getLocationInfo().getAddress());
                setResult(GEOSELECT_RESULT_CODE, intent);
                finish();
            }
        });
        // The save control is relabeled Next and starts in M1_1, the same color nextStatus(false)
        // sets.
        mNextMenuTxt.setText(getString(R.string.next));
        mNextMenuTxt.setTextColor(TyTheme.INSTANCE.getM1_1());

        mNextMenuTxt.setContentDescription(getString(R.string.ty_tool_integration_tip));
        // Looked up on the activity rather than the inflated view; it stays disabled and
        // unfocusable until mapViewReady enables it.
        mSearchAddress = findViewById(R.id.geofence_search);
        mSearchAddress.setFocusable(false);
        mSearchAddress.setEnabled(false);

        ImageView iv_location = view.findViewById(R.id.iv_location);
        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this is false, hasPermission has already started a permission request, and
                // the GPS tip is shown as well.
                boolean permission = hasPermission();
                if (permission) {
                    mMapPresenter.manualPositioning();
                } else {
                    showGpsOpenTip();
                }
            }
        });


    }

    @Override
    protected boolean hasPermission() {
        // If permissions are missing, a request is started and false is returned; a later grant
        // reaches requestLocation through the manager's callback, not through this return value.
        if (permissionsManager.hasGeofenceLocationPermissions()) {
            return true;
        } else {
            permissionsManager.requestLocationPermissions();
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isAutoPositioning() {
        // Returns true when no usable center was passed in, after seeding the presenter with
        // whatever fence the intent carries.
        Intent intent = getIntent();
        if (intent != null) {
            LocationInfo locationInfo = new LocationInfo();
            int radius = intent.getIntExtra("radius", 0);
            double lat = intent.getDoubleExtra("lat", 0);
            double lng = intent.getDoubleExtra("lng", 0);
            locationInfo.setLat(lat);
            locationInfo.setLng(lng);
            locationInfo.setGeoFenceRadius(radius);
            locationInfo.setAddress(intent.getStringExtra("address"));
            // An out-of-range radius, including the default 0 for a missing extra, becomes 100: 50
            // or 1500 turns into 100, while 100 and 1000 are kept. These bounds equal
            // ConstantUtils' minimum and maximum radius values.
            if (radius < 100 || radius > 1000) {
                locationInfo.setGeoFenceRadius(100);
            }
            mMapPresenter.setGeoFenceAddress(locationInfo);
            // A zero in either coordinate counts as no center: lat 0 with lng 10 returns true.
            // Missing extras default to 0, so an absent center also returns true, although the
            // address is still passed on.
            return lat == 0 || lng == 0;
        }
        // Without an intent, the presenter is not seeded at all.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass teardown.
        mMapPresenter.onDestroy();
    }

    @Override
    public void mapViewReady() {
        super.mapViewReady();
        // The field is enabled only once the map is ready. Each call to mapViewReady adds one more
        // TextWatcher.
        mSearchAddress.setEnabled(true);
        mSearchAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering search mode hides the toolbar content, turns the search icon into a
                // back button and opens the keyboard after a delay.
                mToolbarContent.setVisibility(View.GONE);
                mSearchIcon.setBackgroundResource(R.drawable.tysmart_back);
                showSoftInput(GeoFenceActivity.this, mSearchAddress);
                // The back handler is recreated on every tap of the field. It restores the icon
                // and toolbar and makes the field unfocusable again, which showSoftInput undoes on
                // the next tap.
                mSearchIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSearchIcon.setBackgroundResource(R.drawable.ic_search);
                        mToolbarContent.setVisibility(View.VISIBLE);
                        mSearchAddress.setFocusable(false);
                        closeKeyboard(GeoFenceActivity.this);
                    }
                });
            }
        });
        mSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends the whole field text to the presenter's search,
                // including changes made by setText in showAddress.
                mMapPresenter.searchAddress(mSearchAddress.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showRadius(String radius) {
        super.showRadius(radius);
        // Each update makes the bubble visible and shows the radius string exactly as given.
        mShowAddress.setVisibility(View.VISIBLE);
        mShowAddress.setText(radius);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionsManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showAddress(String address) {
        super.showAddress(address);
        // setText fires the TextWatcher, so showing an address also starts a search for it.
        mSearchAddress.setText(address);
        // Puts the cursor at the end, so further typing appends to the shown address.
        mSearchAddress.setSelection(mSearchAddress.getText().toString().length());
    }

    public void showSoftInput(final Context context, final EditText et) {
        // The Timer runs its task on a background thread after 200 ms, so the focus and keyboard
        // work is posted back with runOnUiThread; context must be an Activity.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Focusability is restored here because onCreate and the back handler
                        // leave the field unfocusable.
                        et.setFocusable(true);
                        et.setFocusableInTouchMode(true);
                        et.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et, 0);
                    }
                });
            }
        }, 200);
    }

    public void closeKeyboard(Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Using the decor view's token hides the keyboard no matter which view holds focus.
            View view = context.getWindow().getDecorView();
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    @Override
    public void nextStatus(boolean nextStatus) {
        super.nextStatus(nextStatus);
        // M1 marks Next as ready and M1_1 as not ready. Only the color changes, because the click
        // handler checks radius and address on its own.
        mNextMenuTxt.setTextColor(nextStatus ? TyTheme.INSTANCE.getM1() : TyTheme.INSTANCE.getM1_1());
    }
}
