/*
 * Presenter for siren tuning controls. It exposes the model's volume and duration values, ranges,
 * steps and units, plus the chosen sound and whether each feature is supported, so the view can
 * build its controls. The two setters show loading and send the new value to the model, and
 * message codes 17011 and 17012 hide it again. The getters pass straight through, and the
 * presenter caches nothing.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.ipc.panelmore.model.CameraSirenAdjustModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSirenAdjustModel;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

public class CameraSirenAdjustPresenter extends BasePanelMorePresenter{

    /**
     * Holds the same object registered with setmModel, seen through the siren interface.
     */
    private ICameraSirenAdjustModel model;
    private ICameraLoadView view;

    public CameraSirenAdjustPresenter(Context mContext, String id, ICameraLoadView iCameraLoadView) {
        super(mContext);
        // The model is registered with setmModel, like the other presenters, so the base
        // onDestroy releases it.
        CameraSirenAdjustModel sirenModel = new CameraSirenAdjustModel(mContext, id, mHandler);
        setmModel(sirenModel);
        model = sirenModel;
        view = iCameraLoadView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 17011 and 17012 are the only ones here that hide the loading from the setters.
            case 17011:
            case 17012:
                view.hideLoading();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public int getSirenVolumeProgress(){
        return model.getSirenVolumeProgress();
    }

    public int getSirenVolumeStep(){
        return model.getSirenVolumeStep();
    }

    public String getSirenVolumeUnit(){
        return model.getSirenVolumeUnit();
    }

    /**
     * The value goes to the model unchanged; any clamping to the range or step would be up to the
     * caller or the model.
     */
    public void setSirenVolumeProgress(int progress){
        view.showLoading();
        model.setSirenVolumeProgress(progress);
    }

    public int getSirenDurationProgress(){
        return model.getSirenDurationProgress();
    }

    public String getSirenDurationProgressUnit(){
        return model.getSirenDurationProgressUnit();
    }

    /**
     * Like the volume setter, this leaves loading shown until 17011 or 17012 arrives.
     */
    public void setSirenDurationProgress(int progress){
        view.showLoading();
        model.setSirenDurationProgress(progress);
    }

    public String getSirenSoundValue(){
        return model.getSirenSoundValue();
    }

    /**
     * These support flags let the view skip controls the device lacks; each call asks the model
     * again.
     */
    public boolean isSupportSirenSound(){
        return model.isSupportSirenSound();
    }

    /**
     * The range is whatever array the model returns; the presenter does not check its length or
     * order.
     */
    public int[] getSirenVolumeProgressRange() {
        return model.getSirenVolumeProgressRange();
    }

    public int[] getSirenDurationProgressRange() {
        return model.getSirenDurationProgressRange();
    }

    public int getSirenDurationStep() {
        return model.getSirenDurationStep();
    }

    public boolean isSupportSirenVolume() {
        return model.isSupportSirenVolume();
    }

    public boolean isSupportSirenDuration() {
        return model.isSupportSirenDuration();
    }
}
