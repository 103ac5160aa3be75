/*
 * Keeps, as a process-wide singleton, the state that the sweeper map views and the rest of the
 * module share. The last map's cell grid, size and colour tables are single volatile fields that
 * setMapData replaces together before it tells every registered listener. Room tables, materials,
 * split kinds and edit states are kept per map id in concurrent maps. Map views join with
 * attachMap and leave with detachMap, and the methods that act on a map find its view by comparing
 * map ids, so a view that was never attached is never reached.
 */
package com.tuya.reactnativesweeper.manager;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.tuya.reactnativesweeper.bean.MapPointsData;
import com.tuya.reactnativesweeper.bean.MapSplitData;
import com.tuya.reactnativesweeper.bean.RoomColorInfo;
import com.tuya.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.tuya.reactnativesweeper.view.sweepercommon.map.MapSplitModel;
import com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.materials.bean.MaterialsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sweeper map's shared state: the map's cells and size, its rooms and materials by map id,
 * the colour of each point type, the listeners told when a map's data arrives, and the map views
 * on screen.
 */
public class SweeperMapStateManager {

    /** Told when a map's data has arrived, with the map's id. */
    public interface LaserMapRefreshListener {
        void onMapDataReached(String mapId);
    }

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile SweeperMapStateManager instance;

    /**
     * Copy-on-write lists let listeners and views be added or removed while another thread loops
     * over them; a loop sees the list as it was when the loop began.
     */
    private final List<LaserMapRefreshListener> refreshListeners = new CopyOnWriteArrayList<>();
    private final List<StateBaseMap> maps = new CopyOnWriteArrayList<>();
    private final Map<String, HashMap<String, RoomColorInfo>> roomInfo = new ConcurrentHashMap<>();
    private final Map<String, MaterialsData> materialInfo = new ConcurrentHashMap<>();
    private final Map<String, Integer> splitType = new ConcurrentHashMap<>();
    private final Map<String, Integer> mapState = new ConcurrentHashMap<>();
    /**
     * The grid, size and colour tables are shared by all map ids: each setMapData call replaces
     * the previous map's values instead of storing them per id.
     */
    private volatile int[][] dataArray;
    private volatile Pair<Integer, Integer> mapSize;
    private volatile HashMap<String, String> roomIdColorMap;
    private volatile HashMap<String, String> pointTypeColorMap;

    public static SweeperMapStateManager getInstance() {
        if (instance == null) {
            synchronized (SweeperMapStateManager.class) {
                if (instance == null) {
                    instance = new SweeperMapStateManager();
                }
            }
        }
        return instance;
    }

    public void registerMapRefreshListener(LaserMapRefreshListener listener) {
        // A listener registered twice is held twice and told twice.
        refreshListeners.add(listener);
    }

    /**
     * A map's cells by row ({@code data[y][x]} is a cell's colour), each room's colour by room id
     * and each point type's colour; the map's size follows from the cells. Every listener is told.
     */
    public void setMapData(String mapId, int[][] data, HashMap<String, String> roomIdColors,
                           HashMap<String, String> pointTypeColors) {
        dataArray = data;
        // Width is the length of the first row and height the number of rows, so a grid of 3 rows
        // of 5 cells gives (5, 3); a grid with no rows gives (0, 0).
        mapSize = data.length == 0 ? new Pair<>(0, 0) : new Pair<>(data[0].length, data.length);
        roomIdColorMap = roomIdColors;
        pointTypeColorMap = pointTypeColors;
        // Listeners are told only after all four fields are set, so a listener that reads them
        // back sees the new map.
        for (LaserMapRefreshListener listener : refreshListeners) {
            listener.onMapDataReached(mapId);
        }
    }

    public int[][] getDataArray() {
        return dataArray;
    }

    /** The map's width and height in cells. */
    public Pair<Integer, Integer> getMapSize() {
        return mapSize;
    }

    public HashMap<String, String> getRoomIdColorMap() {
        return roomIdColorMap;
    }

    public HashMap<String, String> getPointTypeColorMap() {
        return pointTypeColorMap;
    }

    public void setRoomInfo(String mapId, HashMap<String, RoomColorInfo> rooms) {
        // A null id or table throws here, since ConcurrentHashMap accepts no null keys or values.
        roomInfo.put(mapId, rooms);
    }

    /** A map's rooms by room id; empty until the map's rooms are set. */
    public HashMap<String, RoomColorInfo> getRoomInfo(String mapId) {
        // The null id is checked before the lookup because ConcurrentHashMap rejects null keys.
        HashMap<String, RoomColorInfo> rooms = mapId == null ? null : roomInfo.get(mapId);
        // The empty map returned for an unknown id is new each time and is not stored, so entries
        // put into it are lost.
        return rooms == null ? new HashMap<String, RoomColorInfo>() : rooms;
    }

    public void setMaterialInfo(String mapId, MaterialsData materials) {
        materialInfo.put(mapId, materials);
    }

    public MaterialsData getMaterialInfo(String mapId) {
        return mapId == null ? null : materialInfo.get(mapId);
    }

    /** 2 while the map's rooms are being merged, 3 while one is being split. */
    public void setMapSplitType(String mapId, int type) {
        splitType.put(mapId, type);
    }

    public int getMapSplitType(String mapId) {
        Integer type = mapId == null ? null : splitType.get(mapId);
        // Returns 0 when the id is null or no kind has been set.
        return type == null ? 0 : type;
    }

