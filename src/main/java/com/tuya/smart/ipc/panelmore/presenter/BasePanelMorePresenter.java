/*
 * Base presenter for the panel settings screens. It holds one optional model and forwards the
 * destroy, pause and resume calls to it, skipping each one while no model is set. Subclasses
 * register their model through setmModel.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.panelmore.model.IPanelMoreModel;

public class BasePanelMorePresenter extends BasePresenter {

    private IPanelMoreModel mModel;

    public BasePanelMorePresenter(Context context) {
        super(context);
    }

    public void setmModel(IPanelMoreModel mModel) {
        this.mModel = mModel;
    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        // Drops every pending message and callback on the shared handler, so a late model reply
        // can't reach a view that is being torn down.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onPause() {
        if (mModel != null) {
            mModel.onPause();
        }
    }

    public void onResume() {
        if (mModel != null) {
            mModel.onResume();
        }
    }
}
