/*
 * Implements the scene business service by storing the caller's home id, coordinates and map
 * activity class in SceneScope's static fields. It registers providers on the shared
 * SceneBusinessManager that read those fields back later. The constructor wires the family
 * provider, so getCurrentHomeId reflects whatever addScene or editScene last stored.
 * setAppLocation and setMapActivity install their providers only when none is registered; later
 * calls just update SceneScope. The map flow needs openMapActivity to run before saveMapData,
 * because it stores the callback that saveMapData invokes.
 */
package com.tuya.smart.scene.business;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService;
import com.tuya.smart.scene.business.bean.SceneScope;
import com.tuya.smart.scene.ext.SceneBusinessManager;
import com.tuya.smart.scene.ext.api.bean.Location;
import com.tuya.smart.scene.ext.api.bridge.ISceneFamilyProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneLocationProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneMapProvider;
import com.tuya.smart.scene.ext.api.bridge.MapDataCallback;

public class TuyaSceneBusinessManager extends ITuyaSceneBusinessService {

    /**
     * Static so that the callback captured when the map screen opens can be reached from
     * saveMapData on any instance; each open replaces it.
     */
    private static MapDataCallback sMapDataCallback;

    public TuyaSceneBusinessManager() {
        SceneBusinessManager.getInstance().setSceneFamilyProvider(new ISceneFamilyProvider() {
            @Override
            public long getCurrentHomeId() {
                return SceneScope.getHomeId();
            }
        });
    }

    @Override
    public void addScene(Activity activity, long homeId, int requestCode) {
        // Stored before launching so that the family provider returns this home while the scene
        // screen runs.
        SceneScope.setHomeId(homeId);
        SceneBusinessManager.getInstance().addScene(activity, requestCode);
    }

    @Override
    public void editScene(Activity activity, long homeId, SceneBean sceneBean, int requestCode) {
        SceneScope.setHomeId(homeId);
        SceneBusinessManager.getInstance().editScene(activity, sceneBean, requestCode);
    }

    @Override
    public void setAppLocation(final double lng, final double lat) {
        SceneScope.setLng(lng);
        SceneScope.setLat(lat);
        if (SceneBusinessManager.getInstance().getSceneLocationProvider() == null) {
            SceneBusinessManager.getInstance().setSceneLocationProvider(new ISceneLocationProvider() {
                @Override
                public Location getLocation() {
                    // Reads SceneScope at call time, so coordinates set after registration are
                    // still returned; Location is built latitude first.
                    return new Location(SceneScope.getLat(), SceneScope.getLng());
                }
            });
        }
    }

    @Override
    public void setMapActivity(Class<? extends Activity> clazz) {
        if (clazz == null) {
            return;
        }
        SceneScope.setMapClazz(clazz);
        if (SceneBusinessManager.getInstance().getSceneMapProvider() == null) {
            SceneBusinessManager.getInstance().setSceneMapProvider(new ISceneMapProvider() {
                @Override
                public void openMapActivity(Activity activity, MapDataCallback callback) {
                    Intent intent = new Intent();
                    intent.setClass(activity, SceneScope.getMapClazz());
                    activity.startActivity(intent);
                    sMapDataCallback = callback;
                }
            });
        }
    }

    @Override
    public void saveMapData(double longitude, double latitude, String city, String address) {
        // Does nothing if no map screen has been opened through the provider yet.
        if (sMapDataCallback != null) {
            sMapDataCallback.invoke(longitude, latitude, city, address);
        }
    }
}
