/*
 * Builds the laser map screen from an inflated layout plus five layers added in code, stacked
 * inside a ScaleLayout with the map and overlay views registered as its matrix views. The sweep
 * regions, no-go areas and walls are stored in cells and converted to view points through the map
 * view's matrix each time drawAllState runs, which is why a scale change or a double tap is
 * followed by a redraw. setMap hands the bitmap's pixels to the state manager as the cell grid and
 * marks the map ready. Taps are turned into cells and reported through the EventSender.
 */
package com.tuya.reactnativesweeper.view.lasermap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.react_sweeper_common.R;
import com.tuya.reactnativesweeper.bean.MapAreaBoxBean;
import com.tuya.reactnativesweeper.bean.MapAreaData;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.sweepercommon.AppointView;
import com.tuya.reactnativesweeper.view.sweepercommon.ScaleLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.tuya.reactnativesweeper.view.sweepercommon.map.MapSplitView;
import com.tuya.reactnativesweeper.view.sweepercommon.property.RoomPropertyView;
import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerUtils;
import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerView;
import com.tuya.reactnativesweeper.view.sweepercommon.texture.TextureLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.texture.TextureView;
import com.tuya.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Laser-map container: the map layer ({@link LaserMapView}) with the areas to sweep, the no-go
 * areas, the virtual walls, the textures, the rooms' labels and split marks and the go-here mark
 * over it, all following the map's pans and zooms. Areas and walls are kept in map cells and
 * placed again whenever the map's state is drawn. A tap on a room reports the room, elsewhere the
 * tapped map point (and marks the go-here spot on a ready map).
 */
public class TYRCTLaserMapView extends StateBaseMap {
    /** Sends a view event to the panel. */
    public interface EventSender {
        void send(String event, JSONObject data);
    }

    /**
     * Areas and walls as lists of cell points, kept so they can be placed again whenever the
     * matrix changes; an area needs at least three points to be drawn.
     */
    private final List<List<PointF>> sweepRegions = new ArrayList<>();
    private final List<List<PointF>> virtualAreas = new ArrayList<>();
    private final List<List<PointF>> walls = new ArrayList<>();
    private LaserMapView mapView;
    private ScaleLayout scaleLayout;
    private StickerLayout sweepRegionLayout;
    private StickerLayout forbiddenLayout;
    private VirtualWallLayout wallLayout;
    private AppointView appointIv;
    private TextureLayout textureLayout;
    /**
     * These two layers come from the polygon package, not the StickerLayout imported above, and
     * are the ones the state manager edits through getSweepPolygonRegionLayout and
     * getPolygonForbiddenLayout.
     */
    private com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout polygonRegionLayout;
    private com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout polygonForbiddenLayout;
    private RoomPropertyView roomPropertyView;
    private MapSplitView splitView;
    /**
     * False until setMap first runs; through isInitMap it decides whether a tap adds the go-here
     * mark.
     */
    private boolean mapInit;
    /**
     * Must be set with setEventSender before the first tap, since onTap sends without a null
     * check.
     */
    private EventSender events;
    /**
     * Background colours for new area stickers; they are read each time the areas are drawn, so a
     * change shows on the next drawAllState.
     */
    public String sweepRegionColor;
    public String virtualAreaColor;
    public float minAreaWidth;
    public boolean hasTypeMap;
    public JSONObject factorInfo = new JSONObject();

    public TYRCTLaserMapView(Context context) {
        super(context);
    }

