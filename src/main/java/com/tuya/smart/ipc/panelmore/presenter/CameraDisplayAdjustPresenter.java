/*
 * Presenter for the display-adjust screen, covering brightness, contrast and sharpness. Getters
 * pass straight through to the model. Each setter shows a loading indicator, sends the value
 * through the model, and depends on a handler reply with code 17001, 17002 or 17003 to hide it
 * again. The model is built on the shared handler but never passed to setmModel, so the base
 * class's pause and resume forwarding never reaches it, and only this class's onDestroy releases
 * it.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.ipc.panelmore.model.CameraDisplayAdjustModel;
import com.tuya.smart.ipc.panelmore.model.ICameraDisplayAdjustModel;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

public class CameraDisplayAdjustPresenter extends BasePanelMorePresenter {

    private ICameraDisplayAdjustModel model;

    private ICameraLoadView view;

    public CameraDisplayAdjustPresenter(Context context, String devId, ICameraLoadView view) {
        super(context);
        this.model = new CameraDisplayAdjustModel(context, devId, mHandler);
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // responses to the display adjustment requests
            case 17001:
            // All three codes only hide the loading indicator; the progress values are not re-read
            // here, so the view keeps whatever it already displays.
            case 17002:
            case 17003:
                view.hideLoading();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * ---------------- 显示调整 -----------------
     **/

    public boolean isSupportDisplayBright() {
        return model.isSupportDisplayBright();
    }

    public boolean isSupportDisplayContrast() {
        return model.isSupportDisplayContrast();
    }

    public boolean isSupportDisplaySharpness() {
        return model.isSupportDisplaySharpness();
    }

    public int getDisplayBrightProgress() {
        return model.getDisplayBrightProgress();
    }

    /**
     * The range array comes straight from the model, and its layout and bounds are defined there;
     * contrast and sharpness have matching range, step and unit getters below.
     */
    public int[] getDisplayBrightProgressRange() {
        return model.getDisplayBrightProgressRange();
    }

    public int getDisplayBrightStep() {
        return model.getDisplayBrightStep();
    }

    public String getDisplayBrightUnit() {
        return model.getDisplayBrightUnit();
    }

    /**
     * Loading is shown before the request so the view stays blocked until one of the reply codes
     * in handleMessage clears it; the contrast and sharpness setters follow the same pattern.
     */
    public void setDisplayBrightProgress(int progress) {
        view.showLoading();
        model.setDisplayAdjustBrightProgress(progress);
    }

    public int getDisplayContrastProgress() {
        return model.getDisplayContrastProgress();
    }

    public int getDisplayContrastStep() {
        return model.getDisplayContrastStep();
    }

    public String getDisplayContrastUnit() {
        return model.getDisplayContrastUnit();
    }

    public void setDisplayAdjustContrastProgress(int progress) {
        view.showLoading();
        model.setDisplayAdjustContrastProgress(progress);
    }

    public int getDisplaySharpnessProgress() {
        return model.getDisplaySharpnessProgress();
    }

    public void setDisplayAdjustSharpnessProgress(int progress) {
        view.showLoading();
        model.setDisplayAdjustSharpnessProgress(progress);
    }

    public int[] getDisplayContrastProgressRange() {
        return model.getDisplayContrastProgressRange();
    }

    public int[] getDisplaySharpnessProgressRange() {
        return model.getDisplaySharpnessProgressRange();
    }

    public int getDisplaySharpnessStep() {
        return model.getDisplaySharpnessStep();
    }

    public String getDisplaySharpnessUnit() {
        return model.getDisplaySharpnessUnit();
    }

    @Override
    public void onDestroy() {
        // The model is released here because the base class holds no reference to it; super then
        // clears the handler.
        if (model != null) {
            model.onDestroy();
        }
        super.onDestroy();
    }

}
