/*
 * Hosts the vision map and its overlay layers for the sweeper map state machinery. initView
 * inflates the layout and registers the map view, sticker layer, virtual wall layer and appoint
 * marker with ScaleLayout, so gestures move them together. A double tap resets them and a single
 * tap adds an appointment point. Zooming to a target needs scale(), setRadius() and the map-init
 * callback. autoScale runs when scale() or map init arrives and acts only once all inputs are
 * present.
 */
package com.tuya.reactnativesweeper.view.visionmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.reactnativesweeper.anim.MatrixAnimator;
import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.sweepercommon.AppointView;
import com.tuya.reactnativesweeper.view.sweepercommon.ScaleLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.tuya.reactnativesweeper.view.sweepercommon.map.MapSplitView;
import com.tuya.reactnativesweeper.view.sweepercommon.property.RoomPropertyView;
import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.texture.TextureLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.rnplugin.tyrctvisionmap.R;

import java.util.List;

public class TYRCTVisionView extends StateBaseMap {
    public static final String TAG = "TYRCTVisionMap";
    private AppointView appointIv;
    /**
     * Twice the radius passed to setRadius; autoScale uses it to turn the target point into view
     * units.
     */
    private float dia;
    /**
     * Set after the first auto-scale animation ends, so that path triggers drawAllStateView only
     * once.
     */
    private boolean hasScale;
    /**
     * Target point and zoom factor last passed to scale(), both kept for a later autoScale.
     */
    private PointF mPointF;
    private float mScale;
    /**
     * Set by the map view's init callback and read through isInitMap.
     */
    private boolean mapInit;
    private ScaleLayout scaleLayout;
    private StickerLayout stickerLayout;
    private VirtualWallLayout virtualWallLayout;
    private VisionMapView visionMapView;

    public TYRCTVisionView(Context context) {
        super(context);
    }

