package com.tuya.smart.rnplugin.tyrctlasermap;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.tyrctlasermanager.MapDataParseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view manager of a sweeper panel's laser map ({@link LaserMapView}): its props set what the
 * map shows, and its events tell the panel of taps, rooms, the map's id and refused areas.
 */
public class TYRCTLaserMap extends SimpleViewManager<LaserMapView> implements ITYRCTLaserMapSpec<LaserMapView> {
    private static final String[] EVENTS = {"onClickSplitArea", "onClickRoom", "onMapId", "onLongPressInAreaView",
            "onRemovePolygonSelectedPoint", "onNotPolygon", "onLaserMapPoints"};

    @Override
    public String getName() {
        return "TYRCTLaserMap";
    }

    @Override
    protected LaserMapView createViewInstance(ThemedReactContext reactContext) {
        LaserMapView[] created = new LaserMapView[1];
        created[0] = new LaserMapView(reactContext, (event, data) -> {
            WritableMap map = TYRCTCommonUtil.parseToWritableMap(data.toJSONString());
            switch (event) {
                case "onClickRoom":
                    onClickRoom(created[0], map);
                    break;
                case "onLongPressInAreaView":
                    onLongPressInAreaView(created[0], map);
                    break;
                case "onClickSplitArea":
                    onClickSplitArea(created[0], map);
                    break;
                case "onRemovePolygonSelectedPoint":
                    onRemovePolygonSelectedPoint(created[0], map);
                    break;
                default:
                    onLaserMapPoints(created[0], map);
            }
        });
        return created[0];
    }

    private static int color(String value, int fallback) {
        try {
            return value == null ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** Path data: a JSON array of points, {x, y} or [x, y], in map cells. */
    @ReactProp(name = "pathData")
    @Override
    public void setPathData(LaserMapView view, @Nullable String value) {
        view.path.clear();
        view.path.addAll(LaserMapView.points(value == null ? "[]" : value));
        view.invalidate();
    }

    @ReactProp(name = "minAreaWidth")
    @Override
    public void setMinAreaWidth(LaserMapView view, float value) {
        view.minAreaWidth = value;
    }

    @ReactProp(name = "edit")
    @Override
    public void setEdit(LaserMapView view, boolean value) {
        view.edit = value;
        view.invalidate();
    }

    @ReactProp(name = "splitColor")
    @Override
    public void setSplitColor(LaserMapView view, @Nullable String value) {
        view.splitPaint.setColor(color(value, Color.GREEN));
        view.invalidate();
    }

    @ReactProp(name = "pathWidth")
    @Override
    public void setPathWidth(LaserMapView view, float value) {
        view.pathPaint.setStrokeWidth(value);
        view.invalidate();
    }

    @ReactProp(name = "isRotate")
    @Override
    public void setIsRotate(LaserMapView view, boolean value) {
        view.rotate = value;
        view.invalidate();
    }

    @ReactProp(name = "pathColor")
    @Override
    public void setPathColor(LaserMapView view, @Nullable String value) {
        view.pathPaint.setColor(color(value, Color.WHITE));
        view.invalidate();
    }

    /** No-go areas; one of fewer than three points is no polygon: it is dropped and reported. */
    @ReactProp(name = "virtualAreaData")
    @Override
    public void setVirtualAreaData(LaserMapView view, @Nullable ReadableArray data) {
        LaserMapView.shapes(data, view.virtualAreas);
        for (int i = view.virtualAreas.size() - 1; i >= 0; i--) {
            if (view.virtualAreas.get(i).size() < 3) {
                view.virtualAreas.remove(i);
                JSONObject event = new JSONObject();
                event.put("index", i);
                onNotPolygon(view, TYRCTCommonUtil.parseToWritableMap(event.toJSONString()));
            }
        }
        view.invalidate();
    }

    @ReactProp(name = "sweepRegionData")
    @Override
    public void setSweepRegionData(LaserMapView view, @Nullable ReadableArray data) {
        LaserMapView.shapes(data, view.sweepRegions);
        view.invalidate();
    }

    @Deprecated
    @ReactProp(name = "currentPos")
    @Override
    public void setCurrentPos(LaserMapView view, @Nullable ReadableMap data) {
        view.currentPos = LaserMapView.point(data);
        view.invalidate();
    }

    /** Rooms: a JSON array of {id, name, points}. */
    @ReactProp(name = "areaInfoList")
    @Override
    public void setAreaInfoList(LaserMapView view, @Nullable String value) {
        view.rooms.clear();
        List<JSONObject> rooms = value == null ? null : JSON.parseArray(value, JSONObject.class);
        if (rooms != null) {
            view.rooms.addAll(rooms);
        }
        view.invalidate();
    }

    @ReactProp(name = "virtualWallData")
    @Override
    public void setVirtualWallData(LaserMapView view, @Nullable ReadableArray data) {
        LaserMapView.shapes(data, view.walls);
        view.invalidate();
    }

    @ReactProp(name = "appointIcon")
    @Override
    public void setAppointIcon(LaserMapView view, @Nullable String data) {
        view.appointIcon = LaserMapView.bitmap(data);
        view.invalidate();
    }

    @ReactProp(name = "hasTypeMap")
    @Override
    public void setHasTypeMap(LaserMapView view, boolean hasTypeMap) {
        view.hasTypeMap = hasTypeMap;
    }

    @ReactProp(name = "virtualWallColor")
    @Override
    public void setVirtualWallColor(LaserMapView view, String color) {
        view.wallPaint.setColor(color(color, Color.RED));
        view.invalidate();
    }

    @ReactProp(name = "virtualAreaColor")
    @Override
    public void setVirtualAreaColor(LaserMapView view, String color) {
        view.virtualAreaPaint.setColor(color(color, 0x66FF0000));
        view.invalidate();
    }

    @ReactProp(name = "sweepRegionColor")
    @Override
    public void setSweepRegionColor(LaserMapView view, String color) {
        view.sweepRegionPaint.setColor(color(color, 0x6600AAFF));
        view.invalidate();
    }

    @ReactProp(name = "markerIcon")
    @Override
    public void setMarkerIcon(LaserMapView view, @Nullable String data) {
        view.markerIcon = LaserMapView.bitmap(data);
        view.invalidate();
    }

    @ReactProp(name = "pileIcon")
    @Override
    public void setPileIcon(LaserMapView view, @Nullable String data) {
        view.pileIcon = LaserMapView.bitmap(data);
        view.invalidate();
    }

    /** Factor: its "scale", the view's pixels per map cell. */
    @ReactProp(name = "scale")
    @Override
    public void setScale(LaserMapView view, @Nullable ReadableMap factor) {
        if (factor != null && factor.hasKey("scale")) {
            view.scale = Math.min((float) factor.getDouble("scale"), view.maxZoomScale * 100);
            view.invalidate();
        }
    }

    @ReactProp(name = "appointData")
    @Override
    public void setAppointData(LaserMapView view, @Nullable ReadableArray data) {
        view.appoints.clear();
        view.appoints.addAll(LaserMapView.points(data == null ? "[]" : JSON.toJSONString(data.toArrayList())));
        view.invalidate();
    }

    @ReactProp(name = "pilePosition")
    @Override
    public void setPilePosition(LaserMapView view, @Nullable ReadableMap data) {
        view.pilePos = LaserMapView.point(data);
        view.invalidate();
    }

    /**
     * The map: its "mapId", and its cells: "width", "height", "points" (each cell's code,
     * "pointSize" characters long), "colors" (a JSON map of code to colour), "orientation".
     */
    @ReactProp(name = "mapData")
    @Override
    public void setMapData(LaserMapView view, @Nullable ReadableMap data) {
        if (data == null) {
            return;
        }
        if (data.hasKey("mapId")) {
            WritableMap event = TYRCTCommonUtil.parseToWritableMap(new HashMap<String, Object>());
            event.putString("mapId", data.getString("mapId"));
            onMapId(view, event);
        }
        if (data.hasKey("points")) {
            MapDataParseManager.laserBitmapToImageBase64(data.hasKey("mapId") ? data.getString("mapId") : "",
                    data.getInt("width"), data.getInt("height"), data.getString("points"),
                    data.hasKey("pointSize") ? data.getInt("pointSize") : 2, data.getString("colors"), 1,
                    data.hasKey("orientation") ? data.getString("orientation") : "up",
                    args -> {
                        view.map = LaserMapView.bitmap((String) args[0]);
                        view.invalidate();
                    }, args -> view.map = null);
        }
    }

    @ReactProp(name = "factorInfo")
    @Override
    public void setFactorInfo(LaserMapView view, @Nullable ReadableMap factorInfo) {
        view.factorInfo = factorInfo == null ? new JSONObject() : new JSONObject(factorInfo.toHashMap());
    }

    @ReactProp(name = "planPathColor")
    @Override
    public void setPlanPathColor(LaserMapView view, @Nullable String value) {
        view.planPathPaint.setColor(color(value, Color.YELLOW));
        view.invalidate();
    }

    @ReactProp(name = "planPathData")
    @Override
    public void setPlanPathData(LaserMapView view, @Nullable String value) {
        view.planPath.clear();
        view.planPath.addAll(LaserMapView.points(value == null ? "[]" : value));
        view.invalidate();
    }

    @ReactProp(name = "planPathWidth")
    @Override
    public void setPlanPathWidth(LaserMapView view, float value) {
        view.planPathPaint.setStrokeWidth(value);
        view.invalidate();
    }

    private static void send(View view, String name, WritableMap event) {
        ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), name, event);
    }

