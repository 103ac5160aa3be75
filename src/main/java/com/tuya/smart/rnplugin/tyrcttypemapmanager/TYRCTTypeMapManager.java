/*
 * Every method forwards to the object SweeperMapStateManager.getInstance returns, naming the map
 * by the id it is given. addArea and removeAreaList copy the room map, change the copy and store
 * it back with setRoomInfo. updateAreaInfo instead edits the stored RoomColorInfo in place.
 * Failures reach onError as a map holding errorCode and errorMsg. setMapStateAndEdit and
 * setMapSplitTypeWithMapId have no error path and always answer success.
 */
package com.tuya.smart.rnplugin.tyrcttypemapmanager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tuya.reactnativesweeper.bean.RoomColorInfo;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;

import java.util.HashMap;

/**
 * The sweeper map's state as a script edits it, over SweeperMapStateManager, each call naming the
 * map by its id: what a tap edits and whether it edits, the polygon areas' edit state, the rooms
 * (areas) added, renamed and removed, the room split or merge kind, and what is being edited or
 * picked, answered as JSON.
 */
public class TYRCTTypeMapManager extends ReactContextBaseJavaModule implements ITYRCTTypeMapManagerSpec {

    public TYRCTTypeMapManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Scripts find this module under this name in NativeModules.
        return "TYRCTTypeMapManager";
    }

    private static SweeperMapStateManager state() {
        return SweeperMapStateManager.getInstance();
    }

    /**
     * The error payload always uses code "-1" here, with a message that quotes the input that was
     * refused.
     */
    private static void fail(Callback onError, String code, String message) {
        WritableMap map = Arguments.createMap();
        map.putString("errorCode", code);
        map.putString("errorMsg", message);
        onError.invoke(map);
    }

    /** The room an area item describes ({"id", "name", "normalColor", "highlightColor", ...}); null when it names none. */
    private static JSONObject areaItem(String areaNameItem) {
        // Malformed JSON makes fastjson throw. That is caught here, so callers see null for bad
        // text and for an item without an id alike.
        try {
            JSONObject item = JSON.parseObject(areaNameItem);
            return item == null || item.getString("id") == null ? null : item;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @ReactMethod
    @Override
    public void setPolygonState(String devId, int type) {
        state().setPolygonState(devId, type);
    }

    /** Renames a room of the map (its name, order and extend as given). */
    @ReactMethod
    @Override
    public void updateAreaInfo(String devId, String areaNameItem, Callback onSuccess, Callback onError) {
        // A missing item and an id with no stored room both end in the same "no such area" error.
        JSONObject item = areaItem(areaNameItem);
        RoomColorInfo room = item == null ? null : state().getRoomInfo(devId).get(item.getString("id"));
        if (room == null) {
            fail(onError, "-1", "no such area: " + areaNameItem);
            return;
        }
        // Only keys present in the item are changed. For example {"id":"5","name":"Hall"} renames
        // room 5 and leaves its defaultOrder and extend as they were.
        if (item.containsKey("name")) {
            room.setName(item.getString("name"));
        }
        if (item.containsKey("defaultOrder")) {
            // getIntValue turns a JSON null into 0.
            room.setDefaultOrder(item.getIntValue("defaultOrder"));
        }
        if (item.containsKey("extend")) {
            room.setExtend(item.getString("extend"));
        }
        onSuccess.invoke();
    }

    @ReactMethod
    @Override
    public void addArea(String devId, String areaNameItem, Callback onSuccess, Callback onError) {
        JSONObject item = areaItem(areaNameItem);
        if (item == null) {
            fail(onError, "-1", "no area id: " + areaNameItem);
            return;
        }
        // The copy is changed and stored back whole with setRoomInfo.
        HashMap<String, RoomColorInfo> rooms = new HashMap<>(state().getRoomInfo(devId));
        // Colours come from the item. getBooleanValue gives false when "defaultSelected" is
        // absent.
        RoomColorInfo room = new RoomColorInfo(item.getString("normalColor"), item.getString("highlightColor"),
                item.getBooleanValue("defaultSelected"));
        // An existing room with the same id is replaced.
        rooms.put(item.getString("id"), room);
        state().setRoomInfo(devId, rooms);
        // updateAreaInfo looks the id up again to set name, defaultOrder and extend. It also
        // answers the callbacks, so addArea answers only through it.
        updateAreaInfo(devId, areaNameItem, onSuccess, onError);
    }

    /** Removes the map's rooms whose ids the JSON array lists. */
    @ReactMethod
    @Override
    public void removeAreaList(String devId, String idListStr, Callback onSuccess, Callback onError) {
        try {
            // For example, rooms {"1","2","3"} and list ["2","9"] leave {"1","3"}. Ids that are
            // not present and repeated ids change nothing.
            HashMap<String, RoomColorInfo> rooms = new HashMap<>(state().getRoomInfo(devId));
            rooms.keySet().removeAll(JSON.parseArray(idListStr, String.class));
            // This is reached only when parsing and removal succeed. A bad list goes to the catch,
            // and the stored rooms stay as they were.
            state().setRoomInfo(devId, rooms);
            onSuccess.invoke();
        } catch (RuntimeException e) {
            fail(onError, "-1", "not an id list: " + idListStr);
        }
    }

    @ReactMethod
    @Override
    public void deletePolygonSelectPoint(String devId) {
        state().deletePolygonSelectPoint(devId);
    }

    @ReactMethod
    @Override
    public void refreshStateViewWithMapId(String mapId) {
        // Redraws the state views of the map with this id.
        state().drawAllStateView(mapId);
    }

    @ReactMethod
    @Override
    public void setMapStateAndEdit(String devId, int clickTag, boolean isEdit, Callback promise) {
        // The promise always gets true once the state call returns.
        state().setMapStateAndEdit(devId, clickTag, isEdit);
        promise.invoke(true);
    }

    @ReactMethod
    @Override
    public void getMapPointsInfo(String devId, Callback promise) {
        // The points come back as one JSON string, which the script must parse.
        promise.invoke(JSON.toJSONString(state().getTypePointsInfo(devId)));
    }

    /** 2 merges the map's rooms, 3 splits one. */
    @ReactMethod
    @Override
    public void setMapSplitTypeWithMapId(String devId, int splitType, Callback onSuccess, Callback onError) {
        // splitType is passed on unchanged and not checked here.
        state().setMapSplitType(devId, splitType);
        onSuccess.invoke();
    }

    @ReactMethod
    @Override
    public void getMapSplitPointWithMapId(String devId, Callback promise) {
        // The split data comes back serialized as one JSON string.
        promise.invoke(JSON.toJSONString(state().getMapSplitData(devId)));
    }
}