    public TYRCTVisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TYRCTVisionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Inflation must happen before setListener, which dereferences the views found here.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.panel_layout_visual_map, this);
        this.stickerLayout = (StickerLayout) v.findViewById(R.id.panel_visual_sticker_layer);
        this.visionMapView = (VisionMapView) v.findViewById(R.id.panel_visual_map_view);
        this.scaleLayout = (ScaleLayout) v.findViewById(R.id.panel_visual_map_scale_layout);
        this.virtualWallLayout = (VirtualWallLayout) v.findViewById(R.id.panel_visual_virtual_wall_layer);
        this.appointIv = (AppointView) v.findViewById(R.id.panel_visual_appoint_iv);
        this.scaleLayout.addMatrixView(this.visionMapView);
        this.scaleLayout.addMatrixView(this.stickerLayout);
        this.scaleLayout.addMatrixView(this.virtualWallLayout);
        this.scaleLayout.addMatrixView(this.appointIv);
        setListener();
    }

    /**
     * Sweep regions and forbidden zones share one StickerLayout, and both getters return the same
     * instance.
     */
    @Override
    public StickerLayout getSweepRegionLayout() {
        return this.stickerLayout;
    }

    @Override
    public StickerLayout getForbiddenLayout() {
        return this.stickerLayout;
    }

    @Override
    public VirtualWallLayout getWallLayout() {
        return this.virtualWallLayout;
    }

    /**
     * This view has no room property or split view, so callers get null from these two getters.
     */
    @Override
    public RoomPropertyView getRoomPropertyView() {
        return null;
    }

    @Override
    public MapSplitView getSplitView() {
        return null;
    }

    @Override
    public AppointView getAppointIv() {
        return this.appointIv;
    }

    @Override
    public float getMapPreScale() {
        return this.visionMapView.getPreScale();
    }

    @Override
    public PointF calculateInView(PointF basePointF) {
        return this.visionMapView.calculateInView(basePointF);
    }

    @Override
    public PointF calculateXYInMap(PointF point) {
        return this.visionMapView.calculateXYInMap(point);
    }

    /**
     * Each call creates a new layout that is not added to this view or to scaleLayout. The texture
     * and polygon forbidden getters below behave the same way.
     */
    @Override
    public com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getSweepPolygonRegionLayout() {
        com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout sweeperStickerLayout = new com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout(getContext());
        return sweeperStickerLayout;
    }

    @Override
    public TextureLayout getTextureLayout() {
        TextureLayout textureLayout = new TextureLayout(getContext());
        return textureLayout;
    }

    @Override
    public com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getPolygonForbiddenLayout() {
        com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout sweeperStickerLayout = new com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout(getContext());
        return sweeperStickerLayout;
    }

    @Override
    public boolean isInitMap() {
        return this.mapInit;
    }

    private void setListener() {
        this.scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onDoubleClick() {
                TYRCTVisionView.this.reset();
            }

            @Override
            public void onSingleClick(float x, float y) {
                SweeperMapStateManager.getInstance().addAppoint(TYRCTVisionView.this, x, y);
            }
        });
        this.visionMapView.setMapInitListener(new VisionMapView.MapInitListener() {
            @Override
            public void onMapInit() {
                L.d("VisionMapView", " MAP Init success ");
                TYRCTVisionView.this.mapInit = true;
                TYRCTVisionView.this.autoScale();
            }
        });
        this.visionMapView.setCurrentPointListener(new CurrentPointListener() {
            @Override
            public void currentPointChange(PointF point) {
                // Both getters return the same layout, so it receives setCurrentPoint twice for
                // each change.
                StickerLayout forbiddenLayout = TYRCTVisionView.this.getForbiddenLayout();
                StickerLayout sweepRegionLayout = TYRCTVisionView.this.getSweepRegionLayout();
                if (forbiddenLayout != null) {
                    forbiddenLayout.setCurrentPoint(point);
                }
                if (sweepRegionLayout != null) {
                    sweepRegionLayout.setCurrentPoint(point);
                }
            }
        });
    }

    /**
     * Runs the double-tap reset. The overlay layers receive the inverse of the map's out matrix,
     * taken before the map view's own animated reset starts. isAnimation stays true until that
     * animation ends, and then dequeuePendingTask releases any queued work.
     */
    private void reset() {
        L.d(TAG, " reset is called ----");
        this.isAnimation.set(true);
        Matrix invertMatrix = new Matrix();
        this.visionMapView.getOutMatrix().invert(invertMatrix);
        this.stickerLayout.reset(invertMatrix);
        this.virtualWallLayout.reset(invertMatrix);
        this.appointIv.reset(invertMatrix);
        this.visionMapView.reset(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                L.d(TYRCTVisionView.TAG, " reset is end ----");
                TYRCTVisionView.this.isAnimation.set(false);
                TYRCTVisionView.this.dequeuePendingTask();
            }

            @Override
            public void onAnimationUpdate(Matrix matrix) {
            }
        });
    }

    private void autoScale() {
        // Runs only when all inputs are in place: a radius from setRadius, a positive scale and a
        // point from scale(), and an initialized map.
        if (this.dia == 0.0f || this.mScale <= 0.0f || this.mPointF == null || !isInitMap()) {
            return;
        }
        L.i("VisionMapView", "autoScale  is called Scale=" + this.mScale + " point=" + this.mPointF);
        // Example: radius 5 gives dia 10, so point (3,4) becomes (30,40). With pivot (200,300) the
        // matrix first translates by (170,260) to bring the point to the pivot, then scales by
        // mScale about the pivot so the point stays centred.
        PointF point = new PointF(this.mPointF.x * this.dia, this.mPointF.y * this.dia);
        Matrix scale = new Matrix();
        scale.postTranslate(getPivotX() - point.x, getPivotY() - point.y);
        scale.postScale(this.mScale, this.mScale, getPivotX(), getPivotY());
        this.visionMapView.autoScale(scale, new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {
            }

            @Override
            public void onAnimationEnd() {
                // Only the first completed auto-scale redraws all state views; later ones return
                // here.
                if (TYRCTVisionView.this.hasScale) {
                    return;
                }
                L.i("VisionMapView", "autoScale Finish ------ ");
                TYRCTVisionView.this.hasScale = true;
                SweeperMapStateManager.getInstance().drawAllStateView(TYRCTVisionView.this.mapId);
            }
        });
    }

    /**
     * Stores the diameter and redraws the state views for mapId, but does not call autoScale. A
     * radius that arrives last therefore does not zoom until scale() or map init fires again.
     */
    public void setRadius(float mRadius) {
        this.dia = 2.0f * mRadius;
        this.visionMapView.setRadius(mRadius);
        SweeperMapStateManager.getInstance().drawAllStateView(this.mapId);
    }

    /**
     * The list reference is passed straight to VisionMapView; nothing is copied here.
     */
    public void drawGlobalData(List<PointInfo> pointInfoList) {
        this.visionMapView.setGlobalData(pointInfoList);
    }

    public void setHistoryPath(Path historyPath) {
        this.visionMapView.setHistoryPath(historyPath);
    }

    public void setHistoryColor(String historyColor) {
        this.visionMapView.setHistoryColor(historyColor);
    }

    public void setHistoryWidth(float width) {
        this.visionMapView.setHistoryWidth(width);
    }

    public void setPathWidth(float pathWidth) {
        this.visionMapView.setPathWidth(pathWidth);
    }

    public void drawPath(List<PointInfo> pathList) {
        this.visionMapView.setPathList(pathList);
    }

    /**
     * Icon setters post to the view's message queue, so the icon is applied on the UI thread after
     * current work, not at once.
     */
    public void setMarkerIcon(final Bitmap bitmap) {
        post(new Runnable() {
            @Override
            public void run() {
                TYRCTVisionView.this.visionMapView.setCurrentIcon(bitmap);
            }
        });
    }

    public void setPileIcon(final Bitmap bitmap) {
        post(new Runnable() {
            @Override
            public void run() {
                TYRCTVisionView.this.visionMapView.setPileIcon(bitmap);
            }
        });
    }

    public void setPilePosition(PointF mPileSignPosition) {
        this.visionMapView.setPilePosition(mPileSignPosition);
    }

    public void setInitPosition(PointF point) {
        this.visionMapView.setInitPointPosition(point);
    }

    public void setInitPositionIcon(final Bitmap bitmap) {
        post(new Runnable() {
            @Override
            public void run() {
                TYRCTVisionView.this.visionMapView.setInitPointIcon(bitmap);
            }
        });
    }

    /**
     * Values are stored before autoScale so that a later map-init callback can use them.
     * scaleLayout is still null if initView has not run yet.
     */
    public void scale(float scale, PointF point) {
        this.mScale = scale;
        this.mPointF = point;
        autoScale();
        if (this.scaleLayout != null) {
            this.scaleLayout.setInitScale(this.mScale);
        }
    }

    public void setMaxScale(float maxZoomScale) {
        this.scaleLayout.setMaxScale(maxZoomScale);
    }
}