    @Override
    public void onClickSplitArea(View view, WritableMap event) {
        send(view, "onClickSplitArea", event);
    }

    @Override
    public void onClickRoom(View view, WritableMap event) {
        send(view, "onClickRoom", event);
    }

    @Override
    public void onMapId(View view, WritableMap event) {
        send(view, "onMapId", event);
    }

    @Override
    public void onLongPressInAreaView(View view, WritableMap event) {
        send(view, "onLongPressInAreaView", event);
    }

    @Override
    public void onRemovePolygonSelectedPoint(View view, WritableMap event) {
        send(view, "onRemovePolygonSelectedPoint", event);
    }

    @Override
    public void onNotPolygon(View view, WritableMap event) {
        send(view, "onNotPolygon", event);
    }

    @Override
    public void onLaserMapPoints(View view, WritableMap event) {
        send(view, "onLaserMapPoints", event);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> events = new HashMap<>();
        for (String event : EVENTS) {
            Map<String, Object> registration = new HashMap<>();
            registration.put("registrationName", event);
            events.put(event, registration);
        }
        return events;
    }

    @ReactProp(name = "maxZoomScale")
    @Override
    public void setMaxZoomScale(LaserMapView view, float maxZoomScale) {
        view.maxZoomScale = maxZoomScale;
    }

    @ReactProp(name = "width")
    @Override
    public void setWidth(LaserMapView view, float width) {
        size(view).width = (int) PixelUtil.toPixelFromDIP(width);
        view.requestLayout();
    }

    @ReactProp(name = "height")
    @Override
    public void setHeight(LaserMapView view, float height) {
        size(view).height = (int) PixelUtil.toPixelFromDIP(height);
        view.requestLayout();
    }

    private static ViewGroup.LayoutParams size(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view.getLayoutParams();
    }
}
