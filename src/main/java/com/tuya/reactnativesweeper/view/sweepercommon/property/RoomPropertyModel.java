/*
 * Places room labels on the sweeper map. It scans a bitmap in which each room is painted in its
 * own colour and averages the pixel coordinates of each non-white colour. setOriginalBitmap and
 * the manager's map-data callback (for a matching mapId) both queue setRoomProps on the
 * computation thread. setRoomProps copies the bitmap, stores a serialized copy of the manager's
 * room info in preRoomInfo, matches colours to rooms, publishes a new property list and loads
 * icons, whose completion callback asks the IPropView to refresh. clickSplitEditOrder renumbers
 * room order under the same lock and refreshes the view directly.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;

import com.tuya.reactnativesweeper.bean.ColorDistributionInfo;
import com.tuya.reactnativesweeper.bean.RoomColorInfo;
import com.tuya.reactnativesweeper.bean.RoomPropertyInfo;
import com.tuya.reactnativesweeper.bean.RoomPropertyPanelBean;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.util.CollectionUtils;
import com.tuya.reactnativesweeper.util.SizeUtils;
import com.tuya.reactnativesweeper.view.sweepercommon.property.icon.ILoadIconBitmap;
import com.tuya.reactnativesweeper.view.sweepercommon.property.icon.PropertyIconManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 地图属性管理器，内部通过扫描地图像素计算每种颜色的质心，作为房间名称或者房间属性的参考渲染点
 * 房间属性包括：name，图标等
 */
public class RoomPropertyModel implements SweeperMapStateManager.LaserMapRefreshListener {
    //地图像素副本
    private Bitmap currBitmap;
    /**
     * Copied into a fresh Matrix at each computation, and that copy is shared by every
     * RoomPropertyInfo built in the same pass.
     */
    private Matrix matrix = new Matrix();
    private volatile boolean isInit = false;
    /**
     * Source colour-coded bitmap, set by setOriginalBitmap and read only inside the lock by
     * setRoomProps, which scans a copy of it rather than this object.
     */
    private Bitmap mMapBitmap;
    private String mapId;
    /**
     * Serializes setRoomProps, clickSplitEditOrder and refreshView so that order edits,
     * recomputation and view refreshes never interleave.
     */
    private Object lock = new Object();
    /**
     * Pixel count of the last bitmap that passed the validity checks in setRoomProps, for example
     * 200 × 150 gives 30000.
     */
    private long bitmapLength = 0L;
    /**
     * Deep copy of the manager's room info from the latest computation, keyed by room id;
     * clickSplitEditOrder keeps its orders in step with the property list.
     */
    private HashMap<String, RoomColorInfo> preRoomInfo = new HashMap<>();
    private IPropView iPropView;
    //所有属性列表
    private CopyOnWriteArrayList<RoomPropertyInfo> mRoomPropertyInfoList;
    //属性图标加载管理类
    public PropertyIconManager propertyIconManager;


    private Context context;