    public TYRCTLaserMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.panel_layout_laser_map, this);
        scaleLayout = v.findViewById(R.id.panel_laser_map_scale_layout);
        mapView = v.findViewById(R.id.panel_laser_map_view);
        sweepRegionLayout = v.findViewById(R.id.panel_laser_sweep_region_layer);
        forbiddenLayout = v.findViewById(R.id.panel_laser_forbidden_layer);
        wallLayout = v.findViewById(R.id.panel_laser_virtual_wall_layer);
        appointIv = v.findViewById(R.id.panel_laser_appoint_iv);
        textureLayout = new TextureLayout(getContext());
        TextureView textureView = new TextureView(getContext());
        textureLayout.addView(textureView);
        // Registering the texture view with the map view gives it the current matrix now and every
        // later change, so textures follow the map.
        mapView.addLaserMapStateListener(textureView);
        polygonRegionLayout = new com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout(getContext());
        polygonForbiddenLayout = new com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout(getContext());
        roomPropertyView = new RoomPropertyView(getContext());
        splitView = new MapSplitView(getContext());
        int at = 1;
        // The layers are inserted at indices 1 to 5 in this order, just after the layout's first
        // child; Android draws later children on top, so each layer is drawn over the ones before
        // it.
        for (View layer : new View[]{textureLayout, roomPropertyView, splitView, polygonRegionLayout, polygonForbiddenLayout}) {
            scaleLayout.addView(layer, at++, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The five layers added above are not registered here; only these views are.
        scaleLayout.addMatrixView(mapView);
        scaleLayout.addMatrixView(sweepRegionLayout);
        scaleLayout.addMatrixView(forbiddenLayout);
        scaleLayout.addMatrixView(wallLayout);
        scaleLayout.addMatrixView(appointIv);
        scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onDoubleClick() {
                // A double tap resets the matrix, and the stored areas and walls must then be
                // placed at their new view positions.
                mapView.reset();
                drawAllState();
            }

            @Override
            public void onSingleClick(float x, float y) {
                onTap(x, y);
            }
        });
    }

    public void setEventSender(EventSender events) {
        this.events = events;
    }

    public LaserMapView getMapView() {
        return mapView;
    }

    public ScaleLayout getScaleLayout() {
        return scaleLayout;
    }

    private void onTap(float x, float y) {
        // The tap arrives in view pixels and is converted to cells before it is hit-tested or
        // reported.
        PointF cell = calculateXYInMap(new PointF(x, y));
        JSONObject data = new JSONObject();
        data.put("x", cell.x);
        data.put("y", cell.y);
        JSONObject room = mapView.roomAt(cell);
        if (room != null) {
            data.put("room", room);
            // A tap inside a room is reported as a split-area click while the map view is in edit
            // mode, otherwise as a room click, and it never sets the go-here mark.
            events.send(mapView.edit ? "onClickSplitArea" : "onClickRoom", data);
            return;
        }
        // Receives view pixels, not cells; the mark is added only when this map is ready.
        SweeperMapStateManager.getInstance().addAppoint(this, x, y);
        // Taps outside every room send only x and y in cells.
        events.send("onLaserMapPoints", data);
    }

    /**
     * The map's picture for its id, and each cell code's colour: the map's cells and colours go to
     * the state manager, and once the first picture comes the map is ready and its state drawn.
     */
    public void setMap(String mapId, Bitmap map, HashMap<String, String> colors) {
        // The id is set first so the state manager's lookup in drawAllStateView can find this
        // view.
        setMapId(mapId);
        mapView.map = map;
        mapView.invalidate();
        // One array per bitmap row, so a 200 by 100 bitmap yields 100 rows of 200 ARGB ints and a
        // map size of (200, 100).
        int[][] cells = new int[map.getHeight()][map.getWidth()];
        for (int y = 0; y < cells.length; y++) {
            map.getPixels(cells[y], 0, map.getWidth(), 0, y, map.getWidth(), 1);
        }
        // The same colour table is passed as both the room-id colours and the point-type colours.
        SweeperMapStateManager.getInstance().setMapData(mapId, cells, colors, colors);
        // The map is marked ready before the redraw request, so isInitMap is already true when the
        // state is drawn; only map views attached to the state manager are redrawn.
        mapInit = true;
        SweeperMapStateManager.getInstance().drawAllStateView(mapId);
    }

    /** The view's pixels per map cell; the map and its state are placed again. */
    public void setScale(float scale) {
        // Replaces any pans and zooms, so the stored areas and walls are placed again right after.
        mapView.setScale(scale);
        drawAllState();
    }

    public void setSweepRegions(List<List<PointF>> areas) {
        sweepRegions.clear();
        // The outer list is copied, but each area's point list is shared with the caller.
        sweepRegions.addAll(areas);
        drawAreas(sweepRegionLayout, sweepRegions, 2, sweepRegionColor);
    }

    public void setVirtualAreas(List<List<PointF>> areas) {
        virtualAreas.clear();
        virtualAreas.addAll(areas);
        drawAreas(forbiddenLayout, virtualAreas, 3, virtualAreaColor);
    }

    public void setWalls(List<List<PointF>> cells) {
        walls.clear();
        walls.addAll(cells);
        drawWalls();
    }

    private void drawAreas(StickerLayout layer, List<List<PointF>> areas, int type, String color) {
        // All stickers are removed first, so a redraw replaces the areas instead of stacking
        // duplicates.
        layer.removeAllViews();
        for (List<PointF> area : areas) {
            // Areas with fewer than three points cannot form a polygon and are skipped.
            if (area.size() < 3) {
                continue;
            }
            MapAreaData data = new MapAreaData();
            // Type 2 marks areas to sweep and type 3 no-go areas, the same numbers the state
            // manager uses for these edit states.
            data.setType(type);
            // Points are converted with the matrix as it is now, so after any pan or zoom they no
            // longer line up until drawAllState runs again.
            data.setPoints(inView(area));
            MapAreaBoxBean box = new MapAreaBoxBean();
            box.setBgColor(color);
            data.setBox(box);
            StickerView sticker = new StickerView(getContext());
            StickerUtils.buildAreaView(data, sticker);
            layer.addView(sticker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void drawWalls() {
        // The wall layer's own list is cleared and refilled in place with view-space copies of the
        // walls.
        wallLayout.getWallPoints().clear();
        for (List<PointF> wall : walls) {
            wallLayout.getWallPoints().add(inView(wall));
        }
        wallLayout.invalidate();
    }

    private List<PointF> inView(List<PointF> cells) {
        List<PointF> points = new ArrayList<>();
        for (PointF cell : cells) {
            points.add(calculateInView(cell));
        }
        return points;
    }

    @Override
    public void drawAllState() {
        drawAreas(sweepRegionLayout, sweepRegions, 2, sweepRegionColor);
        drawAreas(forbiddenLayout, virtualAreas, 3, virtualAreaColor);
        drawWalls();
        // The local layers are drawn before the superclass draws its own state.
        super.drawAllState();
    }

    @Override
    public StickerLayout getSweepRegionLayout() {
        return sweepRegionLayout;
    }

    @Override
    public StickerLayout getForbiddenLayout() {
        return forbiddenLayout;
    }

    @Override
    public VirtualWallLayout getWallLayout() {
        return wallLayout;
    }

    @Override
    public RoomPropertyView getRoomPropertyView() {
        return roomPropertyView;
    }

    @Override
    public MapSplitView getSplitView() {
        return splitView;
    }

    @Override
    public AppointView getAppointIv() {
        return appointIv;
    }

    @Override
    public float getMapPreScale() {
        return mapView.getPreScale();
    }

    @Override
    public PointF calculateInView(PointF basePointF) {
        return mapView.calculateInView(basePointF);
    }

    @Override
    public PointF calculateXYInMap(PointF point) {
        return mapView.calculateXYInMap(point);
    }

    @Override
    public com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getSweepPolygonRegionLayout() {
        return polygonRegionLayout;
    }

    @Override
    public TextureLayout getTextureLayout() {
        return textureLayout;
    }

    @Override
    public com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getPolygonForbiddenLayout() {
        return polygonForbiddenLayout;
    }

    @Override
    public boolean isInitMap() {
        // Becomes true on the first setMap, and nothing here sets it back.
        return mapInit;
    }
}
