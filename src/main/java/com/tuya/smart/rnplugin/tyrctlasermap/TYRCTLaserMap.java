/*
 * Turns the panel's props into state on the map view and its layers, and turns the view's actions
 * into direct events. Most setters parse their input with the static helpers color, points, point,
 * shapes and bitmap, write a field or list on the inner LaserMapView, and call invalidate so it
 * redraws. List props are cleared before they are refilled, so each new value replaces the last.
 * Map data goes through MapDataParseManager and comes back in a callback. Every event leaves
 * through send, and its name must also be in EVENTS for JS to receive it.
 */
package com.tuya.smart.rnplugin.tyrctlasermap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.tuya.reactnativesweeper.view.lasermap.LaserMapView;
import com.tuya.reactnativesweeper.view.lasermap.TYRCTLaserMapView;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.tyrctlasermanager.MapDataParseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view manager of a sweeper panel's laser map ({@link TYRCTLaserMapView}, a sweeper map shown
 * by its map id through the map state manager): its props set what the map and its layers show,
 * and its events tell the panel of taps, rooms, the map's id and refused areas.
 */
public class TYRCTLaserMap extends SimpleViewManager<TYRCTLaserMapView> implements ITYRCTLaserMapSpec<TYRCTLaserMapView> {
    /**
     * Each name here becomes a direct event whose registration name has the same spelling; an
     * event sent under a name that is not in this list has no JS handler to reach.
     */
    private static final String[] EVENTS = {"onClickSplitArea", "onClickRoom", "onMapId", "onLongPressInAreaView",
            "onRemovePolygonSelectedPoint", "onNotPolygon", "onLaserMapPoints"};

    @Override
    public String getName() {
        return "TYRCTLaserMap";
    }

    @Override
    protected TYRCTLaserMapView createViewInstance(ThemedReactContext reactContext) {
        TYRCTLaserMapView view = new TYRCTLaserMapView(reactContext);
        // The view's own events come as a name and a JSON object; the object is turned into text,
        // then back into a WritableMap, and sent under that name for this view's id.
        view.setEventSender((event, data) -> send(view, event, TYRCTCommonUtil.parseToWritableMap(data.toJSONString())));
        return view;
    }

