/*
 * Presenter for the preset point list: it builds an MQTT model on the presenter's handler and, on
 * request, passes the model's preset names straight to the view. onDestroy releases the model
 * before the base presenter.
 */
package com.tuya.smart.ipc.presetpoint.present;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;
import com.tuya.smart.ipc.presetpoint.model.CameraPresetPointModel;

public class CameraPresetPointPresenter extends BasePresenter {

  private CameraPresetPointContract.ICameraPresetPointModel mModel;
  private CameraPresetPointContract.ICameraPresetPointView mView;

  public CameraPresetPointPresenter(Context context, CameraPresetPointContract.ICameraPresetPointView view, String devId) {
    super(context);
    this.mView = view;
    mModel = new CameraPresetPointModel(context, devId, mHandler);
  }

  public void getPresetPoints() {
    // Runs synchronously: the list, or null when the model has no MQTT camera, goes to the view at
    // once.
    mView.updatePresetPoint(mModel.getPresetSetPoints());
  }

  @Override
  public void onDestroy() {
    if (mModel != null) {
      mModel.onDestroy();
    }
    super.onDestroy();
  }
}
