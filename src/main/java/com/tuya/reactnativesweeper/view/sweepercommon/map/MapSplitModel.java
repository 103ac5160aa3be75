/*
 * Holds the selection and split-line state behind a room map editor: taps are mapped to grid cells
 * whose colour picks a room, chosen rooms are tracked as colour lists and icon beans, and a drawn
 * line is clipped to the edges of the selected room. Map data, room colours and coordinate
 * conversion all come from the SweeperMapStateManager singleton, which also calls onMapDataReached
 * after the constructor registers this model. Selection changes feed refreshMap, which paints the
 * chosen room colours into a bitmap for the update listener, while the view is asked to redraw
 * icons and lines. setBitMap and setMatrix must be called before areaSplit or genLineInArea,
 * because the split code reads pixels from that bitmap and copies that matrix.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.react_sweeper_common.R;
import com.tuya.reactnativesweeper.bean.MapSplitData;
import com.tuya.reactnativesweeper.bean.MapSplitEnum;
import com.tuya.reactnativesweeper.bean.MergeInfoBean;
import com.tuya.reactnativesweeper.bean.RoomColorInfo;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.util.BitmapUtil;
import com.tuya.reactnativesweeper.util.CollectionUtils;
import com.tuya.reactnativesweeper.view.sweepercommon.SelectAreaUtil;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the map refresh callback so that new data for this map rebuilds the clean-area
 * selection and repaints the overlay.
 */
public class MapSplitModel implements SweeperMapStateManager.LaserMapRefreshListener {
    private static final String TAG = "MapSplitView";
    /**
     * Static and writable: onMapDataReached overwrites it from the point-type colour map, so all
     * instances share the latest value, and selectColorOrClean treats a cell holding it as no
     * room.
     */
    public static int OBSTACLE_COLOR = -10790295;
    /**
     * Also overwritten by onMapDataReached; a grid cell holding this value is treated as a miss by
     * selectColorOrClean.
     */
    public static int BACKGROUND_COLOR = 16777215;
    /**
     * Key looked up in the manager's point-type colour map to find the background colour.
     */
    private static final String BACKGROUD_NAME = "unknown";
    /**
     * Key looked up in the same map to find the obstacle colour.
     */
    private static final String OBSTACLE_NAME = "barrier";
    public static int DEFAULT_DISTANCE = 20;
    public static int TYPE_MAP_SPILT_AREA_NUM = 1;
    /**
     * Passed as keepNum in merge mode, so at most two rooms stay shown; tapping a third drops the
     * icon shown earliest.
     */
    public static int TYPE_MAP_MERGE_AREA_NUMM = 2;
    public static int TYPE_SPILIT_CLEAN_AREA_NUM = 0;
    //需要切换显示的图标的信息
    private CopyOnWriteArrayList<MergeInfoBean> mIconInfoList;
    private Context mContext;

    /**
     * Copy of the view matrix taken when a split line is recorded; null whenever no valid line
     * exists.
     */
    public Matrix splitListMatrix;
    private IMapSplitView iMapSplitView;
    /**
     * The two split endpoints in map grid coordinates; filled only when at least two edge points
     * are found, and sent by getMapPointsData in split mode.
     */
    private List<Point> criticalMapPointList;
    //已经选中的颜色
    private CopyOnWriteArrayList<Integer> selectedColorList;
    /**
     * Rendered map bitmap whose pixel colours are compared with selectedColorList by all split
     * methods.
     */
    private Bitmap mMapBitmap;
    //拆分选中点的实际集合
    private List<PointF> splitList;
    /**
     * View matrix from setMatrix; copied into splitListMatrix and whitePointMatrix and attached to
     * default icons.
     */
    private Matrix matrix;
    /**
     * Current line ends in bitmap pixel coordinates; getPointOnLineByX and getPointOnLineByY
     * interpolate between them.
     */
    float lineStartX = 0;
    float lineStartY = 0;
    float lineEndX = 0;
    float lineEndY = 0;

    /**
     * Only refresh callbacks for this id are handled, and it picks the room info and split type
     * read from the manager.
     */
    private String mapId;
    //保存选中的房间
    private Map<Integer, Integer> selectAreaMap = new HashMap<>();
    /**
     * Grid width in first and height in second, reloaded from the manager on each tap and repaint;
     * null until then, which isOutIndex treats as out of range.
     */
    private Pair<Integer, Integer> mapSize;

    public MapSplitModel(Context context, IMapSplitView iMapSplitView) {
        this.iMapSplitView = iMapSplitView;
        mIconInfoList = new CopyOnWriteArrayList<>();
        this.mContext = context;

        splitList = new ArrayList<>();
        criticalMapPointList = new CopyOnWriteArrayList<>();
        selectedColorList = new CopyOnWriteArrayList<>();
        // Registration means onMapDataReached fires for every map; the id check there discards the
        // others.
        SweeperMapStateManager.getInstance().registerMapRefreshListener(this);
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }


