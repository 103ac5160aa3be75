/*
 * Abstract micro-service contract for launching scene create and edit screens for a given home,
 * and for supplying the app location and a map picker activity whose chosen place comes back
 * through saveMapData.
 */
package com.tuya.smart.scene.business.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;

public abstract class ITuyaSceneBusinessService extends MicroService {

    public abstract void addScene(Activity activity, long homeId, int requestCode);

    public abstract void editScene(Activity activity, long homeId, SceneBean bean, int requestCode);

    public abstract void setAppLocation(double lng, double lat);

    public abstract void setMapActivity(Class<? extends Activity> clazz);

    public abstract void saveMapData(double longitude, double latitude, String city, String address);
}
