/*
 * Declares the bridge methods for a map module: polygon state and selection, area add, update and
 * removal, map state and edit mode, point info, and split type and points, each keyed by a device
 * ID except refreshStateViewWithMapId.
 */
package com.tuya.smart.rnplugin.tyrcttypemapmanager;

import com.facebook.react.bridge.Callback;

public interface ITYRCTTypeMapManagerSpec {

    public void setPolygonState(String devId,int type);

    /**
     * Calls that change area data take separate success and error callbacks; the other methods
     * that answer use a single callback named promise.
     */
    public void updateAreaInfo(String devId, String areaNameItem,
                               Callback onSuccess,Callback onError);

    public void addArea(String devId, String areaNameItem,Callback onSuccess,Callback onError);

    public void removeAreaList(String devId,String idListStr,Callback onSuccess,Callback onError);


    public void deletePolygonSelectPoint(String devId);
    public void refreshStateViewWithMapId(String mapId);

    public void setMapStateAndEdit(String devId, int clickTag, boolean isEdit,Callback promise);

    public void getMapPointsInfo(String devId,Callback promise);

    public void setMapSplitTypeWithMapId(String devId,int splitType,Callback onSuccess,Callback onError);
    public void getMapSplitPointWithMapId(String devId,Callback promise);

}