    /**
     * Parses a colour such as "#FF0000" or "red". A null value, or text that Color.parseColor
     * rejects, yields the prop's fallback, so a bad colour resets to the default instead of
     * throwing.
     */
    private static int color(String value, int fallback) {
        try {
            return value == null ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** Points as a JSON array of {x, y} or of [x, y]. */
    static List<PointF> points(Object json) {
        List<PointF> points = new ArrayList<>();
        // A JSONArray that is already parsed is used as it is; anything else is turned into text
        // and parsed, so "[]" gives an empty list, and text that parses to null also leaves the
        // list empty.
        JSONArray array = json instanceof JSONArray ? (JSONArray) json : JSON.parseArray(String.valueOf(json));
        for (int i = 0; array != null && i < array.size(); i++) {
            Object point = array.get(i);
            // A nested array gives its first two numbers, so [3,4] becomes (3,4); anything else is
            // read as an object, so {"x":3,"y":4} gives the same point.
            if (point instanceof JSONArray) {
                points.add(new PointF(((JSONArray) point).getFloatValue(0), ((JSONArray) point).getFloatValue(1)));
            } else {
                points.add(new PointF(((JSONObject) point).getFloatValue("x"), ((JSONObject) point).getFloatValue("y")));
            }
        }
        return points;
    }

    static PointF point(ReadableMap map) {
        // A null map gives null, which the setters store to clear the marker; a map that is
        // present must have both keys.
        return map == null ? null : new PointF((float) map.getDouble("x"), (float) map.getDouble("y"));
    }

    /** Each element: an array of points, or a map with its "points". */
    static List<List<PointF>> shapes(ReadableArray data) {
        List<List<PointF>> shapes = new ArrayList<>();
        for (int i = 0; data != null && i < data.size(); i++) {
            // Each element is converted to fastjson types, so a nested map becomes a JSONObject
            // and a nested list becomes a JSONArray, which points takes directly.
            Object shape = JSON.toJSON(data.toArrayList().get(i));
            // Only the "points" value of a map is read; its other keys are dropped.
            shapes.add(points(shape instanceof JSONObject ? ((JSONObject) shape).get("points") : shape));
        }
        return shapes;
    }

    /** A base64 picture (optionally a data URI), null when it is none. */
    static Bitmap bitmap(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            // Everything up to and including the first comma is cut, so
            // "data:image/png;base64,abcd" is decoded from abcd; with no comma, indexOf gives -1,
            // the cut starts at 0, and the whole string is kept.
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            // Bad base64 throws IllegalArgumentException, which is caught below; bytes that are
            // not a picture make decodeByteArray return null, so both cases end in null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Path data: a JSON array of points, {x, y} or [x, y], in map cells. */
    @ReactProp(name = "pathData")
    @Override
    public void setPathData(TYRCTLaserMapView view, @Nullable String value) {
        LaserMapView map = view.getMapView();
        // The list is cleared and refilled in place, so the view keeps the same list object; a
        // null prop leaves the path empty.
        map.path.clear();
        map.path.addAll(points(value == null ? "[]" : value));
        map.invalidate();
    }

    @ReactProp(name = "minAreaWidth")
    @Override
    public void setMinAreaWidth(TYRCTLaserMapView view, float value) {
        // The value is only stored on the outer view; no redraw is asked for here.
        view.minAreaWidth = value;
    }

    @ReactProp(name = "edit")
    @Override
    public void setEdit(TYRCTLaserMapView view, boolean value) {
        view.getMapView().edit = value;
        view.getMapView().invalidate();
    }

    @ReactProp(name = "splitColor")
    @Override
    public void setSplitColor(TYRCTLaserMapView view, @Nullable String value) {
        view.getMapView().splitPaint.setColor(color(value, Color.GREEN));
        view.getMapView().invalidate();
    }

    @ReactProp(name = "pathWidth")
    @Override
    public void setPathWidth(TYRCTLaserMapView view, float value) {
        view.getMapView().pathPaint.setStrokeWidth(value);
        view.getMapView().invalidate();
    }

    /** The whole map with its layers turned a quarter. */
    @ReactProp(name = "isRotate")
    @Override
    public void setIsRotate(TYRCTLaserMapView view, boolean value) {
        // setRotation turns the view about its pivot, which is its centre by default, and does not
        // swap the laid-out width and height.
        view.setRotation(value ? 90 : 0);
    }

    @ReactProp(name = "pathColor")
    @Override
    public void setPathColor(TYRCTLaserMapView view, @Nullable String value) {
        view.getMapView().pathPaint.setColor(color(value, Color.WHITE));
        view.getMapView().invalidate();
    }

    /** No-go areas; one of fewer than three points is no polygon: it is dropped and reported. */
    @ReactProp(name = "virtualAreaData")
    @Override
    public void setVirtualAreaData(TYRCTLaserMapView view, @Nullable ReadableArray data) {
        List<List<PointF>> areas = shapes(data);
        // The loop walks from the end, so removing index i never shifts the entries still to
        // visit, and the reported index is the area's place in the prop's own array. For example,
        // areas of 4, 2 and 1 points report index 2, then index 1, and only the first area is
        // kept.
        for (int i = areas.size() - 1; i >= 0; i--) {
            if (areas.get(i).size() < 3) {
                areas.remove(i);
                JSONObject event = new JSONObject();
                event.put("index", i);
                onNotPolygon(view, TYRCTCommonUtil.parseToWritableMap(event.toJSONString()));
            }
        }
        view.setVirtualAreas(areas);
    }

    @ReactProp(name = "sweepRegionData")
    @Override
    public void setSweepRegionData(TYRCTLaserMapView view, @Nullable ReadableArray data) {
        view.setSweepRegions(shapes(data));
    }

    @Deprecated
    @ReactProp(name = "currentPos")
    @Override
    public void setCurrentPos(TYRCTLaserMapView view, @Nullable ReadableMap data) {
        view.getMapView().currentPos = point(data);
        view.getMapView().invalidate();
    }

    /** Rooms: a JSON array of {id, name, points}. */
    @ReactProp(name = "areaInfoList")
    @Override
    public void setAreaInfoList(TYRCTLaserMapView view, @Nullable String value) {
        LaserMapView map = view.getMapView();
        // rooms and roomOutlines stay in step: the outline at position i belongs to the room at
        // position i, so both lists are cleared and filled together.
        map.rooms.clear();
        map.roomOutlines.clear();
        // Every element must be an object; a null prop gives no rooms.
        List<JSONObject> rooms = value == null ? null : JSON.parseArray(value, JSONObject.class);
        for (int i = 0; rooms != null && i < rooms.size(); i++) {
            map.rooms.add(rooms.get(i));
            // A room's points may be written in either point form.
            map.roomOutlines.add(points(rooms.get(i).get("points")));
        }
        map.invalidate();
    }

    @ReactProp(name = "virtualWallData")
    @Override
    public void setVirtualWallData(TYRCTLaserMapView view, @Nullable ReadableArray data) {
        view.setWalls(shapes(data));
    }

    @ReactProp(name = "appointIcon")
    @Override
    public void setAppointIcon(TYRCTLaserMapView view, @Nullable String data) {
        // A null or undecodable icon sets null on the icon view.
        view.getAppointIv().setIcon(bitmap(data));
    }

    @ReactProp(name = "hasTypeMap")
    @Override
    public void setHasTypeMap(TYRCTLaserMapView view, boolean hasTypeMap) {
        view.hasTypeMap = hasTypeMap;
    }

    @ReactProp(name = "virtualWallColor")
    @Override
    public void setVirtualWallColor(TYRCTLaserMapView view, String color) {
        // The wall colour is parsed here, with red as the fallback, while the two area colours
        // below are passed on as raw strings.
        view.getWallLayout().setColor(color(color, Color.RED));
    }

    @ReactProp(name = "virtualAreaColor")
    @Override
    public void setVirtualAreaColor(TYRCTLaserMapView view, String color) {
        // The colour is kept unparsed, as the raw string, before drawAllState runs.
        view.virtualAreaColor = color;
        view.drawAllState();
    }

    @ReactProp(name = "sweepRegionColor")
    @Override
    public void setSweepRegionColor(TYRCTLaserMapView view, String color) {
        view.sweepRegionColor = color;
        view.drawAllState();
    }

    @ReactProp(name = "markerIcon")
    @Override
    public void setMarkerIcon(TYRCTLaserMapView view, @Nullable String data) {
        view.getMapView().markerIcon = bitmap(data);
        view.getMapView().invalidate();
    }

    @ReactProp(name = "pileIcon")
    @Override
    public void setPileIcon(TYRCTLaserMapView view, @Nullable String data) {
        view.getMapView().pileIcon = bitmap(data);
        view.getMapView().invalidate();
    }

    /** Factor: its "scale", the view's pixels per map cell. */
    @ReactProp(name = "scale")
    @Override
    public void setScale(TYRCTLaserMapView view, @Nullable ReadableMap factor) {
        // Without a "scale" key the prop changes nothing and the previous scale stays; a scale of
        // 2 draws a map 100 cells wide as 200 pixels.
        if (factor != null && factor.hasKey("scale")) {
            view.setScale((float) factor.getDouble("scale"));
        }
    }

    /** The spot the robot is sent to: the first point given, none when none is. */
    @ReactProp(name = "appointData")
    @Override
    public void setAppointData(TYRCTLaserMapView view, @Nullable ReadableArray data) {
        // The bridge array is turned into JSON text so points can parse it like the other point
        // props; an empty or null array clears the spot with null.
        List<PointF> appoints = points(data == null ? "[]" : JSON.toJSONString(data.toArrayList()));
        view.drawAppoint(appoints.isEmpty() ? null : appoints.get(0));
    }

    @ReactProp(name = "pilePosition")
    @Override
    public void setPilePosition(TYRCTLaserMapView view, @Nullable ReadableMap data) {
        view.getMapView().pilePos = point(data);
        view.getMapView().invalidate();
    }

    /**
     * The map: its "mapId", and its cells: "width", "height", "points" (each cell's code,
     * "pointSize" characters long), "colors" (a JSON map of code to colour), "orientation".
     */
    @ReactProp(name = "mapData")
    @Override
    public void setMapData(TYRCTLaserMapView view, @Nullable ReadableMap data) {
        if (data == null) {
            return;
        }
        // A missing mapId leaves mapId as ""; the id is then used only as the key for the parse
        // below and for setMap.
        String mapId = data.hasKey("mapId") ? data.getString("mapId") : "";
        if (data.hasKey("mapId")) {
            view.setMapId(mapId);
            // The event starts as an empty map and gets only the id, so onMapId carries {mapId}.
            WritableMap event = TYRCTCommonUtil.parseToWritableMap(new HashMap<String, Object>());
            event.putString("mapId", mapId);
            onMapId(view, event);
        }
        // Data without "points" only sets the id; the cells are parsed only when they are present.
        if (data.hasKey("points")) {
            String colors = data.getString("colors");
            // The parse reports back through two callbacks. The first gets the base64 picture in
            // args[0], decodes it and passes it to setMap with the id and the parsed colour table.
            // The second drops the current bitmap by setting map to null. When they are absent,
            // pointSize defaults to 2 and orientation to "up".
            MapDataParseManager.laserBitmapToImageBase64(mapId,
                    data.getInt("width"), data.getInt("height"), data.getString("points"),
                    data.hasKey("pointSize") ? data.getInt("pointSize") : 2, colors, 1,
                    data.hasKey("orientation") ? data.getString("orientation") : "up",
                    args -> view.setMap(mapId, bitmap((String) args[0]), JSON.parseObject(colors, HashMap.class)),
                    args -> view.getMapView().map = null);
        }
    }

    @ReactProp(name = "factorInfo")
    @Override
    public void setFactorInfo(TYRCTLaserMapView view, @Nullable ReadableMap factorInfo) {
        // A null prop gives an empty object, so after this setter factorInfo is never null.
        view.factorInfo = factorInfo == null ? new JSONObject() : new JSONObject(factorInfo.toHashMap());
    }

    @ReactProp(name = "planPathColor")
    @Override
    public void setPlanPathColor(TYRCTLaserMapView view, @Nullable String value) {
        view.getMapView().planPathPaint.setColor(color(value, Color.YELLOW));
        view.getMapView().invalidate();
    }

    @ReactProp(name = "planPathData")
    @Override
    public void setPlanPathData(TYRCTLaserMapView view, @Nullable String value) {
        LaserMapView map = view.getMapView();
        // The planned path is refilled in place like path; a null prop leaves it empty.
        map.planPath.clear();
        map.planPath.addAll(points(value == null ? "[]" : value));
        map.invalidate();
    }

    @ReactProp(name = "planPathWidth")
    @Override
    public void setPlanPathWidth(TYRCTLaserMapView view, float value) {
        view.getMapView().planPathPaint.setStrokeWidth(value);
        view.getMapView().invalidate();
    }

    /**
     * Events go to JS as direct events for the view's React tag; the view's context must be a
     * ReactContext, which the ThemedReactContext from createViewInstance is.
     */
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
        // Builds {name: {registrationName: name}} for each event, so the JS prop onMapId handles
        // the event named onMapId.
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
    public void setMaxZoomScale(TYRCTLaserMapView view, float maxZoomScale) {
        view.getScaleLayout().setMaxScale(maxZoomScale);
    }

    @ReactProp(name = "width")
    @Override
    public void setWidth(TYRCTLaserMapView view, float width) {
        // Props are given in dp; PixelUtil scales them by the screen density and the cast drops
        // the fraction, so 100.5 dp at density 3 becomes 301 px.
        size(view).width = (int) PixelUtil.toPixelFromDIP(width);
        view.requestLayout();
    }

    @ReactProp(name = "height")
    @Override
    public void setHeight(TYRCTLaserMapView view, float height) {
        size(view).height = (int) PixelUtil.toPixelFromDIP(height);
        view.requestLayout();
    }

    /**
     * Returns the view's layout params for writing, creating MATCH_PARENT ones first if it has
     * none, so setting only the width leaves the height filling its parent.
     */
    private static ViewGroup.LayoutParams size(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view.getLayoutParams();
    }
}
