/*
 * Holds chainable map start-up settings: each setter returns this, so calls can chain off
 * defaultMapInitConfig(). Defaults are zoom 17, an animated camera move after auto-locating,
 * auto-locate on, the locate point hidden, night mode off and no icon.
 */
package com.tuya.smart.map.inter;

import android.graphics.Bitmap;

public class MapInitConfig {

    public boolean isMapNightMode;

    /**
     * TuyaMapLocation also uses this as its starting zoom.
     */
    public static final float DEFAULT_ZOOM_LEVEL = 17;
    public boolean autoLocatedMoveCameraAnimate = true;
    public float zoomLevel = DEFAULT_ZOOM_LEVEL;
    public Bitmap locatePointIcon;
    public boolean showLocatePoint = false;
    /**
     * Unlike the other fields, autoLocate is private and is read only through isAutoLocate.
     */
    private boolean autoLocate = true;


    /**
     * Returns a fresh instance on each call, so changing it affects no other caller.
     */
    public static MapInitConfig defaultMapInitConfig() {
        return new MapInitConfig();
    }


    public MapInitConfig setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
        return this;
    }

    public MapInitConfig setLocatePointIcon(Bitmap locateIcon) {
        this.locatePointIcon = locateIcon;
        return this;
    }

    public MapInitConfig showLocatePoint(boolean showLocatePoint) {
        this.showLocatePoint = showLocatePoint;
        return this;
    }

    public MapInitConfig setAutoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
        return this;
    }

    public boolean isAutoLocate() {
        return autoLocate;
    }

    public MapInitConfig setMapNightMode(boolean isMapNightMode) {
        this.isMapNightMode = isMapNightMode;
        return this;
    }

    public MapInitConfig setAutoLocatedMoveCameraAnimate(boolean autoLocatedMoveCameraAnimate) {
        this.autoLocatedMoveCameraAnimate = autoLocatedMoveCameraAnimate;
        return this;
    }

}
