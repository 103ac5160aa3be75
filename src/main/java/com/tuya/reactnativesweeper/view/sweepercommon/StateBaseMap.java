/*
 * Base for a map view whose subclasses supply the layers and the two conversions between view
 * pixels and map cells. The go-here spot is stored in map cells and turned into view pixels each
 * time it is drawn, so drawAllState can put the mark back in the right place after the map moves.
 * The area, no-go and wall getters turn their layers' view-pixel points back into cells when read.
 * Tasks handed to runAfterAnimation while isAnimation is set wait until dequeuePendingTask runs
 * with the flag clear. Attaching and detaching the view registers and unregisters it with
 * SweeperMapStateManager.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.sweepercommon.map.MapSplitView;
import com.tuya.reactnativesweeper.view.sweepercommon.property.RoomPropertyView;
import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.texture.TextureLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A sweeper map with its layers (areas, no-go areas, walls, the go-here mark...), shown for a map
 * id; it is listed with the map state manager while on a window. What is drawn on it while it
 * moves back waits until the move ends. Its edits are read back in map cells.
 */
public abstract class StateBaseMap extends FrameLayout {
    /**
     * While this is true, runAfterAnimation queues tasks instead of running them, and
     * dequeuePendingTask stops draining.
     */
    protected final AtomicBoolean isAnimation = new AtomicBoolean(false);
    /**
     * A concurrent queue, so tasks can be added from another thread while it drains; they run in
     * the order added.
     */
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    protected String mapId;
    /**
     * Held in map cells, not view pixels, so it stays right when the map zooms or pans; null when
     * there is no mark.
     */
    private PointF appointPoint;

    public StateBaseMap(Context context) {
        super(context);
        // initView runs from every constructor before any subclass field initializer has run, so
        // it cannot rely on values a subclass sets in its fields.
        initView();
    }

    public StateBaseMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StateBaseMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public abstract void initView();

    public abstract StickerLayout getSweepRegionLayout();

    public abstract StickerLayout getForbiddenLayout();

    public abstract VirtualWallLayout getWallLayout();

    public abstract RoomPropertyView getRoomPropertyView();

    public abstract MapSplitView getSplitView();

    public abstract AppointView getAppointIv();

    public abstract float getMapPreScale();

    /** A map cell's place on the view. */
    public abstract PointF calculateInView(PointF basePointF);

    /** A place on the view in map cells. */
    public abstract PointF calculateXYInMap(PointF point);

    public abstract com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getSweepPolygonRegionLayout();

    public abstract TextureLayout getTextureLayout();

    public abstract com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getPolygonForbiddenLayout();

    public abstract boolean isInitMap();

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    /** Runs the task now, or once the map has moved back. */
    public void runAfterAnimation(Runnable task) {
        // A task queued here waits for the next dequeuePendingTask call; nothing else in this
        // class runs the queue.
        if (isAnimation.get()) {
            pendingTasks.add(task);
        } else {
            task.run();
        }
    }

    protected void dequeuePendingTask() {
        Runnable task;
        // The flag is checked before each task, so a task that starts a new move leaves the rest
        // queued for the next call.
        while (!isAnimation.get() && (task = pendingTasks.poll()) != null) {
            task.run();
        }
    }

    /** Draws the map's edits again at the map's present place. */
    public void drawAllState() {
        // Converting the stored cell again with calculateInView moves the mark to wherever the map
        // now puts that cell.
        drawAppoint(appointPoint);
    }

    /** Marks the go-here spot at a place on the view. */
    public void addAppointView(float x, float y) {
        // The tap's view position becomes a cell first, the unit that drawAppoint stores.
        drawAppoint(calculateXYInMap(new PointF(x, y)));
    }

    /** Marks the go-here spot at a map cell; null takes the mark away. */
    public void drawAppoint(PointF cell) {
        appointPoint = cell;
        AppointView appointView = getAppointIv();
        if (appointView != null) {
            // Without an AppointView only the stored cell changes, and getAppointPoint still
            // reports it.
            appointView.setPoint(cell == null ? null : calculateInView(cell));
        }
    }

    public List<PointF> getAppointPoint() {
        // Empty when there is no mark, otherwise one copy of the stored cell, so callers cannot
        // move the mark through it.
        List<PointF> points = new ArrayList<>();
        if (appointPoint != null) {
            points.add(new PointF(appointPoint.x, appointPoint.y));
        }
        return points;
    }

    public List<List<PointF>> getSweepRegionPoint() {
        return inMap(getSweepRegionLayout() == null ? null : getSweepRegionLayout().getAreaPoints());
    }

    public List<List<PointF>> getForbiddenZonePoint() {
        return inMap(getForbiddenLayout() == null ? null : getForbiddenLayout().getAreaPoints());
    }

    public List<List<PointF>> getVirtualWallPoint() {
        return inMap(getWallLayout() == null ? null : getWallLayout().getWallPoints());
    }

    /**
     * Builds new lists of map cells from each shape's view points and leaves the layer's own
     * points untouched; a missing layer gives an empty list.
     */
    private List<List<PointF>> inMap(List<List<PointF>> shapes) {
        List<List<PointF>> result = new ArrayList<>();
        if (shapes == null) {
            return result;
        }
        for (List<PointF> shape : shapes) {
            List<PointF> cells = new ArrayList<>();
            for (PointF point : shape) {
                cells.add(calculateXYInMap(point));
            }
            result.add(cells);
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while on a window, so the manager reaches only maps that are shown.
        SweeperMapStateManager.getInstance().attachMap(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before super runs, so the manager stops reaching this map first.
        SweeperMapStateManager.getInstance().detachMap(this);
        super.onDetachedFromWindow();
    }
}
