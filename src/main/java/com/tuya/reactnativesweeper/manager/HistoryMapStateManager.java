/*
 * Keeps one shared set of map-editing state for sweeper map views: the edit mode, the appointed
 * point, the region, forbidden-area and wall lists, their colours and the appoint icon. Views
 * register through attachMap and detachedMap. The earliest still-attached view is historyMap, and
 * every read and edit goes through it. The draw methods cache their argument before checking
 * whether historyMap is initialised, so drawAllStateView and the colour setters can replay the
 * cached state later. When the last view detaches, the icon is recycled and the singleton is
 * cleared, so the next getInstance starts with empty state.
 */
package com.tuya.reactnativesweeper.manager;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.tuya.reactnativesweeper.bean.MapPointsData;
import com.tuya.reactnativesweeper.util.CollectionUtils;
import com.tuya.reactnativesweeper.view.sweepercommon.ISweeperMapView;
import com.tuya.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryMapStateManager implements ISweeperMapView {
    private final String TAG = HistoryMapStateManager.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static HistoryMapStateManager instance;

    private HashMap<String, Object> zoomFactor;
    private StateBaseMap historyMap;
    /**
     * All attached map views; the earliest one still attached is historyMap and accepts edits.
     */
    private List<StateBaseMap> mMapList = new ArrayList<>();
    /**
     * Edit mode read by getTypePointsInfo and addAppoint: 1 is the appointed point, 2 the sweep
     * region, 3 the forbidden zone, 4 the virtual wall. Other values make getTypePointsInfo return
     * null.
     */
    private int mState;
    /**
     * These four fields hold the last values passed to the draw methods, kept even when the map
     * was not ready, so they can be redrawn.
     */
    private List<List<PointF>> mSweepRegionList;
    private List<List<PointF>> mVirtualAreaList;
    private List<List<PointF>> mVirtualWallList;
    private PointF mAppoint;

    /**
     * Owned by this manager; release recycles it. addAppoint refuses to add a point while it is
     * null.
     */
    private Bitmap appointIcon;
    private String mSweepRegionColor;
    private String mVirtualAreaColor;
    private String mVirtualWallColor;

    private HistoryMapStateManager() {
    }

    public static HistoryMapStateManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (HistoryMapStateManager.class) {
                if (instance == null) {
                    instance = new HistoryMapStateManager();
                }
            }
        }
        return instance;
    }

    public void setSweepRegionColor(String mSweepRegionColor) {
        // The cached list is redrawn so the new colour applies without the caller passing the data
        // again.
        this.mSweepRegionColor = mSweepRegionColor;
        drawSweepRegion(mSweepRegionList);
    }

    public void setVirtualAreaColor(String mVirtualAreaColor) {
        this.mVirtualAreaColor = mVirtualAreaColor;
        drawVirtualArea(mVirtualAreaList);
    }

    public void setVirtualWallColor(String mVirtualWallColor) {
        this.mVirtualWallColor = mVirtualWallColor;
        drawVirtualWall(mVirtualWallList);
    }

    public void setZoomFactor(HashMap<String, Object> zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public HashMap<String, Object> getZoomFactor() {
        return zoomFactor;
    }

    public Bitmap getAppointIcon() {
        return appointIcon;
    }

    public void setAppointIcon(Bitmap appointIcon) {
        this.appointIcon = appointIcon;
    }

    public String getSweepRegionColor() {
        return mSweepRegionColor;
    }

    public String getVirtualAreaColor() {
        return mVirtualAreaColor;
    }

    public String getVirtualWallColor() {
        return mVirtualWallColor;
    }

    public void attachMap(StateBaseMap view) {
        L.i(TAG, "attachMainLaserMap is called ");
        // historyMap is the earliest attached view still present; detaching it promotes the next one.
        if (historyMap == null) {
            historyMap = view;

        }
        mMapList.add(view);
    }

    public void detachedMap(StateBaseMap view) {
        L.i(TAG, "detachedLaserMap is called ");
        // remove drops one occurrence, so a view attached twice must be detached twice before the
        // list can empty.
        mMapList.remove(view);
        if (mMapList.isEmpty()) {
            release();
            historyMap = null;
            // Clearing the static field makes the next getInstance build a new manager with
            // default mode 0 and no cached lists.
            HistoryMapStateManager.instance = null;
        } else if (view == historyMap) {
            // Index 0 is the earliest remaining attachment, which keeps the rule that historyMap
            // is the oldest attached view.
            historyMap = mMapList.get(0);
        }
    }

    private void release() {
        // The isRecycled check stops a second recycle if release runs on an icon that was already
        // recycled.
        if (appointIcon != null && !appointIcon.isRecycled()) {
            appointIcon.recycle();
            appointIcon = null;
        }
    }

    public void setState(int state) {
        if (mState != state) {
            L.i(TAG, "setState  state=" + state);
            mState = state;
        }
    }

    @Override
    public MapPointsData getTypePointsInfo() {
        if (historyMap == null)
            return null;
        if (!historyMap.isInitMap()) {
            L.w(TAG, "Map not init getTypePointsInfo do nothing");
            return null;
        }
        switch (mState) {
            case 1://指哪打哪
                MapPointsData<PointF> appointPointData = new MapPointsData<>();
                appointPointData.setData(transformPoint(historyMap.getAppointPoint()));
                appointPointData.setType(mState);
                return appointPointData;
            case 2:
                MapPointsData<List<PointF>> points = new MapPointsData<>();
                points.setData(transformPointList(historyMap.getSweepRegionPoint()));
                points.setType(mState);
                return points;
            case 3:
                MapPointsData forbiddenZoneData = new MapPointsData();
                List<List<PointF>> forbiddenZonePoint = historyMap.getForbiddenZonePoint();
                forbiddenZoneData.setData(transformPointList(forbiddenZonePoint));
                forbiddenZoneData.setType(mState);
                return forbiddenZoneData;
            case 4:
                MapPointsData wallLineData = new MapPointsData();
                wallLineData.setData(transformPointList(historyMap.getVirtualWallPoint()));
                wallLineData.setType(mState);
                return wallLineData;
            default:
                return null;
        }

    }

    @Override
    public void addLaserMapRectWithType(int type) {

    }

    public int getState() {
        return mState;
    }

    public void addAppoint(View view, float x, float y) {
        // Only historyMap accepts taps. The checks run in order: same view, map ready, mode 1,
        // icon loaded. The first that fails logs and returns without adding.
        if (view != historyMap) {
            L.w(TAG, "addAppoint but  Operation of the map is not main map  do nothing ");
            return;
        }
        if (!historyMap.isInitMap()) {
            L.w(TAG, "Map not init addAppoint do nothing");
            return;
        }
        if (mState != 1) {
            L.w(TAG, "state is " + mState + " addAppoint do nothing");
            return;
        }

        if (appointIcon == null) {
            L.w(TAG, "addAppoint Icon null  addAppoint do nothing");
            return;
        }
        historyMap.addAppointView(x, y);
    }

    public void drawAllStateView() {
        // Replays every cached value onto historyMap, for use once a map has become initialised
        // after the data arrived.
        this.drawAppointView(mAppoint);
        this.drawSweepRegion(mSweepRegionList);
        this.drawVirtualWall(mVirtualWallList);
        this.drawVirtualArea(mVirtualAreaList);
    }

    public void drawAppointView(PointF appoint) {
        // Stored before the readiness check so a point sent before the map is ready is not lost; a
        // null point clears the appoint marker.
        mAppoint = appoint;
        if (historyMap == null || !historyMap.isInitMap()) {
            L.w(TAG, "drawAppointView  historyMap not init do nothing ");
            return;
        }
        if (mAppoint == null) {
            L.d(TAG, "drawAppointView  mAppoint is empty CLEAR ");
        } else {
            L.d(TAG, "drawAppointView  is called " + mAppoint.toString());
        }
        historyMap.drawAppoint(mAppoint);
    }

    public void drawVirtualWall(List<List<PointF>> virtualList) {
        // Cached first for replay. It returns early while historyMap is missing or not
        // initialised; an empty or null list is logged as a clear.
        mVirtualWallList = virtualList;
        if (historyMap == null || !historyMap.isInitMap()) {
            L.w(TAG, "drawVirtualWall  historyMap not init do nothing ");

            return;
        }
        if (CollectionUtils.isEmpty(virtualList)) {
            L.d(TAG, "drawVirtualWall  virtualWallList is empty CLEAR ");
        } else {
            L.d(TAG, "drawVirtualWall is called size=" + virtualList + "");
        }


    }

    public void drawVirtualArea(List<List<PointF>> virtualArea) {
        mVirtualAreaList = virtualArea;
        if (historyMap == null || !historyMap.isInitMap()) {
            L.w(TAG, "drawVirtualArea  historyMap not init do nothing ");

            return;
        }

        if (CollectionUtils.isEmpty(virtualArea)) {
            L.d(TAG, "drawVirtualArea  virtualAreaList is empty CLEAR ");
        } else {
            L.d(TAG, "drawVirtualArea is called size=" + virtualArea + "");
        }


    }

    public void drawSweepRegion(List<List<PointF>> sweepRegionList) {
        mSweepRegionList = sweepRegionList;
        if (historyMap == null || !historyMap.isInitMap()) {
            L.w(TAG, "drawSweepRegion  historyMap not init do nothing ");

            return;
        }
        if (CollectionUtils.isEmpty(sweepRegionList)) {
            L.d(TAG, "drawSweepRegion  sweepRegionList is empty CLEAR ");

        } else {
            L.d(TAG, "drawSweepRegion is called size=" + sweepRegionList + "");
        }


    }

    public PointF getXYInMap(PointF point) {
        // There is no null check, so this needs an attached map; with none, historyMap is null and
        // the call throws NullPointerException.
        PointF location = historyMap.calculateXYInMap(point);
        PointF finalPoint = new PointF();
        finalPoint.x = location.x;
        finalPoint.y = location.y;
        return finalPoint;
    }

    private List<PointF> transformPoint(List<PointF> point) {
        // null gives null and empty gives a new empty list. Otherwise each point is copied into a
        // new PointF, so later edits to either list do not affect the other.
        if (point == null)
            return null;
        List<PointF> pointFList = new ArrayList<PointF>();
        if (point.isEmpty())
            return pointFList;
        for (PointF pointInfo : point) {
            pointFList.add(new PointF(pointInfo.x, pointInfo.y));
        }

        return pointFList;
    }

    private List<List<PointF>> transformPointList(List<List<PointF>> points) {
        if (points == null)
            return null;

        List<List<PointF>> pointInfoList = new ArrayList<>();
        if (points.isEmpty())
            return pointInfoList;
        // Each inner list is copied through transformPoint, so a null inner list stays null in the
        // result.
        for (List<PointF> point : points) {
            pointInfoList.add(transformPoint(point));
        }
        return pointInfoList;
    }
}