    /** A point on the map's view in the map's cells, by the map view showing it (as it is while none does). */
    public PointF getXYInMap(String mapId, PointF point) {
        // Uses the first attached view with the same id; TextUtils.equals also matches two null
        // ids.
        for (StateBaseMap map : maps) {
            if (TextUtils.equals(map.getMapId(), mapId)) {
                return map.calculateXYInMap(point);
            }
        }
        // Returns a new point equal to the input, so the result never aliases the caller's point.
        return new PointF(point.x, point.y);
    }

    public void attachMap(StateBaseMap map) {
        maps.add(map);
    }

    public void detachMap(StateBaseMap map) {
        maps.remove(map);
    }

    /** A tap on a ready map marks the spot the robot is sent to. */
    public void addAppoint(View view, float x, float y) {
        // Taps on views that are not map views, or on maps not yet ready, are dropped without
        // notice.
        if (view instanceof StateBaseMap && ((StateBaseMap) view).isInitMap()) {
            ((StateBaseMap) view).addAppointView(x, y);
        }
    }

    /** Each map view showing the map draws its edits again, once it has stopped moving. */
    public void drawAllStateView(String mapId) {
        // Every matching view is redrawn, not only the first one that findMap would return.
        for (final StateBaseMap map : maps) {
            if (TextUtils.equals(map.getMapId(), mapId)) {
                map.runAfterAnimation(new Runnable() {
                    @Override
                    public void run() {
                        map.drawAllState();
                    }
                });
            }
        }
    }

    /**
     * Returns the first attached view whose id matches, or null; two null ids match.
     */
    private StateBaseMap findMap(String mapId) {
        for (StateBaseMap map : maps) {
            if (TextUtils.equals(map.getMapId(), mapId)) {
                return map;
            }
        }
        return null;
    }

    /** The polygon area layers of the map view showing the map (none while no view does). */
    private List<StickerLayout> polygonLayers(String mapId) {
        List<StickerLayout> layers = new ArrayList<>();
        StateBaseMap map = findMap(mapId);
        if (map != null) {
            // The sweep-region layer comes first, then the no-go layer; a layer the view returns
            // as null is skipped.
            for (StickerLayout layer : new StickerLayout[]{map.getSweepPolygonRegionLayout(), map.getPolygonForbiddenLayout()}) {
                if (layer != null) {
                    layers.add(layer);
                }
            }
        }
        return layers;
    }

    /**
     * What a tap on the map edits (1 the go-here point, 2 areas to sweep, 3 no-go areas, 4 virtual
     * walls), and whether its polygon areas can be edited.
     */
    public void setMapStateAndEdit(String mapId, int state, boolean edit) {
        // The state is stored even when no view shows the map, and getTypePointsInfo reports it as
        // the type in any case.
        mapState.put(mapId, state);
        for (StickerLayout layer : polygonLayers(mapId)) {
            layer.setEdit(edit);
        }
    }

    /** What is being edited on the map, in map cells; no points while no ready map view shows it. */
    public MapPointsData getTypePointsInfo(String mapId) {
        // A null id, or one whose state was never set, yields type 0 with an empty point list.
        Integer state = mapId == null ? null : mapState.get(mapId);
        MapPointsData info = new MapPointsData();
        info.setType(state == null ? 0 : state);
        info.setData(new ArrayList<>());
        StateBaseMap map = findMap(mapId);
        if (map != null && map.isInitMap()) {
            // States outside 1 to 4 keep the empty list set above.
            switch (info.getType()) {
                case 1:
                    info.setData(map.getAppointPoint());
                    break;
                case 2:
                    info.setData(map.getSweepRegionPoint());
                    break;
                case 3:
                    info.setData(map.getForbiddenZonePoint());
                    break;
                case 4:
                    info.setData(map.getVirtualWallPoint());
                    break;
                default:
                    break;
            }
        }
        return info;
    }

    /** What editing a polygon area of the map does (see StickerLayout.setPolygonState). */
    public void setPolygonState(String mapId, int state) {
        for (StickerLayout layer : polygonLayers(mapId)) {
            layer.setPolygonState(state);
        }
    }

    /** Removes the picked corner of the polygon area being edited: 0 when one was, else negative. */
    public int deletePolygonSelectPoint(String mapId) {
        int code = -1;
        // Each layer is tried in turn until one reports 0. With no layers the result is -1, and
        // otherwise it is the last layer's code. For example, if the sweep layer returns a
        // negative code and the no-go layer returns 0, the result is 0.
        for (StickerLayout layer : polygonLayers(mapId)) {
            code = layer.removeSelectedPoint();
            if (code == 0) {
                break;
            }
        }
        return code;
    }

    /** The rooms picked on the map by its split model; only the kind while none picks on it. */
    public MapSplitData getMapSplitData(String mapId) {
        // The split model is found among the refresh listeners, so it answers only if it was
        // registered with registerMapRefreshListener and reports the same map id.
        for (LaserMapRefreshListener listener : refreshListeners) {
            if (listener instanceof MapSplitModel && TextUtils.equals(((MapSplitModel) listener).getMapId(), mapId)) {
                return ((MapSplitModel) listener).getMapPointsData();
            }
        }
        // Fallback: the stored split kind, 0 if none, with no rooms.
        MapSplitData data = new MapSplitData();
        data.setType(getMapSplitType(mapId));
        data.setData(new ArrayList<MapSplitData.SplitData>());
        return data;
    }
}
