/*
 * Shows a camera's snapshot and lets the user pick a rectangular screen area on it, keeping that
 * area in step with the device through the model. The constructor first draws the last saved
 * snapshot from disk, then asks the model for the device's current area. The model answers by
 * posting to mHandler, and handleMessage routes the get and set replies. An area that is read is
 * checked, replaced by a default area at 0,0 with lengths 100 if it is bad, scaled to view
 * coordinates and given to the view. Publishing and cancelling go straight to the model, and a set
 * reply closes the view.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.ImageUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.model.IScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.model.ScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;

/**
 * 视频截图
 */

public class ScreenNapShotPresenter extends BasePanelMorePresenter {

    private final static String TAG = "ScreenNapShotPresenter";
    private IScreenNapShotModel mModel;
    private IScreenNapShotView mView;

    /**
     * Order matters here. The model must exist before renderBitmap, which reads its device id, and
     * before the area request, whose reply needs mView already set.
     */
    public ScreenNapShotPresenter(Context context, String devId, IScreenNapShotView view) {
        super(context);
        mView = view;
        mModel = new ScreenNapShotModel(context, devId, mHandler);
        setmModel(mModel);
        renderBitmap();
        mModel.getScreenNapShot();
    }

    public void setScreenSnapShot(int l, int t, int r, int b) {
        // Passes the view-space left, top, right and bottom edges to the model unchanged.
        mModel.setScreenNapShot(l, t, r, b);
    }

    public void renderBitmap() {
        String path = IPCCameraUtils.silenceSnapshotPath(mModel.getDevId());
        // The cached snapshot is a fixed file name inside the device's silence snapshot directory,
        // and a null image leaves the view untouched.
        path = path + "tuya_camera.jpg";
        Bitmap lastBitmap = ImageUtils.getImage(path);
        if (lastBitmap != null) {
            mView.renderBitmap(lastBitmap);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ScreenNapShotModel.MSG_SCREENSHOT_SET:
                handleScreenSet(msg);
                break;

            case ScreenNapShotModel.MSG_SCREENSHOT_GET:
                handleScreenGet(msg);
                break;
        }

        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    private void handleScreenGet(Message msg) {
        // Only arg1 0 with a bean counts as a successful read; any other reply takes the default
        // path below.
        if (msg.arg1 == 0 && msg.obj instanceof CameraMotionDesignatedScreenBean) {
            //区域数据不合法时使用默认区域
            CameraMotionDesignatedScreenBean.Region region = ((CameraMotionDesignatedScreenBean) msg.obj).getRegion0();
            boolean legalData = verifyDataLegality(region);
            if (!legalData) {
                L.e(TAG, "region data is not legal");
                region = getDefaultRegion();
            }

            /**
             * 将设备获取到的区域数据按屏幕缩放比例转换成本地坐标
             * region: 	                      	原始数据
             * DensityUtil.getScaleX()： 		屏幕宽比例
             * DensityUtil.getScaleY()：			屏幕高比例
             * 19.2f, 10.8f：					设备分辨率比例
             */
            int[] relativeValue = PanelMoreUtils.regionToNative(region, DensityUtil.getScaleX(), DensityUtil.getScaleY(), 19.2f, 10.8f);
            mView.setNapShotView(relativeValue[0], relativeValue[1], relativeValue[2], relativeValue[3]);
        } else {
            // After a failed read, the default area is both shown and sent back to the model
            // through setScreenSnapShot, so the view and the device hold the same area.
            CameraMotionDesignatedScreenBean.Region region = getDefaultRegion();
            int[] relativeValue = PanelMoreUtils.regionToNative(region, DensityUtil.getScaleX(), DensityUtil.getScaleY(), 19.2f, 10.8f);
            mView.setNapShotView(relativeValue[0], relativeValue[1], relativeValue[2], relativeValue[3]);
            setScreenSnapShot(relativeValue[0], relativeValue[1], relativeValue[2], relativeValue[3]);
        }
    }

    private void changeDesignedArea(CameraMotionDesignatedScreenBean designedArea) {

    }

    /**
     * Gives an area that starts at 0,0 with both lengths 100, used whenever the device's own area
     * is rejected or missing.
     */
    private CameraMotionDesignatedScreenBean.Region getDefaultRegion() {
        CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
        region.setX(0.0f);
        region.setY(0.0f);
        region.setYlen(100.0f);
        region.setXlen(100.0f);
        return region;
    }

    /**
     * Only negative values fail and zero passes. Start plus length is not checked, so x 50 with
     * xlen 80 is accepted.
     */
    private boolean verifyDataLegality(CameraMotionDesignatedScreenBean.Region region) {

        if (region.getX() < 0.0f) return false;
        if (region.getXlen() < 0.0f) return false;
        if (region.getY() < 0.0f) return false;
        if (region.getYlen() < 0.0f) return false;

        return true;
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then the model's. The cast depends on the object built in
        // the constructor being a BaseModel.
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
    }

    public void cancelSnapshot() {
        mModel.cancelSnapshot();
    }

    public void publishSnapshot() {
        mModel.publishScreenNapshot();
    }

    private void handleScreenSet(Message msg) {
        // The message content is ignored: any set reply ends the screen.
        mView.finish();
    }
}