    /**
     * Sets the shared default icon height to 16dp in pixels for this context and registers this
     * model with the singleton manager so onMapDataReached is called on map refreshes.
     */
    public RoomPropertyModel(Context context, IPropView iPropView) {
        this.context = context;
        this.iPropView = iPropView;
        PropertyIconManager.defaultIconHeight = SizeUtils.dip2px(context, 16.0F);
        propertyIconManager = new PropertyIconManager();
        mRoomPropertyInfoList = new CopyOnWriteArrayList<>();
        SweeperMapStateManager.getInstance().registerMapRefreshListener(this);
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    /**
     * 地图属性集合
     */
    public CopyOnWriteArrayList<RoomPropertyInfo> getRoomPropertyBeanList() {
        return mRoomPropertyInfoList;
    }

    /**
     * 图标是否加载完成
     */
    public boolean isLoadIconCompleted() {
        // Reads the icon manager's loadFinish flag directly, without taking the lock.
        return propertyIconManager.loadFinish;
    }


    public Long getBitmapLength() {
        return bitmapLength;
    }

    /**
     * Toggles a room's place in the numbered order: a numbered room (order > 0) is set to 0 and
     * every room numbered after it moves down by one, while an unnumbered room gets the current
     * maximum plus one. For orders 1, 2, 3, clicking the room at 2 gives 1, 0, 2; clicking it
     * again gives it 3. An empty list or unknown id returns without refreshing.
     */
    public void clickSplitEditOrder(String id) {
        synchronized (lock) {
            if (CollectionUtils.isEmpty(mRoomPropertyInfoList)) {
                return;
            }

            //取有序号的房间最大值
            int maxIndex = 0;
            RoomPropertyInfo setRoomPropertyInfo = null;
            // A single pass finds the target and the highest order; if several entries share the
            // id, the last one wins.
            for (RoomPropertyInfo roomPropertyInfo : mRoomPropertyInfoList) {
                if (TextUtils.equals(roomPropertyInfo.getRoomId(), id)) {
                    setRoomPropertyInfo = roomPropertyInfo;
                }

                if (roomPropertyInfo.getDefaultOrder() > maxIndex) {
                    maxIndex = roomPropertyInfo.getDefaultOrder();
                }

            }

            if (setRoomPropertyInfo == null) {
                return;
            }

            int order = setRoomPropertyInfo.getDefaultOrder();
            if (order > 0) {
                //编号变0，其他大的变小
                setRoomPropertyInfo.setDefaultOrder(0);
                String setID = setRoomPropertyInfo.getRoomId();
                // The matching preRoomInfo entry is updated too, so getCurrentRoomInfo reports the
                // same order as the property list.
                if (preRoomInfo != null && preRoomInfo.containsKey(setID)) {
                    RoomColorInfo roomColorInfo = preRoomInfo.get(setID);
                    roomColorInfo.setDefaultOrder(0);
                }

                // Only orders above the removed one shift, closing the gap so the remaining
                // numbers stay contiguous.
                for (RoomPropertyInfo roomPropertyInfo : mRoomPropertyInfoList) {
                    int itemOrder = roomPropertyInfo.getDefaultOrder();
                    if (itemOrder > order) {
                        roomPropertyInfo.setDefaultOrder(itemOrder - 1);
                        String idStr = roomPropertyInfo.getRoomId();

                        if (preRoomInfo != null && preRoomInfo.containsKey(idStr)) {
                            RoomColorInfo roomColorInfo = preRoomInfo.get(idStr);
                            roomColorInfo.setDefaultOrder(itemOrder - 1);
                        }
                    }
                }
            } else {
                //取有序号的房间最大值,设置为+1
                setRoomPropertyInfo.setDefaultOrder(maxIndex + 1);

                String setID = setRoomPropertyInfo.getRoomId();
                if (preRoomInfo != null && preRoomInfo.containsKey(setID)) {
                    RoomColorInfo roomColorInfo = preRoomInfo.get(setID);
                    roomColorInfo.setDefaultOrder(maxIndex + 1);
                }
            }

            // The view is refreshed while still holding the lock.
            iPropView.refresh();
        }

    }


    /**
     * 在计算线程中重新计算地图属性
     **/
    public void updateRoomPropertyInfo() {
        // Runs asynchronously; each call queues its own full recomputation, and the lock inside
        // setRoomProps makes queued passes run one at a time.
        ThreadEnv.computation().execute(new Runnable() {
            @Override
            public void run() {
                setRoomProps();
            }
        });
    }

    /**
     * 地图属性初始化完成
     **/
    public void setInited() {
        isInit = true;
    }

    /**
     * 比较前后两次的目标区域信息，值比较，房间顺序和属性
     */
    private boolean isDiffRoomInfo(HashMap<String, RoomColorInfo> roomInfo1, HashMap<String, RoomColorInfo> roomInfo2) {

        // Two null maps count as equal and exactly one null as different. After the size check,
        // rooms are compared by key: a key missing from roomInfo2, a different default order, or
        // property lists differing in emptiness, size or any element by equals in list order makes
        // the maps differ; other RoomColorInfo fields are not compared.
        if (roomInfo1 == null && roomInfo2 != null) {
            return true;
        } else if (roomInfo1 != null && roomInfo2 == null) {
            return true;
        } else if (roomInfo1 == null && roomInfo2 == null) {
            return false;
        }


        if (roomInfo1.size() != roomInfo2.size()) {
            return true;
        }

        if (roomInfo1.size() == 0) {
            return false;
        }

        boolean ret = false;
        List<String> keys = new ArrayList<>(roomInfo1.keySet());

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (roomInfo2.containsKey(key)) {
                RoomColorInfo roomColorInfo1 = roomInfo1.get(key);
                RoomColorInfo roomColorInfo2 = roomInfo2.get(key);


                if (roomColorInfo1.getDefaultOrder() != roomColorInfo2.getDefaultOrder()) {
                    ret = true;
                    break;
                }

                List<RoomPropertyPanelBean.RoomPropertyBean> roomProperty1 = roomColorInfo1.getRoomProperty();
                List<RoomPropertyPanelBean.RoomPropertyBean> roomProperty2 = roomColorInfo2.getRoomProperty();

                if (!CollectionUtils.isEmpty(roomProperty1) || !CollectionUtils.isEmpty(roomProperty2)) {

                    if (CollectionUtils.isEmpty(roomProperty1) && !CollectionUtils.isEmpty(roomProperty2)) {
                        return true;
                    } else if (!CollectionUtils.isEmpty(roomProperty1) && CollectionUtils.isEmpty(roomProperty2)) {
                        return true;
                    } else if (roomProperty1.size() != roomProperty2.size()) {
                        return true;
                    } else {
                        for (int j = 0; j < roomProperty1.size(); j++) {
                            if (!roomProperty1.get(j).equals(roomProperty2.get(j))) {
                                ret = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 根据地图映射bitmap计算所有属性名和坐标点
     * 顺序：
     * 1 bitmap为无效参数时取消本次计算
     * 2 累加地图中各个非白色颜色的像素数量和总坐标，得到每种颜色的质心
     * 3 将颜色与房间信息匹配，生成房间属性列表
     * 4 加载属性图标，完成后刷新view
     */
    private void setRoomProps() {
        synchronized (lock) {
            // A missing bitmap or a 1×1 bitmap cancels the pass, leaving the previous property
            // list and preRoomInfo untouched.
            if (mMapBitmap == null)
                return;

            if (mMapBitmap.getHeight() == 1 && mMapBitmap.getWidth() == 1) {
                return;
            }

            if (matrix == null) {
                return;
            }

            // Stored before scanning so getBitmapLength reflects the bitmap now being processed.
            bitmapLength = mMapBitmap.getWidth() * mMapBitmap.getHeight();

            //计算每种颜色像素点的总坐标
            HashMap<String, RoomColorInfo> roomInfo = SweeperMapStateManager.getInstance().getRoomInfo(mapId);
            // Serialized deep copy, so the matching below and later order edits never touch the
            // manager's own map objects.
            HashMap<String, RoomColorInfo> copyRoomInfo = clone(roomInfo);

            // The previous snapshot is replaced by the new entries, so room ids missing from the
            // new map data are dropped from preRoomInfo. clickSplitEditOrder edits
            // these copies, not the manager's own map.
            preRoomInfo.clear();
            preRoomInfo.putAll(copyRoomInfo);

            // The scan reads an immutable ARGB_8888 copy, so pixel values come from a fixed-format
            // snapshot independent of later changes to the original bitmap object.
            currBitmap = mMapBitmap.copy(Bitmap.Config.ARGB_8888,false);
            CopyOnWriteArrayList<RoomPropertyInfo> calculationRoomPropertyInfoList = new CopyOnWriteArrayList<>();
            Matrix roomMatrix = new Matrix(matrix);
            HashMap<Integer, ColorDistributionInfo> colorInfo = new HashMap<>();
            // Accumulates, per exact ARGB value other than opaque white, the sum of x, sum of y
            // and pixel count; a colour seen only at (2,4) and (4,6) ends with sums 6 and 10 and
            // count 2.
            for (int i = 0; i < currBitmap.getWidth(); i++) {
                for (int j = 0; j < currBitmap.getHeight(); j++) {
                    int color = currBitmap.getPixel(i, j);
                    if (color != Color.WHITE) {//不处理白色
                        if (colorInfo.containsKey(color)) {
                            ColorDistributionInfo colorDistributionInfo = colorInfo.get(color);
                            colorDistributionInfo.setX(colorDistributionInfo.getX() + i);
                            colorDistributionInfo.setY(colorDistributionInfo.getY() + j);
                            colorDistributionInfo.setNum(colorDistributionInfo.getNum() + 1);
                        } else {
                            colorInfo.put(color, new ColorDistributionInfo(i, j, 1));
                        }
                    }
                }
            }

            //颜色筛选，合并属性
            Iterator<Map.Entry<Integer, ColorDistributionInfo>> entries = colorInfo.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, ColorDistributionInfo> colorDistributionInfoEntry = entries.next();
                // Each colour is checked against every room; colours that match no room's normal
                // or highlight colour produce no property.
                for (String key : copyRoomInfo.keySet()) {
                    RoomColorInfo roomColorInfo = copyRoomInfo.get(key);
                    // A room is matched by its normal or highlight colour. The break below
                    // gives each colour at most one property, and two colours can produce two
                    // properties for the same room.
                    if (colorDistributionInfoEntry.getKey() == Color.parseColor(roomColorInfo.getNormalColor())
                            || colorDistributionInfoEntry.getKey() == Color.parseColor(roomColorInfo.getHighlightColor())) {
                        RoomPropertyInfo roomPropertyInfo = new RoomPropertyInfo();
                        roomPropertyInfo.setDefaultOrder(roomColorInfo.getDefaultOrder());
                        roomPropertyInfo.setRoomId(key);
                        roomPropertyInfo.setExtend(roomColorInfo.getExtend());
                        // All properties from this pass share the same Matrix instance.
                        roomPropertyInfo.setMatrix(roomMatrix);

                        ColorDistributionInfo colorDistributionInfo = colorDistributionInfoEntry.getValue();
                        // Centroid is sum over count, so the example above yields (3, 5); count is
                        // at least 1 because every entry is created with one pixel.
                        PointF pointF = new PointF(colorDistributionInfo.getX() / colorDistributionInfo.getNum(), colorDistributionInfo.getY() / colorDistributionInfo.getNum());
                        roomPropertyInfo.setLocation(pointF);

                        roomPropertyInfo.setRoomProperty(roomColorInfo.getRoomProperty());
                        roomPropertyInfo.setRoomPropertyStyle(roomColorInfo.getRoomPropertyStyle());
                        roomPropertyInfo.setFoldable(roomColorInfo.isFoldable());
                        roomPropertyInfo.setRoomPropertyBgColor(roomColorInfo.getRoomPropertyBgColor());
                        roomPropertyInfo.setRoomPropertyTextColor(roomColorInfo.getRoomPropertyTextColor());
                        roomPropertyInfo.setRoomNameTextColor(roomColorInfo.getRoomNameTextColor());
                        roomPropertyInfo.setName(roomColorInfo.getName());
                        calculationRoomPropertyInfoList.add(roomPropertyInfo);
                        break;
                    }
                }
            }

            // The field is swapped to the new list rather than mutated, so a caller holding the
            // previous list from getRoomPropertyBeanList keeps an unchanged snapshot.
            mRoomPropertyInfoList = calculationRoomPropertyInfoList;

            //加载属性图标
            propertyIconManager.loadIcon(calculationRoomPropertyInfoList, context, new ILoadIconBitmap() {
                @Override
                public void onIconLoadFinish() {
                    //图标加载结束后刷新view
                    refreshView();
                }
            });

            return;
        }
    }

    /**
     * Takes the lock so a refresh from the icon callback cannot run in the middle of a
     * recomputation or an order edit.
     */
    private void refreshView() {
        synchronized (lock) {
            iPropView.refresh();
        }
    }


    @Override
    public void onMapDataReached(String mapId) {
        // Events for other maps are ignored; TextUtils.equals treats two nulls as equal, so with
        // no mapId set only null-id events pass.
        if (!TextUtils.equals(this.mapId, mapId)) {
            return;
        }

        updateRoomPropertyInfo();
    }

    public void setBitMap(Bitmap bitmap) {
    }

    public void setMatrix(Matrix matrix) {
    }

    /**
     * Stores the bitmap and immediately queues a recomputation on the computation thread.
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        this.mMapBitmap = bitmap;
        updateRoomPropertyInfo();

    }

    public HashMap<String, RoomColorInfo> getCurrentRoomInfo() {
        // Returns the map held in preRoomInfo itself, which the next computation clears and
        // refills and which clickSplitEditOrder edits.
        return preRoomInfo;
    }

    /**
     * Deep-copies through Java serialization, so every object reachable from obj must be
     * Serializable; on any exception the stack trace is printed and null is returned. The cost
     * grows with the size of the object graph, and setRoomProps calls it on every pass.
     */
    public static <T extends Serializable> T clone(T obj) {
        T clonedObj = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            oos.close();

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            clonedObj = (T) ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clonedObj;
    }
}