    /**
     * Linear scan of the room id to colour-string map: each value is parsed with Color.parseColor
     * and compared with the ARGB int, so the first matching key wins and null means no room has
     * that colour.
     */
    private String findRoomIdByColor(int color) {
        // Color.valueOf exists only from API 26, so the hex log is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            L.d(TAG, "find color :" + color + " " + BitmapUtil.colorToHexValue(Color.valueOf(color)));
        }
        HashMap<String, String> roomIdMap = SweeperMapStateManager.getInstance().getRoomIdColorMap();
        if (roomIdMap == null) {
            L.e(TAG, "getRoomIdColorMap == null");
            return null;
        }
        Set<Map.Entry<String, String>> set = roomIdMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if (next.getValue() != null && Color.parseColor(next.getValue()) == color) {
                return next.getKey();
            }
        }
        return null;
    }


    /**
     * Bounds check against the grid: x must be below width and y below height, so in a 100 by 80
     * grid (100, 5) is out and (99, 79) is in. A null mapSize counts as out so no array read
     * happens before the size is known.
     */
    public boolean isOutIndex(Point pointF) {
        if (pointF.x < 0 || pointF.y < 0) {
            return true;
        }
        if (mapSize == null) {
            return true;
        }
        if (pointF.x >= mapSize.first || pointF.y >= mapSize.second) {
            return true;
        }
        return false;
    }

    public List<PointF> getSplitList() {
        return splitList;
    }

    /**
     * 显示拆分图标
     */
    private void showIcon(int keepNum, final MergeInfoBean iconInfoBean) {
        // The first time a bean is shown it gets the shared merge icon; the cast assumes the
        // resource decodes to a BitmapDrawable.
        if (iconInfoBean.getBitmap() == null) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.sweeper_map_merge_icon);
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            iconInfoBean.setBitmap(bitmap);
        }
        //需要显示
        iconInfoBean.setShowing(true);
        //如果只能展示一个，则需要进行判断

        keepShowingIconNum(keepNum);

        // Redraw happens after trimming, so the view sees the final set of shown icons.
        iMapSplitView.refresh();
    }

    /**
     * keepNum 0 means no limit on shown icons.
     */
    private void showIcon(final MergeInfoBean iconInfoBean) {
        showIcon(0, iconInfoBean);
    }

    /**
     * @param iconInfoBean 隐藏图标
     */
    private void hiddenIcon(final MergeInfoBean iconInfoBean) {
        iconInfoBean.setShowing(false);
        iMapSplitView.refresh();
    }

    /**
     * 是否存在同一颜色的icon，存在把这个图标的属性返回给调用方
     */
    private MergeInfoBean getContainColor(int color) {
        // Returns the first bean with this colour; callers look here before adding, which keeps
        // one bean per colour.
        for (MergeInfoBean iconInfoBean : mIconInfoList) {
            if (iconInfoBean.getColor() == color) {
                return iconInfoBean;
            }
        }
        return null;
    }

    /**
     * 保持正在显示的图标数目
     */
    private void keepShowingIconNum(int keepNum) {
        //如果为0表示全都显示
        if (keepNum == 0) {
            return;
        }
        // Counts shown icons and, while there are more than keepNum, removes the earliest shown
        // one and recurses; with keepNum 2 and three shown, the first in list order goes and two
        // remain. Each pass removes one bean, so the recursion ends.
        int num = 0;
        for (MergeInfoBean iconInfoBean : mIconInfoList) {
            if (iconInfoBean.isShowing()) {
                num++;
            }
        }
        if (num > keepNum) {
            removeFirstShowingIcon();
            keepShowingIconNum(keepNum);
        }
    }

    /**
     * 移除第一个正在显示的图标
     */
    private void removeFirstShowingIcon() {
        // List order is insertion order, so the oldest selected room is removed; its colour also
        // leaves selectedColorList so a default repaint no longer darkens it.
        for (MergeInfoBean iconInfoBean : mIconInfoList) {
            if (iconInfoBean.isShowing()) {
                mIconInfoList.remove(iconInfoBean);
                removeFromSelectedList(iconInfoBean.getColor());
                break;
            }
        }
    }

    private void removeFromSelectedList(int color) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop does not
        // throw, and each duplicate of the colour in the snapshot triggers its own removal.
        for (Integer integer : selectedColorList) {
            if (integer == color) {
                selectedColorList.remove(integer);
            }
        }
    }

    public CopyOnWriteArrayList<MergeInfoBean> getIconInfoList() {
        return mIconInfoList;
    }

    public CopyOnWriteArrayList<Integer> getSelectedColorList() {
        return selectedColorList;
    }

    /**
     * Full reset of split state, icons and selected colours; selectAreaMap is not touched here.
     */
    public void clear() {
        clearSelect();
        if (mIconInfoList != null) {
            mIconInfoList.clear();
        }
        if (selectedColorList != null) {
            selectedColorList.clear();
        }
    }

    /**
     * Drops only the split line state and keeps the room selection.
     */
    public void clearSelect() {
        splitList.clear();
        splitListMatrix = null;
        if (criticalMapPointList != null) {
            criticalMapPointList.clear();
        }
    }

    /**
     * Builds the payload for the map's current split type: type 2 lists the room ids of shown
     * icons, type 3 sends the selected room id with the two split endpoints. Any other type, or
     * missing data, yields an empty data list with only the type set.
     */
    public MapSplitData getMapPointsData() {
        MapSplitData mapSplitData = new MapSplitData();
        mapSplitData.setType(SweeperMapStateManager.getInstance().getMapSplitType(mapId));
        List<MapSplitData.SplitData> data = new ArrayList<>();
        mapSplitData.setData(data);

        switch (SweeperMapStateManager.getInstance().getMapSplitType(mapId)) {
            case 2://合并
                if (mIconInfoList == null) {
                    return mapSplitData;
                }
                for (MergeInfoBean iconInfoBean : mIconInfoList) {
                    if (iconInfoBean.isShowing()) {
                        MapSplitData.SplitData mergeData = new MapSplitData.SplitData();
                        mergeData.setPixel(iconInfoBean.getId());
                        data.add(mergeData);
                    }
                }
                break;
            case 3://拆分
                MapSplitData.SplitData splitData = new MapSplitData.SplitData();
                // Fewer than two points means no valid split line was recorded, so nothing is
                // sent.
                if (criticalMapPointList.size() < 2) {
                    return mapSplitData;
                }
                if (selectedColorList.size() == 0) {
                    L.e(TAG, "selectedColorList is null");
                    return mapSplitData;
                }

                // In split mode selectArea clears the list before adding, so index 0 is the single
                // room being split.
                int color = selectedColorList.get(0);
                // A colour with no room entry leaves the id null in the payload.
                String id = findRoomIdByColor(color);
                splitData.setPixel(id);
                splitData.setPoints(criticalMapPointList);

                data.add(splitData);
                break;
        }
        return mapSplitData;
    }

    /**
     * Handles a new map for this id: updates the shared background and obstacle colours, rebuilds
     * selectAreaMap from the room info, creates icon beans for rooms already selected, and
     * repaints with that map.
     */
    @Override
    public void onMapDataReached(String mapId) {
        if (!TextUtils.equals(this.mapId, mapId)) {
            return;
        }
        HashMap<String, String> pointTypeColorMap = SweeperMapStateManager.getInstance().getPointTypeColorMap();
        if (pointTypeColorMap != null) {
            String backgroudColor = pointTypeColorMap.get(BACKGROUD_NAME);
            String barrierColor = pointTypeColorMap.get(OBSTACLE_NAME);
            // Empty or missing entries keep the previous colour values.
            if (!TextUtils.isEmpty(backgroudColor)) {
                BACKGROUND_COLOR = Color.parseColor(backgroudColor);
            }
            if (!TextUtils.isEmpty(barrierColor)) {
                OBSTACLE_COLOR = Color.parseColor(barrierColor);
            }

        }
        // Replaces the earlier selection map rather than merging into it.
        selectAreaMap = SelectAreaUtil.getSelectAreaColorMap(SweeperMapStateManager.getInstance().getRoomInfo(mapId));
        if (selectAreaMap.size() > 0) {
            defaultSelectedInfo(selectAreaMap);
        }
        // Repaints even with no selected room, which gives a bitmap of only zero pixels.
        refreshMap(selectAreaMap);
    }

    /**
     * Handles a tap in split or merge mode and returns whether any room is now selected. Split
     * mode replaces the selection with the tapped room; merge mode toggles it, keeping at most
     * TYPE_MAP_MERGE_AREA_NUMM shown. Any other mode changes nothing and returns true.
     */
    public boolean selectArea(PointF pointF, MapSplitEnum mapSplitEnum, Matrix currMatrix) {
        int color = selectColorOrClean(pointF, false);
        if (mapSplitEnum == MapSplitEnum.SPLIT) {
            if (!colorIsRoomColor(color)) {
                return false;
            }

            if (color == -1) {
                return mIconInfoList.size() > 0 ? true : false;
            }
            // Split works on one room, so the previous colour and icon are dropped first; showIcon
            // with keepNum 1 then keeps only this icon.
            selectedColorList.clear();
            selectedColorList.add(color);
            mIconInfoList.clear();
            MergeInfoBean iconInfo = new MergeInfoBean(color, false, pointF, currMatrix);
            mIconInfoList.add(iconInfo);
            showIcon(1, iconInfo);
            return mIconInfoList.size() > 0 ? true : false;
        } else if (mapSplitEnum == MapSplitEnum.MERGE) {
            // A miss keeps the current selection and only reports whether any icon is still shown.
            if (color == -1) {
                //获取个数判断
                return getSelectNum() > 0 ? true : false;
            }
            if (!colorIsRoomColor(color)) {
                //获取个数判断
                return getSelectNum() > 0 ? true : false;
            }
            int returnNum = selectMultiArea(color, TYPE_MAP_MERGE_AREA_NUMM, pointF, currMatrix);
            return returnNum > 0 ? true : false;
        } else {
            return true;
        }

    }

    /**
     * 选中的颜色是否是房间颜色
     */
    private boolean colorIsRoomColor(int color) {
        // True when the colour equals the parsed normal or highlight colour of any room for this
        // map; assumes the manager returns a room map for mapId.
        HashMap<String, RoomColorInfo> map = SweeperMapStateManager.getInstance().getRoomInfo(mapId);
        boolean isColor = false;
        Set<String> set = map.keySet();
        for (String key : set) {
            RoomColorInfo colorInfo = map.get(key);
            if (color == Color.parseColor(colorInfo.getNormalColor())
                    || color == Color.parseColor(colorInfo.getHighlightColor())) {
                isColor = true;
                break;
            }
        }
        return isColor;
    }

    /**
     * Lookup that never clears the selection on a miss.
     */
    public int selectColor(PointF pointF) {
        return selectColorOrClean(pointF, false);
    }

    /**
     * Converts a view point to grid coordinates through the manager, truncates to ints and reads
     * data[y][x], rows being y; a point mapping to (12.7, 3.2) reads data[3][12]. Returns -1 off
     * the grid or on background or obstacle cells, and with clearFlag set those misses also empty
     * selectedColorList.
     */
    private int selectColorOrClean(PointF pointF, boolean clearFlag) {
        pointF = SweeperMapStateManager.getInstance().getXYInMap(mapId, pointF);
        Point point = new Point();
        point.x = (int) pointF.x;
        point.y = (int) pointF.y;

        int[][] data = SweeperMapStateManager.getInstance().getDataArray();
        // mapSize is reloaded before the bounds check so it matches the array just fetched.
        mapSize = SweeperMapStateManager.getInstance().getMapSize();
        if (isOutIndex(point)) {
            L.d(TAG, "out of index ");
            if (clearFlag) {
                selectedColorList.clear();
            }
            return -1;
        }
        int color = data[point.y][point.x];
        L.d(TAG, "select color:" + color);
        if (color == BACKGROUND_COLOR || color == OBSTACLE_COLOR) {
            L.d(TAG, "background color or OBSTACLE_COLOR");
            if (clearFlag) {
                selectedColorList.clear();
            }
            return -1;
        }
        return color;
    }

    /**
     * Resolves the tapped colour first; a miss returns 0 without touching the selection.
     */
    public int selectMultiArea(int keepNum, PointF pointF, Matrix currMatrix) {
        int color = selectColor(pointF);
        if (color == -1) {
            L.e(TAG, "not select any areas");
            return 0;
        }
        return selectMultiArea(color, keepNum, pointF, currMatrix);
    }

    /**
     * Toggles a room in clean-area mode, which records selections in selectAreaMap rather than
     * selectedColorList, and returns the number of shown icons. A miss with an empty selection map
     * returns 0 at once.
     */
    public int selectCleanAreaMode(int keepNum, PointF pointF, Matrix currMatrix) {
        int color = selectColor(pointF);
        if (color == -1 && selectAreaMap.size() == 0) {
            L.e(TAG, "not select any areas");
            return 0;
        }
        getSelectAreaInfo(color, keepNum, pointF, currMatrix);
        return getSelectNum();
    }

    /**
     * 选择房间
     */
    public int selectMultiArea(int color, int keepNum, PointF pointF, Matrix currMatrix) {
        if (color == -1) {
            return getSelectNum();
        }
        MergeInfoBean iconInfo = getContainColor(color);

        if (iconInfo == null) {
            iconInfo = new MergeInfoBean(color, false, pointF, currMatrix);
            mIconInfoList.add(iconInfo);
        }
        // The id may be null when the colour has no room entry; it is stored as is.
        String id = findRoomIdByColor(color);
        L.d(TAG, "map select id:" + id);
        iconInfo.setId(id);
        iconInfo.setLocation(pointF);
        iconInfo.setMatrix(currMatrix);
        if (iconInfo.isShowing()) {
            hiddenIcon(iconInfo);
            removeFromSelectedList(color);
        } else {
            selectedColorList.add(color);
            showIcon(keepNum, iconInfo);
        }

        return getSelectNum();
    }

    /**
     * Clean-area toggle: like selectMultiArea, but records the room in selectAreaMap as colour to
     * highlight colour and copies the room extend into the bean. A failed room lookup returns
     * before anything is toggled.
     */
    private void getSelectAreaInfo(int color, int keepNum, PointF pointF, Matrix currMatrix) {
        MergeInfoBean iconInfo = getContainColor(color);
        if (iconInfo == null) {
            iconInfo = new MergeInfoBean(color, false, pointF, currMatrix);
            mIconInfoList.add(iconInfo);
        }
        Pair<String, RoomColorInfo> roomColorInfo = SelectAreaUtil.getRoomIdByColor(color, SweeperMapStateManager.getInstance().getRoomInfo(mapId));
        if (roomColorInfo == null) {
            L.e(TAG, "get color info failed");
            return;
        }
        iconInfo.setLocation(pointF);
        iconInfo.setId(roomColorInfo.first);
        iconInfo.setMatrix(currMatrix);
        iconInfo.setExtend(roomColorInfo.second.getExtend());
        if (iconInfo.isShowing()) {
            hiddenIcon(iconInfo);
            selectAreaMap.remove(color);
        } else {

            // The room is selected only when a highlight colour exists; otherwise the tap changes
            // nothing visible.
            Integer hightLightColor = SelectAreaUtil.getHightLightColor(color, SweeperMapStateManager.getInstance().getRoomInfo(mapId));
            if (hightLightColor != null) {
                selectAreaMap.put(color, hightLightColor);
                iconInfo.setShowing(true);
                showIcon(iconInfo);
            }

        }
    }

    /**
     * Creates beans already marked shown for rooms preselected in the room info, with a null
     * location and the last stored matrix, and fills id and extend. It stops at the first colour
     * whose room lookup fails, so later colours get no bean.
     */
    private void defaultSelectedInfo(Map<Integer, Integer> selectedAreaMap) {
        Set<Integer> set = selectedAreaMap.keySet();

        for (int color : set) {
            MergeInfoBean iconInfo = getContainColor(color);
            if (iconInfo == null) {
                iconInfo = new MergeInfoBean(color, true, null, matrix);
                mIconInfoList.add(iconInfo);
            }
            Pair<String, RoomColorInfo> roomColorInfo = SelectAreaUtil.getRoomIdByColor(color, SweeperMapStateManager.getInstance().getRoomInfo(mapId));
            if (roomColorInfo == null) {
                L.e(TAG, "get color info failed");
                return;
            }
            iconInfo.setId(roomColorInfo.first);
            iconInfo.setMatrix(matrix);
            iconInfo.setExtend(roomColorInfo.second.getExtend());
        }

    }

    /**
     * Count of shown beans, the value every selection method reports.
     */
    private int getSelectNum() {
        int num = 0;
        for (MergeInfoBean mergeInfoBean : mIconInfoList) {
            if (mergeInfoBean.isShowing()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Receives repainted overlay bitmaps; refreshMap returns early while this is null.
     */
    private ISweeperMapUpdateListener iSweeperMapUpdateListener;

    public void registerMapUpdateListener(ISweeperMapUpdateListener iSweeperMapUpdateListener) {
        this.iSweeperMapUpdateListener = iSweeperMapUpdateListener;
    }

    public void unregisterMapUpdateListener() {
        this.iSweeperMapUpdateListener = null;
    }

    /**
     * Builds an ARGB bitmap of grid size where each cell whose value is a key in replaceColorMap
     * gets the mapped colour and every other cell gets 0. A null map is built from
     * selectedColorList, each colour with saturation raised by 0.5. Cells are row-major:
     * data[i][j] goes to index i * width + j, so in a width-100 grid data[2][5] lands at 205.
     */
    public void refreshMap(Map<Integer, Integer> replaceColorMap) {
        if (iSweeperMapUpdateListener == null) {
            return;
        }
        int[][] data = SweeperMapStateManager.getInstance().getDataArray();
        mapSize = SweeperMapStateManager.getInstance().getMapSize();
        if (mapSize == null) {
            return;
        }
        if (replaceColorMap == null) {
            replaceColorMap = new HashMap<>();
            for (int color : selectedColorList) {
                replaceColorMap.put(color, getDarkerColor(color, 0.5f));
            }
        }

        // Holds width times height ints, matching the size passed to createBitmap below.
        int[] colors = new int[mapSize.first * mapSize.second];
        for (int i = 0; i < mapSize.second; i++) {
            for (int j = 0; j < mapSize.first; j++) {
                Integer color = replaceColorMap.get(data[i][j]);
                if (color == null) {
                    colors[i * mapSize.first + j] = 0;
                    continue;
                }
                colors[i * mapSize.first + j] = color;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(colors, mapSize.first, mapSize.second,
                Bitmap.Config.ARGB_8888);
        iSweeperMapUpdateListener.onMapUpdate(bitmap, mapSize.first, mapSize.second);
    }

    public void refreshMap() {
        refreshMap(null);
    }

    /**
     * Type 6 paints the clean-area selection from selectAreaMap; any other type darkens the
     * selectedColorList colours.
     */
    public void refreshMap(int type) {
        if (type == 6) {
            refreshMap(selectAreaMap);
        } else {
            refreshMap();
        }
    }

    /**
     * 清除选中的房间图层
     */
    public boolean cleanSelectedInfo() {
        // Returns false only when all three selection stores are already empty; otherwise clears
        // them and returns true without repainting.
        if (CollectionUtils.isEmpty(selectedColorList) && CollectionUtils.isEmpty(mIconInfoList) && selectAreaMap.isEmpty()) {
            return false;
        }
        selectAreaMap.clear();
        if (!CollectionUtils.isEmpty(selectedColorList)) {
            selectedColorList.clear();
        }
        if (!CollectionUtils.isEmpty(mIconInfoList)) {
            mIconInfoList.clear();
        }
        return true;
    }

    /**
     * 饱和度增加 suare 得到更深的颜色
     */
    private int getDarkerColor(int color, float suare) {
        // Adds suare to the HSV saturation and keeps hue and value, so saturation 0.2 becomes 0.7;
        // HSVToColor without an alpha argument returns an opaque colour.
        float[] hsvarr = new float[3];
        Color.colorToHSV(color, hsvarr);
        hsvarr[1] = hsvarr[1] + suare;
        int newColor = Color.HSVToColor(hsvarr);
        return newColor;
    }

    public void refresh() {

    }

    /**
     * 根据画线的起点和终点拆分区域
     */
    public void areaSplit(float lineStartX, float lineStartY, float lineEndX, float lineEndY) {
        splitList.clear();
        criticalMapPointList.clear();
        splitListMatrix = null;
        this.lineStartX = lineStartX;
        this.lineStartY = lineStartY;
        this.lineEndX = lineEndX;
        this.lineEndY = lineEndY;
        // With no bitmap, or an end off the bitmap, the line is hidden with a zero location and
        // the view redrawn.
        if (mMapBitmap == null) {
            L.e(TAG, "bitmap is null");
            iMapSplitView.updateLocation(0, 0, 0, 0);
            iMapSplitView.refresh();
            return;
        }
        if (isOutofBitmap(mMapBitmap, (int) lineStartX, (int) lineStartY) || isOutofBitmap(mMapBitmap,
                (int) lineEndX, (int) lineEndY)) {
            L.e(TAG, "out of bitmap");
            iMapSplitView.updateLocation(0, 0, 0, 0);
            iMapSplitView.refresh();
            return;
        }
        int color1 = mMapBitmap.getPixel((int) lineStartX, (int) lineStartY);
        int color2 = mMapBitmap.getPixel((int) lineEndX, (int) lineEndY);
        if (selectedColorList.contains(color1) && selectedColorList.contains(color2)) {
            pointsInSameArea();
        } else if (!selectedColorList.contains(color1) && !selectedColorList.contains(color2)) {
            pointsNotInSameArea();
        } else {
            onePointInArea();
        }
    }

    /**
     * Generates a default horizontal split line across the selected room: it finds the first band
     * of rows holding a selected colour, takes the middle row and spans the selected pixels on it.
     * Rows 40 to 60 give row 50; if selected pixels there run from x 30 to 90, the line is (30,50)
     * to (90,50). Needs the bitmap and matrix to be set.
     */
    public void genLineInArea() {
        if (selectedColorList.size() == 0) {
            return;
        }
        int startY = -1;
        int endY = -1;
        int width = mMapBitmap.getWidth();
        int height = mMapBitmap.getHeight();
        for (int i = 0; i < height; i++) {
            boolean find = false;
            for (int j = 0; j < width; j++) {
                int color = mMapBitmap.getPixel(j, i);
                if (selectedColorList.contains(color)) {
                    if (startY == -1) {
                        startY = i;

                    }
                    endY = i;
                    find = true;
                    break;
                }
            }
            // Stops at the first row after the band with no selected pixel, so only the first
            // contiguous band counts.
            if (endY != -1 && startY != -1 && !find) {
                break;
            }
        }
        if (endY == -1 || startY == -1) {
            return;
        }
        int median = (endY + startY) / 2;

        int startX = -1;
        int endX = -1;
        // startX ends as the leftmost and endX as the rightmost selected pixel on the middle row,
        // even across gaps.
        for (int i = 0; i < width; i++) {
            int color = mMapBitmap.getPixel(i, median);
            if (selectedColorList.contains(color)) {
                if (startX == -1) {
                    startX = i;
                }
                endX = i;
            }
        }
        for (int i = startX; i > 0; i--) {
            int color = mMapBitmap.getPixel(i, median);
            if (!selectedColorList.contains(color)) {
                break;
            }
            startX = i;
        }

        for (int i = endX; i < width; i++) {
            int color = mMapBitmap.getPixel(i, median);
            if (!selectedColorList.contains(color)) {
                break;
            }
            endX = i;
        }

        // Still -1 only when the middle row holds no selected pixel.
        if (startX == -1 || endX == -1) {
            return;
        }
        PointF point1 = new PointF(startX, median);
        PointF point2 = new PointF(endX, median);
        splitList.add(point1);
        splitList.add(point2);
        // The copy fixes the transform the points were measured in, so later matrix changes do not
        // move the stored line.
        this.splitListMatrix = new Matrix(matrix);
        PointF splitPointF1 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(0));
        PointF splitPointF2 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(splitList.size() - 1));
        Point p1 = new Point((int) splitPointF1.x, (int) splitPointF1.y);
        Point p2 = new Point((int) splitPointF2.x, (int) splitPointF2.y);
        criticalMapPointList.add(p1);
        criticalMapPointList.add(p2);

        whitePoint1 = new PointF(startX, median);
        whitePoint2 = new PointF(endX, median);
        whitePointMatrix = new Matrix(matrix);

        // Later reads of the line fields see the generated ends instead of the last drawn line.
        this.lineStartX = whitePoint1.x;
        this.lineStartY = whitePoint1.y;
        this.lineEndX = whitePoint2.x;
        this.lineEndY = whitePoint2.y;
    }

    /**
     * Ends of the generated line and the matrix they were measured in; set only by genLineInArea.
     */
    public PointF whitePoint1, whitePoint2;
    public Matrix whitePointMatrix;

    /**
     * Both ends lie in the selected room, so the line is extended outward: along the longer axis
     * it steps from the lower end toward 0 and from the higher end toward the bitmap edge, adding
     * the first point whose pixel is not a selected colour. If a step leaves the bitmap the method
     * returns without recording points or redrawing.
     */
    private void pointsInSameArea() {
        float dx = Math.abs(lineEndX - lineStartX);
        float dy = Math.abs(lineEndY - lineStartY);
        // Stepping along the axis with the larger span keeps the interpolation divisor non-zero; a
        // vertical line with dx 0 and dy 50 steps by y.
        if (dx < dy) {
            float max, min;
            if (lineStartY >= lineEndY) {
                max = lineStartY;
                min = lineEndY;
            } else {
                min = lineStartY;
                max = lineEndY;
            }
            for (int i = (int) min; i >= 0; i--) {
                PointF point = getPointOnLineByY(i);
                if (checkPointNoValid(mMapBitmap, point)) {
                    return;
                }
                int color = mMapBitmap.getPixel((int) point.x, (int) point.y);
                if (!selectedColorList.contains(color)) {
                    splitList.add(point);
                    break;
                }

            }
            for (int i = (int) max; i <= mMapBitmap.getHeight(); i++) {
                PointF point = getPointOnLineByY(i);
                if (checkPointNoValid(mMapBitmap, point)) {
                    return;
                }
                int color = mMapBitmap.getPixel((int) point.x, (int) point.y);
                if (!selectedColorList.contains(color)) {
                    splitList.add(point);
                    break;
                }
            }
        } else {
            float max, min;
            if (lineStartX >= lineEndX) {
                min = lineEndX;
                max = lineStartX;
            } else {
                max = lineEndX;
                min = lineStartX;
            }
            for (int i = (int) min; i >= 0; i--) {
                PointF point = getPointOnLineByX(i);
                if (checkPointNoValid(mMapBitmap, point)) {
                    return;
                }
                int color = mMapBitmap.getPixel((int) point.x, (int) point.y);
                if (!selectedColorList.contains(color)) {
                    splitList.add(point);
                    break;
                }

            }
            for (int i = (int) max; i <= mMapBitmap.getWidth(); i++) {
                PointF point = getPointOnLineByX(i);
                if (checkPointNoValid(mMapBitmap, point)) {
                    return;
                }
                int color = mMapBitmap.getPixel((int) point.x, (int) point.y);
                if (!selectedColorList.contains(color)) {
                    splitList.add(point);
                    break;
                }
            }
        }
        // Fewer than two edge points means the room edge was not found on both sides, so the line
        // is hidden.
        if (splitList.size() < 2) {
            splitList.clear();
            splitListMatrix = null;
            iMapSplitView.updateLocation(0, 0, 0, 0);
        } else {
            // The first and last edge points become the split endpoints, converted to map grid
            // coordinates.
            this.splitListMatrix = new Matrix(matrix);
            PointF splitPointF1 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(0));
            PointF splitPointF2 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(splitList.size() - 1));
            Point p1 = new Point((int) splitPointF1.x, (int) splitPointF1.y);
            Point p2 = new Point((int) splitPointF2.x, (int) splitPointF2.y);
            criticalMapPointList.add(p1);
            criticalMapPointList.add(p2);
        }

        iMapSplitView.refresh();
    }

    /**
     * 一个点在区域内
     */
    private void onePointInArea() {
        float dx = Math.abs(lineEndX - lineStartX);
        float dy = Math.abs(lineEndY - lineStartY);
        int color1 = mMapBitmap.getPixel((int) lineStartX, (int) lineStartY);
        int color2 = mMapBitmap.getPixel((int) lineEndX, (int) lineEndY);
        if (dx < dy) {
            if (selectedColorList.contains(color1)) {
                // Scans stop above 0 and below the bitmap size, so row or column 0 is never the
                // loop value.
                for (int i = (int) lineStartY; i > 0; i--) {
                    PointF point = getPointOnLineByY(i);
                    int color = getBitmapColorWithPoint(point);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(point);
                        break;
                    }

                }
                for (int i = (int) lineStartY; i < mMapBitmap.getHeight(); i++) {
                    PointF point = getPointOnLineByY(i);
                    int color = getBitmapColorWithPoint(point);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(point);
                        break;
                    }
                }
            }
            if (selectedColorList.contains(color2)) {
                for (int i = (int) lineEndY; i > 0; i--) {
                    PointF point = getPointOnLineByY(i);
                    int color = getBitmapColorWithPoint(point);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(point);
                        break;
                    }

                }
                for (int i = (int) lineEndY; i < mMapBitmap.getHeight(); i++) {
                    PointF point = getPointOnLineByY(i);
                    int color = getBitmapColorWithPoint(point);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(point);
                        break;
                    }

                }
            }
        } else {
            if (selectedColorList.contains(color1)) {
                for (int i = (int) lineStartX; i > 0; i--) {
                    PointF point = getPointOnLineByX(i);
                    int color = getBitmapColorWithPoint(point);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(point);
                        break;
                    }

                }
                for (int i = (int) lineStartX; i < mMapBitmap.getWidth(); i++) {
                    PointF point = getPointOnLineByX(i);
                    int color = getBitmapColorWithPoint(point);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(point);
                        break;
                    }

                }
            }
            if (selectedColorList.contains(color2)) {
                for (int i = (int) lineEndX; i > 0; i--) {
                    PointF point = getPointOnLineByX(i);
                    int color = getBitmapColorWithPoint(point);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(point);
                        break;
                    }

                }
                for (int i = (int) lineEndX; i < mMapBitmap.getWidth(); i++) {
                    PointF point = getPointOnLineByX(i);
                    int color = getBitmapColorWithPoint(point);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(point);
                        break;
                    }

                }
            }
        }
        if (splitList.size() < 2) {
            splitList.clear();
            splitListMatrix = null;
            iMapSplitView.updateLocation(0, 0, 0, 0);
        } else {
            this.splitListMatrix = new Matrix(matrix);
            PointF splitPointF1 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(0));
            PointF splitPointF2 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(splitList.size() - 1));
            Point p1 = new Point((int) splitPointF1.x, (int) splitPointF1.y);
            Point p2 = new Point((int) splitPointF2.x, (int) splitPointF2.y);
            criticalMapPointList.add(p1);
            criticalMapPointList.add(p2);
        }
        iMapSplitView.refresh();
    }

    /**
     * Clamps x and y into 1 to size-1 before reading: x -5 reads column 1, x equal to width reads
     * width-1, and 0 is also moved to 1.
     */
    private int getBitmapColorWithPoint(PointF point) {
        int x = (int) point.x;
        int y = (int) point.y;
        if (x <= 0) {
            x = 1;
        }
        if (x >= mMapBitmap.getWidth()) {
            x = mMapBitmap.getWidth() - 1;
        }
        if (y <= 0) {
            y = 1;
        }
        if (y >= mMapBitmap.getHeight()) {
            y = mMapBitmap.getHeight() - 1;
        }
        return mMapBitmap.getPixel(x, y);
    }

    /**
     * 两个点不在同一个区域,获取点的集合
     */
    private void pointsNotInSameArea() {
        List<PointF> list = new ArrayList<>();
        float dx = Math.abs(lineEndX - lineStartX);
        float dy = Math.abs(lineEndY - lineStartY);
        if (dx < dy) {
            float max, min;
            if (lineStartY >= lineEndY) {
                max = lineStartY;
                min = lineEndY;
            } else {
                min = lineStartY;
                max = lineEndY;
            }
            for (int i = (int) min; i <= (int) max; i++) {
                PointF point = getPointOnLineByY(i);
                list.add(point);
            }
        } else {
            float max, min;
            if (lineStartX >= lineEndX) {
                min = lineEndX;
                max = lineStartX;
            } else {
                max = lineEndX;
                min = lineStartX;
            }
            for (int i = (int) min; i <= (int) max; i++) {
                PointF point = getPointOnLineByX(i);
                list.add(point);
            }
        }
        L.d(TAG, "list size:" + list.size() + "  ");
        parseColor(list);
    }

    /**
     * Linear interpolation through the stored ends, y = (x - x0)(y1 - y0)/(x1 - x0) + y0; ends
     * (0,0) and (10,20) give y 10 at x 5. Callers use it only when the x span is at least the y
     * span.
     */
    private PointF getPointOnLineByX(float x) {
        PointF point = new PointF();
        point.x = x;
        point.y = (point.x - lineStartX)
                * (lineEndY - lineStartY)
                / (lineEndX - lineStartX) + lineStartY;
        return point;
    }

    /**
     * Same interpolation solved for x; ends (0,0) and (20,10) give x 10 at y 5. Callers use it
     * only when the y span is larger.
     */
    private PointF getPointOnLineByY(float y) {
        PointF point = new PointF();
        point.y = y;
        point.x = (point.y - lineStartY)
                * (lineEndX - lineStartX)
                / (lineEndY - lineStartY) + lineStartX;
        return point;
    }

    /**
     * 解析集合中点的颜色
     */
    private void parseColor(List<PointF> list) {
        if (mMapBitmap == null) {
            L.d(TAG, "bitmap is null");
            return;
        }
        HashMap<PointF, Integer> hashMap = new LinkedHashMap<>();
        for (PointF point : list) {
            if (isOutofBitmap(mMapBitmap, (int) point.x, (int) point.y)) {
                continue;

            }
            int color = mMapBitmap.getPixel((int) point.x, (int) point.y);
            hashMap.put(point, color);
        }
        L.d(TAG, "before   hashMap size:" + hashMap.size());
        findCriticalColor(hashMap);
    }

    /**
     * Detects out-of-range coordinates by attempting getPixel and treating any exception as
     * outside, so a null or recycled bitmap also reads as outside.
     */
    private boolean isOutofBitmap(Bitmap mapBitmap, int x, int y) {

        try {
            mapBitmap.getPixel(x, y);
            return false;
        } catch (Exception e) {
            return true;
        }

    }

    /**
     * 找出临界点
     */
    private void findCriticalColor(HashMap<PointF, Integer> hashMap) {
        Set<Map.Entry<PointF, Integer>> set = hashMap.entrySet();
        Iterator<Map.Entry<PointF, Integer>> iterator = set.iterator();
        int num = 0;
        while (iterator.hasNext()) {
            Map.Entry<PointF, Integer> next = iterator.next();

            if (next.getValue() != 0) {
                if (selectedColorList.contains(next.getValue())) {
                    num++;

                    splitList.add(next.getKey());
                }
            }
        }
        L.d(TAG, "after criticalList size:" + num + " " + splitList.toString());
        if (num < 2) {
            splitList.clear();
            splitListMatrix = null;
            iMapSplitView.updateLocation(0, 0, 0, 0);
        } else {
            this.splitListMatrix = new Matrix(matrix);
            PointF splitPointF1 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(0));
            PointF splitPointF2 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(splitList.size() - 1));
            Point p1 = new Point((int) splitPointF1.x, (int) splitPointF1.y);
            Point p2 = new Point((int) splitPointF2.x, (int) splitPointF2.y);
            criticalMapPointList.add(p1);
            criticalMapPointList.add(p2);
        }
        iMapSplitView.refresh();
    }

    /**
     * 检查c点是否有效
     */
    private boolean checkPointNoValid(Bitmap mMapBitmap, PointF c) {
        if (mMapBitmap == null || mMapBitmap.isRecycled()) {
            return true;
        }
        if (c == null) {
            return true;
        }
        if (c.x < 0 || c.y < 0) {
            return true;
        }
        if (c.x >= mMapBitmap.getWidth() || c.y >= mMapBitmap.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Must be set before splitting, since every split method reads pixel colours from this bitmap.
     */
    public void setBitMap(Bitmap mapBitmap) {
        this.mMapBitmap = mapBitmap;
    }


    /**
     * Stored by reference; copies are taken only when a split line or white points are recorded.
     */
    public void setMatrix(Matrix globalMatrix) {
        this.matrix = globalMatrix;
    }
}
